/*
 * Final screen of the add-vet flow: it collects services, working hours and photos for the
 * veterinary held by the App object, then writes it to Parse either as a new listing or as an
 * update. onCreateView loads the shared vet, its stored images and the current user, and onResume
 * refreshes the two "selected" fields from that vet, so they are current again after returning
 * from the working-hours screen. Save and update accept input only when both fields read the
 * selected title. They then write the vet, and on success may add a WaitingList record and show a
 * done dialog.
 */
package com.garveza.vetmapp.Controllers.AddVet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveza.vetmapp.Adapters.RecyclerItemClickListener;
import com.garveza.vetmapp.Adapters.RecyclerViewAdapter;
import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.Errors;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.User;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.Modal.WaitingList;
import com.garveza.vetmapp.R;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddVetClinicFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.et_services)
    EditText etServices;
    @BindView(R.id.et_working_hours)
    EditText etWorkingHours;

    /**
     * Adapter over images for the horizontal photo strip; showPicker notifies it after each batch
     * of picks.
     */
    private RecyclerViewAdapter mAdapter;
    /**
     * Spinner shown while a Parse save runs; both the success and the error branch of each save
     * callback dismiss it.
     */
    private ProgressDialog progressView;

    /**
     * Read once from App in onCreateView; it makes the button update instead of save and changes
     * the button label.
     */
    private boolean isUpdatingVet;
    private AddVetActivity vetActivity;

    /**
     * Positions in R.array.vet_services that the services dialog pre-checks; null until a vet with
     * stored services is loaded or the dialog reports a toggle.
     */
    private Integer[] serviceIndexes;
    /**
     * Photo Uris in strip order; showPicker replaces or appends at imagePosition, and
     * getSelectedImages turns each one into a ParseFile at save time.
     */
    private List<Uri> images = new ArrayList<>();
    /**
     * Service names confirmed in the dialog; when non-empty they overwrite the vet's services on
     * save or update.
     */
    private List<String> selectedServices = new ArrayList<>();

    /**
     * Null when no Parse user is logged in; save and update then write nothing after their field
     * checks.
     */
    private User currentUser;
    private Veterinary selectedVeterinary;
    private HelperMethods helperMethods = new HelperMethods();

    /**
     * Index in images where the next picked photo goes; set from the tapped strip item and
     * advanced once per picked Uri.
     */
    private int imagePosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_vet_clinic, container, false);
        ButterKnife.bind(this, view);

        vetActivity = (AddVetActivity) getActivity();
        isUpdatingVet = ((App) getActivity().getApplication()).isUpdatingVet();

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { getActivity().onBackPressed(); }
        });

        progressView = new Alerts(getContext()).getProgressDialog();

        // The same screen serves both flows; here only the button label differs.
        if(isUpdatingVet)
            btnSave.setText(getString(R.string.btn_update));

        // Fills images with the vet's stored photos before the adapter is built over that list.
        getSelectedVeterinary();
        initRecyclerView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the working-hours fragment, so both fields
        // match the current vet object.
        getVeterinaryInformation();
    }

    @OnClick({R.id.btn_save, R.id.et_working_hours, R.id.et_services})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                if(isUpdatingVet)
                    updateVeterinary();
                else
                    saveVeterinary();
                break;
            case R.id.et_services:
                pickServices();
                break;
            case R.id.et_working_hours:
                // Added to the back stack, so back returns to this screen and onResume refreshes
                // the working-hours field.
                vetActivity.showNextFragment(new AddVetWorkingHoursFragment());
                break;
        }
    }

    //region Update
    private void updateVeterinary() {
        // A field shows selected_title only once something was chosen, so any other text, empty
        // included, means the input is missing and the error alert is shown instead.
        if(!etServices.getText().toString().equals(getString(R.string.selected_title))) {
            new Alerts(getContext(), Errors.VET_SERVICES_EMPTY).showAddVetErrors();
            return;
        }
        if(!etWorkingHours.getText().toString().equals(getString(R.string.selected_title))) {
            new Alerts(getContext(), Errors.VET_WORKING_HOURS_EMPTY).showAddVetErrors();
            return;
        }
        if(currentUser != null) {
            // The active flag follows the user's trust flag. A trusted user's edit is marked
            // active at once; anyone else's edit is set inactive and is also added to the waiting
            // list in the callback.
            progressView.show();
            //If services were selected, update them
            if(selectedServices != null && !selectedServices.isEmpty())
                selectedVeterinary.setServices(selectedServices);
            //Update the images with the picked ones
            if(getSelectedImages() != null)
                selectedVeterinary.setImages(getSelectedImages());
            //Update isActive field according to user type
            if(currentUser.getIsTrusted())
                selectedVeterinary.setIsActive(true); //Mark the vet as active
            else
                selectedVeterinary.setIsActive(false); //Mark the vet as not active

            selectedVeterinary.setUser(currentUser); //Set its user
            // Asynchronous; the callback runs on completion and reads the trust flag again to
            // decide whether a WaitingList record is needed.
            selectedVeterinary.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if(e == null) {
                        progressView.dismiss();
                        if(!currentUser.getIsTrusted())
                            saveVeterinaryOnTheWaitingList();
                        showUpdatedVetAlertView();
                        helperMethods.setEventsWithLabelToGA(getActivity(), "Veterinary", "Klinik güncellendi",
                                selectedVeterinary.getName());
                    } else {
                        progressView.dismiss();
                        Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Done dialog after an update; its button finishes the whole add-vet activity, together with
     * every fragment on its back stack.
     */
    private void showUpdatedVetAlertView() {
        View destinationView = getActivity().getLayoutInflater().inflate(R.layout.alert_view_done_button, null);
        final Dialog dialog = new Alerts(getContext()).getAlertViewOnlyText(destinationView,
                getString(R.string.vet_updated_successfully_title),
                getString(R.string.vet_updated_successfully_subtitle));
        dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressView.dismiss();
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }
    //endregion

    //region Saving
    private void saveVeterinary() {
        if(!etServices.getText().toString().equals(getString(R.string.selected_title))) {
            new Alerts(getContext(), Errors.VET_SERVICES_EMPTY).showAddVetErrors();
            return;
        }
        if(!etWorkingHours.getText().toString().equals(getString(R.string.selected_title))) {
            new Alerts(getContext(), Errors.VET_WORKING_HOURS_EMPTY).showAddVetErrors();
            return;
        }
        // A confirm dialog stands between the checks and the save: "add" saves, while "later"
        // closes the activity without writing anything.
        View destinationView = getActivity().getLayoutInflater().inflate(R.layout.alert_view_add_and_later_button, null);
        final Dialog dialog = new Alerts(getContext()).getAlertViewOnlyText(destinationView,
                getString(R.string.add_vet_alert_view_title),
                getString(R.string.add_vet_alert_view_subtitle));
        dialog.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Without a logged-in user the add button only closes the dialog.
                if(currentUser != null) {
                    progressView.show();
                    //If services were selected, update them
                    if(selectedServices != null && !selectedServices.isEmpty())
                        selectedVeterinary.setServices(selectedServices);
                    //Update the images with the picked ones
                    if(getSelectedImages() != null)
                        selectedVeterinary.setImages(getSelectedImages());
                    // Unlike the update path, trust is ignored here: every new listing starts
                    // unconfirmed and inactive, and isNew is copied from App.
                    selectedVeterinary.setUser(currentUser);
                    selectedVeterinary.setIsConfirmed(false);
                    selectedVeterinary.setIsNew(((App) getActivity().getApplication()).isNew());
                    selectedVeterinary.setIsActive(false);
                    selectedVeterinary.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            // The waiting-list and user writes run in the background without
                            // callbacks, so the done dialog appears before they finish.
                            if(e == null) {
                                progressView.dismiss();
                                saveVeterinaryOnTheWaitingList();
                                saveVeterinaryToUser();
                                showSavedVetAlertView();
                                helperMethods.setEventsWithLabelToGA(getActivity(), "Veterinary", "Klinik eklendi",
                                        selectedVeterinary.getName());
                            } else {
                                progressView.dismiss();
                                Toast.makeText(getContext(), e.getLocalizedMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });
        dialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }

    /**
     * isCreatedFromProfile decides the exit: the activity finishes when the flow was started from
     * the profile, otherwise intentTarget is called with TabbedActivity.
     */
    private void showSavedVetAlertView() {
        View destinationView = getActivity().getLayoutInflater().inflate(R.layout.alert_view_done_button, null);
        final Dialog dialog = new Alerts(getContext()).getAlertViewOnlyText(destinationView,
                getString(R.string.vet_saved_successfully_title),
                getString(R.string.vet_saved_successfully_subtitle));
        dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressView.dismiss();
                dialog.dismiss();
                boolean isCreatedFromProfile = ((App) getActivity().getApplication()).isCreatedFromProfile();
                if(isCreatedFromProfile)
                    getActivity().finish();
                else
                    helperMethods.intentTarget(getActivity(), TabbedActivity.class);
            }
        });
        dialog.show();
    }

    /**
     * Builds a WaitingList record that copies the user's name fields and the vet's name, points to
     * both objects and copies the vet's isNew flag; it is skipped when no user is logged in.
     */
    private void saveVeterinaryOnTheWaitingList() {
        if(currentUser != null) {
            WaitingList waitingList = new WaitingList();
            waitingList.setVeterinaryName(selectedVeterinary.getName());

            waitingList.setUsername(currentUser.getUsername());
            waitingList.setEmail(currentUser.getEmail());
            waitingList.setUsernameAndSurname(currentUser.getNameSurname());

            waitingList.setWaitingListUser(currentUser);
            waitingList.setWaitingListVeterinary(selectedVeterinary);

            waitingList.setIsNew(selectedVeterinary.getIsNew());

            waitingList.saveInBackground();
        }
    }

    /**
     * Runs only after a successful first save, so the user points to a vet that already exists on
     * the server; currentUser is non-null because the add path checked it.
     */
    private void saveVeterinaryToUser() {
        currentUser.setVeterinary(selectedVeterinary);
        currentUser.saveInBackground();
    }
    //endregion

    //region RecyclerView
    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        mAdapter = new RecyclerViewAdapter(getContext(), images);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Tapping a strip item records its position as the slot where the picked photos start.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                imagePosition = position;
                pickImages();
            }
        }));
    }
    //endregion

    //region Data
    private void getVeterinaryInformation() {
        // Each field shows selected_title when data exists and is cleared otherwise, which is
        // exactly what the save checks test. When the vet already stores services, the dialog
        // indexes are rebuilt from them; otherwise the field reflects only selectedServices.
        if(selectedVeterinary != null) {
            if(selectedVeterinary.getServices() != null && !selectedVeterinary.getServices().isEmpty()) {
                getServicesIndexes();
                etServices.setText(R.string.selected_title);
            } else {
                if(!selectedServices.isEmpty())
                    etServices.setText(R.string.selected_title);
                else
                    etServices.getText().clear();
            }
            //Only check whether working hours are set
            if(selectedVeterinary.getWorkingHours() != null)
                etWorkingHours.setText(R.string.selected_title);
            else
                etWorkingHours.getText().clear();
        }
    }

    //region Pickers
    private void pickServices() {
        // Items come from R.array.vet_services with the positions in serviceIndexes pre-checked;
        // the positive button turns the checked positions into names.
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.vet_services_title))
                .titleColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .contentColor(ContextCompat.getColor(getActivity(), R.color.textColor))
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .positiveColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .negativeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .items(R.array.vet_services)
                .positiveText(R.string.btn_done)
                .negativeText(R.string.btn_close)
                .alwaysCallMultiChoiceCallback()
                .itemsCallbackMultiChoice(serviceIndexes, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // alwaysCallMultiChoiceCallback makes this run on every toggle, so
                        // serviceIndexes mirrors the checked rows. Closing with the negative
                        // button keeps these toggles for the next opening but leaves
                        // selectedServices unchanged.
                        serviceIndexes = which;
                        return true;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Rebuilt from scratch: for example, indexes [0, 3] become the names at
                        // positions 0 and 3 of the array and replace earlier picks. With none
                        // checked the field is cleared, so the save check refuses.
                        selectedServices.clear();
                        //Nothing was picked yet when no selection was made
                        if(serviceIndexes != null) {
                            for(int i = 0; i < serviceIndexes.length; i++)
                                selectedServices.add(getResources().getStringArray(R.array.vet_services)[serviceIndexes[i]]);
                        }
                        if(!selectedServices.isEmpty())
                            etServices.setText(R.string.selected_title);
                        else
                            etServices.getText().clear();
                    }
                })
                .show();
    }

    private void pickImages() {
        // Both permissions are requested together whenever either one is missing; if both are
        // already granted the picker opens directly.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Dexter.withActivity(getActivity())
                    .withPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The picker needs both permissions.
                            if(report.areAllPermissionsGranted())
                                showPicker();
                            else
                                new Alerts(getContext(), Errors.USER_DECLINED_PERMISSIONS).showGenericErrors();
                        }
                        @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Lets the system permission dialog appear again instead of waiting on
                            // a custom rationale.
                            token.continuePermissionRequest();
                        }
                    }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError error) {
                    // Only the no-permissions-requested error shows an alert; Dexter's other
                    // errors are ignored.
                    if(error == DexterError.NO_PERMISSIONS_REQUESTED)
                        new Alerts(getContext(), Errors.USER_DECLINED_PERMISSIONS).showGenericErrors();
                }
            }).onSameThread().check();
        } else
            showPicker();
    }

    private void showPicker() {
        // At most five photos counting from imagePosition: tapping item 2 allows 3 picks, which
        // land at positions 2, 3 and 4.
        new TedBottomPicker.Builder(getActivity())
                .setPeekHeight(1200)
                .setSelectMaxCount(5 - imagePosition)
                .setTitle(R.string.select_vet_images)
                .setCameraTileBackgroundResId(R.color.colorPrimary)
                .setGalleryTileBackgroundResId(R.color.colorPrimary)
                .setCompleteButtonText(R.string.btn_done)
                .setOnMultiImageSelectedListener(new TedBottomPicker.OnMultiImageSelectedListener() {
                    @Override
                    public void onImagesSelected(ArrayList<Uri> uriList) {
                        for(Uri uri : uriList) {
                            try {
                                // set replaces an existing entry; once imagePosition reaches the
                                // list size it throws and the Uri is appended instead. For
                                // example, with two images and item 1 tapped, the first pick
                                // replaces index 1 and the second is appended as index 2.
                                images.set(imagePosition, uri);
                            } catch (IndexOutOfBoundsException e) {
                                images.add(uri);
                            }
                            imagePosition++;
                        }
                        mAdapter.notifyDataSetChanged();
                    }})
                .create()
                .show(getFragmentManager());
    }
    //endregion

    //region Parse
    private ParseFile getParseFilePicture(Bitmap bitmapImage) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Lossy JPEG at quality 50; every file gets the same name string from resources.
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteArray = stream.toByteArray();
        return new ParseFile(getString(R.string.ParseAddVetImagesName), byteArray);
    }

    private List<ParseFile> getSelectedImages() {
        List<ParseFile> files = new ArrayList<>();
        // Decodes every Uri, stored ones included, and re-encodes it. A Uri that cannot be read is
        // logged and skipped, so the result can be shorter than images, and it is empty rather
        // than null when there are no photos.
        for(Uri image : images) {
            try {
                Bitmap bmp = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), image);
                files.add(getParseFilePicture(bmp));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return files;
    }
    //endregion

    //region Get
    private void getSelectedVeterinary() {
        // selectedVeterinary must be non-null here, because getVetImages dereferences it right
        // away.
        selectedVeterinary = ((App) getActivity().getApplication()).getSelectedVeterinary();
        getVetImages();
        // currentUser stays null when nobody is logged in.
        if(ParseUser.getCurrentUser() != null)
            currentUser = (User) ParseUser.getCurrentUser();
    }

    /**
     * Fills serviceIndexes from the vet's stored services: each entry becomes its position in
     * R.array.vet_services, which the services dialog pre-checks.
     */
    private void getServicesIndexes() {
        // Reads the vet's stored list, not the field of the same name.
        List<String> selectedServices = selectedVeterinary.getServices();
        String[] services = getResources().getStringArray(R.array.vet_services);
        // Sized to the stored list. A stored name that matches no array entry leaves its slot
        // null, and a name that matches several entries keeps the last position.
        serviceIndexes = new Integer[selectedServices.size()];
        for(int i = 0; i < selectedServices.size(); i++) {
            String service = selectedServices.get(i);
            for(int j = 0; j < services.length; j++) {
                if(service.equals(services[j]))
                    serviceIndexes[i] = j;
            }
        }
    }

    private void getVetImages() {
        // Each ParseFile is fetched to a local file so the strip can show it as a file Uri. A file
        // that fails is skipped with a toast, so images may hold fewer entries than the vet's
        // list.
        if(selectedVeterinary.getImages() != null) {
            for(ParseFile file : selectedVeterinary.getImages()) {
                try {
                    Uri uri = Uri.fromFile(file.getFile());
                    images.add(uri);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    //endregion
    //endregion
}

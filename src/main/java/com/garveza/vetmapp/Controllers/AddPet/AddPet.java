/*
 * Runs a form screen that either creates a new pet or edits and deletes an existing one, based on
 * a flag read from the App object in onCreate. Taps on the six bound views all go through onClick,
 * which opens a date, race, breed or image picker, saves, or cancels. The pickers write into the
 * text fields and into the birthdate, selectedRaceIndex and pickedImageURI fields. addPet then
 * reads the fields back, checks them in a fixed order, copies them into selectedPet and saves it
 * to Parse in the background. A progress dialog covers each save and delete, and a result dialog
 * then closes the screen, resets the form, or moves to TabbedActivity.
 */
package com.garveza.vetmapp.Controllers.AddPet;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.Constants;
import com.garveza.vetmapp.Helpers.Errors;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Pet;
import com.garveza.vetmapp.Modal.User;
import com.garveza.vetmapp.R;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.parse.DeleteCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Pet ekleme, guncelleme ve silme islemleri icin kullanilan Activity sinifidir.<p/>
 * {@link App#isUpdatingPet()} degerine gore secili {@link Pet} guncellenir ya da yeni bir {@link Pet} olusturulur.
 * Olusturulan {@link Pet} mevcut {@link ParseUser} ile iliskilendirilir.
 */
public class AddPet extends AppCompatActivity {

    @BindView(R.id.et_pet_name)
    EditText etPetName;
    @BindView(R.id.et_pet_race)
    EditText etPetRace;
    @BindView(R.id.et_pet_birthdate)
    EditText etPetBirthdate;
    @BindView(R.id.et_pet_kind)
    EditText etPetBreed;
    @BindView(R.id.img_add_picture)
    ImageView imgAddPicture;
    @BindView(R.id.img_add_icon_container)
    ImageView imgAddIconContainer;
    @BindView(R.id.is_neutered_switch)
    Switch swIsNeutered;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Shared by save and delete: it is shown just before each background call and dismissed first
     * thing in that call's callback.
     */
    private ProgressDialog progressView;
    /**
     * Holds the last image chosen in the bottom picker. Only getParseFilePicture reads it, when
     * the form is saved.
     */
    private Uri pickedImageURI;
    /**
     * Set by the date picker and cleared with the form. addPet uses it only as an alternative in the
     * birthdate check; the saved date is parsed from the text field.
     */
    private Date birthdate;
    /**
     * The current Parse user cast to User. Its username is used only as the label of the analytics
     * events sent after a save or delete.
     */
    private User user;
    /**
     * Index into R.array.pet_races, from the edited pet's kind or the race dialog. It stays 0 until
     * one of them sets it, and pickKind maps 0 to the cat list.
     */
    private int selectedRaceIndex;
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Rebuilt from the current race index each time the breed dialog opens, so it only holds the
     * most recent list.
     */
    private String[] kinds;
    private final HelperMethods helperMethods = new HelperMethods();

    // Guncelleme ya da silme islemleri icin gerekli olan degiskenler
    private boolean isUpdatingPet;
    /**
     * In update mode this is the pet taken from App. In add mode it stays null until addPet builds
     * a fresh Pet on each save attempt.
     */
    private Pet selectedPet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        progressView = new Alerts(this).getProgressDialog();
        user = (User) ParseUser.getCurrentUser();

        // The mode is read only once, here. Button labels, what cancel does, whether addPet makes
        // a new Pet and which dialog follows a save all branch on this copy.
        isUpdatingPet = ((App) getApplication()).isUpdatingPet();
        if (isUpdatingPet) getSelectedPet();
    }

    /**
     * Butterknife ile baglanan click metodu.<br/>
     * Belirtilen id degerleri {@link OnClick} icinde toplanir.<p/>
     * Toplamda 6 click event metodu barindirir.
     *
     * @param view Tiklanan View.
     */
    @OnClick({R.id.img_add_picture, R.id.et_pet_birthdate, R.id.et_pet_race,
            R.id.et_pet_kind, R.id.btn_add, R.id.btn_cancel})
    public void onClick(View view) {
        // Each case hands off to one action. Only the ids listed in the @OnClick annotation reach
        // this switch.
        switch (view.getId()) {
            case R.id.img_add_picture:
                pickPicture();
                break;
            case R.id.et_pet_birthdate:
                showDatePicker();
                break;
            case R.id.et_pet_race:
                pickRace();
                break;
            case R.id.et_pet_kind:
                pickKind();
                break;
            case R.id.btn_add:
                addPet();
                break;
            case R.id.btn_cancel:
                cancelButton();
                break;
        }
    }

    /**
     * Secilen {@link Pet} verileriyle UI'yi doldurur.<p/>
     * {@link Pet#getPicture()} alinir ve {@link Picasso} kutuphanesiyle gosterilir.
     */
    private void prepareUI(Pet pet) {
        // With no selected pet in App the form stays empty, although the screen remains in update
        // mode.
        if (pet == null) return;

        etPetName.setText(pet.getName());
        etPetBreed.setText(pet.getBreed());
        etPetRace.setText(pet.getKind());
        // Recovers the race index from the stored kind text, so the breed dialog offers the
        // matching list. A kind not in R.array.pet_races gives -1, which pickKind sends to the
        // default other_races list.
        selectedRaceIndex = Arrays.asList(getResources().getStringArray(R.array.pet_races)).indexOf(pet.getKind());
        etPetBirthdate.setText(helperMethods.convertDateToHumanReadableString(pet.getBirthdate()));
        swIsNeutered.setChecked(pet.getIsNeutered());

        // In update mode the add and cancel buttons are relabelled, matching cancelButton's switch
        // to deleting.
        btnAdd.setText(getString(R.string.btn_update));
        btnCancel.setText(getString(R.string.btn_delete));

        // The icon overlay is hidden only after the image has actually loaded. addPet treats a
        // hidden overlay as meaning that a picture is shown.
        if (pet.getPicture() != null)
            Picasso.with(this).load(pet.getPicture().getUrl())
                    .resize(200, 200)
                    .transform(new RoundedCornersTransformation(10, 1))
                    .into(imgAddPicture, new Callback() {
                        @Override
                        public void onSuccess() {
                            imgAddIconContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            new Alerts(AddPet.this).showGenericError();
                        }
                    });
    }

    /**
     * Called only from onCreate in update mode. It fills selectedPet first and then the form from
     * it.
     */
    private void getSelectedPet() {
        selectedPet = ((App) getApplication()).getSelectedPet();
        prepareUI(selectedPet);
    }

    /**
     * Silme onayi icin alert gosterilir.<p/>
     * Onaylanirsa secili {@link Pet} servisten silinir.
     */
    private void deletePet() {
        // The confirmation text inserts the pet's name into the pet_delete_subtitle format string.
        final Dialog alertDialog = new Alerts(this)
                .getAlertViewOnlyText(getLayoutInflater()
                                .inflate(R.layout.alert_view_delete_and_cancel_button, null),
                        getString(R.string.pet_delete_title),
                        String.format(getString(R.string.pet_delete_subtitle), selectedPet.getName()));

        // The confirm dialog is dismissed before the progress dialog appears, so the two are never
        // on screen together.
        alertDialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                progressView.show();
                selectedPet.deleteInBackground(new DeleteCallback() {
                    @Override
                    public void done(ParseException e) {
                        progressView.dismiss();
                        // On error Parse's message is shown and the screen stays open.
                        if (e == null) {
                            helperMethods.setEventsWithLabelToGA(AddPet.this, "AddPetView", "Pet silindi", user.getUsername());

                            final Dialog alert = new Alerts(AddPet.this)
                                    .getAlertViewOnlyText(getLayoutInflater()
                                            .inflate(R.layout.alert_view_done_button, null),
                                            getString(R.string.pet_deleted_successfully_title),
                                            getString(R.string.pet_deleted_successfully_subtitle));
                            // After a successful delete the screen closes only when done is
                            // tapped.
                            alert.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alert.dismiss();
                                    finish();
                                }
                            });
                            alert.show();
                        } else {
                            Toast.makeText(AddPet.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        alertDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * @implNote Guncelleme yapiliyorsa silme islemine gecer, profilden acildiysa kapanir,
     * aksi halde {@link TabbedActivity} sinifina gonderir.
     */
    private void cancelButton() {
        if (isUpdatingPet)
            deletePet();
        else if (((App) getApplication()).isCreatedFromProfile())
            finish();
        else
            helperMethods.intentTarget(this, TabbedActivity.class);
    }

    /**
     * Eger ekleme islemleri yapiliyor ise yeni bir Pet olusturmak icin Pet objesini ilk deger atamasini yapar.<p/>
     * {@link EditText} verileri kontrol edilir. Eger herhangi bir hata varsa bunun alert gostergesi devreye girer.<br/>
     * Eger hata yok ise Pet objesi icinden Parse servisine baglanilir.<p/>
     * - Name, Birthdate, Race, Breed degerleri icin kontrol saglanir.<br/>
     * - Name, Breed, IsNeutered, User<br/>
     * {@link ProgressDialog} ile ekleme islemi gostergesi verilir<br/>
     * Devaminda ise eger islem basariyla yapildiysa basari dialog'u gosterilir.<br/>
     * Eger basarisiz ise Parse hata mesaji gosterilir.
     *
     * @implNote Resim secimi zorunlu degildir fakat kontrol edilir.
     */
    private void addPet() {
        // Add mode starts every attempt from a new Pet. After a successful save and "add another",
        // the next save therefore creates a separate object rather than overwriting the first.
        if (!isUpdatingPet) selectedPet = new Pet();

        // Checks run in the order name, birthdate, race, breed, and each setter runs right after
        // its check passes. A later failure returns with the earlier fields already written to
        // selectedPet, which in update mode is the object from App.
        if (helperMethods.isEmpty(etPetName)) {
            new Alerts(this, Errors.PET_NAME_IS_EMPTY).showAddPetErrors();
            return;
        }
        selectedPet.setName(etPetName.getText().toString());

        if (helperMethods.isEmpty(etPetBirthdate) && birthdate == null) {
            new Alerts(this, Errors.PET_BIRTDATE_IS_EMPTY).showAddPetErrors();
            return;
        }
        selectedPet.setBirthdate(helperMethods.convertHumanReadableStringToDate(etPetBirthdate.getText().toString()));

        if (helperMethods.isEmpty(etPetRace)) {
            new Alerts(this, Errors.PET_RACE_IS_EMPTY).showAddPetErrors();
            return;
        }
        // The text of etPetRace is stored as the kind, and the text of etPetBreed as the breed.
        selectedPet.setKind(etPetRace.getText().toString());

        if (helperMethods.isEmpty(etPetBreed)) {
            new Alerts(this, Errors.PET_KIND_IS_EMPTY).showAddPetErrors();
            return;
        }
        selectedPet.setBreed(etPetBreed.getText().toString());
        selectedPet.setIsNeutered(swIsNeutered.isChecked());

        // The owner comes from the live Parse session, not from the user field read in onCreate.
        // With no session the pet is saved without an owner.
        if (ParseUser.getCurrentUser() != null)
            selectedPet.setUser(ParseUser.getCurrentUser());

        // A picture is attached only when the overlay is hidden and a ParseFile could be built
        // from pickedImageURI. Otherwise setPicture is skipped, so an edited pet keeps the picture
        // it already has.
        if (imgAddIconContainer.getVisibility() != View.VISIBLE && getParseFilePicture() != null)
            selectedPet.setPicture(getParseFilePicture());

        progressView.show();
        // What follows depends on the mode: update mode closes the screen after done, while add
        // mode offers to clear the form for another pet or to leave.
        selectedPet.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                progressView.dismiss();
                if (e == null) {
                    if (isUpdatingPet) {
                        helperMethods.setEventsWithLabelToGA(AddPet.this, "AddPetView", "Pet güncellendi", user.getUsername());
                        // Guncelleme basariyla yapildiysa basari icin alert acilir
                        final Dialog alertDialog = new Alerts(AddPet.this)
                                .getAlertViewOnlyText(getLayoutInflater()
                                        .inflate(R.layout.alert_view_done_button, null),
                                        getString(R.string.pet_updated_title),
                                        getString(R.string.pet_updated_subtitle));
                        alertDialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                finish();
                            }
                        });
                        alertDialog.show();
                    } else {
                        helperMethods.setEventsWithLabelToGA(AddPet.this, "AddPetView", "Pet eklendi", user.getUsername());
                        // Eger ekleme basariyla yapildiysa basari icin alert acilir
                        final Dialog alertDialog = new Alerts(AddPet.this)
                                .getAlertViewOnlyText(getLayoutInflater()
                                        .inflate(R.layout.alert_view_add_and_later_button, null),
                                        getString(R.string.success_title),
                                        getString(R.string.pet_successfully_added_subtitle));
                        alertDialog.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                // Stays on this screen, and the next addPet builds a new Pet.
                                clearAllComponents();
                            }
                        });
                        alertDialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                // Leaving follows the same rule as cancelButton uses in add mode.
                                if (((App) getApplication()).isCreatedFromProfile())
                                    finish();
                                else
                                    helperMethods.intentTarget(AddPet.this, TabbedActivity.class);
                            }
                        });
                        alertDialog.show();
                    }
                } else {
                    // On failure the form and selectedPet are left as they are, so tapping add
                    // again retries the save.
                    Toast.makeText(AddPet.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Yeni bir ekleme icin form alanlari ve secilen resim temizlenir.
     */
    private void clearAllComponents() {
        // The neutered switch and pickedImageURI keep their last values.
        etPetName.getText().clear();
        etPetBirthdate.getText().clear();
        // Cleared together with the text, so the birthdate check in addPet fails again on the
        // emptied form.
        birthdate = null;
        etPetRace.getText().clear();
        etPetBreed.getText().clear();
        // Restoring the placeholder and showing the overlay makes the next addPet skip the
        // picture.
        imgAddPicture.setImageResource(R.drawable.img_large_rectangle);
        imgAddIconContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Dogum gunu icin picker'in gosterilmesini saglar.
     */
    private void showDatePicker() {
        // The DatePicker month is zero-based like Calendar.MONTH, so values copy straight across:
        // choosing March gives month = 2.
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Only the date fields change, so the shared calendar keeps its time of day.
                // Because the calendar also seeds the dialog, reopening it starts at the last
                // chosen date.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                birthdate = calendar.getTime();

                // The field shows the long, locale-dependent form of the date. addPet parses this
                // text back through HelperMethods when saving.
                DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
                etPetBirthdate.setText(dateInstance.format(calendar.getTime()));
            }
        };
        // Replaces the listener set by the view binding and runs it for this first tap. From then on,
        // taps on the field open the dialog directly.
        etPetBirthdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(AddPet.this, dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        etPetBirthdate.callOnClick();
    }

    /**
     * Pet hayvani secilmesi icin kullanilir. {@link MaterialDialog} kutuphanesiyle yapilmistir.
     */
    private void pickRace() {
        // Follows the same pattern as the birthdate field: the bound listener is replaced and
        // fired once, so later taps open the race dialog directly.
        etPetRace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(AddPet.this)
                        .title(getString(R.string.pet_race))
                        .titleColor(ContextCompat.getColor(AddPet.this, R.color.colorPrimary))
                        .contentColor(ContextCompat.getColor(AddPet.this, R.color.textColor))
                        .widgetColor(ContextCompat.getColor(AddPet.this, R.color.colorPrimary))
                        .positiveColor(ContextCompat.getColor(AddPet.this, R.color.colorPrimary))
                        .items(getResources().getStringArray(R.array.pet_races))
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                etPetRace.setText(charSequence);
                                // pickKind uses this index, not the text, to choose the breed
                                // list. Returning true lets the choice stand.
                                selectedRaceIndex = i;
                                return true;
                            }
                        })
                        .positiveText(R.string.btn_done)
                        .show();
            }
        });
        etPetRace.callOnClick();
    }

    /**
     * Pet ırkini secmek icin kullanilir. {@link MaterialDialog} kutuphanesiyle yapilmistir.
     */
    private void pickKind() {
        // Uses the same one-time listener swap as the other pickers.
        etPetBreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the race text is checked. A race restored from an edited pet therefore
                // passes, even when its index is -1.
                if (!helperMethods.isEmpty(etPetRace)) {
                    // Example: choosing the second race sets the index to 1, which opens the list
                    // whose constant equals 1. An index that matches no case, such as -1, falls
                    // through to other_races.
                    switch (selectedRaceIndex) {
                        case Constants.CAT_SELECTED:
                            kinds = getResources().getStringArray(R.array.cat_kinds);
                            break;
                        case Constants.DOG_SELECTED:
                            kinds = getResources().getStringArray(R.array.dog_kinds);
                            break;
                        case Constants.BIRD_SELECTED:
                            kinds = getResources().getStringArray(R.array.bird_kinds);
                            break;
                        default:
                            kinds = getResources().getStringArray(R.array.other_races);
                    }

                    new MaterialDialog.Builder(AddPet.this)
                            .title(getString(R.string.pet_kind))
                            .titleColor(ContextCompat.getColor(AddPet.this, R.color.colorPrimary))
                            .contentColor(ContextCompat.getColor(AddPet.this, R.color.textColor))
                            .widgetColor(ContextCompat.getColor(AddPet.this, R.color.colorPrimary))
                            .positiveColor(ContextCompat.getColor(AddPet.this, R.color.colorPrimary))
                            .items(kinds)
                            .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    // Only the breed text is kept; no breed index is stored.
                                    etPetBreed.setText(charSequence);
                                    return true;
                                }
                            })
                            .positiveText(R.string.btn_done)
                            .show();
                } else {
                    new Alerts(AddPet.this, Errors.PET_PICK_RACE_FIRST).showAddPetErrors();
                }
            }
        });
        etPetBreed.callOnClick();
    }

    /**
     * Pet fotografini secmek icin kullanilir.<br/>
     * Gerekli izinler {@link Dexter} ile istenir, ardindan {@link TedBottomPicker} gosterilir.
     */
    private void pickPicture() {
        // The request is skipped only when storage write and camera permission are both already
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // onSameThread delivers the listener callbacks on the calling thread, which here is
            // the UI thread.
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Runs after any answer; the picker needs both permissions.
                            if (report.areAllPermissionsGranted())
                                showPicker();
                            else
                                new Alerts(AddPet.this, Errors.USER_DECLINED_PERMISSIONS).showGenericErrors();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // No rationale is shown; the request simply continues to the system
                            // prompt.
                            token.continuePermissionRequest();
                        }
                    })
                    .withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                            // Any other Dexter error is ignored without a message.
                            if (error == DexterError.NO_PERMISSIONS_REQUESTED)
                                new Alerts(AddPet.this, Errors.USER_DECLINED_PERMISSIONS).showGenericErrors();
                        }
                    }).onSameThread().check();
        } else {
            showPicker();
        }
    }

    /**
     * Opens the bottom image picker. It is reached only once both permissions are held.
     */
    private void showPicker() {
        TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(AddPet.this)
                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                    @Override
                    public void onImageSelected(Uri uri) {
                        // The URI is stored even if Picasso then fails to load it. In that case
                        // the overlay stays visible, so addPet will not attach the image.
                        pickedImageURI = uri;
                        Picasso.with(AddPet.this).load(uri)
                                .resize(200, 200)
                                .transform(new RoundedCornersTransformation(10, 0))
                                .into(imgAddPicture, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        imgAddIconContainer.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        new Alerts(AddPet.this).showGenericError();
                                    }
                                });
                    }
                })
                .create();

        tedBottomPicker.show(getSupportFragmentManager());
    }

    /**
     * Gelen URI'dan ParseFile nesnesine donusturulur.<p/>
     * Herhangi bir hata olursa null doner.
     */
    private ParseFile getParseFilePicture() {
        // Decodes the full image from pickedImageURI, recompresses it in memory as JPEG at quality
        // 50, and wraps the bytes in a ParseFile named by a string resource.
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedImageURI);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            byte[] data = stream.toByteArray();
            return new ParseFile(getString(R.string.ParseAddPetImageName), data);
        } catch (Exception e) {
            // Any exception while reading or encoding gives null, which addPet treats as having no
            // picture.
            return null;
        }
    }
}

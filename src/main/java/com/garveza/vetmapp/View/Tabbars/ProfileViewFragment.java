/*
 * Shows the signed-in user's name, username and email, with a three-column grid of the vets or
 * pets they own. It also offers adding a new one, buying a vet membership and logging out. Each
 * onResume reloads the header from ParseUser and queries Parse for the user's objects. For a vet
 * user the results are also kept in userVeterinaries, which the membership dialog turns into one
 * button per vet. The add button first queries the waiting list, then addNew picks the screen to
 * open. The shared progressDialog is created in onCreateView and is shown and dismissed around the
 * background calls.
 */
package com.garveza.vetmapp.View.Tabbars;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garveza.vetmapp.Adapters.RecyclerProfileViewAdapter;
import com.garveza.vetmapp.Controllers.AddPet.AddPet;
import com.garveza.vetmapp.Controllers.AddVet.AddVetActivity;
import com.garveza.vetmapp.Controllers.Onboarding.Onboarding;
import com.garveza.vetmapp.Controllers.User.WelcomeActivity;
import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.User;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.Modal.WaitingList;
import com.garveza.vetmapp.R;
import com.parse.FindCallback;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class ProfileViewFragment extends Fragment {

    /**
     * Created once per view in onCreateView. prepareUI, downloadUserObjects and logout show it
     * only when it is not already showing, and the download and logout callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Replaced by an empty list at the start of each download and filled only for vet users. For
     * anyone else it stays empty, so the chooser dialog would show no vet buttons.
     */
    private List<Veterinary> userVeterinaries;

    /**
     * Set in prepareUI from ParseUser. addNew and both queries read it, so they assume prepareUI
     * has run with a signed-in user.
     */
    private User currentUser;

    private ParseObject selectedObject;

    /**
     * Root view kept for initRecyclerView, which finds the grid in it.
     */
    private View view;

    private HelperMethods helperMethods = new HelperMethods();

    @BindView(R.id.tv_name_surname)
    TextView tvNameSurname;

    @BindView(R.id.tv_username)
    TextView tvUsername;

    @BindView(R.id.tv_email)
    TextView tvEmail;

    @BindView(R.id.rv_vets_or_pets)
    RecyclerView rvVetsOrPets;

    @BindView(R.id.btn_add_new)
    Button btnAddNew;

    @BindView(R.id.btn_logout)
    Button btnLogout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile_view, container, false);

        ButterKnife.bind(this, view);

        // Created here rather than in prepareUI, so one dialog is reused across resumes.
        progressDialog = new Alerts(getContext()).getProgressDialog();

        return view;
    }

    @OnClick({R.id.btn_add_new, R.id.btn_logout})
    public void onClick(View v) {

        // Both buttons are routed here through ButterKnife's OnClick, and the view id selects the
        // action.
        switch (v.getId()) {
            case R.id.btn_add_new:

                checkWaitingList();

                break;
            case R.id.btn_logout:

                logout();

                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the membership item is handled here. The superclass result is returned in every
        // case and decides whether the selection counts as consumed.
        if (item.getItemId() == R.id.btn_menu_buy_membership) showBuyMembershipMenu();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // The emergency alert is checked before the superclass call, every time the tab becomes
        // visible once the fragment is attached.
        if (isVisibleToUser && getActivity() != null) {
            showEmergencySituationAlertView();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the add screens reloads the header and the grid.
        prepareUI();

        helperMethods.setScreenNameToGA(getActivity(), "ProfileView");
    }

    private void prepareUI() {

        // With no signed-in user, nothing is filled in or downloaded.
        if (ParseUser.getCurrentUser() != null) {

            currentUser = (User) ParseUser.getCurrentUser();

            // The options menu, which holds the membership item, is enabled only for vet users.
            setHasOptionsMenu(currentUser.getIsVet());

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            // Facebook-linked accounts show a fixed text in place of the username.
            if (currentUser.getWithFacebook()) {
                tvUsername.setText(R.string.txt_user_connected_with_facebook);
            } else {
                tvUsername.setText(currentUser.getUsername());
            }

            tvNameSurname.setText(currentUser.getNameSurname());

            tvEmail.setText(currentUser.getEmail());

            downloadUserObjects(currentUser.getIsVet());

        }
    }

    private void showBuyMembershipMenu() {

        // Buy leads to the per-vet chooser, contact opens the info email, and later just closes
        // the dialog.
        final Dialog dialog = new Alerts(getContext()).getAlertViewOnlyText(getActivity().getLayoutInflater().inflate(R.layout.alert_view_buy_membership, null),
                getString(R.string.profile_buy_membership_title), getString(R.string.profile_buy_membership_subtitle));

        dialog.findViewById(R.id.btn_buy_membership).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                showAlertViewButtonsWithVeterinary();
            }
        });

        dialog.findViewById(R.id.btn_contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                helperMethods.sendEmailToInfo(getActivity());
            }
        });

        dialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showAlertViewButtonsWithVeterinary() {

        final Dialog dialog = new Alerts(getContext()).getAlertViewOnlyText(getActivity().getLayoutInflater().inflate(R.layout.alert_view_with_multiple_buttons, null),
                getString(R.string.profile_choose_vet_title), getString(R.string.profile_choose_vet_subtitle));

        LinearLayout buttonContainerLayout = dialog.findViewById(R.id.layout_button_container);

        // With no vets loaded, the dialog shows only the later button.
        if (userVeterinaries != null && !userVeterinaries.isEmpty()) {

            for (final Veterinary v : userVeterinaries) {

                // Each vet gets its own inflated button, added to the container in list order.
                View buttonView = getActivity().getLayoutInflater().inflate(R.layout.button_item, null);

                Button btn = buttonView.findViewById(R.id.btn_item);

                btn.setText(v.getName());

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                        // The purchase URL is the buy_membership_web_url template filled with the
                        // localized URL part and the vet's objectId.
                        helperMethods.openWebPage(getActivity(), String.format(getString(R.string.buy_membership_web_url), getString(R.string.buy_membership_localized_url), v.getObjectId()));

                        helperMethods.setEventsWithLabelToGA(getActivity(), "ProfileView", "Satın alınmak istendi", v.getName());
                    }
                });

                buttonContainerLayout.addView(buttonView);
            }
        }

        dialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * isOnWaitingList comes from checkWaitingList. A vet user on the waiting list only sees an
     * alert. Otherwise a vet opens AddVetActivity and a pet owner opens AddPet, with the matching
     * updating flag on App set to false first.
     */
    private void addNew(boolean isOnWaitingList) {

        if (currentUser.getIsVet()) {

            if (isOnWaitingList) {
                new Alerts(getContext()).showAlert(getString(R.string.profile_user_is_on_the_waiting_list_title), getString(R.string.profile_user_is_on_the_waiting_list_subtitle));
            } else {
                ((App)getActivity().getApplication()).setUpdatingVet(false);
                helperMethods.intentTarget(getActivity(), AddVetActivity.class);
            }

        } else {
            ((App)getActivity().getApplication()).setUpdatingPet(false);
            helperMethods.intentTarget(getActivity(), AddPet.class);
        }

        ((App)getActivity().getApplication()).setCreatedFromProfile(true);
    }

    /**
     * isVet selects the Parse class named by vet_class_name or pet_class_name, and the query
     * matches objects whose user field equals currentUser.
     */
    private void downloadUserObjects(final boolean isVet) {

        // Replaced before the query, so a reload does not keep vets from an earlier download.
        userVeterinaries = new ArrayList<>();

        ParseQuery<ParseObject> query;

        if (isVet) {
            query = ParseQuery.getQuery(getString(R.string.vet_class_name));
        } else {
            query = ParseQuery.getQuery(getString(R.string.pet_class_name));
        }

        query.whereEqualTo(getString(R.string.parse_user), currentUser);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> userObjects, ParseException e) {

                // On a failed query there is no list to show, only the error
                if (e == null) {

                    // The grid is rebuilt from every result, vet or pet. Only for vets are the
                    // results also cast to Veterinary and kept for the membership dialog.
                    initRecyclerView(userObjects);

                    if (isVet) {
                        for (ParseObject obj : userObjects) {

                            Veterinary vet = (Veterinary) obj;

                            userVeterinaries.add(vet);
                        }
                    }
                } else {
                    new Alerts(getContext()).showParseErrors(e);
                }

                // Reached after both branches, so the dialog closes on success and on failure.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Any WaitingList row for the current user counts as being on the list: one or more results
     * pass true to addNew, and none passes false.
     */
    private void checkWaitingList() {

        ParseQuery<WaitingList> query = ParseQuery.getQuery(WaitingList.class);
        query.whereEqualTo(getString(R.string.waitingListUser), currentUser);
        query.findInBackground(new FindCallback<WaitingList>() {
            public void done(List<WaitingList> list, ParseException e) {
                if (e == null) {
                    addNew(!list.isEmpty());
                } else {
                    new Alerts(getContext()).showParseErrors(e);
                }
            }
        });
    }

    /**
     * Asks for confirmation; cancelling only closes the dialog.
     */
    private void logout() {

        final Dialog dialog = new Alerts(getContext()).getAlertViewOnlyText(getActivity().getLayoutInflater().inflate(R.layout.alert_view_logout_and_cancel_button, null),
                getString(R.string.profile_logout_title), getString(R.string.profile_logout_subtitle));

        dialog.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                // Runs in the background while the progress dialog is up. On success, the notice's
                // done button opens WelcomeActivity through intentTargetWithNoFlags.
                ParseUser.logOutInBackground(new LogOutCallback() {
                    @Override
                    public void done(ParseException e) {

                        // Only a successful logout leads to the logged-out notice; a failure shows
                        // the error.
                        progressDialog.dismiss();

                        if (e == null) {

                            final Dialog alertViewOnlyText = new Alerts(getContext()).getAlertViewOnlyText(getActivity().getLayoutInflater().inflate(R.layout.alert_view_done_button, null),
                                    getString(R.string.profile_logged_out_title), getString(R.string.profile_logged_out_subtitle));

                            alertViewOnlyText.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertViewOnlyText.dismiss();

                                    helperMethods.intentTargetWithNoFlags(getActivity(), WelcomeActivity.class);
                                }
                            });

                            alertViewOnlyText.show();
                        } else {
                            new Alerts(getContext()).showParseErrors(e);
                        }
                    }
                });
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds a new adapter and a new three-column GridLayoutManager on every call.
     */
    private void initRecyclerView(List<ParseObject> objs) {

        // Found through the stored root view; it has the same id that ButterKnife binds to
        // rvVetsOrPets.
        RecyclerView rv = view.findViewById(R.id.rv_vets_or_pets);

        RecyclerProfileViewAdapter adapter = new RecyclerProfileViewAdapter(getContext(), objs);

        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));

        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adapter);
    }

    /**
     * Shown only when App reports an emergency situation. Its done button closes the alert and
     * starts Onboarding.
     */
    private void showEmergencySituationAlertView() {

        if (((App)getActivity().getApplication()).isEmergencySituation()) {

            final Dialog alertViewOnlyText = new Alerts(getContext()).getAlertViewOnlyText(getActivity().getLayoutInflater().inflate(R.layout.alert_view_done_button, null),
                    getString(R.string.profile_user_emergency_situation_title), getString(R.string.profile_user_emergency_situation_subtitle));

            alertViewOnlyText.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertViewOnlyText.dismiss();

                    helperMethods.intentTarget(getActivity(), Onboarding.class);
                }
            });

            alertViewOnlyText.show();
        }
    }

}

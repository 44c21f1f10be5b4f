/*
 * Shows one veterinary clinic's detail screen: name, address, status, services, opening hours,
 * logo, an image strip and a map with a marker, plus actions to call, get a route, email, or open
 * the clinic's website and social pages. onCreateView binds the views, reads the current Parse
 * user and the clinic held by the App application object, then fills the toolbar, map and texts.
 * The map is centred only later, when the SupportMapFragment hands back the GoogleMap through
 * onMapReady. Every action reads the shared selectedVeterinary field and logs an analytics event
 * under the "DetailView" category. Emailing the clinic fetches the user's pets in the background
 * and offers one button per pet.
 */
package com.garveza.vetmapp.Controllers.VetDetail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garveza.vetmapp.Adapters.RecyclerItemClickListener;
import com.garveza.vetmapp.Adapters.RecyclerVetImagesViewAdapter;
import com.garveza.vetmapp.Controllers.User.WelcomeActivity;
import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.Constants;
import com.garveza.vetmapp.Helpers.Errors;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Pet;
import com.garveza.vetmapp.Modal.User;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.Modal.WorkingHours;
import com.garveza.vetmapp.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VetDetailFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Stays null until onMapReady runs, so only code reached from that callback may use it.
     */
    private GoogleMap googleMap;
    /**
     * ButterKnife fills these bound views in onCreateView. They are null before bind runs, so
     * every helper that touches them must be called after it.
     */
    @BindView(R.id.layout_call)
    LinearLayout layoutCall;
    @BindView(R.id.layout_route)
    LinearLayout layoutRoute;
    @BindView(R.id.layout_email)
    LinearLayout layoutEmail;
    @BindView(R.id.layout_web)
    LinearLayout layoutWeb;
    @BindView(R.id.layout_other)
    LinearLayout layoutOther;
    @BindView(R.id.tv_vet_name)
    TextView tvVetName;
    @BindView(R.id.tv_vet_address)
    TextView tvVetAddress;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_services)
    TextView tvServices;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.tv_weekdays)
    TextView tvWeekdays;
    @BindView(R.id.tv_saturday)
    TextView tvSaturday;
    @BindView(R.id.tv_sunday)
    TextView tvSunday;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.rl_map_frag_container)
    RelativeLayout rlMapFragContainer;
    @BindView(R.id.btn_map)
    Button btnMap;

    /**
     * Null when nobody is logged in. askVet checks this before it reads any user data.
     */
    private User currentUser;
    /**
     * Copied from the App application object once per view creation. Every display and action
     * method reads it without a null check.
     */
    private Veterinary selectedVeterinary;
    private HelperMethods helperMethods = new HelperMethods();

    /**
     * The order of calls matters: views must be bound before anything sets text, and the clinic
     * must be loaded before the toolbar, map and UI helpers read its fields.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vet_detail, container, false);

        ButterKnife.bind(this, view);

        // The cast assumes the Parse user subclass is User. A null result means nobody is logged
        // in.
        currentUser = (User) ParseUser.getCurrentUser();

        getSelectedVeterinary();
        initToolbar();
        initMap();
        prepareUI();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the screen name on every resume, not only the first creation, so returning from
        // a dialog or another app counts as a new view.
        helperMethods.setScreenNameToGA(getActivity(), "DetailView");
    }

    /**
     * One handler serves all six bound click targets, dispatching on the view id. The route row
     * and the map button both start navigation.
     */
    @OnClick({R.id.layout_call, R.id.layout_route, R.id.layout_email, R.id.layout_web, R.id.layout_other, R.id.btn_map})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layout_call:
                makeCall();
                break;
            case R.id.layout_route:
                drawRoute();
                break;
            case R.id.layout_email:
                askVet();
                break;
            case R.id.layout_web:
                showWeb();
                break;
            case R.id.layout_other:
                showOtherSettings();
                break;
            case R.id.btn_map:
                drawRoute();
                break;
        }
    }

    /**
     * The toolbar title is the clinic name. The back arrow calls the activity's normal back
     * handling, so it behaves like the system back key.
     */
    private void initToolbar() {

        toolbar.setTitle(selectedVeterinary.getName());
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initMap() {

        // Looking up the tagged child first lets a map fragment restored by the child fragment
        // manager be reused, so a second map is not stacked into the container after recreation.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("mapFragment");
        if (mapFragment == null) {

            mapFragment = new SupportMapFragment();

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            fragmentTransaction.add(R.id.rl_map_frag_container, mapFragment, "mapFragment");
            fragmentTransaction.commit();

            // Runs the add at once instead of later on the main loop, so the newly added map
            // fragment is attached before getMapAsync is called on it.
            getChildFragmentManager().executePendingTransactions();
        }

        // The callback arrives asynchronously with the map. Until then googleMap stays null and no
        // marker exists.
        mapFragment.getMapAsync(this);
    }

    private void prepareUI() {

        tvVetName.setText(selectedVeterinary.getName());
        tvVetAddress.setText(selectedVeterinary.getAddress());
        tvStatus.setText(selectedVeterinary.getStatus());
        tvStatus.setTextColor(selectedVeterinary.getColors());
        // Status colour and background come from the Veterinary object, so the status badge style
        // depends on the clinic's current status.
        tvStatus.setBackground(selectedVeterinary.getStatusBackgrounds());

        showServices();
        showWorkingHours();
        showLogo();
        showVetImages();
    }

    private void showWeb() {

        // The literal "YOK" is treated the same as a missing or empty value. In those cases an
        // error alert is shown instead of opening a page.
        if (selectedVeterinary.getWebAddress() != null && !selectedVeterinary.getWebAddress().isEmpty()
                && !selectedVeterinary.getWebAddress().equals("YOK")) {

            helperMethods.openWebPage(getActivity(), selectedVeterinary.getWebAddress());

            // The event action differs between the success and missing branches, so analytics can
            // tell real page opens apart from taps on a clinic without a site.
            helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                    "Web sayfası görüntülendi", selectedVeterinary.getName());

        } else {

            helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                    "Web butonuna basıldı", selectedVeterinary.getName());

            Alerts alerts = new Alerts(getActivity(), Errors.WEB_NOT_FOUND);
            alerts.showVetDetailErrors();
        }
    }

    private void showFacebook() {

        if (selectedVeterinary.getFacebook() != null && !selectedVeterinary.getFacebook().isEmpty()
                && !selectedVeterinary.getFacebook().equals("YOK")) {

            // The stored Facebook value is opened as a full URL, unlike Twitter and Instagram,
            // where only a handle is stored.
            helperMethods.openWebPage(getActivity(), selectedVeterinary.getFacebook());

            helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                    "Facebook görüntülendi", selectedVeterinary.getName());

        } else {

            Alerts alerts = new Alerts(getActivity(), Errors.FACEBOOK_NOT_FOUND);
            alerts.showVetDetailErrors();

            helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                    "Facebook butonuna basıldı", selectedVeterinary.getName());
        }
    }

    private void showTwitter() {

        if (selectedVeterinary.getTwitter() != null && !selectedVeterinary.getTwitter().isEmpty()
                && !selectedVeterinary.getTwitter().equals("YOK")) {

            // The stored value is treated as a handle and appended to the Twitter base URL. For
            // example, a handle "clinic" opens the base URL followed by "clinic".
            helperMethods.openWebPage(getActivity(), "https://www.twitter.com/" + selectedVeterinary.getTwitter());

            helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                    "Twitter görüntülendi", selectedVeterinary.getName());

        } else {

            Alerts alerts = new Alerts(getActivity(), Errors.TWITTER_NOT_FOUND);
            alerts.showVetDetailErrors();

            helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                    "Twitter butonuna basıldı", selectedVeterinary.getName());
        }
    }

    private void showInstagram() {

        if (selectedVeterinary.getInstagram() != null && !selectedVeterinary.getInstagram().isEmpty()
                && !selectedVeterinary.getInstagram().equals("YOK")) {

            // Same rule as Twitter: the stored Instagram handle is appended to the site's base URL
            // before opening.
            helperMethods.openWebPage(getActivity(), "https://www.instagram.com/" + selectedVeterinary.getInstagram());

            helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                    "Instagram görüntülendi", selectedVeterinary.getName());

        } else {

            Alerts alerts = new Alerts(getActivity(), Errors.INSTAGRAM_NOT_FOUND);
            alerts.showVetDetailErrors();

            helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                    "Instagram butonuna basıldı", selectedVeterinary.getName());
        }
    }

    /**
     * Fills up to three lines: weekdays, Saturday and Sunday. A line whose data is missing keeps
     * whatever text the layout gave it.
     */
    private void showWorkingHours() {

        if (selectedVeterinary.getWorkingHours() != null) {

            // getWorkingHoursAndDays turns the clinic's stored working-hours value into a
            // WorkingHours object with flags and open and close times.
            WorkingHours workingHours = new WorkingHours().getWorkingHoursAndDays(selectedVeterinary.getWorkingHours());

            // An all-day clinic gets a single all-day title on the weekday line. Otherwise the
            // weekday line is written only when both the opening and closing times exist.
            if (!workingHours.getAllDay()) {

                if (workingHours.getWorkingOpen() != null && workingHours.getWorkingClose() != null) {

                    // Each line is built as label, then opening time, then divider, then closing
                    // time, with times formatted to hour and minute by HelperMethods.
                    String weekdays = getString(R.string.detail_weekdays_hours)
                            + helperMethods.getHourAndMinuteFromDate(workingHours.getWorkingOpen())
                            + getString(R.string.detail_working_hours_divider)
                            + helperMethods.getHourAndMinuteFromDate(workingHours.getWorkingClose());
                    tvWeekdays.setText(weekdays);
                }
            } else {
                tvWeekdays.setText(getString(R.string.vet_all_day_open_title));
            }

            // Saturday is shown only when its flag is true and both times are present. If the flag
            // is false, the Saturday view is left untouched rather than being set to a closed
            // message.
            if (workingHours.getSaturday() && workingHours.getSaturdayOpen() != null && workingHours.getSaturdayClose() != null) {

                String saturday = getString(R.string.detail_saturday_hours)
                        + helperMethods.getHourAndMinuteFromDate(workingHours.getSaturdayOpen())
                        + getString(R.string.detail_working_hours_divider)
                        + helperMethods.getHourAndMinuteFromDate(workingHours.getSaturdayClose());
                tvSaturday.setText(saturday);
            }

            if (workingHours.getSunday() && workingHours.getSundayOpen() != null && workingHours.getSundayClose() != null) {

                String sunday = getString(R.string.detail_sunday_hours)
                        + helperMethods.getHourAndMinuteFromDate(workingHours.getSundayOpen())
                        + getString(R.string.detail_working_hours_divider)
                        + helperMethods.getHourAndMinuteFromDate(workingHours.getSundayClose());
                tvSunday.setText(sunday);
            }

        } else {
            // With no working-hours data at all, only the weekday line gets the unknown-status
            // text. The weekend views stay at their layout defaults.
            tvWeekdays.setText(getString(R.string.status_unknown));
        }
    }

    /**
     * Builds a dialog with one call button per available number, landline first and then mobile.
     * The dialog can therefore hold zero, one or two call buttons, plus the later button.
     */
    private void makeCall() {

        View view = getActivity().getLayoutInflater().inflate(R.layout.alert_view_with_multiple_buttons, null);
        // The Alerts helper puts the title and subtitle on the inflated multi-button layout.
        // Buttons are added to its layout_button_container afterwards.
        final Dialog dialog = new Alerts(getActivity()).getAlertViewOnlyText(view, getString(R.string.detail_vet_call_title), getString(R.string.detail_vet_call_subtitle));

        LinearLayout linearLayout = dialog.findViewById(R.id.layout_button_container);

        // Landline button, if the vet has a phone number
        if (selectedVeterinary.getPhone() != null && !selectedVeterinary.getPhone().isEmpty()) {

            View itemView = getActivity().getLayoutInflater().inflate(R.layout.button_item, null);

            Button button = itemView.findViewById(R.id.btn_item);
            button.setText(getString(R.string.detail_vet_phone_button_title));
            linearLayout.addView(itemView);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is dismissed before the dialer starts, so it is gone when the
                    // user comes back from the call.
                    dialog.dismiss();
                    helperMethods.makePhoneCall(getActivity(), selectedVeterinary.getPhone());

                    helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                            "Sabit telefonu arandı", selectedVeterinary.getName());
                }
            });
        }

        // Only null and empty are checked for phone numbers. The "YOK" marker used for web and
        // email is not filtered here.
        if (selectedVeterinary.getCell() != null && !selectedVeterinary.getCell().isEmpty()) {

            View itemView = getActivity().getLayoutInflater().inflate(R.layout.button_item, null);

            Button button = itemView.findViewById(R.id.btn_item);
            button.setText(getString(R.string.detail_vet_mobile_phone_button_title));
            linearLayout.addView(itemView);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    helperMethods.makePhoneCall(getActivity(), selectedVeterinary.getCell());

                    helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                            "Cep telefonu arandı", selectedVeterinary.getName());
                }
            });
        }

        // The later button only closes the dialog, with no analytics event.
        dialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void drawRoute() {

        // Passes the clinic's geo point to HelperMethods, which starts external navigation. No
        // check for a missing location is made here.
        helperMethods.openNavigation(getActivity(), selectedVeterinary.getLocation());

        helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                "Rota oluşturuldu", selectedVeterinary.getName());
    }

    /**
     * Decision order: a logged-out user is sent to WelcomeActivity; a clinic without a usable
     * email gets the MAIL_NOT_FOUND alert; a vet user gets the plain question dialog; any other
     * user triggers a background query for their pets.
     */
    private void askVet() {

        if (currentUser != null) {

            if (selectedVeterinary.getEmail() != null && !selectedVeterinary.getEmail().isEmpty() && !selectedVeterinary.getEmail().equals("YOK")) {

                if (!currentUser.getIsVet()) {

                    // The pet owner column name comes from a string resource, so that resource
                    // must match the Parse column holding the user pointer.
                    ParseQuery<Pet> petsQuery = ParseQuery.getQuery(Pet.class);
                    petsQuery.whereEqualTo(getString(R.string.parse_user), currentUser);
                    petsQuery.findInBackground(new FindCallback<Pet>() {
                        @Override
                        public void done(List<Pet> list, ParseException e) {
                            // The screen may be gone by the time the query answers.
                            if (!isAdded()) return;

                            // A null list, which is what a failed query gives, is handled the same
                            // as having no pets: the plain question dialog is shown.
                            if (list != null && !list.isEmpty()) {

                                View view = getActivity().getLayoutInflater().inflate(R.layout.alert_view_with_multiple_buttons, null);
                                final Dialog dialog = new Alerts(getActivity()).getAlertViewOnlyText(view, getString(R.string.detail_vet_ask_question_title), getString(R.string.detail_vet_ask_question_subtitle));

                                LinearLayout linearLayout = dialog.findViewById(R.id.layout_button_container);

                                // Adds one button per pet, in query result order. Each listener
                                // captures its own final pet, so a tap emails that pet's details.
                                for (final Pet pet : list) {

                                    View itemView = getActivity().getLayoutInflater().inflate(R.layout.button_item, null);
                                    Button button = itemView.findViewById(R.id.btn_item);
                                    button.setText(pet.getName());
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Subject is filled with the user's full name. The
                                            // body arguments go in this order: clinic name, pet
                                            // name, readable birthdate, kind, breed. The string
                                            // resource placeholders must follow the same order.
                                            helperMethods.sendEmail(getActivity(), selectedVeterinary.getEmail(), String.format(getString(R.string.detail_ask_question_subject), currentUser.getNameSurname()),
                                                    String.format(getString(R.string.detail_ask_question_mail_body), selectedVeterinary.getName(), pet.getName(), helperMethods.convertDateToHumanReadableString(pet.getBirthdate()), pet.getKind(), pet.getBreed()));

                                            helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                                                    "Pet bilgisi ile e-posta gönderildi", selectedVeterinary.getName());
                                        }
                                    });
                                    linearLayout.addView(itemView);
                                }

                                // After the pet buttons, an extra button sends the question
                                // without any pet details, using the no-info body template.
                                View itemView = getActivity().getLayoutInflater().inflate(R.layout.button_item, null);
                                Button button = itemView.findViewById(R.id.btn_item);
                                button.setText(getString(R.string.detail_vet_dont_send_pet_info));
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        helperMethods.sendEmail(getActivity(), selectedVeterinary.getEmail(),
                                                String.format(getString(R.string.detail_ask_question_subject), currentUser.getNameSurname()),
                                                String.format(getString(R.string.detail_ask_question_no_info_body), selectedVeterinary.getName()));

                                        helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                                                "E-posta gönderildi", selectedVeterinary.getName());
                                    }
                                });
                                linearLayout.addView(itemView);

                                // The later button only dismisses. The pet and no-info buttons
                                // above leave the dialog open after starting the mail app.
                                dialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                            } else
                                showAskQuestionWithoutInformationAlertView();
                        }
                    });
                } else {
                    showAskQuestionWithoutInformationAlertView();
                }

            } else {

                Alerts alerts = new Alerts(getActivity(), Errors.MAIL_NOT_FOUND);
                alerts.showVetDetailErrors();
            }

        } else
            helperMethods.intentTargetWithNoFlags(getActivity(), WelcomeActivity.class);
    }

    /**
     * Shared by vet users and by users with no pets or a failed pet query. It offers one send
     * button that emails the clinic without pet details.
     */
    private void showAskQuestionWithoutInformationAlertView() {

        View view = getActivity().getLayoutInflater().inflate(R.layout.alert_view_done_and_cancel_button, null);
        final Dialog dialog = new Alerts(getActivity()).getAlertViewOnlyText(view, getString(R.string.detail_vet_ask_question_title), getString(R.string.detail_vet_ask_question_no_pet_subtitle));
        // The done button of the done-and-cancel layout is relabelled so it reads as the ask
        // action.
        Button button = dialog.findViewById(R.id.btn_done);
        button.setText(getString(R.string.txt_ask_vet_title));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                helperMethods.sendEmail(getActivity(), selectedVeterinary.getEmail(),
                        String.format(getString(R.string.detail_ask_question_subject), currentUser.getNameSurname()),
                        String.format(getString(R.string.detail_ask_question_no_info_body), selectedVeterinary.getName()));

                helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                        "E-posta gönderildi", selectedVeterinary.getName());
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Appends each service followed by a comma and a space, refreshing the text view after every
     * append. For example, ["Vaccination", "Surgery"] ends as "Vaccination, Surgery, ".
     */
    private void showServices() {

        if (selectedVeterinary.getServices() != null) {

            StringBuilder servicesText = new StringBuilder();

            // An empty services list leaves the view's layout text in place, because setText is
            // only called inside the loop.
            for (String service : selectedVeterinary.getServices()) {

                servicesText.append(service);
                servicesText.append(", ");

                tvServices.setText(servicesText);
            }
        } else {
            // Only a null services list shows the unknown-status text.
            tvServices.setText(R.string.status_unknown);
        }
    }

    private void showLogo() {

        if (selectedVeterinary.getLogo() != null) {
            // Picasso loads the logo's file URL asynchronously into ivLogo. With no logo the image
            // view keeps its layout default.
            Picasso.with(getActivity()).load(selectedVeterinary.getLogo().getUrl()).into(ivLogo);
        }
    }

    private void showVetImages() {

        if (selectedVeterinary.getImages() != null) {

            // Images are shown in a horizontal list, and nothing is set up when the clinic has no
            // images.
            RecyclerVetImagesViewAdapter imagesViewAdapter = new RecyclerVetImagesViewAdapter(getActivity(), selectedVeterinary.getImages());

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvImages.setLayoutManager(mLayoutManager);
            rvImages.setItemAnimator(new DefaultItemAnimator());
            rvImages.setAdapter(imagesViewAdapter);

            // Any tap opens the same gallery fragment, because the tapped position is not passed
            // on. The cast requires the host activity to be a VetDetailActivity, or it throws
            // ClassCastException.
            rvImages.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    ((VetDetailActivity) getActivity()).showNextFragment(new VetDetailImagesFragment());

                    helperMethods.setEventsWithLabelToGA(getActivity(), "DetailView",
                            "Resim galerisi görüntülendi", selectedVeterinary.getName());
                }
            }));
        }
    }

    /**
     * Shows the social-media options as a grid bottom sheet built from menu_vet_others. The
     * selected menu item id is routed to the Instagram, Facebook or Twitter method.
     */
    private void showOtherSettings() {

        new BottomSheet.Builder(getActivity(), R.style.BottomSheetOptionsStyle)
                .setSheet(R.menu.menu_vet_others)
                .setTitle(getString(R.string.social_media_title))
                .grid().setListener(new BottomSheetListener() {
            // The shown and dismissed callbacks are empty but must exist because
            // BottomSheetListener declares them.
            @Override
            public void onSheetShown(@NonNull BottomSheet bottomSheet) {

            }

            @Override
            public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem menuItem) {

                switch (menuItem.getItemId()) {

                    case R.id.menu_btn_instagram:
                        showInstagram();
                        break;
                    case R.id.menu_btn_facebook:
                        showFacebook();
                        break;
                    case R.id.menu_btn_twitter:
                        showTwitter();
                        break;
                }
            }

            @Override
            public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @DismissEvent int i) {
            }
        }).show();
    }

    /**
     * Reads the clinic that the App application object holds. It must be set before this fragment
     * is created, since no method here checks selectedVeterinary for null.
     */
    private void getSelectedVeterinary() {

        App app = (App) getActivity().getApplication();
        selectedVeterinary = app.getSelectedVeterinary();
    }

    private void showVetLocationOnMap(ParseGeoPoint location) {

        // Converts the Parse geo point to a LatLng and animates the camera to it at the app's
        // fixed MAP_ZOOM_LEVEL.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), Constants.MAP_ZOOM_LEVEL);
        googleMap.animateCamera(cameraUpdate);
    }

    private void addMarker(Veterinary vet) {

        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(vet.getLocation().getLatitude(), vet.getLocation().getLongitude()));
        // The marker icon is a drawable resource id supplied by the Veterinary object.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(vet.getMarkers()));
        googleMap.addMarker(markerOptions);
    }

    /**
     * The map must be stored first, because both helpers called next use the googleMap field
     * rather than the parameter.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        showVetLocationOnMap(selectedVeterinary.getLocation());
        addMarker(selectedVeterinary);
    }
}

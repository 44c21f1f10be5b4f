/*
 * Shows a map of nearby veterinary clinics and lets the user call, email, navigate to or open the
 * details of a clinic picked from it. onCreateView starts two independent asynchronous setups: a
 * GoogleApiClient for location and the map itself. onConnected goes through checkPermissions to
 * prepareMap, and onMapReady calls prepareMap only once the client is connected. prepareMap also
 * returns while the map is missing, so the location fix, camera move and first clinic download
 * happen after both are ready. Tapping a marker fills the bound info panel and sets
 * selectedVeterinary, which the appointment dialogs then read. The options menu reloads markers
 * through downloadVets, switches the map type or opens the contact sheet.
 */
package com.garveza.vetmapp.View.Tabbars;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garveza.vetmapp.Controllers.User.WelcomeActivity;
import com.garveza.vetmapp.Controllers.VetDetail.VetDetailActivity;
import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.Constants;
import com.garveza.vetmapp.Helpers.Errors;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Pet;
import com.garveza.vetmapp.Modal.User;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.R;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class MapViewFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The views below form the info panel, bound by ButterKnife in onCreateView;
     * customizeInfoWindow fills them with the clinic whose marker was tapped.
     */
    @BindView(R.id.tv_vet_name)
    TextView tvVetName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.info_window)
    LinearLayout infoWindow;
    @BindView(R.id.iv_add_vet_logo)
    ImageView ivLogo;
    @BindView(R.id.btn_navigation)
    ImageView btnNavigation;
    @BindView(R.id.btn_appointment)
    Button btnAppointment;
    @BindView(R.id.btn_call)
    ImageView btnCall;
    /**
     * One shared helper for calls, emails, navigation, intents and analytics events; it holds no
     * view state of its own here.
     */
    private HelperMethods helperMethods = new HelperMethods();
    /**
     * Null until onMapReady runs; downloadVets, addMarkers and the map-type menu entries use it
     * directly, so they must only run after the map is ready.
     */
    private GoogleMap mGoogleMap;
    private SupportMapFragment mapFragment;
    /**
     * Stays null when Google services are unavailable, and then neither onConnected nor prepareMap
     * is ever reached.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Kept so onDestroyView can pass the same listener instance to removeLocationUpdates.
     */
    private LocationListener locationListener;
    /**
     * Starts as the last known fix from prepareMap and is replaced by each location update; every
     * downloadVets query is centred on it.
     */
    private Location userLocation;
    /**
     * The clinic of the marker whose info window was last requested; the appointment call and
     * email flows read it.
     */
    private Veterinary selectedVeterinary;
    private Tracker mTracker;
    /**
     * One dialog reused by every download; downloadVets shows it only when not already showing,
     * and each query callback dismisses it.
     */
    private ProgressDialog progressView;


    /**
     * Android recreates fragments through a public no-argument constructor, so none of the setup
     * can live here.
     */
    public MapViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.fragment_map, container, false);
        // Binding must follow inflation and come before any bound view is used.
        ButterKnife.bind(this, ui);
        // Without this the host would not call onCreateOptionsMenu, and the map options button
        // would never appear.
        setHasOptionsMenu(true);

        progressView = new Alerts(getContext()).getProgressDialog();

        // When services are missing no client is built, so the map still loads but onMapReady
        // finds no connected client and shows no location or clinics.
        if (helperMethods.isGoogleServicesAvailable(getActivity())) {
            initGoogleAPI();
        }

        initMap();

        return ui;
    }

    @OnClick(R.id.btn_appointment)
    public void onViewClicked() {
        makeAnAppointment();
    }

    /**
     * Builds a dialog with a call button only when phone or cell is non-empty, an email button
     * only when email is non-empty, and a cancel button in every case. For example, a clinic with
     * an empty phone, a set cell and a null email shows only call and cancel. selectedVeterinary
     * must already be set by a marker tap.
     */
    private void makeAnAppointment() {
        Dialog alertView = new Alerts(getActivity()).getAlertViewOnlyText(
                getActivity().getLayoutInflater().inflate(R.layout.alert_view_with_multiple_buttons, null),
                getString(R.string.make_an_appointment_alert_view_title),
                getString(R.string.make_an_appointment_alert_view_subtitle));

        LinearLayout layoutContainer = alertView.findViewById(R.id.layout_button_container);

        // The call button needs a non-empty phone or cell. makeAnAppointmentWithCall then picks the
        // number.
        if ((selectedVeterinary.getPhone() != null && !selectedVeterinary.getPhone().isEmpty())
                || (selectedVeterinary.getCell() != null && !selectedVeterinary.getCell().isEmpty())) {
            // Each button is inflated with no parent and then added to the dialog's container, so
            // any number of optional buttons can be stacked.
            View buttonView = getActivity().getLayoutInflater().inflate(R.layout.button_item, null);
            Button btnCall = buttonView.findViewById(R.id.btn_item);
            btnCall.setText(R.string.detail_vet_call_title);
            layoutContainer.addView(buttonView);
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeAnAppointmentWithCall();
                    // The dialog is closed after the call intent starts, so it is not left behind
                    // when the user returns.
                    alertView.dismiss();
                }
            });
        }

        // This check only tests for non-empty; makeAnAppointmentWithEMail also treats the literal
        // "YOK" as no address and shows an error.
        if (selectedVeterinary.getEmail() != null && !selectedVeterinary.getEmail().isEmpty()) {
            View buttonView = getActivity().getLayoutInflater().inflate(R.layout.button_item, null);
            Button btnEmail = buttonView.findViewById(R.id.btn_item);
            btnEmail.setText(R.string.email_title);
            layoutContainer.addView(buttonView);
            btnEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeAnAppointmentWithEMail();
                    alertView.dismiss();
                }
            });
        }


        Button btnCancel = alertView.findViewById(R.id.btn_later);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertView.dismiss();
            }
        });

        alertView.show();
    }

    /**
     * The landline is preferred; the cell is used only when the phone is null or empty. It is
     * reached only through the button shown when at least one of them is set.
     */
    private void makeAnAppointmentWithCall() {
        if (selectedVeterinary.getPhone() != null && !selectedVeterinary.getPhone().isEmpty()) {
            helperMethods.makePhoneCall(getActivity(), selectedVeterinary.getPhone());
        } else {
            helperMethods.makePhoneCall(getActivity(), selectedVeterinary.getCell());
        }
    }

    /**
     * Without a logged-in user it opens WelcomeActivity. A missing or "YOK" email gives a
     * mail-not-found error. A vet user gets the plain request dialog. Any other user has their
     * pets loaded first: with pets, a dialog offers one button per pet plus a no-pet option, and
     * with none the plain dialog is shown.
     */
    private void makeAnAppointmentWithEMail() {
        final User currentUser = (User) ParseUser.getCurrentUser();
        if (currentUser != null) {
            if (selectedVeterinary.getEmail() != null && !selectedVeterinary.getEmail().isEmpty() && !selectedVeterinary.getEmail().equals("YOK")) {
                if (!currentUser.getIsVet()) {
                    ParseQuery<Pet> petQuery = ParseQuery.getQuery(Pet.class);
                    // The pointer column name comes from a string resource, so the resource must
                    // match the Pet class's user column.
                    petQuery.whereEqualTo(getString(R.string.parse_user), currentUser);
                    // Parse runs the query in the background and delivers done on the main thread,
                    // so the dialog below can be built directly inside it.
                    petQuery.findInBackground(new FindCallback<Pet>() {
                        @Override
                        public void done(List<Pet> objects, ParseException e) {
                            // On a query error objects is null, so a failed lookup falls through
                            // to the plain dialog exactly as if the user had no pets.
                            if (objects != null && !objects.isEmpty()) {
                                final Dialog alertView = new Alerts(getActivity()).getAlertViewOnlyText(
                                        getActivity().getLayoutInflater().inflate(R.layout.alert_view_with_multiple_buttons, null),
                                        getString(R.string.make_an_appointment_alert_view_title),
                                        getString(R.string.make_an_appointment_alert_view_with_pet_info));

                                LinearLayout layoutContainer = alertView.findViewById(R.id.layout_button_container);

                                // Each pet is final and captured by its own listener, so every
                                // button mails that pet's details.
                                for (final Pet pet : objects) {
                                    View buttonView = getActivity().getLayoutInflater().inflate(R.layout.button_item, null);
                                    Button btnPetName = buttonView.findViewById(R.id.btn_item);
                                    btnPetName.setText(pet.getName());
                                    btnPetName.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The format arguments must follow the placeholder
                                            // order of the body resource: clinic name, pet name,
                                            // readable birthdate, kind, then breed. The subject
                                            // takes only the user's full name.
                                            helperMethods.sendEmail(getActivity(), selectedVeterinary.getEmail(), String.format(getString(R.string.make_an_appointment_email_subject), currentUser.getNameSurname()), String.format(getString(R.string.make_an_appointment_email_body), selectedVeterinary.getName(), pet.getName(), helperMethods.convertDateToHumanReadableString(pet.getBirthdate()), pet.getKind(), pet.getBreed()));
                                            // The analytics label is the clinic name, so events
                                            // can be grouped per clinic.
                                            helperMethods.setEventsWithLabelToGA(getActivity(), "MapView", "Pet bilgisi ile randevu talep edildi.", selectedVeterinary.getName());
                                        }
                                    });
                                    layoutContainer.addView(buttonView);
                                }


                                // This no-pet button is added after the pet buttons, so it always
                                // ends the list.
                                View buttonView = getActivity().getLayoutInflater().inflate(R.layout.button_item, null);
                                Button btnDontIncludePet = buttonView.findViewById(R.id.btn_item);
                                btnDontIncludePet.setText(getString(R.string.detail_vet_dont_send_pet_info));
                                btnDontIncludePet.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Uses the no-pet body, which is formatted only with the
                                        // clinic name.
                                        helperMethods.sendEmail(getActivity(), selectedVeterinary.getEmail(), String.format(getString(R.string.make_an_appointment_email_subject), currentUser.getNameSurname()), String.format(getString(R.string.make_an_appointment_email_no_pet_info_body), selectedVeterinary.getName()));
                                        helperMethods.setEventsWithLabelToGA(getActivity(), "MapView", "Randevu talep edildi.", selectedVeterinary.getName());
                                    }
                                });
                                layoutContainer.addView(buttonView);


                                // btn_later belongs to the inflated multi-button layout rather
                                // than the added buttons, so it is looked up on the dialog itself.
                                Button btnCancel = alertView.findViewById(R.id.btn_later);
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertView.dismiss();
                                    }
                                });

                                alertView.show();
                            } else {
                                showAskQuestionWithoutInformationAlertView();
                            }
                        }
                    });
                } else {
                    showAskQuestionWithoutInformationAlertView();
                }
            } else {
                new Alerts(getActivity(), Errors.MAIL_NOT_FOUND).showVetDetailErrors();
            }
        } else {
            helperMethods.intentTargetWithNoFlags(getActivity(), WelcomeActivity.class);
        }
    }


    /**
     * Used when the user is a vet, has no pets, or the pet query failed. It reuses the two-button
     * layout, relabelling the done button as the no-pet option. With no current user it shows
     * nothing.
     */
    private void showAskQuestionWithoutInformationAlertView() {
        final User currentUser = (User) ParseUser.getCurrentUser();

        if (currentUser != null) {
            final Dialog alertView = new Alerts(getActivity()).getAlertViewOnlyText(
                    getActivity().getLayoutInflater().inflate(R.layout.alert_view_done_and_cancel_button, null),
                    getString(R.string.make_an_appointment_alert_view_title),
                    getString(R.string.make_an_appointment_alert_view_with_pet_info));
            Button btnDontIncludePet = alertView.findViewById(R.id.btn_done);
            btnDontIncludePet.setText(getString(R.string.detail_vet_dont_send_pet_info));
            btnDontIncludePet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same email and analytics event as the no-pet button in the pet dialog,
                    // so both paths send identical requests.
                    helperMethods.sendEmail(getActivity(), selectedVeterinary.getEmail(), String.format(getString(R.string.make_an_appointment_email_subject), currentUser.getNameSurname()), String.format(getString(R.string.make_an_appointment_email_no_pet_info_body), selectedVeterinary.getName()));
                    helperMethods.setEventsWithLabelToGA(getActivity(), "MapView", "Randevu talep edildi.", selectedVeterinary.getName());
                }
            });

            Button btnCancelDontAsk = alertView.findViewById(R.id.btn_cancel);
            btnCancelDontAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertView.dismiss();
                }
            });

            alertView.show();
        }
    }

    /**
     * The screen name is sent on every resume, not only on first creation, so returning to this
     * tab is counted again.
     */
    @Override
    public void onResume() {
        super.onResume();
        helperMethods.setScreenNameToGA(getActivity(), "MapView");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the map options button handled by onOptionsItemSelected.
        inflater.inflate(R.menu.menu_map, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btn_menu_map_options) {
            showMapOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a grid bottom sheet. The three clinic entries differ only in the open-only filter and
     * the query limit. The two map-type entries change the tile style without reloading. The
     * contact entry opens a second sheet. Ids not listed in the switch do nothing.
     */
    private void showMapOptionsMenu() {

        new BottomSheet.Builder(getActivity(), R.style.BottomSheetOptionsStyle).setSheet(R.menu.menu_map_options).setTitle(getString(R.string.menu_map_title)).grid().setListener(new BottomSheetListener() {
            @Override
            public void onSheetShown(@NonNull BottomSheet bottomSheet) {

            }

            @Override
            public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.show_more_vets:
                        // downloadVets clears the map first, so each choice replaces the markers
                        // instead of adding to them.
                        downloadVets(false, Constants.GET_MORE_NEAR_VET_LIMIT);
                        break;
                    case R.id.show_all_vets:
                        downloadVets(false, Constants.GET_NEAR_VET_LIMIT);
                        break;
                    case R.id.show_only_open_vets:
                        // Same limit as the default load, but downloadVets drops clinics whose
                        // status is neither ALL_DAY nor OPEN before placing markers.
                        downloadVets(true, Constants.GET_NEAR_VET_LIMIT);
                        break;
                    case R.id.show_map_standart:
                        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    case R.id.show_map_hybrid:
                        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    case R.id.show_contact_us:
                        showVetMappOptionsMenu();
                        break;
                }
            }

            @Override
            public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @DismissEvent int i) {

            }
        }).show();

    }


    /**
     * Second sheet with contact and social links. The social profile path is the app's label as
     * read from the PackageManager, so renaming the app label changes every social link.
     */
    private void showVetMappOptionsMenu() {

        helperMethods.setEventsToGA(getActivity(), "VetMapp", "Info Button tıklandı");

        new BottomSheet.Builder(getActivity(), R.style.BottomSheetOptionsStyle)
                .setSheet(R.menu.menu_vetmapp_options)
                .setTitle(getString(R.string.menu_vetmapp_title))
                .grid()
                .setListener(new BottomSheetListener() {
                    @Override
                    public void onSheetShown(@NonNull BottomSheet bottomSheet) {

                    }

                    @Override
                    public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_btn_facebook:
                                helperMethods.openWebPage(getActivity(), "https://www.facebook.com/" + getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
                                helperMethods.setEventsToGA(getActivity(), "VetMapp", "Facebook görüntülendi");
                                break;
                            case R.id.menu_btn_twitter:
                                helperMethods.openWebPage(getActivity(), "https://www.twitter.com/" + getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
                                helperMethods.setEventsToGA(getActivity(), "VetMapp", "Twitter görüntülendi");
                                break;
                            case R.id.menu_btn_instagram:
                                helperMethods.openWebPage(getActivity(), "https://www.instagram.com/" + getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
                                helperMethods.setEventsToGA(getActivity(), "VetMapp", "Instagram görüntülendi");
                                break;
                            case R.id.menu_btn_email:
                                // Unlike the other entries this opens an email composer through
                                // the helper instead of a web page.
                                helperMethods.sendEmailToInfo(getActivity());
                                helperMethods.setEventsToGA(getActivity(), "VetMapp", "E-Posta gönderildi");
                                break;
                            case R.id.menu_btn_web:
                                helperMethods.openWebPage(getActivity(), "http://www.clinicfinder.example");
                                helperMethods.setEventsToGA(getActivity(), "VetMapp", "Web sitemiz görüntülendi");
                                break;
                        }
                    }

                    @Override
                    public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @DismissEvent int i) {

                    }
                }).show();
    }


    /**
     * Registers this fragment for both connection outcomes before calling connect; connecting is
     * asynchronous and ends in onConnected or onConnectionFailed.
     */
    private void initGoogleAPI() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mGoogleApiClient.connect();
    }

    private void initMap() {
        // The map fragment is nested in this fragment's layout, so it is looked up through the
        // child fragment manager; a layout without R.id.mapFragment would fail on the next line.
        mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment));
        // onMapReady is delivered later on the main thread, and only then can the map be used.
        mapFragment.getMapAsync(this);
    }

    private void showUserLocationOnMap() {
        LatLng userLatLang = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
        // Centres on the current fix at the fixed zoom from Constants, animated rather than
        // jumped.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(userLatLang, Constants.MAP_ZOOM_LEVEL);
        mGoogleMap.animateCamera(cameraUpdate);
    }

    /**
     * The marker tag holds the Veterinary set in addMarkers. The local variable shadows the field,
     * so this method leaves selectedVeterinary untouched and the adapter in onMapReady sets it.
     */
    private void showInfoWindow(Marker marker) {
        infoWindow.setVisibility(View.VISIBLE);

        Veterinary selectedVeterinary = (Veterinary) marker.getTag();
        customizeInfoWindow(selectedVeterinary);
        helperMethods.setEventsWithLabelToGA(getActivity(), "MapView", "Marker seçildi", selectedVeterinary.getName());
    }

    /**
     * Reads the last known fix at once and subscribes to high-accuracy updates at the Constants
     * interval. Updates only replace userLocation; they neither move the camera nor reload
     * clinics. With no cached fix it shows an error and loads nothing, although updates keep
     * arriving for later menu downloads.
     */
    private void prepareMap() {
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(Constants.LOCATION_INTERVAL);

        // This repeats the check in checkPermissions because onMapReady calls this method too. If
        // neither fine nor coarse location is held, the map stays empty and no vets load.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Without the map this waits: onMapReady runs it once the client is connected.
        if (mGoogleMap == null) {
            return;
        }
        // The fused provider returns null when it has no cached fix, which is why the result is
        // checked before use.
        userLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // The listener is stored in the field as it is created, so onDestroyView can remove this
        // exact subscription.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                userLocation = location;
            }
        });

        if (userLocation != null) {
            // The blue-dot layer is enabled only here, after the permission check above has
            // passed.
            mGoogleMap.setMyLocationEnabled(true);
            showUserLocationOnMap();
            downloadVets(false, Constants.GET_NEAR_VET_LIMIT);
            ((App) getActivity().getApplication()).setUserCurrentLocation(userLocation);
        } else {
            new Alerts(getContext(), Errors.CANT_GET_USER_LOCATION).showGenericErrors();
        }
    }

    /**
     * Null input leaves the panel showing its previous content. Member clinics show the call
     * button and their uploaded logo, falling back to the large marker drawable without one.
     * Non-members always get the drawable and a hidden call button. The click listeners are
     * replaced on every call, so they always act on the clinic last shown.
     */
    private void customizeInfoWindow(final Veterinary veterinary) {
        if (veterinary != null) {
            tvVetName.setText(veterinary.getName());
            tvAddress.setText(veterinary.getAddress());
            tvStatus.setText(veterinary.getStatus());
            tvStatus.setTextColor(veterinary.getColors());
            tvStatus.setBackground(veterinary.getStatusBackgrounds());

            if (veterinary.isMember()) {
                btnCall.setVisibility(View.VISIBLE);
                if (veterinary.getLogo() != null) {
                    Uri logoUri = Uri.parse(veterinary.getLogo().getUrl());
                    // Picasso loads the logo asynchronously with corner radius 40 and margin 0; a
                    // quick tap on another marker can start a second load into the same view.
                    Picasso.with(getActivity()).load(logoUri).transform(new RoundedCornersTransformation(40, 0)).into(ivLogo);
                } else {
                    ivLogo.setImageDrawable(veterinary.getLargeMarkers());
                }
            } else {
                btnCall.setVisibility(View.GONE);
                ivLogo.setImageDrawable(veterinary.getLargeMarkers());
            }

            btnNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation is skipped silently when the clinic has no location.
                    if (veterinary.getLocation() != null) {
                        helperMethods.openNavigation(getContext(), veterinary.getLocation());
                        helperMethods.setEventsWithLabelToGA(getActivity(), "MapView", "Rota oluşturuldu", veterinary.getName());
                    }
                }
            });

            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An emergency clinic is reached on its cell, and any other status on its
                    // landline. If the chosen number is empty the tap does nothing, without
                    // falling back to the other number.
                    if (veterinary.status() == Veterinary.VetStatus.EMERGENCY) {
                        if (veterinary.getCell() != null && !veterinary.getCell().isEmpty()) {
                            helperMethods.makePhoneCall(getContext(), veterinary.getCell());
                            helperMethods.setEventsWithLabelToGA(getActivity(), "MapView", "Cep telefonu arandı", veterinary.getName());
                        }
                    } else {
                        if (veterinary.getPhone() != null && !veterinary.getPhone().isEmpty()) {
                            helperMethods.makePhoneCall(getContext(), veterinary.getPhone());
                            helperMethods.setEventsWithLabelToGA(getActivity(), "MapView", "Sabit telefonu arandı", veterinary.getName());
                        }
                    }
                }
            });


            // Tapping the panel opens the detail screen only for members, passing the clinic
            // through the Application object. Non-members go straight to navigation with no
            // location check.
            infoWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (veterinary.isMember()) {
                        App application = ((App) getActivity().getApplication());
                        application.setSelectedVeterinary(veterinary);
                        helperMethods.intentTarget(getActivity(), VetDetailActivity.class);
                        helperMethods.setEventsWithLabelToGA(getActivity(), "MapView", "Detay ekranı seçildi", veterinary.getName());
                    } else {
                        helperMethods.openNavigation(getContext(), veterinary.getLocation());
                        helperMethods.setEventsWithLabelToGA(getActivity(), "MapView", "Detay ekranı görüntülenmek istendi", veterinary.getName());
                    }

                }
            });

        }


    }

    /**
     * Loads active clinics nearest first, capped at queryLimit, and filters for open status on the
     * device. For example, with the open-only flag and a limit of N, the N nearest active clinics
     * are fetched and only those that are ALL_DAY or OPEN get markers, so fewer than N may appear.
     */
    private void downloadVets(boolean showOnlyOpenVets, int queryLimit) {
        // prepareMap sets userLocation before the first download, and the menu actions reuse it.
        // Without a location nothing can be queried.
        if (userLocation == null) {
            new Alerts(getContext(), Errors.CANT_GET_USER_LOCATION).showGenericErrors();
            return;
        }
        // Old markers are removed before the query starts, so the map stays empty while loading
        // and after a failed query.
        mGoogleMap.clear();
        if (!progressView.isShowing()) {
            progressView.show();
        }

        ParseGeoPoint geoPoint = new ParseGeoPoint(userLocation.getLatitude(), userLocation.getLongitude());

        ParseQuery<Veterinary> query = ParseQuery.getQuery(Veterinary.class);
        query.whereEqualTo(getString(R.string.vetIsActive), true);
        // whereNear sorts by distance from the point, so the limit keeps the closest clinics.
        query.whereNear(getString(R.string.parse_query_location), geoPoint);
        query.setLimit(queryLimit);
        query.findInBackground(new FindCallback<Veterinary>() {
            @Override
            public void done(List<Veterinary> objects, ParseException e) {
                // Dismissed before the error check, so the spinner closes on success and on
                // failure alike.
                progressView.dismiss();
                if (e == null) {
                    for (Veterinary object : objects) {
                        if (showOnlyOpenVets) {
                            if (object.status() == Veterinary.VetStatus.ALL_DAY || object.status() == Veterinary.VetStatus.OPEN) {
                                addMarkers(object);
                            }
                        } else {
                            addMarkers(object);
                        }
                    }
                } else {
                    new Alerts(getContext()).showParseErrors(e);
                }
            }
        });
    }

    /**
     * The Veterinary is stored as the marker tag, which showInfoWindow and the adapter read back.
     * The clinic must have a non-null location.
     */
    private void addMarkers(Veterinary object) {
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(object.getLocation().getLatitude(), object.getLocation().getLongitude()));
        // getMarkers returns a drawable resource id, so the icon can differ per clinic.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(object.getMarkers()));
        mGoogleMap.addMarker(markerOptions).setTag(object);
    }

    /**
     * If neither fine nor coarse location is held, Dexter asks for both and calls prepareMap once
     * at least one is granted. Otherwise prepareMap runs at once.
     */
    private void checkPermissions() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Dexter.withActivity(getActivity())
                    .withPermissions(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Either location permission is enough.
                            if (report.getGrantedPermissionResponses().isEmpty()) {
                                new Alerts(getContext(), Errors.USER_DECLINED_PERMISSIONS).showGenericErrors();
                            } else {
                                prepareMap();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues straight to the system dialog without showing any
                            // rationale first.
                            token.continuePermissionRequest();
                        }
                    }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError error) {
                    // Only the no-permissions-requested error gets an alert; every other Dexter
                    // error is ignored.
                    if (error == DexterError.NO_PERMISSIONS_REQUESTED) {
                        new Alerts(getContext(), Errors.USER_DECLINED_PERMISSIONS).showGenericErrors();
                    }
                }
            })
                    .onSameThread()
                    .check();
        } else {
            prepareMap();
        }
    }

    /**
     * Stores the map and installs an adapter used purely as a marker-tap hook. Both adapter
     * methods return null, which makes the map draw its default info window while the side effects
     * fill the custom panel.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                showInfoWindow(marker);
                // The field is assigned after the panel is filled, so the appointment actions use
                // the clinic from the latest tap.
                selectedVeterinary = (Veterinary) marker.getTag();
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // If the client is still connecting, onConnected will reach prepareMap through
        // checkPermissions instead.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            prepareMap();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        checkPermissions();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Any failure, including a missing or outdated services app, ends in the same location
        // error alert; nothing retries.
        if (!connectionResult.isSuccess()) {
            new Alerts(getActivity(), Errors.CANT_GET_USER_LOCATION).showGenericErrors();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the location client is cleaned up here; bound views and dialogs are left as they
        // are.
        super.onDestroyView();
        // The updates and the client started in onCreateView end with its view.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected() && locationListener != null) {
                // Updates can only be removed while connected, and locationListener is set only if
                // prepareMap got as far as subscribing.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
            }
            mGoogleApiClient.disconnect();
        }
    }
}

/*
 * Lets the user edit a veterinary clinic's name, address, map position and logo, and offers a
 * bottom sheet to switch the clinic's visibility or delete it. The clinic comes from the App
 * application object. Its fields fill the form, and a tap on the map places a marker, turns the
 * point into an address for the address field and keeps the point as the chosen location. The
 * location client's connection and the asynchronous map both lead to prepareMap, which needs a
 * location permission and a ready map before it reads the last known position and subscribes to
 * updates. Pressing next checks name, address and location in that order, copies them and the logo
 * and geocoded area fields into the shared clinic object, and asks AddVetActivity to show the
 * contact step. Visibility changes and deletion save or delete the clinic on Parse in the
 * background and report the result in dialogs.
 */
package com.garveza.vetmapp.Controllers.AddVet;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.Constants;
import com.garveza.vetmapp.Helpers.Errors;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.User;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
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
import com.parse.DeleteCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Acts as the map-ready, bottom-sheet and Google API client callback at once, so all of those
 * events arrive on this instance.
 */
public class AddVetLocationFragment extends Fragment implements OnMapReadyCallback, BottomSheetListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_vet_options)
    Button btnVetOptions;
    @BindView(R.id.et_vet_name)
    EditText etVetName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.img_add_logo)
    ImageView imgAddLogo;
    @BindView(R.id.img_add_icon_container)
    ImageView imgAddIconContainer;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Built once in onCreateView and reused by deleteVeterinary while the delete runs in the
     * background.
     */
    private ProgressDialog progressDialog;
    /**
     * Device position from getLastLocation, then replaced by every location update;
     * showMarkerLocation falls back to it when the clinic has no stored location.
     */
    private Location userLocation;
    /**
     * Stays null until onMapReady runs; prepareMap and showMarkerLocation do nothing while it is
     * null.
     */
    private GoogleMap mGoogleMap;
    private GoogleApiClient mGoogleApiClient;//google map api client
    /**
     * Kept so that onDestroyView can remove the same listener that prepareMap registered.
     */
    private LocationListener locationListener;
    /**
     * Location to be saved: first the clinic's stored location, then the point of each map tap;
     * the next button refuses to go on while it is null.
     */
    private ParseGeoPoint selectedLocation;

    private User currentUser;
    /**
     * The clinic being edited, taken from App; setVeterinaryInformations writes into this same
     * object, so later steps work on the changed values.
     */
    private Veterinary selectedVeterinary;

    /**
     * Set by the picker; getParseFilePicture decodes it into the logo file.
     */
    private Uri pickedImageURI;
    /**
     * Result of the last successful reverse geocode; it stays null until the user taps the map, so
     * a clinic saved without a tap keeps its locality, area, country and region fields unchanged.
     */
    private Address selectedAddress;

    private HelperMethods helperMethods = new HelperMethods();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; ButterKnife then binds the annotated views
        // from this tree.
        View v = inflater.inflate(R.layout.fragment_add_vet_location, container, false);

        ButterKnife.bind(this, v);

        // Read once here; changeVisibility later checks this user's trust flag.
        currentUser = (User) ParseUser.getCurrentUser();

        // Built before the map and client start, because deleteVeterinary may need it.
        progressDialog = new Alerts(getContext()).getProgressDialog();

        initToolbar();
        // This connect and the map request below finish in no fixed order. onConnected leads to
        // checkPermissions and prepareMap, and onMapReady loads the selected vet. prepareMap waits
        // for the map, and onMapReady runs it once the client is connected.
        initGoogleAPI();
        initMap();

        return v;
    }

    /**
     * ButterKnife routes clicks on the three bound views here, and the view id picks the action.
     */
    @OnClick({R.id.btn_next, R.id.btn_vet_options, R.id.img_add_logo})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_next:
                setVeterinaryInformations();
                break;
            case R.id.btn_vet_options:
                showVetOptionsMenu();
                break;
            case R.id.img_add_logo:
                pickLogo();
                break;
        }
    }

    @Override
    public void onSheetShown(@NonNull BottomSheet bottomSheet) {

    }

    /**
     * Item ids come from menu_vet_options; any other item is ignored.
     */
    @Override
    public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem menuItem) {
        switch (menuItem.getItemId()){
            case R.id.get_visibility:
                changeVisibility();
                break;
            case R.id.delete_vet:
                deleteVeterinary();
                break;
        }
    }

    @Override
    public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @DismissEvent int i) {

    }

    private void initToolbar(){
        // Back navigation goes through the activity's back press, so the activity decides whether
        // to pop a step or close.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initGoogleAPI(){
        // Only the location services API is added; connect is asynchronous and reports through
        // onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    private void initMap(){
        FragmentManager fm = getChildFragmentManager();
        // Reuses a map fragment found under the tag "mapFragment", so a recreated view does not
        // add a second map.
        SupportMapFragment fragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        if (fragment == null) {
            fragment = new SupportMapFragment();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.mapFragmentContainer, fragment, "mapFragment");
            ft.commit();
            // Runs the add right away instead of later, so the new fragment is attached before
            // getMapAsync is called on it.
            getChildFragmentManager().executePendingTransactions();
        }

        // The map is delivered later to onMapReady on the main thread.
        fragment.getMapAsync(this);
    }

    /**
     * Reads the user's location, keeps it updated and shows the marker on the map
     */
    private void prepareMap(){
        LocationRequest locationRequest = LocationRequest.create();
        // High accuracy updates at Constants.LOCATION_INTERVAL milliseconds apart.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(Constants.LOCATION_INTERVAL);

        // Returns only when both fine and coarse location are denied; either one granted is enough
        // to go on.
        if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&  ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // The client can connect before the map is ready; in that case onMapReady calls this
        // method again because the client is connected by then.
        if (mGoogleMap == null) return;

        // Can be null when the provider has no cached fix, which leads to the error alert below.
        userLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // Updates only refresh userLocation; they do not move the marker or the camera.
        LocationServices.FusedLocationApi.requestLocationUpdates( mGoogleApiClient, locationRequest, locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                userLocation = location;
            }
        });

        // The marker is drawn once, from the clinic's location if it has one, otherwise from this
        // cached fix.
        if(userLocation != null){
            showMarkerLocation();
            mGoogleMap.setMyLocationEnabled(true);
        } else
            new Alerts(getContext(), Errors.CANT_GET_USER_LOCATION).showGenericErrors();
    }

    /**
     * Asks for location permissions if none is granted, then prepares the map
     */
    private void checkPermissions(){

        // Same either-or test as prepareMap: the request is made only when both location
        // permissions are denied.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // With onSameThread, Dexter calls the listeners on the thread that called check.
            Dexter.withActivity(getActivity())
                    .withPermissions(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {

                            // Runs whatever the user answered; prepareMap itself returns early if
                            // no location permission was granted, so a denial leaves the form
                            // filled but no marker shown.
                            getSelectedVeterinary();
                            prepareMap();

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Goes on to the system permission dialog without showing a custom
                            // rationale.
                            token.continuePermissionRequest();
                        }
                    })
                    .withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                            // Only the no-permissions-requested error gets an alert; other Dexter
                            // errors pass silently.
                            if(error == DexterError.NO_PERMISSIONS_REQUESTED)
                                new Alerts(getContext(), Errors.USER_DECLINED_PERMISSIONS).showGenericErrors();
                        }
                    })
                    .onSameThread().check();
        } else
            prepareMap();
    }

    private void showVetOptionsMenu(){
        // Grid bottom sheet built from menu_vet_options; this fragment is the listener, so choices
        // arrive in onSheetItemSelected.
        new BottomSheet.Builder(getActivity(), R.style.BottomSheetOptionsStyle).setSheet(R.menu.menu_vet_options)
                .setTitle(getString(R.string.vet_options_menu_title))
                .grid()
                .setListener(this)
                .show();
    }

    /**
     * This method lets the user put a marker on the map by tapping on it
     * @param selectedVet The marker icon of this vet is used for the placed marker
     */
    private void putMarker(final Veterinary selectedVet) {

        // Replaces any earlier click listener on the map, so calling this again only changes which
        // clinic's icon is used.
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {

                if (point != null) {
                    // Clearing removes every marker, so only the latest tapped point is shown.
                    mGoogleMap.clear();
                    MarkerOptions markerOptions = new MarkerOptions().position(point);
                    // getMarkers supplies a drawable resource id used as the marker icon.
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(selectedVet.getMarkers()));
                    mGoogleMap.addMarker(markerOptions);

                    //get and set address from map marker
                    getGeocodeFromPosition(point);

                    //set location from lat/lng of marker
                    selectedLocation = new ParseGeoPoint(point.latitude, point.longitude);
                }

            }

        });
    }

    /**
     * With no selected clinic the form stays as it is and map taps place nothing, since putMarker
     * is never reached.
     */
    private void getVeterinaryInformations(){
        if(selectedVeterinary != null){
            etVetName.setText(selectedVeterinary.getName());
            etAddress.setText(selectedVeterinary.getAddress());
            // Preloading the stored location lets the user press next without tapping the map.
            selectedLocation = selectedVeterinary.getLocation();

            putMarker(selectedVeterinary);

            showLogo();
        }
    }

    /**
     * This method checks whether user has filled necessary fields or not and then it reminds user to write rest of the fields up to requirement
     */
    private void setVeterinaryInformations(){

        // Name, address and location are checked in nested order, and each failure shows only its
        // own alert; the fields that passed are already written. For example, with a name but an
        // empty address, the name is set on the clinic and only the address alert appears.
        if(helperMethods.isEmpty(etVetName)){
            new Alerts(getContext(), Errors.VET_NAME_EMPTY).showAddVetErrors();
        } else {
            selectedVeterinary.setName(etVetName.getText().toString());

            if(helperMethods.isEmpty(etAddress)){
                new Alerts(getContext(), Errors.VET_ADDRESS_EMPTY).showAddVetErrors();
            } else {
                selectedVeterinary.setAddress(etAddress.getText().toString());

                if(selectedLocation == null){
                    new Alerts(getContext(), Errors.VET_LOCATION_EMPTY).showAddVetErrors();
                } else {
                    selectedVeterinary.setLocation(selectedLocation);

                    //set logo for vet
                    if(imgAddIconContainer.getVisibility() != View.VISIBLE){
                        // A null result, from any decoding failure, leaves the clinic's current
                        // logo; each call decodes and compresses the picture again.
                        if(getParseFilePicture() != null)
                            selectedVeterinary.setLogo(getParseFilePicture());
                    }

                    if(selectedAddress != null){
                        //set locality
                        if(selectedAddress.getLocality() == null){
                            if(selectedAddress.getSubAdminArea() != null)
                                selectedVeterinary.setLocality(selectedAddress.getSubAdminArea());
                        } else
                            selectedVeterinary.setLocality(selectedAddress.getLocality());

                        //set administrative area
                        if(selectedAddress.getAdminArea() != null)
                            selectedVeterinary.setAdministrativeArea(selectedAddress.getAdminArea());

                        //set country
                        if(selectedAddress.getCountryName() != null)
                            selectedVeterinary.setCountry(selectedAddress.getCountryName());

                        //set region
                        if(selectedAddress.getCountryCode() != null)
                            selectedVeterinary.setRegion(selectedAddress.getCountryCode());
                    }

                    ((AddVetActivity)getActivity()).showNextFragment(new AddVetContactFragment());
                }
            }
        }
    }

    /**
     * This method shows the image picker and loads the picked image as the vet's logo
     */
    private void showPicker(){
        // The picker is shown on this fragment's own fragment manager, not the child manager that
        // holds the map.
        TedBottomPicker.Builder pickerBuilder = new TedBottomPicker.Builder(getActivity());
        pickerBuilder.setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
            @Override
            public void onImageSelected(final Uri uri) {
                // here is selected uri
                pickedImageURI = uri;
                // The picked image is scaled to 200 by 200 pixels with 25-pixel rounded corners
                // and a 2-pixel margin.
                Picasso.with(getActivity())
                        .load(uri)
                        .resize(200, 200)
                        .transform(new RoundedCornersTransformation(25, 2))
                        .into(imgAddLogo, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Hiding the container marks that a logo is shown, which
                        // setVeterinaryInformations reads before attaching it.
                        imgAddIconContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        // The picked URI stays stored even when showing it fails.
                        new Alerts(getActivity()).showGenericError();
                    }
                });

            }
        }).create().show(getFragmentManager());
    }

    /**
     * Asks for storage and camera permissions unless both are granted, then shows the picker
     */
    private void pickLogo() {

        // Unlike the location check, a request is made when either storage or camera permission is
        // missing.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            Dexter.withActivity(getActivity())
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // Both permissions are requested when either is missing, and the
                            // picker opens only when both are granted.
                            if (report.areAllPermissionsGranted())
                                showPicker();
                            else
                                new Alerts(getContext(), Errors.USER_DECLINED_PERMISSIONS).showGenericErrors();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Goes straight to the system dialog without a custom rationale.
                            token.continuePermissionRequest();
                        }
                    })
                    .withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                            // Only this Dexter error produces an alert.
                            if(error == DexterError.NO_PERMISSIONS_REQUESTED)
                                new Alerts(getContext(), Errors.USER_DECLINED_PERMISSIONS).showGenericErrors();
                        }
                    })
                    .onSameThread().check();
        } else
            showPicker();

    }

    /**
     * This method gives you able to show veterinary's logo
     */
    private void showLogo(){
        if(selectedVeterinary != null) {

            // A clinic without a logo keeps the default add-logo view and its icon container.
            if(selectedVeterinary.getLogo() != null) {
                // The try covers getUrl and Uri.parse; Picasso load failures go to onError
                // instead.
                try {
                    String logoURL = selectedVeterinary.getLogo().getUrl();
                    Picasso.with(getActivity())
                            .load(Uri.parse(logoURL))
                            .resize(200, 200)
                            .transform(new RoundedCornersTransformation(25, 2))
                            .into(imgAddLogo, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // Same marker of a shown logo as in showPicker, so an existing
                                    // logo also counts for setVeterinaryInformations.
                                    imgAddIconContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    new Alerts(getActivity()).showGenericError();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This method gives your ability to show marker on map according to your given location, if you do not provide location a user has, it will show your current location on the map
     */
    private void showMarkerLocation() {

        if(mGoogleMap != null){

            // Clears any earlier marker before placing the new one.
            mGoogleMap.clear();

            LatLng vetLatLng;

            // A clinic whose getLocation returns null lands in the catch, and the marker is placed
            // at the device's cached fix.
            try{
                vetLatLng = new LatLng(selectedVeterinary.getLocation().getLatitude(), selectedVeterinary.getLocation().getLongitude());
            } catch (NullPointerException ex){
                vetLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            }

            MarkerOptions markerOptions = new MarkerOptions().position(vetLatLng).title(selectedVeterinary.getName());
            markerOptions.icon(BitmapDescriptorFactory.fromResource(selectedVeterinary.getMarkers()));
            mGoogleMap.addMarker(markerOptions);

            // Centers on the marker at zoom level 12 with an animated move.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(vetLatLng)
                    .zoom(12)
                    .build();

            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * This method gives your ability to convert latitude/longitude to the address
     * @param myPos According to this latitude/longitude, you can see address of given point on the map
     */
    private void getGeocodeFromPosition(LatLng myPos){
        // Default locale, so address lines and country names come in the device's language.
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

        try {
            // Asks for one result at most; this call blocks until the geocoder answers.
            List<Address> addresses = geocoder.getFromLocation(myPos.latitude, myPos.longitude, 1);
            StringBuilder addressText = new StringBuilder();
            // An empty or null result leaves both the address field and selectedAddress as they
            // were.
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                // The bound is inclusive; with two lines, indexes 0 and 1, the text is
                // "line0\nline1\n" plus the country name, and when there are no lines the index is
                // -1, so only the country is written.
                for (int i=0; i<=address.getMaxAddressLineIndex();i++) {
                    addressText.append(address.getAddressLine(i)).append("\n");
                }
                addressText.append(address.getCountryName());

                //set address
                etAddress.setText(addressText.toString());

                //set global address
                selectedAddress = address;
            }
        } catch (IOException ioe) {
            // On an I/O failure the address field keeps its text and selectedAddress is not
            // replaced.
            new Alerts(getActivity()).showGenericError();
        }
    }

    /**
     * The vet's picture will be convert to the parsefile, that we can send it to Parse
     * @return veterinarian picture as ParseFile
     */
    private ParseFile getParseFilePicture(){

        try{

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Reads the full bitmap from the picked URI through the content resolver.
            Bitmap bitmap =  MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),pickedImageURI);
            // PNG is lossless, so the quality value of 50 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
            byte[] byteArray = stream.toByteArray();
            // The file name comes from a string resource; the file holds the PNG bytes.
            return new ParseFile(getString(R.string.ParseAddVetLogoImageName), byteArray);

        } catch (Exception e){
            // Any exception, such as an unreadable picture, gives null, and the caller then keeps
            // the existing logo.
            return null;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored before the permission check, so a later prepareMap call can find the map even
        // when this method returns early.
        mGoogleMap = googleMap;

        //check permissions for showing user location on the map
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&  ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the map's default marker behaviour of showing the info
                // window and centering.
                return false;
            }
        });

        // Loading the clinic here fills the form even when permission was already granted and the
        // Dexter callback never runs.
        getSelectedVeterinary();
        // If the client is not connected yet, onConnected leads through checkPermissions to
        // prepareMap later.
        if (mGoogleApiClient.isConnected()) prepareMap();

    }

    private void deleteVeterinary(){

        //if this vet is not a member and is confirmed or newly added, user can delete it
        if(!selectedVeterinary.isMember() && (selectedVeterinary.getIsConfirmed() || selectedVeterinary.getIsNew())) {

            // For example, a member clinic fails the test and gets the cannot-delete alert, while
            // a non-member that is new gets this confirmation.
            final Dialog dialog = new Alerts(getContext()).getAlertViewOnlyText(getActivity().getLayoutInflater()
                            .inflate(R.layout.alert_view_delete_and_cancel_button, null)
                    , getString(R.string.profile_ask_delete_vet_title)
                    , String.format(getString(R.string.profile_ask_delete_vet_subtitle), selectedVeterinary.getName()));

            dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog covers the background delete and is dismissed in its
                    // callback.
                    progressDialog.show();
                    dialog.dismiss();

                    selectedVeterinary.deleteInBackground(new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {

                            progressDialog.dismiss();

                            if(e == null){
                                final Dialog dialog = new Alerts(getContext()).getAlertViewOnlyText(getActivity().getLayoutInflater()
                                                .inflate(R.layout.alert_view_done_button, null)
                                        , getString(R.string.profile_vet_successfully_deleted_title)
                                        , getString(R.string.profile_vet_successfully_deleted_subtitle));
                                dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Finishing the host activity ends the whole add-or-edit
                                        // flow after a delete.
                                        getActivity().finish();
                                    }
                                });
                                dialog.show();

                                // Records the delete event with the clinic's name as label, after
                                // the done dialog is shown.
                                helperMethods.setEventsWithLabelToGA(getActivity(), "Veterinary", "Klinik silindi", selectedVeterinary.getName());

                            } else
                                new Alerts(getContext()).showGenericError();
                        }
                    });
                }
            });
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else
            new Alerts(getContext()).showAlert(getString(R.string.profile_user_cant_delete_vet_title)
                    ,String.format(getString(R.string.profile_user_cant_delete_vet_subtitle), selectedVeterinary.getName()));

    }

    private void changeVisibility(){

        // The trust flag comes from the user read in onCreateView.
        if(currentUser.getIsTrusted()) {

            // An active clinic is hidden only after a confirmation dialog, while an inactive one
            // is made visible at once.
            if (selectedVeterinary.getIsActive()) {
                closeVisibility();
                helperMethods.setEventsWithLabelToGA(getActivity(), "Veterinary Properties", "Klinik görünümü kapatıldı", selectedVeterinary.getName());
            } else {
                openVisibility();
                helperMethods.setEventsWithLabelToGA(getActivity(), "Veterinary", "Klinik görünümü açıldı", selectedVeterinary.getName());
            }

        } else {
            new Alerts(getContext()).showAlert(getString(R.string.profile_user_cant_change_vet_visibility_title)
                    , String.format(getString(R.string.profile_user_cant_change_vet_visibility_subtitle), selectedVeterinary.getName()));
        }
    }

    private void openVisibility(){

        // The flag is set on the shared clinic object before the background save, and the callback
        // reports the result.
        selectedVeterinary.setIsActive(true);
        selectedVeterinary.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if(e == null) {
                    new Alerts(getContext()).showAlert(getString(R.string.profile_vet_visibility_successfully_opened_title)
                            , getString(R.string.profile_vet_visibility_successfully_opened_subtitle));
                } else
                    new Alerts(getContext()).showGenericError();
            }
        });
    }

    private void closeVisibility(){

        // The flag changes only when the close button is pressed; until then the clinic stays
        // active.
        final Dialog dialog = new Alerts(getContext()).getAlertViewOnlyText(getActivity().getLayoutInflater()
                        .inflate(R.layout.alert_view_close_button, null)
                , getString(R.string.profile_ask_vet_visibility_close_title)
                , getString(R.string.profile_ask_vet_visibility_close_subtitle));
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                selectedVeterinary.setIsActive(false);
                selectedVeterinary.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if(e == null) {
                            new Alerts(getContext()).showAlert(getString(R.string.profile_vet_visibility_successfully_closed_title)
                                    , getString(R.string.profile_vet_visibility_successfully_closed_subtitle));
                        } else
                            new Alerts(getContext()).showGenericError();
                    }
                });
            }
        });
        dialog.show();

    }

    private void getSelectedVeterinary(){
        // App holds the clinic chosen before this flow started; reading it again replaces the
        // reference and refills the form and the tap listener, and this can happen from both
        // onMapReady and the permission callback.
        selectedVeterinary = ((App) getActivity().getApplicationContext()).getSelectedVeterinary();
        getVeterinaryInformations();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Connection is the trigger for the permission check, so prepareMap never runs before the
        // client is connected.
        checkPermissions();
    }

    @Override
    public void onConnectionSuspended(int i) {}

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Shows the location error alert; no retry is attempted.
        if ( !connectionResult.isSuccess()) {
            new Alerts(getActivity(), Errors.CANT_GET_USER_LOCATION).showGenericErrors();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The updates and the client started in onCreateView end with its view.
        if (mGoogleApiClient.isConnected() && locationListener != null)
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
        // Disconnects after the updates are removed, because removing them needs a connected
        // client.
        mGoogleApiClient.disconnect();
    }
}

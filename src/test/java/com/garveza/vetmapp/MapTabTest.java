/*
 * Tests the tab bar and the map tab, and holds helpers that the list tab tests import statically.
 * seedClinics writes five clinics north of (LAT, LNG) through vet, and hours builds WorkingHours
 * JSON. start grants location, optionally places the device, logs in, runs SplashScreen and
 * launches the tabs it starts. The other helpers find the map fragment, its pin ImageViews (each
 * tagged with a Marker whose own tag is the Veterinary) and the GoogleMap, and click text in
 * dialogs. The tests cover pin colours, the info panel, call, navigation and appointment intents,
 * the options sheet, a missing location and removing location listeners.
 */
package com.garveza.vetmapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garveza.vetmapp.Controllers.Onboarding.SplashScreen;
import com.garveza.vetmapp.Controllers.User.WelcomeActivity;
import com.garveza.vetmapp.Controllers.VetDetail.VetDetailActivity;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.Modal.WorkingHours;
import com.garveza.vetmapp.View.Tabbars.MapViewFragment;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The tabs and the map tab, from a logged-in start with a known location. */
public class MapTabTest extends AppTest {
	/**
	 * Centre point for both the device fix and every seeded clinic; ListTabTest computes its
	 * expected distances from it.
	 */
	static final double LAT = 41.0, LNG = 29.0;

	/** Seeds the clinics around (LAT, LNG), nearest first in this order. */
	static void seedClinics() throws Exception {
		Backend.purge("UserVets");
		// The logo bytes are read from the app's own drawable resource path, relative to the
		// test's working directory.
		vet("Open Member Clinic", 0.001, true, true, hours(true), new JSONObject().put("phone", "0212 111").put("cell", "0532 111").put("email", "open@vet.example")
				.put("logo", Backend.file("logo.png", Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/default_vet_icon.png")))));
		// This clinic's email value makes the appointment flow report that the clinic has no
		// e-mail address.
		vet("Emergency Member Clinic", 0.002, true, true, hours(false), new JSONObject().put("phone", "0212 222").put("cell", "0532 222").put("email", "YOK"));
		vet("Animal Shelter", 0.003, true, false, null, new JSONObject().put("isShelter", true));
		vet("Plain Clinic", 0.004, true, false, null, new JSONObject());
		// At 0.0005 this is the nearest clinic, but it is inactive, so it must never get a pin.
		vet("Closed Down Clinic", 0.0005, false, true, hours(true), new JSONObject());
	}

	static void vet(String name, double north, boolean active, boolean member, JSONArray hours, JSONObject fields) throws Exception {
		// The address defaults to name + " Street 1" unless the caller passed one; the clinic is
		// placed north by the given degrees at the same longitude.
		fields.put("name", name).put("address", fields.optString("address", name + " Street 1")).put("isActive", active)
				.put("location", Backend.geoPoint(LAT + north, LNG));
		// A membership end 30 days ahead (86,400,000 × 30 = 2,592,000,000 ms) marks the clinic as
		// a member.
		if (member) fields.put("membershipEndDate", Backend.date(new Date(System.currentTimeMillis() + 86400000L * 30)));
		if (hours != null) fields.put("workingHours", hours);
		Backend.create("UserVets", fields);
	}

	/** Working hours as the app writes them: open all the day round, or never (with emergency calls). */
	static JSONArray hours(boolean open) throws Exception {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		// Open: the end is midnight + 86,400,000 − 1 ms, i.e. 23:59:59.999 of the same day.
		// Closed: the end equals the start, a zero-length day.
		Date end = open ? new Date(start.getTimeInMillis() + 86400000L - 1) : start.getTime();
		WorkingHours h = new WorkingHours();
		// Emergency calls are set only for the closed variant.
		h.setEmergencyCall(!open);
		h.setSaturday(true);
		h.setSunday(true);
		h.setWorkingOpen(start.getTime());
		h.setWorkingClose(end);
		h.setSaturdayOpen(start.getTime());
		h.setSaturdayClose(end);
		h.setSundayOpen(start.getTime());
		h.setSundayClose(end);
		return h.getWorkingHoursJSONArray();
	}

	/** Grants location and sets a last known fix, then launches the app from its launcher as a logged-in pet lover. */
	static TabbedActivity start(boolean withLocation) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Without place there is no last known fix, which the no-location tests rely on.
		if (withLocation) place(LAT, LNG);
		logIn("u" + System.nanoTime(), new JSONObject().put("isVet", false).put("nameSurname", "Pet Lover"));
		// With a session the splash starts TabbedActivity, and launch builds the intent it
		// started.
		Robolectric.buildActivity(SplashScreen.class).setup();
		return launch(nextStarted());
	}

	static MapViewFragment mapTab(TabbedActivity activity) {
		// Returns the first MapViewFragment among the activity's fragments, or null if none is
		// attached.
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof MapViewFragment) return (MapViewFragment) f;
		return null;
	}

	static List<ImageView> pins(MapViewFragment map) {
		// Every child of the map view is cast to ImageView, one per pin.
		ViewGroup mapView = (ViewGroup) map.getChildFragmentManager().findFragmentById(R.id.mapFragment).getView();
		List<ImageView> pins = new ArrayList<>();
		for (int i = 0; i < mapView.getChildCount(); i++) pins.add((ImageView) mapView.getChildAt(i));
		return pins;
	}

	static Veterinary vetOf(ImageView pin) {
		// The pin's tag is a Marker, and the Marker's tag is the clinic it stands for.
		return (Veterinary) ((Marker) pin.getTag()).getTag();
	}

	/** Clicks the shown view whose text is the given one, anywhere under root. */
	static boolean click(View root, String text) {
		// Depth-first search; a match must also be shown, so hidden views with the same text are
		// skipped, and the first match is clicked.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
			return root.performClick();
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (click(((ViewGroup) root).getChildAt(i), text)) return true;
		return false;
	}

	static void clickLatestDialog(String text) {
		// The text doubles as the assertion message, so a failure names what was not found.
		assertTrue(text, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
		idle(100);
	}

	static GoogleMap googleMap(MapViewFragment map) {
		// A one-slot array lets the callback store the map. If the callback has not run after the
		// idle, null is returned.
		GoogleMap[] found = new GoogleMap[1];
		((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(m -> found[0] = m);
		idle(10);
		return found[0];
	}

	static ImageView pin(MapViewFragment map, String name) {
		for (ImageView pin : pins(map)) if (name.equals(vetOf(pin).getName())) return pin;
		return null;
	}

	static int resId(Drawable drawable) {
		// Returns -1 for drawables not created from a resource, which the logo check uses to
		// recognise a downloaded image.
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void mapShowsPinsAndPanelOpensDetail() throws Exception {
		seedClinics();
		TabbedActivity activity = start(true);
		MapViewFragment map = mapTab(activity);
		// Five clinics are seeded and one is inactive, so four pins means the load is done.
		waitFor("pins", () -> pins(map).size() == 4);
		assertEquals("Map", activity.getTitle().toString());
		TabLayout tabs = activity.findViewById(R.id.tabs);
		int[] icons = {R.drawable.ic_action_map, R.drawable.ic_action_search, R.drawable.ic_action_info, R.drawable.ic_action_profile};
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) assertEquals(icons[i], resId(tabs.getTabAt(i).getIcon()));
		CameraPosition camera = googleMap(map).getCameraPosition();
		assertEquals(LAT, camera.target.latitude, 1e-9);
		assertEquals(LNG, camera.target.longitude, 1e-9);
		assertEquals(15, camera.zoom, 0);
		assertNull(pin(map, "Closed Down Clinic"));
		// Pin colours: member and open is green, member and closed is orange, shelter is purple,
		// and a plain non-member is gray.
		assertEquals(R.drawable.map_pin_green, resId(pin(map, "Open Member Clinic").getDrawable()));
		assertEquals(R.drawable.map_pin_orange, resId(pin(map, "Emergency Member Clinic").getDrawable()));
		assertEquals(R.drawable.map_pin_purple, resId(pin(map, "Animal Shelter").getDrawable()));
		assertEquals(R.drawable.map_pin_gray, resId(pin(map, "Plain Clinic").getDrawable()));

		View panel = map.getView().findViewById(R.id.info_window);
		assertEquals(View.GONE, panel.getVisibility());
		pin(map, "Open Member Clinic").performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(Arrays.asList("Open Member Clinic", "Open Member Clinic Street 1", "Open"), texts(panel).subList(0, 3));
		assertEquals(activity.getColor(R.color.green_vet_color), ((TextView) panel.findViewById(R.id.tv_status)).getCurrentTextColor());
		assertEquals(View.VISIBLE, panel.findViewById(R.id.btn_call).getVisibility());
		ImageView logo = panel.findViewById(R.id.iv_add_vet_logo);
		// A BitmapDrawable with no resource id is the downloaded logo, not a placeholder.
		waitFor("logo", () -> logo.getDrawable() instanceof BitmapDrawable && resId(logo.getDrawable()) == -1);
		panel.performClick();
		Intent detail = nextStarted();
		assertEquals(VetDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Open Member Clinic", ((App) activity.getApplication()).getSelectedVeterinary().getName());

		pin(map, "Plain Clinic").performClick();
		assertEquals("Plain Clinic", texts(panel).get(0));
		assertEquals(View.GONE, panel.findViewById(R.id.btn_call).getVisibility());
		// For the non-member the panel's logo falls back to the gray pin drawable.
		assertEquals(R.drawable.map_pin_gray, resId(logo.getDrawable()));
		panel.performClick();
		// Tapping a non-member's panel starts directions to its location, 41.004.
		assertEquals("http://maps.google.com/maps?daddr=41.004,29.0", nextStarted().getDataString());

		String[] titles = {"Map", "Search", "Information", "Profile"};
		// Selecting in reverse from the already-selected tab 0 makes every selection a change, so
		// each title update is actually checked.
		for (int i : new int[]{3, 2, 1, 0}) {
			tabs.getTabAt(i).select();
			assertEquals(titles[i], activity.getTitle().toString());
		}
		// The search tab queries when shown: let that finish within this test.
		waitFor("search list", () -> ((ListView) activity.findViewById(R.id.search_list_view)).getAdapter() != null);
	}

	@Test
	public void callAndNavigationButtonsUseTheClinicsNumbers() throws Exception {
		seedClinics();
		MapViewFragment map = mapTab(start(true));
		waitFor("pins", () -> pins(map).size() == 4);
		View panel = map.getView().findViewById(R.id.info_window);
		pin(map, "Emergency Member Clinic").performClick();
		panel.findViewById(R.id.btn_call).performClick();
		assertEquals("tel:0532%20222", nextStarted().getDataString());
		panel.findViewById(R.id.btn_navigation).performClick();
		assertEquals("http://maps.google.com/maps?daddr=41.002,29.0", nextStarted().getDataString());
		pin(map, "Open Member Clinic").performClick();
		panel.findViewById(R.id.btn_call).performClick();
		assertEquals("tel:0212%20111", nextStarted().getDataString());
	}

	@Test
	public void appointmentByCallOrEmailWithPetPicker() throws Exception {
		seedClinics();
		Backend.purge("Pets");
		TabbedActivity activity = start(true);
		// The pet is written after start so its user pointer can use the new session's objectId.
		Backend.create("Pets", new JSONObject().put("name", "Rex").put("kind", "Dog").put("breed", "Terrier")
				.put("birthdate", Backend.date(new Date(0))).put("user", Backend.pointer("_User", ParseUser.getCurrentUser().getObjectId())));
		MapViewFragment map = mapTab(activity);
		waitFor("pins", () -> pins(map).size() == 4);
		View panel = map.getView().findViewById(R.id.info_window);
		pin(map, "Open Member Clinic").performClick();
		panel.findViewById(R.id.btn_appointment).performClick();
		clickLatestDialog("Call");
		assertEquals("tel:0212%20111", nextStarted().getDataString());
		panel.findViewById(R.id.btn_appointment).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		clickLatestDialog("E-mail");
		// The pet picker opens only after the pets are fetched, so the test waits for a dialog
		// other than the choice dialog.
		waitFor("pet picker", () -> ShadowDialog.getLatestDialog() != choice);
		assertTrue(dialogTexts().contains("Send without pet details"));
		clickLatestDialog("Rex");
		// The started intent is a chooser; the mail intent travels in its EXTRA_INTENT.
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		// For a mailto URI the scheme-specific part is the bare address.
		assertEquals("open@vet.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Appointment request from Pet Lover", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body, body.contains("Rex") && body.contains("Dog") && body.contains("Terrier") && body.contains("Open Member Clinic"));
	}

	@Test
	public void appointmentWithoutPetsMailOrSession() throws Exception {
		seedClinics();
		Backend.purge("Pets");
		TabbedActivity activity = start(true);
		MapViewFragment map = mapTab(activity);
		waitFor("pins", () -> pins(map).size() == 4);
		View panel = map.getView().findViewById(R.id.info_window);
		pin(map, "Emergency Member Clinic").performClick();
		panel.findViewById(R.id.btn_appointment).performClick();
		clickLatestDialog("E-mail");
		assertTrue(dialogTexts().contains("This clinic has no e-mail address."));

		pin(map, "Open Member Clinic").performClick();
		panel.findViewById(R.id.btn_appointment).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		clickLatestDialog("E-mail");
		waitFor("no-pet dialog", () -> ShadowDialog.getLatestDialog() != choice);
		clickLatestDialog("Send without pet details");
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Hello Open Member Clinic"));

		// With the panel still open, the e-mail choice after a logout routes to Welcome instead of
		// composing mail.
		ParseUser.logOut();
		panel.findViewById(R.id.btn_appointment).performClick();
		clickLatestDialog("E-mail");
		assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void optionsSheetFiltersOpenClinicsAndSwitchesMap() throws Exception {
		seedClinics();
		TabbedActivity activity = start(true);
		MapViewFragment map = mapTab(activity);
		waitFor("pins", () -> pins(map).size() == 4);
		shadowOf(activity).clickMenuItem(R.id.btn_menu_map_options);
		clickLatestDialog("Open clinics");
		// Only Open Member Clinic counts as open: the emergency clinic's hours have zero length,
		// and the other two have no hours.
		waitFor("open pins only", () -> pins(map).size() == 1);
		assertEquals("Open Member Clinic", vetOf(pins(map).get(0)).getName());
		shadowOf(activity).clickMenuItem(R.id.btn_menu_map_options);
		clickLatestDialog("More clinics");
		waitFor("all pins", () -> pins(map).size() == 4);
		shadowOf(activity).clickMenuItem(R.id.btn_menu_map_options);
		clickLatestDialog("Hybrid map");
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, googleMap(map).getMapType());
		shadowOf(activity).clickMenuItem(R.id.btn_menu_map_options);
		clickLatestDialog("Contact us");
		clickLatestDialog("Facebook");
		assertEquals("https://www.facebook.com/VetMapp", nextStarted().getDataString());
	}

	@Test
	public void noLocationShowsAlertAndQueriesNothing() throws Exception {
		seedClinics();
		TabbedActivity activity = start(false);
		MapViewFragment map = mapTab(activity);
		waitFor("alert", () -> ShadowDialog.getLatestDialog() != null);
		assertTrue(dialogTexts().contains("Location unavailable"));
		idle(1000);
		assertTrue(pins(map).isEmpty());
		assertNull(((App) activity.getApplication()).getUserCurrentLocation());
		Dialog alert = ShadowDialog.getLatestDialog();
		shadowOf(activity).clickMenuItem(R.id.btn_menu_map_options);
		clickLatestDialog("More clinics");
		// Asking for more clinics without a location shows a new "Location unavailable" alert
		// instead of reusing the earlier one.
		assertNotSame(alert, ShadowDialog.getLatestDialog());
		assertTrue(dialogTexts().contains("Location unavailable"));
	}

	@Test
	public void locationUpdatesEndWithTheTabs() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		place(LAT, LNG);
		// Built directly, skipping the splash and login, since only the location listener's
		// lifetime is under test.
		ActivityController<TabbedActivity> tabs = Robolectric.buildActivity(TabbedActivity.class).setup();
		ShadowLocationManager location = shadowOf((LocationManager) tabs.get().getSystemService(Context.LOCATION_SERVICE));
		waitFor("location updates", () -> !location.getLocationUpdateListeners().isEmpty());
		// Pausing, stopping and destroying the tabs must remove every location update listener
		// that was registered.
		tabs.pause().stop().destroy();
		assertTrue(location.getLocationUpdateListeners().isEmpty());
	}
}

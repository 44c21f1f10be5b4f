/*
 * Drives the add-clinic wizard of AddVetActivity against the local Parse server: clinic list,
 * location step, contact step, clinic step, then save. The Config installs FixedGeocoder, so every
 * map tap geocodes to whatever addresses the test has put in it. setUp empties UserVets and
 * WaitingPermission, grants location, storage and camera, places the device at 41, 29 and logs in
 * a fresh vet user. The tests check the saved clinic row, its WaitingPermission entry and the
 * user's veterinary pointer, then the alert for each missing field, claiming a listed clinic, and
 * what happens when permissions are refused. The steps themselves come from AddVetSteps.
 */
package com.garveza.vetmapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveza.vetmapp.Controllers.AddVet.AddVetActivity;
import com.garveza.vetmapp.Controllers.AddVet.AddVetContactFragment;
import com.garveza.vetmapp.Controllers.AddVet.AddVetLocationFragment;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;
import com.karumi.dexter.DexterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Arrays;
import java.util.Collections;

import static com.garveza.vetmapp.AddVetSteps.*;
import static com.garveza.vetmapp.Backend.rows;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Add a clinic, Profile → Add new → list → location → contact → clinic → save. */
@Config(shadows = AddVetSteps.FixedGeocoder.class)
public class AddVetFlowTest extends AppTest {
	/**
	 * The application whose flags and getSelectedVeterinary the tests read.
	 */
	private App app;
	/**
	 * The logged-in vet's objectId, used to check the user pointers on saved rows.
	 */
	private String userId;

	@Before
	public void setUp() throws Exception {
		// Emptied so that row 0 and the row counts below refer only to this test's data.
		Backend.purge("UserVets");
		Backend.purge("WaitingPermission");
		app = (App) RuntimeEnvironment.getApplication();
		device(app);
		// A single address makes the address field read its line and then its country after a map
		// tap, "Bagdat Cd. 1\nTurkey".
		FixedGeocoder.addresses = Collections.singletonList(address("Bagdat Cd. 1"));
		String username = "vet" + System.nanoTime();
		// The username is unique per run, and the email is built from it.
		userId = logIn(username, new JSONObject().put("isVet", true).put("nameSurname", "Ada Vet").put("email", username + "@example.com"));
	}

	@Test
	public void addNewClinicFromProfileSavesEveryStep() throws Exception {
		AddVetActivity activity = openFromProfile();
		click(activity, R.id.btn_new_vet);
		setText(activity, R.id.et_vet_name, "Happy Paws");
		tapMap(activity);
		assertEquals("Bagdat Cd. 1\nTurkey", text(activity, R.id.et_address));
		click(activity, R.id.img_add_logo);
		pick(activity, png(app, "logo"));
		waitFor("the logo", () -> activity.findViewById(R.id.img_add_icon_container).getVisibility() == View.GONE);
		click(activity, R.id.btn_next);
		setText(activity, R.id.et_phone, "0216 111 22 33");
		setText(activity, R.id.et_cell, "0532 111 22 33");
		click(activity, R.id.btn_next);
		// Taps rows 0 and 2 of the services dialog, which become the services array [all[0],
		// all[2]] checked below.
		pickServices(activity, 0, 2);
		click(activity, R.id.et_working_hours);
		// Sets weekday hours of 09:00 to 18:30; pickTime also asserts that the picker uses 24-hour
		// time.
		pickTime(activity, R.id.txt_weekdays_open, 9, 0);
		pickTime(activity, R.id.txt_weekdays_close, 18, 30);
		click(activity, R.id.btn_save);
		RecyclerView images = activity.findViewById(R.id.recyclerView);
		// Tapping the first cell of the image grid opens the picker, and answering it with two
		// images gives images a length of 2.
		tap(images, images.getChildAt(0));
		pick(activity, png(app, "one"), png(app, "two"));
		save(activity);

		JSONObject vet = rows("UserVets").getJSONObject(0);
		String vetId = vet.getString("objectId");
		// Names and values alternate; locality and regionCode come from FixedGeocoder's address,
		// and a new clinic is saved inactive, unconfirmed and marked isNew.
		assertFields(vet, "name", "Happy Paws", "address", "Bagdat Cd. 1\nTurkey", "locality", "Kadikoy", "regionCode", "TR",
				"phone", "0216 111 22 33", "cell", "0532 111 22 33", "isActive", false, "isConfirmed", false, "isNew", true);
		// Within 0.01 of the latitude 41 that device() placed the device at.
		assertEquals(41.0, vet.getJSONObject("location").getDouble("latitude"), 0.01);
		assertTrue(vet.has("logo"));
		// The web address was never filled in, so the field is absent rather than empty.
		assertFalse(vet.has("webAddress"));
		String[] all = app.getResources().getStringArray(R.array.vet_services);
		assertEquals(new JSONArray().put(all[0]).put(all[2]).toString(), vet.getJSONArray("services").toString());
		assertTrue(vet.getJSONArray("workingHours").getJSONObject(0).has("workingOpenHour"));
		assertEquals(2, vet.getJSONArray("images").length());
		assertEquals(userId, vet.getJSONObject("user").getString("objectId"));
		// Polled, because these two writes are not guaranteed to be done when the saved notice
		// shows.
		waitFor("the waiting list and the user's clinic", () -> rows("WaitingPermission").length() == 1 && user().has("veterinary"));
		JSONObject waiting = rows("WaitingPermission").getJSONObject(0);
		assertFields(waiting, "vetName", "Happy Paws", "isNew", true);
		assertEquals(vetId, waiting.getJSONObject("veterinary").getString("objectId"));
		assertEquals(userId, waiting.getJSONObject("user").getString("objectId"));
		assertEquals(vetId, user().getJSONObject("veterinary").getString("objectId"));

		dialogClick(R.id.btn_done);
		assertTrue(activity.isFinishing()); // back to the profile it came from
	}

	@Test
	public void eachMissingFieldShowsItsAlert() throws Exception {
		// With no geocoder result, a map tap leaves the typed address unchanged, as checked below.
		FixedGeocoder.addresses = null; // the geocoder finds nothing
		AddVetActivity activity = open(app);
		click(activity, R.id.btn_new_vet);
		// The first Next reports the name, then the address, then the location, one per press and
		// in that order.
		assertAlert(activity, R.id.btn_next, R.string.vet_name_is_empty_title);
		setText(activity, R.id.et_vet_name, "Happy Paws");
		assertAlert(activity, R.id.btn_next, R.string.vet_address_is_empty_title);
		setText(activity, R.id.et_address, "Bagdat Cd. 1");
		assertAlert(activity, R.id.btn_next, R.string.vet_location_is_empty_title);
		assertTrue(current(activity) instanceof AddVetLocationFragment);
		tapMap(activity);
		assertEquals("Bagdat Cd. 1", text(activity, R.id.et_address));
		ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// The location step has listeners registered while it is showing; leaving it with Next
		// removes them.
		assertFalse(location.getLocationUpdateListeners().isEmpty());
		click(activity, R.id.btn_next);
		assertTrue(location.getLocationUpdateListeners().isEmpty()); // the location step's updates end with it

		assertAlert(activity, R.id.btn_next, R.string.vet_phone_number_is_empty_title);
		assertTrue(current(activity) instanceof AddVetContactFragment);
		setText(activity, R.id.et_phone, "0216 111 22 33");
		click(activity, R.id.btn_next);
		assertNull(app.getSelectedVeterinary().getCell()); // an empty mobile is not stored

		// On the clinic step, Save reports missing services before missing working hours.
		assertAlert(activity, R.id.btn_save, R.string.vet_services_is_empty_title);
		pickServices(activity, 1);
		assertAlert(activity, R.id.btn_save, R.string.vet_working_hours_is_empty_title);
		// No clinic row is written while alerts are being shown.
		assertEquals(0, rows("UserVets").length());
	}

	@Test
	public void claimingAListedClinicKeepsItsDataAndSavesItNotNew() throws Exception {
		JSONObject hours = new JSONObject().put("allDay", true).put("emergencyCall", false).put("saturday", false).put("sunday", false);
		// A confirmed, active clinic plus a second one, so the list first shows two entries.
		String id = Backend.create("UserVets", new JSONObject().put("name", "Old Town Vet").put("address", "Moda 5")
				.put("location", Backend.geoPoint(41.01, 29.02)).put("phone", "0216 000 00 00")
				.put("services", new JSONArray().put("Surgery").put("X-Ray")).put("workingHours", new JSONArray().put(hours))
				.put("isActive", true).put("isConfirmed", true));
		Backend.create("UserVets", new JSONObject().put("name", "Sea Side Clinic").put("address", "Moda 7"));
		AddVetActivity activity = open(app);
		ListView list = activity.findViewById(R.id.search_list_view);
		assertEquals(2, list.getAdapter().getCount());
		// "OLD" matches "Old Town Vet" regardless of case and filters the list down to one entry.
		setText(activity, R.id.et_search, "OLD");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle(100);

		assertEquals("Old Town Vet", text(activity, R.id.et_vet_name));
		assertEquals("Moda 5", text(activity, R.id.et_address));
		click(activity, R.id.btn_next);
		assertEquals("0216 000 00 00", text(activity, R.id.et_phone));
		click(activity, R.id.btn_next);
		// Stored services and hours show the "selected" label instead of being empty.
		assertEquals(app.getString(R.string.selected_title), text(activity, R.id.et_services));
		assertEquals(app.getString(R.string.selected_title), text(activity, R.id.et_working_hours));
		pickServices(activity); // Done with the stored services pre-checked keeps them
		save(activity);

		JSONObject vet = Backend.get("UserVets", id);
		// Claiming keeps the row but resets isConfirmed and isActive to false and saves it with
		// isNew false.
		assertFields(vet, "isNew", false, "isConfirmed", false, "isActive", false);
		assertEquals(userId, vet.getJSONObject("user").getString("objectId"));
		assertEquals("[\"Surgery\",\"X-Ray\"]", vet.getJSONArray("services").toString());
		// Still two rows: the claimed clinic is updated in place rather than copied.
		assertEquals(2, rows("UserVets").length());
		waitFor("the waiting list", () -> rows("WaitingPermission").length() == 1);
	}

	@Test
	public void logoAndImagesNeedStorageAndCamera() throws Exception {
		// Only storage is denied here; the permission screen is answered as denied for both the
		// logo and the images.
		shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
		AddVetActivity activity = open(app);
		click(activity, R.id.btn_new_vet);
		click(activity, R.id.img_add_logo);
		answerPermissions(PackageManager.PERMISSION_DENIED);
		assertEquals(app.getString(R.string.user_declined_permissions_error_title), title());
		dialogClick(R.id.btn_done);
		setText(activity, R.id.et_vet_name, "Happy Paws");
		tapMap(activity);
		click(activity, R.id.btn_next);
		setText(activity, R.id.et_phone, "0216 111 22 33");
		click(activity, R.id.btn_next);
		RecyclerView images = activity.findViewById(R.id.recyclerView);
		tap(images, images.getChildAt(0));
		answerPermissions(PackageManager.PERMISSION_DENIED);
		assertEquals(app.getString(R.string.user_declined_permissions_error_title), title());
		// Drains every activity started for a result and fails if any of them is the GET_CONTENT
		// image picker.
		for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; )
			assertNotEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction()); // no picker
	}

	/** Answers the permission screen that the app started with the given result for each permission. */
	private static void answerPermissions(int result) {
		// Builds the DexterActivity from the next intent the app started, answers its last
		// permission request with the same result for every permission, then tears the activity
		// down.
		ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, nextStarted()).setup();
		ShadowActivity.PermissionsRequest request = shadowOf(dexter.get()).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, result);
		dexter.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		dexter.pause().stop().destroy();
		idle(100);
	}

	/** Profile → Add new, as a vet not on the waiting list. */
	private AddVetActivity openFromProfile() {
		TabbedActivity tabs = Robolectric.buildActivity(TabbedActivity.class).setup().get();
		((ViewPager) tabs.findViewById(R.id.container)).setCurrentItem(3);
		idle(100);
		tabs.findViewById(R.id.btn_add_new).performClick();
		// A one-element array, because the lambda below can only assign through an effectively
		// final reference.
		Intent[] started = new Intent[1];
		waitFor("the add screen", () -> {
			// Drains all started intents and keeps the one that targets AddVetActivity.
			for (Intent next; (next = nextStarted()) != null; )
				if (next.getComponent().getClassName().equals(AddVetActivity.class.getName())) started[0] = next;
			return started[0] != null;
		});
		return listed(launch(started[0]));
	}

	private static void pickServices(AddVetActivity activity, int... items) {
		// Items are child indexes in the dialog's list; with no items the dialog is simply
		// confirmed, which keeps whatever was pre-checked.
		click(activity, R.id.et_services);
		MaterialDialog services = (MaterialDialog) ShadowDialog.getLatestDialog();
		for (int item : items) services.getRecyclerView().getChildAt(item).performClick();
		services.getActionButton(DialogAction.POSITIVE).performClick();
		idle(100);
	}

	/** Save, Add in the question, and the saved notice. */
	private void save(AddVetActivity activity) {
		click(activity, R.id.btn_save);
		// The Save question's Add button confirms, then the method waits for the success notice's
		// title.
		dialogClick(R.id.btn_add);
		waitFor("the saved notice", () -> title().equals(app.getString(R.string.vet_saved_successfully_title)));
	}

	private void assertAlert(AddVetActivity activity, int button, int title) {
		click(activity, button);
		assertEquals(app.getString(title), title());
		dialogClick(R.id.btn_done);
	}

	/**
	 * Reads alternating name and value pairs and uses each name as the failure message; an odd
	 * count throws an ArrayIndexOutOfBoundsException on the missing value.
	 */
	private static void assertFields(JSONObject row, Object... namesAndValues) throws Exception {
		for (int i = 0; i < namesAndValues.length; i += 2)
			assertEquals((String) namesAndValues[i], namesAndValues[i + 1], row.get((String) namesAndValues[i]));
	}

	private JSONObject user() {
		// The checked exception is wrapped so the method can be called inside waitFor's
		// BooleanSupplier.
		try {
			return Backend.get("_User", userId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

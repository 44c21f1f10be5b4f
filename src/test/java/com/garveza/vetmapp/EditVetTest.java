/*
 * Exercises AddVetActivity in update mode against rows seeded through Backend. seed clears the
 * clinic and waiting-list tables, fixes the geocoder's answer, logs in a fresh vet and stores one
 * clinic owned by that vet. open then puts the update flag and the selected clinic into App before
 * launching the activity, so each test calls seed before open. The tests move through the
 * location, contact and clinic steps with next, or pick actions from the options sheet with
 * option. Results are checked by reading the stored row back with row, not only by looking at the
 * screen.
 */
package com.garveza.vetmapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveza.vetmapp.Controllers.AddVet.AddVetActivity;
import com.garveza.vetmapp.Controllers.AddVet.AddVetClinicFragment;
import com.garveza.vetmapp.Controllers.AddVet.AddVetContactFragment;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Veterinary;
import com.google.android.gms.maps.SupportMapFragment;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static com.garveza.vetmapp.AddVetSteps.current;
import static com.garveza.vetmapp.ProfileTabTest.click;
import static com.garveza.vetmapp.ProfileTabTest.dialogWith;
import static com.garveza.vetmapp.ProfileTabTest.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A vet edits a clinic in AddVetActivity's update mode; visibility and delete from the options sheet. */
@Config(shadows = AddVetSteps.FixedGeocoder.class)
public class EditVetTest extends AppTest {
	/**
	 * ObjectId of the vet logged in by the latest seed; the untrusted test compares it with the
	 * WaitingPermission row's user pointer.
	 */
	String user;

	/** Logs a new vet in and seeds a clinic of theirs (services: the 3rd and 5th of vet_services). */
	String seed(boolean trusted, JSONObject fields) throws Exception {
		// Clearing both tables keeps exact counts valid in every test, such as one
		// WaitingPermission row or zero UserVets rows after a delete.
		Backend.purge("UserVets");
		Backend.purge("WaitingPermission");
		// Every geocoder lookup in the test returns this address, so the map tap in the untrusted
		// test fills the address field with "2 New Street".
		AddVetSteps.FixedGeocoder.addresses = Collections.singletonList(AddVetSteps.address("2 New Street"));
		// The nanoTime suffix gives each call its own account, which matters in tests that log out
		// and call seed a second time.
		String name = "v" + System.nanoTime();
		user = logIn(name, new JSONObject().put("isVet", true).put("isTrusted", trusted)
				.put("nameSurname", "Vet " + name).put("email", name + "@mail.example"));
		// The caller's JSONObject is filled in place, so extra keys such as logo, isConfirmed,
		// isNew or membershipEndDate sit beside these defaults. Any of these keys the caller also
		// set is overwritten.
		fields.put("name", "Clinic").put("address", "1 Old Street").put("location", Backend.geoPoint(41, 29))
				.put("phone", "111").put("services", new JSONArray().put("Surgery").put("Laboratory"))
				.put("workingHours", new JSONArray().put(new JSONObject().put("allDay", true).put("saturday", true)
						.put("sunday", true).put("emergencyCall", false)))
				.put("user", Backend.pointer("_User", user));
		// isActive defaults to true only when the caller has not set it.
		if (!fields.has("isActive")) fields.put("isActive", true);
		return Backend.create("UserVets", fields);
	}

	/** Profile → tap the clinic: the App state the profile grid sets, then AddVetActivity (location step). */
	static AddVetActivity open(String clinic) throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		// Location permission plus a last known fix at (40, 28), one degree from the clinic at
		// (41, 29), lets the camera check prove that the map centres on the stored clinic and not
		// on the device.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		place(40, 28);
		// Both App values are set before the launch so the activity finds them when it starts.
		app.setUpdatingVet(true);
		app.setSelectedVeterinary(ParseQuery.getQuery(Veterinary.class).get(clinic));
		AddVetActivity activity = launch(new Intent(app, AddVetActivity.class));
		// Gives the activity time to fill its fields and place the clinic marker from the loaded
		// Veterinary.
		idle(500);
		return activity;
	}

	/**
	 * Taps Next and idles so the step change finishes before a test inspects current(activity).
	 */
	static void next(AddVetActivity activity) {
		activity.findViewById(R.id.btn_next).performClick();
		idle(200);
	}

	/** Opens the options sheet and taps the item with that title. */
	static void option(AddVetActivity activity, int title) {
		activity.findViewById(R.id.btn_vet_options).performClick();
		idle(100);
		// The sheet is the first child of the latest dialog's content view; the loop below casts
		// each of its children to TextView.
		ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// Clicks every item whose text equals the title string. If nothing matches, nothing is
		// clicked and the test's following dialog lookups fail.
		for (int i = 0; i < sheet.getChildCount(); i++)
			if (((TextView) sheet.getChildAt(i)).getText().toString().equals(activity.getString(title))) sheet.getChildAt(i).performClick();
		idle(100);
	}

	static JSONObject row(String clinic) throws Exception {
		return Backend.get("UserVets", clinic);
	}

	@Test
	public void untrustedVetEditsClinicAndItWaitsForApproval() throws Exception {
		// The seeded logo lets the wait below see the add-icon placeholder hidden once the stored
		// logo is shown.
		String clinic = seed(false, new JSONObject().put("logo", Backend.file("logo.png", InformationTabTest.PNG)));
		AddVetActivity activity = open(clinic);
		waitFor("logo", () -> activity.findViewById(R.id.img_add_icon_container).getVisibility() == View.GONE);

		assertEquals("Clinic", text(activity, R.id.et_vet_name));
		assertEquals("1 Old Street", text(activity, R.id.et_address));
		// current(activity) is the visible step fragment; its child manager holds the map under
		// the tag "mapFragment".
		SupportMapFragment map = (SupportMapFragment) current(activity).getChildFragmentManager().findFragmentByTag("mapFragment");
		ViewGroup mapView = (ViewGroup) map.getView();
		// A single child means exactly one marker, labelled with the clinic's stored name.
		assertEquals(1, mapView.getChildCount());
		assertEquals("Clinic", mapView.getChildAt(0).getContentDescription());
		// Latitude 41 comes from the clinic's location, not from the device fix at 40.
		map.getMapAsync(googleMap -> assertEquals(41, googleMap.getCameraPosition().target.latitude, 1e-9));

		((EditText) activity.findViewById(R.id.et_vet_name)).setText("Clinic Two");
		tap(mapView, mapView.getWidth() / 2f + 40, mapView.getHeight() / 2f);
		assertEquals("2 New Street\nTurkey", text(activity, R.id.et_address));
		next(activity);

		assertTrue(current(activity) instanceof AddVetContactFragment);
		assertEquals("111", text(activity, R.id.et_phone));
		((EditText) activity.findViewById(R.id.et_cell)).setText("555");
		next(activity);

		assertTrue(current(activity) instanceof AddVetClinicFragment);
		// Stored services and working hours appear as the "selected" placeholder text, not as a
		// list of values.
		assertEquals(activity.getString(R.string.selected_title), text(activity, R.id.et_services));
		assertEquals(activity.getString(R.string.selected_title), text(activity, R.id.et_working_hours));
		activity.findViewById(R.id.btn_save).performClick();
		waitFor("updated notice", () -> dialogWith(R.id.btn_done) != null);
		assertEquals(activity.getString(R.string.vet_updated_successfully_title), title(dialogWith(R.id.btn_done)));
		click(R.id.btn_done);
		assertTrue(activity.isFinishing());

		// The remaining checks read the server row: the edited name, address and cell, plus
		// locality and regionCode taken from the fixed geocoder address.
		JSONObject saved = row(clinic);
		assertEquals("Clinic Two", saved.getString("name"));
		assertEquals("2 New Street\nTurkey", saved.getString("address"));
		assertTrue(saved.getJSONObject("location").getDouble("longitude") > 29);
		assertEquals("Kadikoy", saved.getString("locality"));
		assertEquals("TR", saved.getString("regionCode"));
		assertEquals("555", saved.getString("cell"));
		// An untrusted vet's edit hides the clinic until it is approved, so isActive is now false.
		assertFalse(saved.getBoolean("isActive"));
		// Polled because the waiting-list row may be written after the clinic row.
		waitFor("waiting-list row", () -> Backend.rows("WaitingPermission").length() == 1);
		JSONObject waiting = Backend.rows("WaitingPermission").getJSONObject(0);
		assertEquals(user, waiting.getJSONObject("user").getString("objectId"));
		assertEquals(clinic, waiting.getJSONObject("veterinary").getString("objectId"));
		assertEquals("Clinic Two", waiting.getString("vetName"));
	}

	@Test
	public void failedUpdateShowsTheErrorAndFreesTheScreen() throws Exception {
		String clinic = seed(true, new JSONObject());
		AddVetActivity activity = open(clinic);
		next(activity);
		next(activity);
		// The purge happens after the clinic has loaded into the screen, so the save targets a row
		// that no longer exists.
		Backend.purge("UserVets"); // the clinic is gone from the server
		activity.findViewById(R.id.btn_save).performClick();
		// Taken right after the click, the latest dialog is the progress dialog, before any
		// failure arrives.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The failure shows as a toast; the next assertion checks that the progress dialog was
		// dismissed with it.
		waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(progress.isShowing());
	}

	@Test
	public void servicesDialogPreChecksTheStoredServices() throws Exception {
		String clinic = seed(true, new JSONObject());
		AddVetActivity activity = open(clinic);
		next(activity);
		next(activity);
		activity.findViewById(R.id.et_services).performClick();
		idle(100);
		MaterialDialog services = (MaterialDialog) ShadowDialog.getLatestDialog();
		// Zero-based indices 2 and 4 are the 3rd and 5th entries of vet_services, which match the
		// seeded services per seed's note.
		assertArrayEquals(new Integer[]{2, 4}, services.getSelectedIndices());
		services.getActionButton(DialogAction.POSITIVE).performClick();
		idle(100);
		activity.findViewById(R.id.btn_save).performClick();
		waitFor("updated notice", () -> dialogWith(R.id.btn_done) != null);
		JSONArray saved = row(clinic).getJSONArray("services");
		// Confirming the unchanged selection saves the same two services in the same order, and a
		// trusted vet's clinic stays active.
		assertEquals(Arrays.asList("Surgery", "Laboratory"), Arrays.asList(saved.getString(0), saved.getString(1)));
		assertTrue(row(clinic).getBoolean("isActive"));
	}

	@Test
	public void onlyTrustedVetsChangeVisibility() throws Exception {
		String clinic = seed(true, new JSONObject());
		AddVetActivity activity = open(clinic);
		option(activity, R.string.menu_visibility);
		// The first tap only asks for confirmation, so isActive is still true until btn_close is
		// pressed.
		assertEquals(activity.getString(R.string.profile_ask_vet_visibility_close_title), title(dialogWith(R.id.btn_close)));
		assertTrue(row(clinic).getBoolean("isActive"));
		click(R.id.btn_close);
		waitFor("closed notice", () -> dialogWith(R.id.btn_done) != null);
		assertEquals(activity.getString(R.string.profile_vet_visibility_successfully_closed_title), title(dialogWith(R.id.btn_done)));
		assertFalse(row(clinic).getBoolean("isActive"));
		click(R.id.btn_done);

		// Opening a hidden clinic again shows no confirmation dialog and goes straight to the
		// success notice.
		option(activity, R.string.menu_visibility);
		waitFor("opened notice", () -> dialogWith(R.id.btn_done) != null);
		assertEquals(activity.getString(R.string.profile_vet_visibility_successfully_opened_title), title(dialogWith(R.id.btn_done)));
		assertTrue(row(clinic).getBoolean("isActive"));

		// Logging out before seed lets seed log in a new untrusted vet.
		ParseUser.logOut();
		clinic = seed(false, new JSONObject());
		activity = open(clinic);
		option(activity, R.string.menu_visibility);
		// An untrusted vet only gets a refusal notice, and the row keeps isActive true.
		assertEquals(activity.getString(R.string.profile_user_cant_change_vet_visibility_title), title(dialogWith(R.id.btn_done)));
		assertTrue(row(clinic).getBoolean("isActive"));
	}

	@Test
	public void onlyConfirmedOrNewNonMemberClinicsAreDeleted() throws Exception {
		// One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
		long day = 24L * 3600 * 1000;
		// Two cases the delete refuses: a confirmed clinic whose membership ends a day from now,
		// and an unconfirmed clinic that is not new.
		for (JSONObject kept : new JSONObject[]{
				new JSONObject().put("isConfirmed", true).put("membershipEndDate", Backend.date(new Date(System.currentTimeMillis() + day))),
				new JSONObject().put("isConfirmed", false).put("isNew", false)}) {
			ParseUser.logOut();
			String clinic = seed(true, kept);
			AddVetActivity activity = open(clinic);
			option(activity, R.string.menu_delete_vet);
			assertEquals(activity.getString(R.string.profile_user_cant_delete_vet_title), title(dialogWith(R.id.btn_done)));
			click(R.id.btn_done);
			// The result is ignored; this fetch of the row is the check made after the refusal.
			row(clinic);
		}
		ParseUser.logOut();
		// Not confirmed and marked new: the case where the delete is allowed.
		String clinic = seed(true, new JSONObject().put("isNew", true));
		AddVetActivity activity = open(clinic);
		option(activity, R.string.menu_delete_vet);
		assertEquals(activity.getString(R.string.profile_ask_delete_vet_title), title(dialogWith(R.id.btn_delete)));
		click(R.id.btn_delete);
		waitFor("deleted notice", () -> dialogWith(R.id.btn_done) != null);
		assertEquals(activity.getString(R.string.profile_vet_successfully_deleted_title), title(dialogWith(R.id.btn_done)));
		click(R.id.btn_done);
		assertTrue(activity.isFinishing());
		// seed cleared the table and added only this clinic, so zero rows means it was deleted.
		assertEquals(0, Backend.rows("UserVets").length());
	}
}

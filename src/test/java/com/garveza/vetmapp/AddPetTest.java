/*
 * Drives the pet form end to end through Robolectric against the local Parse server, then reads
 * the stored rows back over REST to check what the form wrote. Each test purges the Pets class,
 * signs up and logs in a non-vet user, sets the App flags that the profile would set and launches
 * AddPet. Fields are filled the way a user fills them: a date picker, list dialogs for race and
 * kind, a switch and the image picker. The first test reuses the saved pet for an edit and then a
 * delete, so its three stages must run in that order. The second test checks the order of the
 * empty-field alerts, and the third checks that the kind list follows a stored dog.
 */
package com.garveza.vetmapp;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garveza.vetmapp.Controllers.AddPet.AddPet;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Pet;
import com.parse.ParseQuery;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static com.garveza.vetmapp.Backend.rows;
import static com.garveza.vetmapp.ProfileTabTest.click;
import static com.garveza.vetmapp.ProfileTabTest.dialogWith;
import static com.garveza.vetmapp.ProfileTabTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add, edit and delete a pet through AddPet against the local server. */
public class AddPetTest extends AppTest {

	/** Opens AddPet with the App state the profile sets (add new, or a tapped pet). */
	static AddPet open(boolean updating, Pet pet) throws Exception {
		// The flags are set before the intent is launched so they are in place when the activity
		// starts; the tests pass updating=false with null to add a pet and true with a saved pet
		// to edit or delete one.
		App app = (App) RuntimeEnvironment.getApplication();
		app.setUpdatingPet(updating);
		app.setSelectedPet(pet);
		app.setCreatedFromProfile(true);
		return launch(new Intent(app, AddPet.class));
	}

	static String logIn() throws Exception {
		// The nanoTime suffix gives each call a fresh username, because only Pets is purged and
		// earlier users stay on the server; isVet false signs the user up as a pet owner.
		return logIn("p" + System.nanoTime(), new JSONObject().put("isVet", false));
	}

	/** Taps a field as a user does: the first tap opens its dialog. */
	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Running the looper lets the dialog that the click opens come up before callers read
		// ShadowDialog.getLatestDialog.
		idle(100);
	}

	static void choose(String item) {
		// Selects by the item's text in the newest dialog, which must be a MaterialDialog list,
		// and confirms with the positive button; the idle lets the choice reach the form.
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		dialog.setSelectedIndex(dialog.getItems().indexOf(item));
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		idle(100);
	}

	@Test
	public void petIsAddedEditedAndDeleted() throws Exception {
		// With the class emptied first, rows("Pets").getJSONObject(0) below is the pet this test
		// saves.
		Backend.purge("Pets");
		String user = logIn();
		// Granted up front so that the picture tap below starts the image picker the test answers.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		AddPet add = open(false, null);

		((EditText) add.findViewById(R.id.et_pet_name)).setText("Tom");
		tap(add, R.id.et_pet_birthdate);
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		datePicker.updateDate(2015, Calendar.MARCH, 5);
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		// Setting 2015, March, 5 in the picker and confirming shows "March 5, 2015" in the
		// birthdate field.
		assertEquals("March 5, 2015", text(add, R.id.et_pet_birthdate));
		tap(add, R.id.et_pet_race);
		choose("Cat");
		tap(add, R.id.et_pet_kind);
		// After "Cat" is chosen as race, the kind dialog offers exactly the cat_kinds resource
		// array.
		assertEquals(Arrays.asList(add.getResources().getStringArray(R.array.cat_kinds)),
				((MaterialDialog) ShadowDialog.getLatestDialog()).getItems());
		choose("Persian");
		((Switch) add.findViewById(R.id.is_neutered_switch)).setChecked(true);

		add.findViewById(R.id.img_add_picture).performClick();
		idle(100);
		Uri image = Uri.parse("content://com.garveza.vetmapp.test/image.png");
		// The content resolver returns the test PNG bytes for this Uri, so the form can read the
		// picked image.
		shadowOf(add.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(InformationTabTest.PNG));
		Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
		// Answers the picker the activity started, returning RESULT_OK with the image Uri as the
		// result data.
		shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
		waitFor("preview", () -> add.findViewById(R.id.img_add_icon_container).getVisibility() == View.GONE);

		add.findViewById(R.id.btn_add).performClick();
		// The dialog with a Later button shows once the save has finished.
		waitFor("added", () -> dialogWith(R.id.btn_later) != null);
		JSONObject saved = rows("Pets").getJSONObject(0);
		assertEquals("Tom", saved.getString("name"));
		assertEquals("Cat", saved.getString("kind"));
		assertEquals("Persian", saved.getString("breed"));
		assertTrue(saved.getBoolean("isNeutered"));
		assertEquals(user, saved.getJSONObject("user").getString("objectId"));
		assertEquals("File", saved.getJSONObject("picture").getString("__type"));
		// The expected value is local midnight of 5 March 2015, formatted in UTC by Backend.date,
		// which is the form birthdate.iso takes on the server.
		String birthdate = Backend.date(new GregorianCalendar(2015, Calendar.MARCH, 5).getTime()).getString("iso");
		assertEquals(birthdate, saved.getJSONObject("birthdate").getString("iso"));
		click(R.id.btn_later);
		assertTrue(add.isFinishing());

		// Fetched through a Parse query, so the edit screen gets a Pet object carrying the saved
		// objectId.
		Pet pet = ParseQuery.getQuery(Pet.class).get(saved.getString("objectId"));
		AddPet edit = open(true, pet);
		assertEquals("Tom", text(edit, R.id.et_pet_name));
		assertEquals("Cat", text(edit, R.id.et_pet_race));
		assertEquals("Persian", text(edit, R.id.et_pet_kind));
		assertEquals("March 5, 2015", text(edit, R.id.et_pet_birthdate));
		// In update mode the add button reads Update and the cancel button reads Delete.
		assertEquals(edit.getString(R.string.btn_update), ((Button) edit.findViewById(R.id.btn_add)).getText().toString());
		assertEquals(edit.getString(R.string.btn_delete), ((Button) edit.findViewById(R.id.btn_cancel)).getText().toString());
		((EditText) edit.findViewById(R.id.et_pet_name)).setText("Tommy");
		edit.findViewById(R.id.btn_add).performClick();
		waitFor("updated", () -> dialogWith(R.id.btn_done) != null);
		assertEquals(edit.getString(R.string.pet_updated_title), title(dialogWith(R.id.btn_done)));
		click(R.id.btn_done);
		assertTrue(edit.isFinishing());
		// Only the name changed, so the birthdate and kind must come back as they were saved.
		saved = rows("Pets").getJSONObject(0);
		assertEquals("Tommy", saved.getString("name"));
		assertEquals(birthdate, saved.getJSONObject("birthdate").getString("iso"));
		assertEquals("Cat", saved.getString("kind"));

		AddPet delete = open(true, pet);
		// In update mode this button deletes; its confirmation dialog carries btn_delete, which
		// confirms the delete.
		delete.findViewById(R.id.btn_cancel).performClick();
		idle(100);
		click(R.id.btn_delete);
		waitFor("deleted", () -> dialogWith(R.id.btn_done) != null);
		assertEquals(delete.getString(R.string.pet_deleted_successfully_title), title(dialogWith(R.id.btn_done)));
		click(R.id.btn_done);
		assertTrue(delete.isFinishing());
		assertEquals(0, rows("Pets").length());
	}

	@Test
	public void emptyFieldsAreReportedInOrderThenAddAnotherClearsTheForm() throws Exception {
		Backend.purge("Pets");
		logIn();
		AddPet add = open(false, null);
		// The alert titles in the order the form reports them: name, birthday, race, kind.
		String[] expected = {add.getString(R.string.pet_name_is_empty_title), add.getString(R.string.pet_birthday_is_empty_title),
				add.getString(R.string.pet_race_is_empty_title), add.getString(R.string.pet_kind_is_empty_title)};
		// fill[i] supplies the field that expected[i] complains about, so each pass of the loop
		// below moves the form on to its next empty field.
		Runnable[] fill = {
				() -> ((EditText) add.findViewById(R.id.et_pet_name)).setText("Kiwi"),
				() -> {
					tap(add, R.id.et_pet_birthdate);
					((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					idle(100);
				},
				() -> {
					tap(add, R.id.et_pet_kind);
					// Tapping kind before any race is chosen shows a "pick race first" notice
					// instead of a list, so race is chosen next.
					assertEquals(add.getString(R.string.pet_pick_race_first_subtitle),
							((TextView) dialogWith(R.id.btn_done).findViewById(R.id.txt_sub_title)).getText().toString());
					click(R.id.btn_done);
					tap(add, R.id.et_pet_race);
					choose("Bird");
				},
				() -> {
					tap(add, R.id.et_pet_kind);
					choose("Canary");
				}};
		// Trace: submit, expect the name alert, fill in the name; submit, expect the birthday
		// alert, set the date; and so on until the kind is set after the fourth alert.
		for (int i = 0; i < expected.length; i++) {
			add.findViewById(R.id.btn_add).performClick();
			idle(100);
			assertEquals(expected[i], title(dialogWith(R.id.btn_done)));
			click(R.id.btn_done);
			fill[i].run();
		}
		// No row is stored while any alert is still being shown.
		assertEquals(0, rows("Pets").length());

		add.findViewById(R.id.btn_add).performClick();
		waitFor("added", () -> dialogWith(R.id.btn_later) != null);
		assertEquals("Bird", rows("Pets").getJSONObject(0).getString("kind"));
		// The success dialog's Add button (as opposed to Later) clears the four fields and keeps
		// the activity open for another pet.
		click(R.id.btn_add);
		for (int id : new int[]{R.id.et_pet_name, R.id.et_pet_birthdate, R.id.et_pet_race, R.id.et_pet_kind})
			assertEquals("", text(add, id));
		assertFalse(add.isFinishing());
		// the cleared form asks for the birthdate again
		fill[0].run();
		add.findViewById(R.id.btn_add).performClick();
		idle(100);
		// With only the name filled in again, the birthday alert comes next.
		assertEquals(expected[1], title(dialogWith(R.id.btn_done)));
	}

	@Test
	public void editedDogOffersDogBreeds() throws Exception {
		Backend.purge("Pets");
		String user = logIn();
		// Seeded directly over REST with a pointer to the logged-in user and a birthdate of
		// Date(0), so the edit screen opens on a stored dog.
		String id = Backend.create("Pets", new JSONObject().put("name", "Rex").put("kind", "Dog").put("breed", "Terrier")
				.put("birthdate", Backend.date(new Date(0))).put("user", Backend.pointer("_User", user)));
		AddPet edit = open(true, ParseQuery.getQuery(Pet.class).get(id));
		tap(edit, R.id.et_pet_kind);
		// The kind dialog lists dog_kinds, taken from the stored kind "Dog" rather than from any
		// choice made on this screen.
		assertEquals(Arrays.asList(edit.getResources().getStringArray(R.array.dog_kinds)),
				((MaterialDialog) ShadowDialog.getLatestDialog()).getItems());
	}
}

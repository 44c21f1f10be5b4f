/*
 * Checks the working hours editor of the add-clinic flow. Picked hours are stored on the app's
 * selected veterinary and shown again when the editor reopens. The test also covers the editor's
 * rules on emergency calls, Sunday, all day and missing weekday hours. openEditor() reaches the
 * clinic step through the AddVetSteps helpers with a mobile number or null, then opens the editor
 * from the working hours field. Stored hours are parsed back with
 * WorkingHours.getWorkingHoursAndDays(), and times are compared as HH:mm texts through hm().
 */
package com.garveza.vetmapp;

import android.view.View;
import android.widget.CheckBox;

import com.garveza.vetmapp.Controllers.AddVet.AddVetActivity;
import com.garveza.vetmapp.Controllers.AddVet.AddVetClinicFragment;
import com.garveza.vetmapp.Controllers.AddVet.AddVetWorkingHoursFragment;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.WorkingHours;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.garveza.vetmapp.AddVetSteps.*;
import static org.junit.Assert.*;

/** The working hours editor, opened from the clinic step of adding a clinic. */
public class WorkingHoursTest extends AppTest {
	private App app;

	@Before
	public void setUp() throws Exception {
		// Each test starts with the server's UserVets class purged.
		Backend.purge("UserVets");
		app = (App) RuntimeEnvironment.getApplication();
		device(app);
	}

	/** The add-clinic flow as the profile's Add new starts it, to the clinic step, then the editor. */
	private AddVetActivity openEditor(String cell) {
		AddVetActivity activity = open(app);
		// cell is the clinic's mobile number; the emergency rule in editorRules relies on passing
		// null.
		toClinicStep(activity, cell);
		click(activity, R.id.et_working_hours);
		return activity;
	}

	@Test
	public void savedHoursGoOnTheClinicAndShowAgainOnReopening() {
		AddVetActivity activity = openEditor("0532 111 22 33");
		pickTime(activity, R.id.txt_weekdays_open, 9, 0);
		pickTime(activity, R.id.txt_weekdays_close, 18, 30);
		click(activity, R.id.cb_saturday);
		pickTime(activity, R.id.txt_saturday_open, 10, 0);
		pickTime(activity, R.id.txt_saturday_close, 14, 0);
		click(activity, R.id.cb_emergency_calls);
		assertTrue(checked(activity, R.id.cb_emergency_calls)); // the clinic has a mobile number
		click(activity, R.id.btn_save);

		// Save returns to the clinic step, where the working hours field now reads selected_title.
		assertTrue(current(activity) instanceof AddVetClinicFragment);
		assertEquals(app.getString(R.string.selected_title), text(activity, R.id.et_working_hours));
		// Parsed from what the selected veterinary holds: Saturday and emergency on, all day and
		// Sunday off.
		WorkingHours hours = new WorkingHours().getWorkingHoursAndDays(app.getSelectedVeterinary().getWorkingHours());
		assertEquals(Arrays.asList(false, true, false, true),
				Arrays.asList(hours.getAllDay(), hours.getSaturday(), hours.getSunday(), hours.getEmergencyCall()));
		assertEquals(Arrays.asList("09:00", "18:30", "10:00", "14:00"), hm(hours.getWorkingOpen(), hours.getWorkingClose(),
				hours.getSaturdayOpen(), hours.getSaturdayClose()));

		// Reopening the editor refills every time label and box from the stored hours.
		click(activity, R.id.et_working_hours);
		assertEquals(Arrays.asList("09:00", "18:30", "10:00", "14:00"), Arrays.asList(text(activity, R.id.txt_weekdays_open),
				text(activity, R.id.txt_weekdays_close), text(activity, R.id.txt_saturday_open), text(activity, R.id.txt_saturday_close)));
		assertTrue(checked(activity, R.id.cb_saturday));
		assertFalse(checked(activity, R.id.cb_sunday));
		assertTrue(checked(activity, R.id.cb_emergency_calls));
	}

	@Test
	public void editorRules() {
		AddVetActivity activity = openEditor(null);
		// emergency calls need the clinic's mobile number
		click(activity, R.id.cb_emergency_calls);
		assertEquals(app.getString(R.string.vet_working_hours_mobile_phone_missing_title), title());
		dialogClick(R.id.btn_done);
		// Without a mobile number, the box is still unchecked after the alert's done button.
		assertFalse(checked(activity, R.id.cb_emergency_calls));
		// unchecking Sunday resets its labels
		click(activity, R.id.cb_sunday);
		pickTime(activity, R.id.txt_sunday_open, 10, 0);
		assertEquals("10:00", text(activity, R.id.txt_sunday_open));
		// Unchecking Sunday drops the picked 10:00 and brings back the placeholder labels.
		click(activity, R.id.cb_sunday);
		assertEquals(app.getString(R.string.btn_open), text(activity, R.id.txt_sunday_open));
		assertEquals(app.getString(R.string.btn_close), text(activity, R.id.txt_sunday_close));
		// all day hides the hours, and is shown so again on reopening
		click(activity, R.id.cb_all_day);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_working_hours).getVisibility());
		click(activity, R.id.btn_save);
		// Saving with all day on succeeds and stores allDay as true.
		assertTrue(new WorkingHours().getWorkingHoursAndDays(app.getSelectedVeterinary().getWorkingHours()).getAllDay());
		click(activity, R.id.et_working_hours);
		assertTrue(checked(activity, R.id.cb_all_day));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_working_hours).getVisibility());
		click(activity, R.id.cb_all_day);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_working_hours).getVisibility());
		// no weekday hours, or only their opening time: the editor stays and stores nothing
		click(activity, R.id.btn_save);
		// All day was turned off and no weekday time was picked, so save is refused.
		assertEquals(app.getString(R.string.vet_working_hours_is_empty_title), title());
		dialogClick(R.id.btn_done);
		pickTime(activity, R.id.txt_weekdays_open, 9, 0);
		click(activity, R.id.btn_save);
		// An opening time without a closing time is still refused.
		assertEquals(app.getString(R.string.vet_working_hours_is_empty_title), title());
		assertTrue(current(activity) instanceof AddVetWorkingHoursFragment);
		// The earlier all-day save is still in place, which shows the refused saves wrote nothing.
		assertTrue(new WorkingHours().getWorkingHoursAndDays(app.getSelectedVeterinary().getWorkingHours()).getAllDay());
	}

	private static List<String> hm(Date... times) {
		List<String> texts = new ArrayList<>();
		// Each time becomes its hour and minute text, such as "09:00".
		for (Date time : times) texts.add(new HelperMethods().getHourAndMinuteFromDate(time));
		return texts;
	}

	private static boolean checked(AddVetActivity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}
}

/*
 * Checks the tags the app writes into the preferences file "OneSignal" after a session starts, and
 * the analytics hits recorded by the App tracker. setUp purges users and clinics, then keeps the
 * App and that preferences file. seedVet signs up a vet and creates one clinic whose membership
 * ends at noon a chosen number of days from today. One test logs in through the welcome screen and
 * checks every tag plus the tracker hits; the other calls the tag sender directly for many end
 * dates and checks which day counts get a day_left tag. Each waits for is_member as the sign that
 * the clinic's tags were written.
 */
package com.garveza.vetmapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.garveza.vetmapp.Controllers.User.WelcomeActivity;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push tags through the OneSignal stand-in, and analytics hits through the tracker stand-in. */
public class PushTagsTest extends AppTest {
	private App app;
	private SharedPreferences tags;

	@Before
	public void setUp() throws Exception {
		Backend.purge("_User");
		Backend.purge("UserVets");
		app = (App) RuntimeEnvironment.getApplication();
		// Mode 0 is MODE_PRIVATE; the test only reads this file and clears it.
		tags = app.getSharedPreferences("OneSignal", 0);
	}

	/** Noon of the day that lies the given number of calendar days from today. */
	private static Calendar daysFromToday(int days) {
		Calendar day = Calendar.getInstance();
		// Noon keeps the time far from midnight, so the day count from today does not depend on
		// the hour the test runs.
		day.set(Calendar.HOUR_OF_DAY, 12);
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	/** A vet user (returns its id) owning one clinic whose membership ends in the given days. */
	private static String[] seedVet(String username, int daysLeft) throws Exception {
		// The password must match the one both tests log in with.
		String userId = Backend.signUp(username, "secret",
				new JSONObject().put("isVet", true).put("email", username + "@example.com"));
		// Instagram and the web address are left out, which the tag checks expect as "false"; one
		// image and a logo make have_images and has_logo "true".
		String vetId = Backend.create("UserVets", new JSONObject()
				.put("name", "Pati Klinik").put("administrativeArea", "İstanbul").put("locality", "Kadıköy")
				.put("email", "vet@example.com").put("facebook", "patiklinik").put("twitter", "")
				.put("images", new JSONArray().put(Backend.file("a.png", new byte[]{1})))
				.put("logo", Backend.file("logo.png", new byte[]{2}))
				.put("membershipEndDate", Backend.date(daysFromToday(daysLeft).getTime()))
				.put("user", Backend.pointer("_User", userId)));
		// Index 0 is the user id and index 1 is the clinic id.
		return new String[]{userId, vetId};
	}

	@Test
	public void startUpWithoutSessionSendsNoTagsAndLogInTagsTheVet() throws Exception {
		// At start-up with no session the file is still empty, so no tags were written before
		// log-in.
		assertTrue(tags.getAll().isEmpty());
		String username = "u" + System.nanoTime();
		String[] ids = seedVet(username, 7);

		WelcomeActivity welcome = launch(new Intent(app, WelcomeActivity.class));
		((EditText) welcome.findViewById(R.id.et_username)).setText(username);
		((EditText) welcome.findViewById(R.id.et_password)).setText("secret");
		welcome.findViewById(R.id.btn_login).performClick();
		waitFor("the clinic's tags", () -> tags.contains("is_member"));

		assertEquals(ids[0], tags.getString("user_id", null));
		assertEquals(username, tags.getString("user_name", null));
		// Only the length is checked: a SHA-256 digest is 32 bytes, which is 64 hex characters.
		assertEquals(64, tags.getString("email_sha256", "").length());
		assertEquals("true", tags.getString("is_vet", null));
		assertEquals(ids[1], tags.getString("vet_id", null));
		assertEquals("Pati Klinik", tags.getString("vet_name", null));
		assertEquals("İstanbul", tags.getString("vet_city", null));
		assertEquals("Kadıköy", tags.getString("vet_town", null));
		assertEquals("true", tags.getString("has_email", null));
		assertEquals("true", tags.getString("has_facebook", null));
		assertEquals("false", tags.getString("has_twitter", null));
		assertEquals("false", tags.getString("has_instagram", null));
		assertEquals("false", tags.getString("has_web_address", null));
		assertEquals("true", tags.getString("have_images", null));
		assertEquals("true", tags.getString("has_logo", null));
		assertEquals("true", tags.getString("is_member", null));
		// Seven days left is one of the counts that get tagged, so day_left is "7".
		assertEquals("7", tags.getString("day_left", null));

		// The log-in lands on the tabs; its event and the first tab's screen name reach the tracker.
		Intent next = nextStarted();
		assertEquals(TabbedActivity.class.getName(), next.getComponent().getClassName());
		launch(next);
		idle(500);
		boolean loginEvent = false, mapScreen = false;
		// Each hit is a map of fields; the flags OR over all hits, so order and extra hits do not
		// matter.
		for (Map<String, String> hit : app.getTracker(App.TrackerName.APP_TRACKER).hits) {
			loginEvent |= "event".equals(hit.get("type")) && "Login".equals(hit.get("category"));
			mapScreen |= "screenview".equals(hit.get("type")) && "MapView".equals(hit.get("screen"));
		}
		assertTrue(loginEvent);
		assertTrue(mapScreen);
	}

	@Test
	public void dayLeftIsTaggedOnlyAtThreeSevenFifteenOrThirtyDays() throws Exception {
		String username = "u" + System.nanoTime();
		// The starting end date of 3 days is overwritten at the top of each loop pass.
		String vetId = seedVet(username, 3)[1];
		ParseUser.logIn(username, "secret");
		// Each tagged count appears with its neighbours on either side, plus -1 for a membership
		// that has already ended.
		int[] days = {2, 3, 4, 6, 7, 8, 14, 15, 16, 29, 30, 31, -1};
		for (int left : days) {
			Backend.call("PUT", "classes/UserVets/" + vetId,
					new JSONObject().put("membershipEndDate", Backend.date(daysFromToday(left).getTime())));
			// Clearing with a synchronous commit stops an earlier pass's day_left from satisfying
			// the check for this pass.
			tags.edit().clear().commit();
			app.startSendingOneSingalTags();
			waitFor("the clinic's tags", () -> tags.contains("is_member"));
			boolean tagged = left == 3 || left == 7 || left == 15 || left == 30;
			// For example, left = 4 must give no day_left, and left = 15 gives "15".
			assertEquals("days left: " + left, tagged ? String.valueOf(left) : null, tags.getString("day_left", null));
			// Any positive count gives is_member "true"; -1 gives "false".
			assertEquals("days left: " + left, left > 0 ? "true" : "false", tags.getString("is_member", null));
		}

		// daysBetween counts whole days from the first calendar to the second (0 when not before).
		assertEquals(3, App.daysBetween(new GregorianCalendar(2024, Calendar.FEBRUARY, 27), new GregorianCalendar(2024, Calendar.MARCH, 1)));
		// The same day in both calendars counts as 0.
		assertEquals(0, App.daysBetween(new GregorianCalendar(2024, Calendar.MARCH, 1), new GregorianCalendar(2024, Calendar.MARCH, 1)));
		// A first day after the second also yields 0 rather than a negative count.
		assertEquals(0, App.daysBetween(new GregorianCalendar(2024, Calendar.MARCH, 2), new GregorianCalendar(2024, Calendar.MARCH, 1)));
	}
}

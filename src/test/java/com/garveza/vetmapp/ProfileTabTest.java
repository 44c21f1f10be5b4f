/*
 * Exercises the profile tab of the tabbed activity for a pet lover and for vets. Each test signs a
 * fresh user up through logIn, seeds backend rows, and opens the tabs with openProfile, which
 * waits until the grid holds exactly the seeded count and clears pending starts. Taps on the grid,
 * add-new, log-out and the buy-membership menu are then checked through the intents they start and
 * the App flags set just before. Dialog steps go through dialogWith, which finds the newest
 * showing dialog holding a view id, and click, which presses that view and idles so the result can
 * be asserted.
 */
package com.garveza.vetmapp;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;

import com.garveza.vetmapp.Controllers.AddPet.AddPet;
import com.garveza.vetmapp.Controllers.AddVet.AddVetActivity;
import com.garveza.vetmapp.Controllers.User.WelcomeActivity;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab (header, grid, add new, log out) and its buy-membership menu. */
public class ProfileTabTest extends AppTest {

	/** Signs a user up and logs in; returns the user's id. */
	static String logIn(String name, boolean isVet) throws Exception {
		// Passes the user fields to the two-argument logIn: the isVet flag, "Name " plus the
		// username as nameSurname, and the username at mail.example as email. The first test reads
		// these exact values back from the profile header.
		return logIn(name, new JSONObject().put("isVet", isVet).put("nameSurname", "Name " + name).put("email", name + "@mail.example"));
	}

	/** Launches the tabs with the session, selects the profile tab and waits for its grid. */
	static TabbedActivity openProfile(int items) {
		TabbedActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), TabbedActivity.class));
		((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(3);
		RecyclerView grid = activity.findViewById(R.id.rv_vets_or_pets);
		// The wait needs both an adapter and an exact child count, so callers pass the number of
		// pets or clinics they seeded; 0 for a vet with no clinics still waits for the adapter.
		waitFor("profile grid", () -> grid.getAdapter() != null && grid.getChildCount() == items);
		while (nextStarted() != null) ; // the map tab's permission request
		return activity;
	}

	/** The newest dialog on screen holding a view with that id. */
	static Dialog dialogWith(int id) {
		// The loop walks backwards so the newest dialog wins, and isShowing skips dialogs in the
		// list that are no longer showing.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--)
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
		// Null when no showing dialog has the id; waitFor conditions depend on this to poll until
		// a dialog appears.
		return null;
	}

	static void click(int dialogViewId) {
		// Precondition: a showing dialog must hold the id, otherwise dialogWith returns null and
		// this throws NullPointerException. The idle lets the click's work run before the caller
		// asserts.
		dialogWith(dialogViewId).findViewById(dialogViewId).performClick();
		idle(100);
	}

	static String title(Dialog dialog) {
		// Expects the dialog layout to contain a txt_title TextView; dialogs without one make this
		// throw.
		return ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString();
	}

	@Test
	public void petLoverSeesProfileAddsNewAndLogsOut() throws Exception {
		// Clearing Pets makes the seeded cat the only grid item, so openProfile(1) and
		// getChildAt(0) refer to it.
		Backend.purge("Pets");
		// nanoTime keeps the username unique across runs, so sign-up does not collide with an
		// earlier user.
		String name = "u" + System.nanoTime();
		String id = logIn(name, false);
		Backend.create("Pets", new JSONObject().put("name", "Tom").put("kind", "Cat").put("breed", "Persian")
				.put("user", Backend.pointer("_User", id)));
		TabbedActivity activity = openProfile(1);
		App app = (App) activity.getApplication();

		assertEquals("Name " + name, ((TextView) activity.findViewById(R.id.tv_name_surname)).getText().toString());
		assertEquals(name, ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
		assertEquals(name + "@mail.example", ((TextView) activity.findViewById(R.id.tv_email)).getText().toString());
		RecyclerView grid = activity.findViewById(R.id.rv_vets_or_pets);
		assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals("Tom", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_profile_item_name)).getText().toString());
		ImageView picture = grid.getChildAt(0).findViewById(R.id.iv_profile_item_logo);
		// The pet has no picture of its own, so the item shows the default drawable for its kind,
		// here the cat one, checked by the resource it was created from.
		assertEquals(R.drawable.default_pet_cat, shadowOf(picture.getDrawable()).getCreatedFromResId());
		// A pet lover's toolbar has no buy-membership item; the vet test expects it to be present.
		assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.btn_menu_buy_membership));

		picture.performClick();
		assertEquals(AddPet.class.getName(), nextStarted().getComponent().getClassName());
		// Tapping an existing pet starts AddPet in update mode with that pet selected in App.
		assertTrue(app.isUpdatingPet());
		assertEquals("Tom", app.getSelectedPet().getName());

		activity.findViewById(R.id.btn_add_new).performClick();
		// The start is awaited instead of read directly because add-new does not start AddPet
		// synchronously.
		waitFor("add pet", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent addPet = nextStarted();
		assertEquals(AddPet.class.getName(), addPet.getComponent().getClassName());
		// Zero flags shows AddPet is started as a plain new activity; the two App flags tell it to
		// create a pet from the profile, not update one.
		assertEquals(0, addPet.getFlags());
		assertFalse(app.isUpdatingPet());
		assertTrue(app.isCreatedFromProfile());

		activity.findViewById(R.id.btn_logout).performClick();
		// Cancelling the confirmation must leave both the activity and the Parse session
		// untouched.
		click(R.id.btn_cancel);
		assertFalse(activity.isFinishing());
		assertNotNull(ParseUser.getCurrentUser());
		activity.findViewById(R.id.btn_logout).performClick();
		// This press targets the confirmation dialog's own log-out button, which shares its id
		// with the profile button; dialogWith only searches dialogs, so the profile button is not
		// hit.
		click(R.id.btn_logout);
		waitFor("logged-out notice", () -> dialogWith(R.id.btn_done) != null);
		assertEquals(activity.getString(R.string.profile_logged_out_title), title(dialogWith(R.id.btn_done)));
		// The session is already gone while the notice is shown, before Done is pressed.
		assertNull(ParseUser.getCurrentUser());
		click(R.id.btn_done);
		// Done sends the user to WelcomeActivity and finishes the tabs.
		assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void vetOnTheWaitingListGetsTheAlertOthersOpenAddVet() throws Exception {
		// Both classes are purged so the first user is the only one on the waiting list and
		// neither vet owns a clinic.
		Backend.purge("UserVets");
		Backend.purge("WaitingPermission");
		String waiting = logIn("w" + System.nanoTime(), true);
		Backend.create("WaitingPermission", new JSONObject().put("user", Backend.pointer("_User", waiting)));
		TabbedActivity activity = openProfile(0);
		activity.findViewById(R.id.btn_add_new).performClick();
		waitFor("waiting-list alert", () -> dialogWith(R.id.btn_done) != null);
		assertEquals(activity.getString(R.string.profile_user_is_on_the_waiting_list_title), title(dialogWith(R.id.btn_done)));
		// Null confirms that no AddVet was started for the waiting vet, only the alert.
		assertNull(nextStarted());

		// The session is ended before the second vet logs in, so the tabs load that vet's profile.
		ParseUser.logOut();
		logIn("v" + System.nanoTime(), true);
		activity = openProfile(0);
		App app = (App) activity.getApplication();
		// The flag is set first so the assertion below shows that add-new resets it before
		// starting AddVetActivity.
		app.setUpdatingVet(true);
		activity.findViewById(R.id.btn_add_new).performClick();
		waitFor("add vet", () -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(AddVetActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(app.isUpdatingVet());
	}

	@Test
	public void vetBuysMembershipForAClinicFromTheProfileMenu() throws Exception {
		Backend.purge("UserVets");
		String id = logIn("v" + System.nanoTime(), true);
		// One day in milliseconds is 24 × 3600 × 1000 = 86,400,000; the long literal keeps 30 *
		// day from overflowing int.
		long day = 24L * 3600 * 1000;
		// Old Clinic ended a day ago and New Clinic ends in 30 days; the id kept in clinic is New
		// Clinic's and must end the membership address.
		Backend.create("UserVets", new JSONObject().put("name", "Old Clinic").put("user", Backend.pointer("_User", id))
				.put("membershipEndDate", Backend.date(new Date(System.currentTimeMillis() - day))));
		String clinic = Backend.create("UserVets", new JSONObject().put("name", "New Clinic").put("user", Backend.pointer("_User", id))
				.put("membershipEndDate", Backend.date(new Date(System.currentTimeMillis() + 30 * day))));
		TabbedActivity activity = openProfile(2);
		App app = (App) activity.getApplication();

		RecyclerView grid = activity.findViewById(R.id.rv_vets_or_pets);
		for (int i = 0; i < 2; i++) { // the end date shows, red once it has passed
			TextView end = grid.getChildAt(i).findViewById(R.id.tv_profile_membership_end_date);
			assertEquals(View.VISIBLE, end.getVisibility());
			// Both sides are booleans, so the end date is red exactly for the item whose texts
			// include Old Clinic; the grid order of the two clinics is not assumed.
			assertEquals(texts(grid.getChildAt(i)).contains("Old Clinic"), activity.getColor(R.color.redColor) == end.getCurrentTextColor());
		}
		grid.getChildAt(0).findViewById(R.id.iv_profile_item_logo).performClick();
		assertEquals(AddVetActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Whichever clinic sits first in the grid becomes the selected veterinary, with update
		// mode on.
		assertTrue(app.isUpdatingVet() && texts(grid.getChildAt(0)).contains(app.getSelectedVeterinary().getName()));

		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		// Idling runs pending main-looper work before the menu is read.
		idle(100);
		assertNotNull(toolbar.getMenu().findItem(R.id.btn_menu_buy_membership));
		// performIdentifierAction fires the item as if the user had chosen it from the toolbar.
		toolbar.getMenu().performIdentifierAction(R.id.btn_menu_buy_membership, 0);
		idle(100);
		click(R.id.btn_buy_membership);
		Dialog chooser = dialogWith(R.id.layout_button_container);
		assertEquals(activity.getString(R.string.profile_choose_vet_title), title(chooser));
		android.view.ViewGroup buttons = chooser.findViewById(R.id.layout_button_container);
		List<String> names = texts(buttons);
		// Both clinics are offered, the expired one included.
		assertTrue(names.size() == 2 && names.containsAll(Arrays.asList("Old Clinic", "New Clinic")));
		// Uses the index in names as a child index, so this relies on texts returning one name per
		// button in child order.
		buttons.getChildAt(names.indexOf("New Clinic")).findViewById(R.id.btn_item).performClick();
		Intent web = nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.vetmapp.com/en/membership/" + clinic, web.getDataString());
	}
}

/*
 * Drives the clinic detail activity the way the map and list open it: a clinic row is seeded,
 * fetched with ParseQuery, set as App's selected veterinary, and only then is VetDetailActivity
 * launched. The tests tap the detail's actions and check the intents they start (dial, view, a
 * chooser wrapping a send-to mail) or, for a bare clinic, the not-found alert texts. They also
 * check hours, services and status text, the logo load, and the image list with its pager
 * fragment. The email tests cover no session, a pet lover with and without pets, a vet, and
 * leaving before pets arrive. buttons walks a view tree and button picks one by its text, failing
 * with every text shown.
 */
package com.garveza.vetmapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveza.vetmapp.Controllers.User.WelcomeActivity;
import com.garveza.vetmapp.Controllers.VetDetail.VetDetailActivity;
import com.garveza.vetmapp.Controllers.VetDetail.VetDetailFragment;
import com.garveza.vetmapp.Controllers.VetDetail.VetDetailImagesFragment;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.View.Tabbars.Components.TouchImageView;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The clinic detail opened from the map or list, its actions and the image gallery. */
public class VetDetailTest extends AppTest {

	static JSONObject time(String hhmm) throws Exception {
		// Only the hour and minute matter; the detail is expected to show them as written, such as
		// 09:00 - 18:30.
		return new JSONObject().put("__type", "Date").put("iso", "2017-01-01T" + hhmm + ":00.000Z");
	}

	/** A member clinic; full = every optional field, hours, a logo and three images. */
	static String seedClinic(boolean full) throws Exception {
		return Backend.create("UserVets", clinic(full));
	}

	static JSONObject clinic(boolean full) throws Exception {
		// The location here must match the daddr coordinates in the route test. 30L keeps the
		// product a long: 30 × 86,400,000 = 2,592,000,000, which is more than int can hold.
		JSONObject vet = new JSONObject().put("name", full ? "Full Clinic" : "Bare Clinic").put("address", "1 Main St")
				.put("location", Backend.geoPoint(41.5, 29.25)).put("isActive", true)
				.put("membershipEndDate", Backend.date(new Date(System.currentTimeMillis() + 30L * 86400000)));
		if (full) {
			// Weekdays, Saturday and Sunday each get their own hours, and their text is checked in
			// the first test.
			JSONObject hours = new JSONObject().put("allDay", false).put("saturday", true).put("sunday", true).put("emergencyCall", true)
					.put("workingOpenHour", time("09:00")).put("workingCloseHour", time("18:30"))
					.put("saturdayOpenHour", time("10:00")).put("saturdayCloseHour", time("14:00"))
					.put("sundayOpenHour", time("11:00")).put("sundayCloseHour", time("13:00"));
			// The cell number is the one the mobile-phone button dials; Twitter and Instagram are
			// bare handles while Facebook is a full address.
			vet.put("phone", "02121234567").put("cell", "05321234567").put("email", "clinic@vet.example")
					.put("webAddress", "http://clinic.example").put("facebook", "https://www.facebook.com/clinic")
					.put("twitter", "clinictw").put("instagram", "clinicig")
					.put("services", new JSONArray().put("Surgery").put("Grooming"))
					.put("workingHours", new JSONArray().put(hours))
					.put("logo", Backend.file("logo.png", InformationTabTest.PNG))
					.put("images", new JSONArray().put(Backend.file("a.png", InformationTabTest.PNG))
							.put(Backend.file("b.png", InformationTabTest.PNG)).put(Backend.file("c.png", InformationTabTest.PNG)));
		}
		return vet;
	}

	/** As the map and list do: the fetched clinic selected in App, then the detail activity started. */
	static VetDetailActivity open(String id) throws Exception {
		// A blocking fetch on the test thread, so the selected clinic is fully loaded before the
		// activity reads it.
		Veterinary vet = ParseQuery.getQuery(Veterinary.class).get(id);
		App app = (App) RuntimeEnvironment.getApplication();
		// Must happen before the launch, because the activity gets its clinic from App, not from
		// the intent.
		app.setSelectedVeterinary(vet);
		Intent intent = new Intent(app, VetDetailActivity.class);
		VetDetailActivity activity = launch(intent);
		idle(100);
		return activity;
	}

	static List<Button> buttons(View root) {
		List<Button> list = new ArrayList<>();
		// Depth-first recursion collects buttons at any depth, the root included.
		if (root instanceof Button) list.add((Button) root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				list.addAll(buttons(((ViewGroup) root).getChildAt(i)));
		return list;
	}

	static Button button(Dialog dialog, String text) {
		for (Button b : buttons(dialog.getWindow().getDecorView()))
			if (b.getText().toString().equals(text)) return b;
		// Failing with the dialog's texts shows what was on screen when a label did not match.
		throw new AssertionError("no button " + text + " in " + texts(dialog.getWindow().getDecorView()));
	}

	static String logIn(boolean isVet) throws Exception {
		// The nameSurname set here appears in the mail subject checked in the email test.
		return logIn("u" + System.nanoTime(), new JSONObject().put("isVet", isVet).put("nameSurname", "Ayse Kaya"));
	}

	static void pet(String userId, String name) throws Exception {
		// Each pet's name and breed appear in the mail body when that pet is chosen.
		Backend.create("Pets", new JSONObject().put("name", name).put("kind", "Cat").put("breed", "Tabby")
				.put("birthdate", Backend.date(new Date(1500000000000L))).put("user", Backend.pointer("_User", userId)));
	}

	/** The mail the app handed to the chooser. */
	static Intent mail() {
		Intent chooser = nextStarted();
		// The app wraps the mail in a chooser; the real send-to intent is the chooser's
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		return mail;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(10); // lets ButterKnife's debouncing take the next click
	}

	@Test
	public void memberClinicShowsItsDetailCallsAndOpensTheGallery() throws Exception {
		Backend.purge("UserVets");
		// The full clinic is needed so every field, hours row and image exists to assert.
		VetDetailActivity activity = open(seedClinic(true));
		Veterinary vet = ((App) activity.getApplication()).getSelectedVeterinary();
		assertEquals("Full Clinic", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
		List<String> shown = texts(activity.getWindow().getDecorView());
		for (String text : new String[]{"Full Clinic", "1 Main St", "Surgery, Grooming, ", "Weekdays: 09:00 - 18:30",
				"Saturday: 10:00 - 14:00", "Sunday: 11:00 - 13:00"})
			assertTrue(text + " in " + shown, shown.contains(text));
		TextView status = activity.findViewById(R.id.tv_status);
		// Status text and colour are compared with the model's own getters instead of fixed
		// values.
		assertEquals(vet.getStatus(), status.getText().toString());
		assertEquals(vet.getColors(), status.getCurrentTextColor());
		ImageView logo = activity.findViewById(R.id.iv_logo);
		// Waits until Picasso's drawable has replaced whatever was set first, so the logo counts
		// as loaded.
		waitFor("logo", () -> logo.getDrawable() != null && logo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
		ViewGroup map = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rl_map_frag_container)).getChildAt(0);
		assertEquals(1, map.getChildCount()); // the clinic's pin

		click(activity, R.id.layout_call);
		Dialog call = ShadowDialog.getLatestDialog();
		// This lookup only asserts that the landline button exists; button throws if it does not.
		button(call, activity.getString(R.string.detail_vet_phone_button_title));
		button(call, activity.getString(R.string.detail_vet_mobile_phone_button_title)).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The mobile button dials the cell number, and the dialog closes after the choice.
		assertEquals("tel:05321234567", dial.getData().toString());
		assertFalse(call.isShowing());

		RecyclerView images = activity.findViewById(R.id.rv_images);
		// Waits for all three items and the third one's image, so the tap below lands on a
		// laid-out item.
		waitFor("images", () -> images.getChildCount() == 3 && ((ImageView) images.getChildAt(2)).getDrawable() != null);
		// Tapping an image swaps the detail fragment for the gallery fragment.
		tap(images, images.getChildAt(1));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VetDetailImagesFragment);
		ViewPager pager = activity.findViewById(R.id.imageViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		TouchImageView page = pager.getChildAt(0).findViewById(R.id.imageView);
		waitFor("page image", () -> page.getDrawable() != null);
		// Jumping without animation; with ViewPager's default offscreen limit of 1, only pages 1
		// and 2 stay attached.
		pager.setCurrentItem(2, false);
		idle(100);
		assertEquals(2, pager.getChildCount()); // the first page is gone from the pager

		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		assertEquals("Full Clinic", toolbar.getTitle().toString());
		// The toolbar's ImageButton is its navigation button; pressing it brings back the detail
		// fragment.
		for (View v : toolbar.getTouchables()) if (v instanceof ImageButton) v.performClick();
		idle(100);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VetDetailFragment);
		assertTrue(texts(activity.getWindow().getDecorView()).contains("Weekdays: 09:00 - 18:30"));
	}

	@Test
	public void routeWebAndSocialOpenTheirPages() throws Exception {
		Backend.purge("UserVets");
		VetDetailActivity activity = open(seedClinic(true));
		click(activity, R.id.layout_route);
		// The route row and the map button both send the clinic's latitude and longitude as the
		// destination.
		assertEquals("http://maps.google.com/maps?daddr=41.5,29.25", nextStarted().getData().toString());
		click(activity, R.id.btn_map);
		assertEquals("http://maps.google.com/maps?daddr=41.5,29.25", nextStarted().getData().toString());
		click(activity, R.id.layout_web);
		assertEquals("http://clinic.example", nextStarted().getData().toString());
		int[] items = {R.string.menu_facebook, R.string.menu_twitter, R.string.menu_instagram};
		// The items and pages arrays are read pairwise by index. Twitter and Instagram handles are
		// put after their site address, while the stored Facebook address passes through as is.
		String[] pages = {"https://www.facebook.com/clinic", "https://www.twitter.com/clinictw", "https://www.instagram.com/clinicig"};
		for (int i = 0; i < items.length; i++) {
			click(activity, R.id.layout_other);
			button(ShadowDialog.getLatestDialog(), activity.getString(items[i])).performClick();
			Intent page = nextStarted();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(pages[i], page.getData().toString());
		}
	}

	@Test
	public void clinicWithoutDetailsShowsUnknownsAndNotFoundAlerts() throws Exception {
		Backend.purge("UserVets");
		String id = seedClinic(false);
		// A session is needed because without one the email row opens WelcomeActivity instead of
		// the not-found alert.
		logIn(false);
		VetDetailActivity activity = open(id);
		// The bare clinic has no hours or services, so both fields show the unknown status text.
		assertEquals(activity.getString(R.string.status_unknown), ((TextView) activity.findViewById(R.id.tv_weekdays)).getText().toString());
		assertEquals(activity.getString(R.string.status_unknown), ((TextView) activity.findViewById(R.id.tv_services)).getText().toString());
		assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_images)).getChildCount());

		click(activity, R.id.layout_call);
		LinearLayout numbers = ShadowDialog.getLatestDialog().findViewById(R.id.layout_button_container);
		// No phone or cell means the call dialog gets no number buttons; dismissing it keeps the
		// next getLatestDialog lookups on new dialogs.
		assertEquals(0, numbers.getChildCount());
		ShadowDialog.getLatestDialog().dismiss();

		click(activity, R.id.layout_web);
		assertTrue(dialogTexts().contains(activity.getString(R.string.detail_web_not_found_subtitle)));
		click(activity, R.id.layout_email);
		assertTrue(dialogTexts().contains(activity.getString(R.string.detail_mail_not_found_subtitle)));
		int[][] social = {{R.string.menu_facebook, R.string.detail_facebook_not_found_subtitle},
				{R.string.menu_twitter, R.string.detail_twitter_not_found_subtitle}, {R.string.menu_instagram, R.string.detail_instagram_not_found_subtitle}};
		for (int[] item : social) {
			click(activity, R.id.layout_other);
			button(ShadowDialog.getLatestDialog(), activity.getString(item[0])).performClick();
			assertTrue(dialogTexts().contains(activity.getString(item[1])));
		}
		// None of the not-found paths may start an activity.
		assertNull(nextStarted());
	}

	@Test
	public void allDayClinicShowsAllDayHours() throws Exception {
		Backend.purge("UserVets");
		JSONObject hours = new JSONObject().put("allDay", true).put("saturday", false).put("sunday", false).put("emergencyCall", false);
		// A bare clinic plus an all-day hours row isolates the all-day texts.
		VetDetailActivity activity = open(Backend.create("UserVets", clinic(false).put("workingHours", new JSONArray().put(hours))));
		// allDay replaces the weekday hours with the all-day title and sets the status to open all
		// day.
		assertEquals(activity.getString(R.string.vet_all_day_open_title), ((TextView) activity.findViewById(R.id.tv_weekdays)).getText().toString());
		assertEquals(activity.getString(R.string.status_open_all_day), ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
	}

	@Test
	public void emailFollowsTheSessionAndThePets() throws Exception {
		Backend.purge("UserVets");
		Backend.purge("Pets");
		String id = seedClinic(true);

		VetDetailActivity activity = open(id);
		click(activity, R.id.layout_email);
		// With no session the email row sends the user to WelcomeActivity and finishes the detail.
		assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		String lover = logIn(false);
		pet(lover, "Tekir");
		pet(lover, "Pamuk");
		activity = open(id);
		click(activity, R.id.layout_email);
		// Pets load asynchronously, so the dialog is awaited until it lists the second pet.
		waitFor("pet dialog", () -> dialogTexts().contains("Pamuk"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(button(dialog, "Tekir"));
		button(dialog, "Pamuk").performClick();
		Intent mail = mail();
		assertEquals("clinic@vet.example", mail.getData().getSchemeSpecificPart());
		// The subject is built from the sender's nameSurname; the body must carry the chosen pet's
		// name and breed and the clinic's name.
		assertEquals("Question from Ayse Kaya", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body, body.contains("Pamuk") && body.contains("Tabby") && body.contains("Full Clinic"));
		// The same pet dialog still offers sending without pet info, which gives the plain
		// question text.
		button(dialog, activity.getString(R.string.detail_vet_dont_send_pet_info)).performClick();
		assertTrue(mail().getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("I have a question."));

		for (boolean isVet : new boolean[]{true, false}) {
			logIn(isVet); // a vet, then a pet lover without pets
			activity = open(id);
			// The earlier dialog is kept so the wait below ignores a dialog already on screen with
			// the same no-pet text.
			Dialog earlier = ShadowDialog.getLatestDialog();
			click(activity, R.id.layout_email);
			String noPet = activity.getString(R.string.detail_vet_ask_question_no_pet_subtitle);
			waitFor("no-pet dialog", () -> ShadowDialog.getLatestDialog() != earlier && dialogTexts().contains(noPet));
			// A vet and a pet lover without pets both get the no-pet dialog, whose ask button
			// still mails the clinic.
			button(ShadowDialog.getLatestDialog(), activity.getString(R.string.txt_ask_vet_title)).performClick();
			assertEquals("clinic@vet.example", mail().getData().getSchemeSpecificPart());
		}

		// leaving the detail before the pets arrive
		activity = open(id);
		click(activity, R.id.layout_email);
		// Removing the detail fragment right after the tap simulates leaving before the pets query
		// returns.
		activity.getSupportFragmentManager().beginTransaction()
				.remove(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).commitNow();
		Dialog before = ShadowDialog.getLatestDialog();
		// For 1.5 seconds no new dialog may appear, so the late pet result must not open one once
		// the fragment is gone.
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) idle(50);
		assertSame(before, ShadowDialog.getLatestDialog());
	}
}

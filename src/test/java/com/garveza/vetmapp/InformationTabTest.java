/*
 * Tests the information tab against four seeded Information rows covering two audiences and two
 * languages. seed clears the table and writes the rows with info, logIn signs in a fresh pet lover
 * or vet, and informationTab selects the third tab and waits for the list adapter. names reads the
 * Informations back from that adapter. Together they check filtering by audience and language,
 * ordering by position, and the list to titles to web page path and its back stack.
 */
package com.garveza.vetmapp;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garveza.vetmapp.Controllers.Onboarding.SplashScreen;
import com.garveza.vetmapp.Modal.Informations;
import com.garveza.vetmapp.View.Tabbars.InformationView.InformationParentViewFragment;
import com.garveza.vetmapp.View.Tabbars.InformationView.InformationViewChildFragment;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The information tab lists the audience's informations, then an information's titles, then a page. */
public class InformationTabTest extends AppTest {
	/** A 1×1 PNG, for logo and image files. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	/** One Information row with a logo; titles "name 1", "name 2" with pages http://pages.example/name/1 and /2. */
	static void info(String name, boolean forVets, boolean forLovers, String language, int position) throws Exception {
		String page = "http://pages.example/" + name + "/";
		Backend.create("Information", new JSONObject().put("name", name).put("position", position)
				.put("forVets", forVets).put("forLovers", forLovers).put("localeIdentifier", language)
				.put("logo", Backend.file(name + ".png", PNG))
				.put("titles", new JSONArray().put(name + " 1").put(name + " 2"))
				.put("htmlURLs", new JSONArray().put(page + 1).put(page + 2)));
	}

	/** The device language is English; rows are stored out of position order. */
	static void seed() throws Exception {
		Backend.purge("Information");
		// Rows are written second, first, vets, turkish. The expected order "first", "second"
		// therefore comes from position, not insertion. The turkish row belongs to both audiences
		// but uses "tr", so it never appears with the English device.
		info("second", false, true, "en", 2);
		info("first", false, true, "en", 1);
		info("vets", true, false, "en", 0);
		info("turkish", true, true, "tr", 0);
	}

	static void logIn(boolean isVet) throws Exception {
		// The nanoTime suffix makes each account new.
		String name = "u" + System.nanoTime();
		logIn(name, new JSONObject().put("isVet", isVet).put("nameSurname", "Name " + name));
	}

	/** Selects the third tab and returns the information list once the backend has answered. */
	static ListView informationTab(TabbedActivity activity) {
		((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
		ListView list = activity.findViewById(R.id.info_list_view);
		// The adapter is only set once the backend has answered, so a non-null adapter marks the
		// end of the load.
		waitFor("informations", () -> list.getAdapter() != null);
		return list;
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((Informations) list.getAdapter().getItem(i)).getName());
		return names;
	}

	@Test
	public void petLoverGoesFromListToTitlesToPageAndBack() throws Exception {
		seed();
		logIn(false);
		launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
		TabbedActivity activity = launch(nextStarted());
		ListView list = informationTab(activity);
		assertEquals(activity.getString(R.string.tabbarThirdItemName), activity.getTitle().toString());
		assertEquals(List.of("first", "second"), names(list));
		// The ListView creates no child rows until it is measured and laid out; 1000×2000 is
		// enough room for both rows.
		list.measure(1000, 2000);
		list.layout(0, 0, 1000, 2000);
		// Child 1 is the "second" row, the one tapped below.
		ImageView logo = list.getChildAt(1).findViewById(R.id.iv_info_logo);
		waitFor("logo", () -> logo.getDrawable() != null);

		// Position 1 opens the titles of "second": "second 1" and "second 2".
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle(100);
		ListView titles = activity.findViewById(R.id.info_titles_list_view);
		assertEquals(2, titles.getAdapter().getCount());
		assertEquals("second 1", titles.getAdapter().getItem(0));

		// No view is needed here; position 1 selects "second 2", whose page is .../second/2.
		titles.performItemClick(null, 1, 1);
		idle(100);
		WebView web = activity.findViewById(R.id.info_web_view);
		assertEquals("http://pages.example/second/2", shadowOf(web).getLastLoadedUrl());

		// The first back pops the web page back to the titles fragment, and the second pops that
		// fragment and leaves the container empty.
		activity.onBackPressed();
		idle(100);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof InformationViewChildFragment);
		activity.onBackPressed();
		idle(100);
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
	}

	@Test
	public void vetsSeeVetItemsAndNoSessionSeesBothAudiences() throws Exception {
		seed();
		logIn(true);
		Intent tabs = new Intent(RuntimeEnvironment.getApplication(), TabbedActivity.class);
		// A vet sees only rows marked forVets in English.
		assertEquals(List.of("vets"), names(informationTab(launch(tabs))));

		ParseUser.logOut();
		// With no session both audiences are shown; "vets" is first because its position is 0.
		assertEquals(List.of("vets", "first", "second"), names(informationTab(launch(tabs))));
	}

	@Test
	public void leavingTheTabBeforeTheInformationsArriveIsHarmless() throws Exception {
		seed();
		TabbedActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), TabbedActivity.class));
		FragmentManager fragments = activity.getSupportFragmentManager();
		InformationParentViewFragment tab = new InformationParentViewFragment();
		// The tab's query is sent on commit, and the fragment is removed before the answer
		// arrives.
		fragments.beginTransaction().add(android.R.id.content, tab).commitNow(); // sends its query
		fragments.beginTransaction().remove(tab).commitNow();
		// Idles for 1.5 s so the late answer reaches the detached fragment; the test passes as
		// long as nothing throws.
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) idle(50);
	}
}

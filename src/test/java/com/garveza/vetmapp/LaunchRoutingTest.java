/*
 * Checks where SplashScreen sends each launch and how the AppIntro onboarding ends. launchApp
 * builds SplashScreen as the launcher would and returns the class of the activity it started. The
 * fresh-install test walks Skip and then Done, checking the App emergency flag, the analytics hit
 * and the tutorial-seen flag, which changes what the next launch routes to. A logged-in user skips
 * both and goes to the tabs.
 */
package com.garveza.vetmapp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garveza.vetmapp.Controllers.Onboarding.Onboarding;
import com.garveza.vetmapp.Controllers.Onboarding.SplashScreen;
import com.garveza.vetmapp.Controllers.User.WelcomeActivity;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SplashScreen sends each launch to the intro, Welcome or the tabs. */
public class LaunchRoutingTest extends AppTest {
	/**
	 * These ids come from the AppIntro library's resources, not the app's R.
	 */
	private static final int SKIP = com.github.paolorotolo.appintro.R.id.skip;
	private static final int NEXT = com.github.paolorotolo.appintro.R.id.next;
	private static final int DONE = com.github.paolorotolo.appintro.R.id.done;

	/** Builds the launcher activity as the app starts it and returns the screen it sent the user to. */
	private static String launchApp() {
		// setup runs create, start and resume, during which the splash starts its next activity.
		Robolectric.buildActivity(SplashScreen.class).setup();
		Intent next = nextStarted();
		return next.getComponent().getClassName();
	}

	@Test
	public void freshInstallShowsIntroSkipOpensEmergencyTabsDoneOpensWelcome() {
		App app = (App) RuntimeEnvironment.getApplication();
		assertEquals(Onboarding.class.getName(), launchApp());

		Onboarding intro = Robolectric.buildActivity(Onboarding.class).setup().get();
		ViewPager pager = intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(texts(pager).contains(app.getString(R.string.onboarding_1_title)));
		assertTrue(texts(pager).contains(app.getString(R.string.onboarding_1_subtitle)));
		// The library's Skip button is relabelled as the emergency entry.
		assertEquals(app.getString(R.string.btn_emergency), ((TextView) intro.findViewById(SKIP)).getText().toString());

		// Skip = emergency entry: tabs with the flag set, the event sent, the intro not marked seen.
		intro.findViewById(SKIP).performClick();
		assertEquals(TabbedActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(app.isEmergencySituation());
		assertEquals("Tutorial View", lastHit().get("category"));
		assertEquals("Acil durum seçildi", lastHit().get("action"));
		// The tutorial is not marked seen after Skip, so the next launch still opens the intro.
		assertEquals(Onboarding.class.getName(), launchApp());

		// Done on the last slide: the intro is seen, the emergency flag cleared, Welcome opens.
		intro = Robolectric.buildActivity(Onboarding.class).setup().get();
		// Two Next taps move from slide 0 to slide 2, the last one; the idle lets the page change
		// finish before the index is checked.
		intro.findViewById(NEXT).performClick();
		intro.findViewById(NEXT).performClick();
		idle(1000);
		pager = intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
		assertEquals(2, pager.getCurrentItem());
		intro.findViewById(DONE).performClick();
		assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(intro.isFinishing());
		assertFalse(app.isEmergencySituation());
		assertTrue(new HelperMethods().getIsUserSawTutorial());
		// With the tutorial marked seen and no session, the launch now routes to Welcome.
		assertEquals(WelcomeActivity.class.getName(), launchApp());
	}

	@Test
	public void loggedInUserGoesStraightToTabs() throws Exception {
		logIn("u" + System.nanoTime(), new JSONObject());
		assertEquals(TabbedActivity.class.getName(), launchApp());
	}
}

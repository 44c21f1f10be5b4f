/*
 * Drives the Welcome screen under Robolectric against the local server: pet-lover and vet sign-up,
 * login, the alerts for empty fields and server refusals, and the password-reset mail. Each test
 * starts with the server's _User class purged and reaches Welcome through SplashScreen with the
 * intro marked as seen. fill() sets the four form fields, then alertAfter() or startedAfter() taps
 * a button. Both helpers wait, because the screen reacts only after the server answers.
 * alertAfter() returns the shown alert's subtitle, and startedAfter() returns the intent of the
 * next screen.
 */
package com.garveza.vetmapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garveza.vetmapp.Controllers.AddPet.AddPet;
import com.garveza.vetmapp.Controllers.AddVet.AddVetActivity;
import com.garveza.vetmapp.Controllers.AddVet.AddVetListFragment;
import com.garveza.vetmapp.Controllers.Onboarding.IntroVideoSurfaceView;
import com.garveza.vetmapp.Controllers.Onboarding.SplashScreen;
import com.garveza.vetmapp.Controllers.User.WelcomeActivity;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.User;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Welcome screen logs in, signs up and asks for a password reset against the local server. */
public class WelcomeTest extends AppTest {
	private App app;

	@Before
	public void setUp() throws Exception {
		Backend.purge("_User");
		app = (App) RuntimeEnvironment.getApplication();
	}

	/** Launches the app as after the intro (seen, no session): SplashScreen opens Welcome. */
	private WelcomeActivity openWelcome() {
		// With the intro counted as seen, launching SplashScreen is expected to start Welcome,
		// whose intent nextStarted() then returns.
		new HelperMethods().setIsUserSawTutorial(true);
		Robolectric.buildActivity(SplashScreen.class).setup();
		return launch(nextStarted());
	}

	private static void fill(WelcomeActivity welcome, String username, String password, String name, String email) {
		((EditText) welcome.findViewById(R.id.et_username)).setText(username);
		((EditText) welcome.findViewById(R.id.et_password)).setText(password);
		((EditText) welcome.findViewById(R.id.et_name_surname)).setText(name);
		((EditText) welcome.findViewById(R.id.et_email)).setText(email);
	}

	/** Taps a button and returns the subtitle of the alert it shows (waiting for the server). */
	private static String alertAfter(WelcomeActivity welcome, int button) {
		// Remembered so the wait passes only for a dialog shown after this tap, not for one left
		// by an earlier call.
		Dialog before = ShadowDialog.getLatestDialog();
		welcome.findViewById(button).performClick();
		// Polled because the alert may come only after the server's answer. It must be showing and
		// have a subtitle view.
		waitFor("an alert", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != before && d != null && d.isShowing() && d.findViewById(R.id.txt_sub_title) != null;
		});
		Dialog alert = ShadowDialog.getLatestDialog();
		// Dismissed before the next tap; its subtitle view is still read below.
		alert.dismiss();
		return ((TextView) alert.findViewById(R.id.txt_sub_title)).getText().toString();
	}

	/** Taps a button and returns the screen started after the server answered. */
	private static Intent startedAfter(WelcomeActivity welcome, int button) {
		welcome.findViewById(button).performClick();
		// A one-element array, because the lambda can only write through a variable that is
		// effectively final.
		Intent[] next = new Intent[1];
		waitFor("the next screen", () -> (next[0] = nextStarted()) != null);
		// Welcome is expected to finish itself once it moves on.
		assertTrue(welcome.isFinishing());
		return next[0];
	}

	@Test
	public void petLoverAndVetSignUpThenLogIn() throws Exception {
		// nanoTime keeps the names distinct. The same name and password log in again at the end of
		// this test.
		String lover = "u" + System.nanoTime();
		WelcomeActivity welcome = openWelcome();
		assertTrue(texts(welcome.getWindow().getDecorView()).contains(app.getString(R.string.welcome_btn_sign_up)));
		ViewGroup form = (ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
		// The content's first child holds the intro video surface as its first view, beneath the
		// fields.
		assertTrue(form.getChildAt(0) instanceof IntroVideoSurfaceView);
		fill(welcome, lover, "secret", "Ada Lovelace", lover + "@example.com");
		welcome.findViewById(R.id.rb_pet_lover).performClick();
		Intent next = startedAfter(welcome, R.id.btn_sign_up);
		assertEquals(AddPet.class.getName(), next.getComponent().getClassName());
		// Sign-up from Welcome leaves both flags false, so AddPet is in neither profile nor update
		// mode.
		assertFalse(app.isCreatedFromProfile());
		assertFalse(app.isUpdatingPet());
		User user = (User) ParseUser.getCurrentUser();
		// Read back from the server to see what sign-up stored.
		JSONObject saved = Backend.get("_User", user.getObjectId());
		assertEquals("Ada Lovelace", saved.getString("nameSurname"));
		assertEquals(lover + "@example.com", saved.getString("email"));
		assertFalse(saved.getBoolean("isVet"));
		// lastHit() gives the latest analytics hit; the stub builder keys the event category as
		// plain "category".
		assertEquals("Sign Up", lastHit().get("category"));
		// The new session is tagged for push at once.
		waitFor("push tags", () -> user.getObjectId().equals(
				app.getSharedPreferences("OneSignal", 0).getString("user_id", null)));
		// Once the tags are written, is_vet holds the string "false" for a pet lover.
		assertEquals("false", app.getSharedPreferences("OneSignal", 0).getString("is_vet", null));
		// Not created from the profile: AddPet's Cancel leads to the tabs.
		AddPet addPet = launch(next);
		addPet.findViewById(R.id.btn_cancel).performClick();
		assertEquals(TabbedActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Logging out lets the next Welcome launch create another account in the same process.
		ParseUser.logOut();
		String vet = "v" + System.nanoTime();
		// Set beforehand, so the test can check that vet sign-up clears it.
		app.setUpdatingVet(true);
		welcome = launch(new Intent(app, WelcomeActivity.class));
		fill(welcome, vet, "secret", "Dr. Vet", vet + "@example.com");
		welcome.findViewById(R.id.rb_vet).performClick();
		next = startedAfter(welcome, R.id.btn_sign_up);
		assertEquals(AddVetActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(app.isUpdatingVet());
		assertTrue(Backend.get("_User", ParseUser.getCurrentUser().getObjectId()).getBoolean("isVet"));
		// Not updating: the add-vet flow starts at its first step, the clinic list.
		AddVetActivity addVet = launch(next);
		assertTrue(addVet.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AddVetListFragment);

		ParseUser.logOut();
		welcome = launch(new Intent(app, WelcomeActivity.class));
		// Login needs only a username and password, so name and email stay empty.
		fill(welcome, lover, "secret", "", "");
		next = startedAfter(welcome, R.id.btn_login);
		assertEquals(TabbedActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(lover, ParseUser.getCurrentUser().getUsername());
		assertEquals("Login", lastHit().get("category"));
		assertEquals("Giriş yapıldı", lastHit().get("action"));
	}

	@Test
	public void emptyFieldsAndServerErrorsShowTheirAlerts() throws Exception {
		String taken = "u" + System.nanoTime();
		// An account created directly on the server. Sign-up later fails first on its username,
		// then on its email.
		Backend.signUp(taken, "secret", new JSONObject().put("email", taken + "@example.com"));
		WelcomeActivity welcome = openWelcome();

		// All fields are still empty, so login stops at the username.
		assertEquals(app.getString(R.string.username_is_empty_subtitle), alertAfter(welcome, R.id.btn_login));
		// A password of one space counts as empty.
		fill(welcome, taken, " ", "", "");
		assertEquals(app.getString(R.string.password_is_empty_subtitle), alertAfter(welcome, R.id.btn_login));
		fill(welcome, taken, "wrong", "", "");
		// The server refuses the wrong password, and no user is left logged in.
		assertEquals(app.getString(R.string.login_failed_subtitle), alertAfter(welcome, R.id.btn_login));
		assertNull(ParseUser.getCurrentUser());

		// Sign-up checks the fields in the form's order, then the vet / pet-lover choice.
		assertEquals(app.getString(R.string.name_surname_is_empty_subtitle), alertAfter(welcome, R.id.btn_sign_up));
		// Username and password remain from the last fill, so the first gap sign-up finds is the
		// name.
		fill(welcome, taken, "secret", "Name", "");
		assertEquals(app.getString(R.string.email_is_empty_subtitle), alertAfter(welcome, R.id.btn_sign_up));
		fill(welcome, taken, "secret", "Name", "other@example.com");
		// Every field is filled, but neither radio button has been tapped.
		assertEquals(app.getString(R.string.status_not_selected_subtitle), alertAfter(welcome, R.id.btn_sign_up));
		welcome.findViewById(R.id.rb_pet_lover).performClick();
		// The form passes, so this refusal comes from the server: the username is taken.
		assertEquals(app.getString(R.string.username_already_registered_subtitle), alertAfter(welcome, R.id.btn_sign_up));
		fill(welcome, "n" + System.nanoTime(), "secret", "Name", taken + "@example.com");
		// A fresh username with the taken email makes the server refuse the email instead.
		assertEquals(app.getString(R.string.email_already_registered_subtitle), alertAfter(welcome, R.id.btn_sign_up));
		// No failure started another screen.
		assertNull(nextStarted());
	}

	@Test
	public void passwordResetSendsTheMailOrShowsTheFailure() throws Exception {
		String username = "u" + System.nanoTime();
		String email = username + "@example.com";
		Backend.signUp(username, "secret", new JSONObject().put("email", email));
		WelcomeActivity welcome = openWelcome();

		// With the email field empty, the reset fails.
		assertEquals(app.getString(R.string.password_sent_fail_subtitle), alertAfter(welcome, R.id.btn_forgot_password));
		fill(welcome, "", "", "", email);
		assertEquals(app.getString(R.string.welcome_password_sent_subtitle), alertAfter(welcome, R.id.btn_forgot_password));
		// The local server writes each mail to a file in server/mail whose name ends with "-" +
		// email + ".json". One reset gives exactly one such file.
		File[] mails = new File("server/mail").listFiles((dir, name) -> name.endsWith("-" + email + ".json"));
		assertEquals(1, mails.length);
	}
}

/*
 * Application subclass that starts crash reporting, publishes itself through static fields, sets
 * up the Parse backend and then OneSignal push when the process starts. After startup it holds
 * state shared between screens: the selected veterinary and pet, the last user location and
 * several mode flags. The model classes resolve their field keys through the static context, so
 * they depend on onCreate having run. OneSignal tags are built from the current Parse user, which
 * is why Parse is set up first. For a vet user, a background Parse query adds per-clinic tags,
 * including a membership countdown computed with daysBetween.
 */
package com.garveza.vetmapp.Modal;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.crashlytics.android.Crashlytics;
import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.Constants;
import com.garveza.vetmapp.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;
import com.parse.FindCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class App extends Application {
	/**
	 * Set in onCreate and null before it. Informations, Pet and User look up their Parse keys
	 * through this context, so using them earlier fails with a NullPointerException.
	 */
	private static Context mContext;
	private static App mInstance; // This is a singleton class
	/**
	 * Screen-to-screen selection and mode state; it exists only in memory for the life of this
	 * process.
	 */
	private Veterinary selectedVeterinary;
	private Pet selectedPet;
	private Location userCurrentLocation;
	private boolean isNew;
	private boolean isEmergencySituation;
	private boolean isCreatedFromProfile;
	private boolean isUpdatingPet;
	private boolean isUpdatingVet;
	private boolean isUserSawTutorial;
	/**
	 * One tracker per TrackerName, created lazily by getTracker and only touched under that
	 * method's lock.
	 */
	Map<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();


	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 * <p/>
	 * A single tracker is usually enough for most purposes. In case you do need multiple trackers,
	 * storing them all in Application object helps ensure that they are created only once per
	 * application instance.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		E_COMMERCE_TRACKER,
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		mContext = this;
		mInstance = this;
		// Subclass registration and Parse initialization must finish before the next step, because
		// tag sending reads ParseUser.getCurrentUser().
		initializeParse();
		initializeOneSignal();
	}


	public static Context getContext() {
		return mContext;
	}


	public static synchronized App getInstance() {
		return mInstance;
	}


	/**
	 * Initializing 'Parse'
	 */
	private void initializeParse() {
		// Registering before Parse.initialize makes queries such as
		// ParseQuery.getQuery(Veterinary.class) return these subclasses.
		ParseObject.registerSubclass(Veterinary.class);
		ParseObject.registerSubclass(Pet.class);
		ParseObject.registerSubclass(Informations.class);
		ParseObject.registerSubclass(WaitingList.class);

		ParseUser.registerSubclass(User.class);
		// Application id, client key and server address all come from string resources.
		Parse.initialize(new Parse.Configuration.Builder(App.this)
				.applicationId(getString(R.string.ParseAppID))
				.clientKey(getString(R.string.ParseClientID))
				.server(getString(R.string.ParseServerKey))
				.build());

		// enable getting 'Facebook' information from 'Parse'
		ParseFacebookUtils.initialize(this);
	}

	public void initializeOneSignal() {
		OneSignal.startInit(this).init();
		startSendingOneSingalTags();
	}

	/**
	 * Gets the {@link Tracker} for the given name, creating it on first use.
	 *
	 * @return tracker
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		// Every name gets a tracker built from the same R.xml.app_tracker configuration, so the
		// name only separates instances. The synchronized method keeps two threads from creating
		// two trackers for one name.
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = analytics.newTracker(R.xml.app_tracker);

			mTrackers.put(trackerId, t);
		}

		return mTrackers.get(trackerId);
	}


	public Veterinary getSelectedVeterinary() {
		// With nothing selected, a new empty Veterinary is returned instead of null. It is not
		// stored, so each call yields a different object and edits to it are lost.
		if (selectedVeterinary != null)
			return selectedVeterinary;
		else
			return new Veterinary();
	}


	public void setSelectedVeterinary(Veterinary selectedVeterinary) {
		this.selectedVeterinary = selectedVeterinary;
	}


	public Pet getSelectedPet() {
		// Same fallback as getSelectedVeterinary: a fresh, unsaved Pet that is not kept.
		if (selectedPet != null)
			return selectedPet;
		else
			return new Pet();
	}


	public void setSelectedPet(Pet selectedPet) {
		this.selectedPet = selectedPet;
	}


	public Location getUserCurrentLocation() {
		// Null until some caller has set a location.
		return userCurrentLocation;
	}


	public void setUserCurrentLocation(Location userCurrentLocation) {
		this.userCurrentLocation = userCurrentLocation;
	}


	public boolean isNew() {
		return isNew;
	}


	public void setNew(boolean aNew) {
		isNew = aNew;
	}


	public boolean isEmergencySituation() {
		return isEmergencySituation;
	}


	public void setEmergencySituation(boolean emergencySituation) {
		isEmergencySituation = emergencySituation;
	}


	public boolean isCreatedFromProfile() {
		return isCreatedFromProfile;
	}


	public void setCreatedFromProfile(boolean createdFromProfile) {
		isCreatedFromProfile = createdFromProfile;
	}


	public boolean isUpdatingPet() {
		return isUpdatingPet;
	}


	public void setUpdatingPet(boolean updatingPet) {
		isUpdatingPet = updatingPet;
	}


	public boolean isUpdatingVet() {
		return isUpdatingVet;
	}


	public void setUpdatingVet(boolean updatingVet) {
		isUpdatingVet = updatingVet;
	}


	public void startSendingOneSingalTags() {
		// Without a logged-in Parse user, no tags are sent at all.
		final User user = (User) ParseUser.getCurrentUser();
		if (user != null) {
			OneSignal.sendTag(getString(R.string.one_signal_user_id), user.getObjectId());
			OneSignal.sendTag(getString(R.string.one_signal_user_name), user.getUsername());
			OneSignal.syncHashedEmail(user.getEmail());

			// Non-vet users only get the is-vet tag set to false. Vets get it set to true, plus
			// the clinic tags from the query below.
			if (user.getIsVet()) {
				OneSignal.sendTag(getString(R.string.one_signal_is_vet), "true");

				ParseQuery query = ParseQuery.getQuery(Veterinary.class);
				query.whereEqualTo(getString(R.string.parse_user), ParseUser.getCurrentUser());
				// The callback runs after this method has returned, so the clinic tags arrive
				// later than the user tags above.
				query.findInBackground(new FindCallback<Veterinary>() {
					@Override
					public void done(List<Veterinary> vetList, ParseException e) {
						if (e == null) {
							if (!vetList.isEmpty()) {
								// If one user owns several clinics, each pass sends the same tag
								// keys again, so the values of the last clinic in the list are the
								// ones sent last.
								for (Veterinary veterinary : vetList) {
									if (veterinary.getObjectId() != null)
										OneSignal.sendTag(getString(R.string.one_signal_vet_id), veterinary.getObjectId());

									if (veterinary.getName() != null)
										OneSignal.sendTag(getString(R.string.one_signal_vet_name), veterinary.getName());

									if (veterinary.getAdministrativeArea() != null)
										OneSignal.sendTag(getString(R.string.one_signal_vet_city), veterinary.getAdministrativeArea());


									if (veterinary.getLocality() != null)
										OneSignal.sendTag(getString(R.string.one_signal_vet_town), veterinary.getLocality());

									// Each has-* tag reports "false" for both null and empty
									// values, so it signals only whether the field has content.
									if (veterinary.getEmail() == null || veterinary.getEmail().isEmpty())
										OneSignal.sendTag(getString(R.string.one_signal_has_email), "false");
									else
										OneSignal.sendTag(getString(R.string.one_signal_has_email), "true");

									if (veterinary.getFacebook() == null || veterinary.getFacebook().isEmpty())
										OneSignal.sendTag(getString(R.string.one_signal_has_facebook), "false");
									else
										OneSignal.sendTag(getString(R.string.one_signal_has_facebook), "true");

									if (veterinary.getTwitter() == null || veterinary.getTwitter().isEmpty())
										OneSignal.sendTag(getString(R.string.one_signal_has_twitter), "false");
									else
										OneSignal.sendTag(getString(R.string.one_signal_has_twitter), "true");

									if (veterinary.getInstagram() == null || veterinary.getInstagram().isEmpty())
										OneSignal.sendTag(getString(R.string.one_signal_has_instagram), "false");
									else
										OneSignal.sendTag(getString(R.string.one_signal_has_instagram), "true");

									if (veterinary.getWebAddress() == null || veterinary.getWebAddress().isEmpty())
										OneSignal.sendTag(getString(R.string.one_signal_has_web_address), "false");
									else
										OneSignal.sendTag(getString(R.string.one_signal_has_web_address), "true");

									if (veterinary.getImages() == null || veterinary.getImages().isEmpty())
										OneSignal.sendTag(getString(R.string.one_signal_have_images), "false");
									else
										OneSignal.sendTag(getString(R.string.one_signal_have_images), "true");

									if (veterinary.getLogo() == null)
										OneSignal.sendTag(getString(R.string.one_signal_has_logo), "false");
									else
										OneSignal.sendTag(getString(R.string.one_signal_has_logo), "true");

									if (veterinary.isMember()) {
										OneSignal.sendTag(getString(R.string.one_signal_is_member), "true");
										if (veterinary.getMembershipEndDate() != null) {
											// Both dates are set to local midnight so that the
											// time of day does not change the day count.
											Calendar end = Calendar.getInstance();
											end.setTime(veterinary.getMembershipEndDate());
											end.set(Calendar.HOUR_OF_DAY, 0);
											end.set(Calendar.MINUTE, 0);
											end.set(Calendar.SECOND, 0);
											end.set(Calendar.MILLISECOND, 0);

											Calendar start = Calendar.getInstance();
											start.set(Calendar.HOUR_OF_DAY, 0);
											start.set(Calendar.MINUTE, 0);
											start.set(Calendar.SECOND, 0);
											start.set(Calendar.MILLISECOND, 0);

											// Only future end dates are counted, and the tag is
											// sent only for exactly 3, 7, 15 or 30 days. Example:
											// today the 13th and an end on the 20th give
											// daysBetween 7 and the 7-day tag; a count of 6 sends
											// nothing.
											if (start.before(end)) {
												switch (daysBetween(start, end)) {
													case 3:
														OneSignal.sendTag(getString(R.string.one_signal_day_left), Constants.DAYS_lEFT_3);
														break;
													case 7:
														OneSignal.sendTag(getString(R.string.one_signal_day_left), Constants.DAYS_lEFT_7);
														break;
													case 15:
														OneSignal.sendTag(getString(R.string.one_signal_day_left), Constants.DAYS_lEFT_15);
														break;
													case 30:
														OneSignal.sendTag(getString(R.string.one_signal_day_left), Constants.DAYS_lEFT_30);
														break;
												}
											}
										}
									} else
										OneSignal.sendTag(getString(R.string.one_signal_is_member), "false");
								}
							}
						} else {
							// A query failure is reported through Alerts using the static
							// application context.
							Alerts alerts = new Alerts(mContext);
							alerts.showParseErrors(e);
						}
					}
				});
			} else
				OneSignal.sendTag(getString(R.string.one_signal_is_vet), "false");
		}
	}

	/**
	 * Counts days by moving day1 forward one calendar day at a time while it is still before day2.
	 * This changes day1, so callers must pass a copy they can discard. If day1 is not before day2,
	 * the result is 0. Example: from midnight on the 1st to midnight on the 4th gives 3, but noon
	 * on the 4th gives 4, because the third step still leaves day1 before day2.
	 */
	public static int daysBetween(Calendar day1, Calendar day2) {
		int daysBetween = 0;
		while (day1.before(day2)) {
			day1.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}
}

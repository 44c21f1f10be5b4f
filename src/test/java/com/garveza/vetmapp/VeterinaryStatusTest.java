/*
 * Checks how Veterinary.status() ranks shelter, membership, all-day, open hours and emergency
 * calls, and that the pin, large marker, status background, colour and label follow that status.
 * today() shifts the default Calendar and Joda zones so that the current moment reads as about
 * noon on a chosen weekday. at() places times relative to that moment, hours() and emergency()
 * build the WorkingHours, and clinic() gives them to a current member. restoreClock() puts both
 * zones back after each test, so a test may call today() more than once.
 */
package com.garveza.vetmapp;

import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.Modal.Veterinary.VetStatus;
import com.garveza.vetmapp.Modal.WorkingHours;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Veterinary.status() and the pin, colour, background and label built on it. */
public class VeterinaryStatusTest extends AppTest {
	/**
	 * Milliseconds. The largest offset today() builds, 12 hours plus 6 days = 561,600,000, still
	 * fits in an int.
	 */
	private static final int HOUR = 3600000, DAY = 24 * HOUR;
	/**
	 * Captured when JUnit creates the test instance, before today() changes the defaults.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final DateTimeZone jodaZone = DateTimeZone.getDefault();
	private long now;

	@After
	public void restoreClock() {
		TimeZone.setDefault(zone);
		DateTimeZone.setDefault(jodaZone);
	}

	/** Makes "now" about 12:00 on that day of the week for the app, through the default time zones. */
	private void today(int dayOfWeek) {
		now = System.currentTimeMillis();
		// Moves now to 12:00 UTC of its UTC day, so shift lies between just over -12 and +12
		// hours; now at 20:00 UTC gives shift = -8 hours.
		int shift = 12 * HOUR - (int) (now % DAY);
		Calendar noon = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		noon.setTimeInMillis(now + shift);
		// Days forward from that UTC day to the wanted weekday, 0 to 6; from a Tuesday to
		// WEDNESDAY gives 1.
		int days = (dayOfWeek - noon.get(Calendar.DAY_OF_WEEK) + 7) % 7;
		// The java.util zone carries the whole day jump. In the example its offset is -8h + 24h =
		// +16h, so Calendar code sees Wednesday 12:00.
		TimeZone.setDefault(new SimpleTimeZone(shift + days * DAY, "Test")); // the day (Calendar)
		// Joda gets only shift, because forOffsetMillis rejects offsets of a day or more; Joda
		// code still sees 12:00.
		DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(shift)); // the time of day (Joda)
	}

	private Date at(int minutesFromNow) {
		// Relative to the real now, which both zones show as about noon, so offsets of up to two
		// hours stay within the same day.
		return new Date(now + minutesFromNow * 60000L);
	}

	/** Hours from..to (minutes from now) on the kind of day of dayOfWeek, its box on. */
	private WorkingHours hours(int dayOfWeek, int from, int to) {
		WorkingHours hours = new WorkingHours();
		if (dayOfWeek == Calendar.SATURDAY) {
			hours.setSaturday(true);
			hours.setSaturdayOpen(at(from));
			hours.setSaturdayClose(at(to));
		} else if (dayOfWeek == Calendar.SUNDAY) {
			hours.setSunday(true);
			hours.setSundayOpen(at(from));
			hours.setSundayClose(at(to));
		} else {
			// Weekdays have no on/off box, so only their times are set.
			hours.setWorkingOpen(at(from));
			hours.setWorkingClose(at(to));
		}
		return hours;
	}

	private WorkingHours emergency(WorkingHours hours) {
		hours.setEmergencyCall(true);
		return hours;
	}

	/** A member clinic (membership ends in 30 days) with these hours. */
	private Veterinary clinic(WorkingHours hours) {
		Veterinary vet = new Veterinary();
		// Thirty days ahead, so the membership is current.
		vet.setMembershipEndDate(at(30 * 24 * 60));
		vet.setWorkingHours(hours.getWorkingHoursJSONArray());
		return vet;
	}

	@Test
	public void shelterThenMembershipThenAllDay() {
		today(Calendar.WEDNESDAY);
		Veterinary shelter = new Veterinary();
		shelter.setIsShelter(true);
		// A shelter gets SHELTER with no hours or membership set.
		assertEquals(VetStatus.SHELTER, shelter.status());
		Veterinary noMembership = new Veterinary();
		noMembership.setWorkingHours(hours(Calendar.WEDNESDAY, -60, 60).getWorkingHoursJSONArray());
		// Hours around now still give NOT_MEMBER without an end date, and with one that passed a
		// day ago.
		assertEquals(VetStatus.NOT_MEMBER, noMembership.status());
		noMembership.setMembershipEndDate(at(-24 * 60));
		assertEquals(VetStatus.NOT_MEMBER, noMembership.status());
		WorkingHours allDay = hours(Calendar.WEDNESDAY, 60, 120);
		allDay.setAllDay(true);
		// ALL_DAY wins even though the set hours, one to two hours ahead, alone would mean closed.
		assertEquals(VetStatus.ALL_DAY, clinic(allDay).status());
	}

	@Test
	public void openWithinTheDaysHoursOnWeekdaysSaturdaysAndSundays() {
		for (int day : new int[]{Calendar.WEDNESDAY, Calendar.SATURDAY, Calendar.SUNDAY}) {
			today(day);
			String on = "day " + day;
			// -60..60 brackets now, 60..120 lies ahead; on weekend days hours() also switches that
			// day's box on.
			assertEquals(on, VetStatus.OPEN, clinic(hours(day, -60, 60)).status());
			assertEquals(on, VetStatus.CLOSE, clinic(hours(day, 60, 120)).status());
			assertEquals(on, VetStatus.EMERGENCY, clinic(emergency(hours(day, 60, 120))).status());
			// Emergency calls turn closed into EMERGENCY after closing as well as before opening.
			assertEquals(on, VetStatus.EMERGENCY, clinic(emergency(hours(day, -120, -60))).status());
		}
		// a weekend day whose box is off is closed, whatever the weekday hours and emergency calls
		for (int day : new int[]{Calendar.SATURDAY, Calendar.SUNDAY}) {
			today(day);
			// hours(WEDNESDAY, ...) sets only weekday times, leaving both weekend boxes off.
			assertEquals(VetStatus.CLOSE, clinic(emergency(hours(Calendar.WEDNESDAY, -60, 60))).status());
		}
		// on a weekday only the weekday hours count
		today(Calendar.MONDAY);
		assertEquals(VetStatus.CLOSE, clinic(hours(Calendar.SATURDAY, -60, 60)).status());
	}

	@Test
	public void pinColourBackgroundAndLabelFollowTheStatus() {
		today(Calendar.WEDNESDAY);
		Veterinary shelter = new Veterinary();
		shelter.setIsShelter(true);
		WorkingHours allDay = new WorkingHours();
		allDay.setAllDay(true);
		// Each case holds the vet, the colour word in its resource names and its label's string
		// id. new Veterinary() has no membership, so it expects gray and unknown.
		List<Object[]> cases = Arrays.asList(
				new Object[]{shelter, "purple", R.string.status_shelter},
				new Object[]{new Veterinary(), "gray", R.string.status_unknown},
				new Object[]{clinic(allDay), "green", R.string.status_open_all_day},
				new Object[]{clinic(hours(Calendar.WEDNESDAY, -60, 60)), "green", R.string.status_open},
				new Object[]{clinic(hours(Calendar.WEDNESDAY, 60, 120)), "red", R.string.status_closed},
				new Object[]{clinic(emergency(hours(Calendar.WEDNESDAY, 60, 120))), "orange", R.string.status_only_emergency});
		for (Object[] c : cases) {
			Veterinary vet = (Veterinary) c[0];
			String colour = (String) c[1];
			// Lookup by name lets one colour word name the map_pin_, bg_status_ and _vet_color
			// resources.
			int pin = id("drawable", "map_pin_" + colour);
			assertEquals(colour, pin, vet.getMarkers());
			// Robolectric's shadow gives the resource id a drawable was made from, so drawables
			// are compared by id.
			assertEquals(colour, pin, shadowOf(vet.getLargeMarkers()).getCreatedFromResId());
			assertEquals(colour, id("drawable", "bg_status_" + colour), shadowOf(vet.getStatusBackgrounds()).getCreatedFromResId());
			assertEquals(colour, RuntimeEnvironment.getApplication().getColor(id("color", colour + "_vet_color")), vet.getColors());
			assertEquals(RuntimeEnvironment.getApplication().getString((Integer) c[2]), vet.getStatus());
		}
	}

	@Test
	public void clinicNameSlugIsPlainAsciiOnATurkishDevice() {
		Locale locale = Locale.getDefault();
		// Under Turkish rules İ lowers to plain i. Root-locale rules would give i followed by a
		// combining dot.
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			assertEquals("istanbul-ilk-klinik", new HelperMethods().encodedVetName("İstanbul İlk KLİNİK"));
		} finally {
			// Restored in finally, so a failure does not leave later tests on the Turkish locale.
			Locale.setDefault(locale);
		}
	}

	private static int id(String type, String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, "com.garveza.vetmapp");
	}
}

/*
 * Tests the search list tab using clinics placed north of (41, 29) with MapTabTest.vet. openList
 * starts the app through MapTabTest.start and waits until the map tab has stored the user's
 * location in App. Only then does it select tab 1, since the list ranks clinics by distance from
 * that location. type feeds the search field, and names reads Veterinary names back from the
 * adapter to check filtering on name or address and the absence of a list without a location.
 */
package com.garveza.vetmapp;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garveza.vetmapp.Controllers.VetDetail.VetDetailActivity;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garveza.vetmapp.MapTabTest.*;
import static org.junit.Assert.*;

/** The search list tab, selected after the map tab has found the user. */
public class ListTabTest extends AppTest {

	static void seed() throws Exception {
		// Offsets north: Bright Paws 0.01, City Vet 0.02, Harbor 0.03. Hidden Vet is inactive and
		// never listed. Only Bright Paws and Harbor have a locality, which the address matching
		// depends on.
		Backend.purge("UserVets");
		vet("City Vet", 0.02, true, false, null, new JSONObject().put("address", "Bright Avenue 5"));
		vet("Bright Paws", 0.01, true, false, null, new JSONObject().put("address", "Moda Street 3").put("locality", "Kadikoy"));
		vet("Harbor Animal Hospital", 0.03, true, true, hours(true), new JSONObject().put("address", "Bright Harbor Road").put("locality", "Besiktas"));
		vet("Hidden Vet", 0.005, false, false, null, new JSONObject());
	}

	/** Starts the app, lets the map tab find the user, then selects the search tab. */
	static TabbedActivity openList(boolean withLocation) throws Exception {
		TabbedActivity activity = start(withLocation);
		// The list reads the location App holds, so the tab is selected only after the map tab has
		// set it.
		if (withLocation) waitFor("map location", () -> ((App) activity.getApplication()).getUserCurrentLocation() != null);
		((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
		idle(500);
		return activity;
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Veterinary) list.getAdapter().getItem(i)).getName());
		return names;
	}

	static void type(TabbedActivity activity, String text) {
		((EditText) activity.findViewById(R.id.et_search)).setText(text);
		idle(100);
	}

	@Test
	public void listShowsNearestFirstFiltersAndOpensDetail() throws Exception {
		seed();
		TabbedActivity activity = openList(true);
		assertEquals("Search", activity.getTitle().toString());
		ListView list = activity.findViewById(R.id.search_list_view);
		waitFor("rows", () -> list.getAdapter() != null && list.getChildCount() == 3);
		// 0.01° of latitude is about 1.11 km, or 0.69 miles. "Unknown" is shown because this
		// clinic has no working hours. A non-member's distance is drawn in gray.
		assertEquals(Arrays.asList("Bright Paws", "Moda Street 3", "Unknown", "1.11 kmh", "0.69 mph"), texts(list.getChildAt(0)));
		assertEquals(activity.getColor(R.color.gray_vet_color), ((TextView) list.getChildAt(0).findViewById(R.id.tv_list_view_km)).getCurrentTextColor());
		assertEquals(Arrays.asList("City Vet", "Bright Avenue 5"), texts(list.getChildAt(1)).subList(0, 2));
		assertEquals("Harbor Animal Hospital", texts(list.getChildAt(2)).get(0));
		// Harbor is 0.03° away, about 3.34 km or 2.07 miles, and shows "Open" because it was
		// seeded with all-day hours.
		assertEquals(Arrays.asList("Open", "3.34 kmh", "2.07 mph"), texts(list.getChildAt(2)).subList(2, 5));

		type(activity, "harbor");
		assertEquals(Arrays.asList("Harbor Animal Hospital"), names(list));
		// Harbor is a member, so tapping it opens the detail screen and stores it as the selected
		// veterinary.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = nextStarted();
		assertEquals(VetDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Harbor Animal Hospital", ((App) activity.getApplication()).getSelectedVeterinary().getName());

		type(activity, "");
		assertEquals(3, list.getAdapter().getCount());
		// After clearing, position 1 is City Vet, a non-member at 41.02. Tapping it starts
		// directions instead of the detail screen.
		list.performItemClick(null, 1, 1);
		assertEquals("http://maps.google.com/maps?daddr=41.02,29.0", nextStarted().getDataString());
	}

	@Test
	public void filterMatchesNameAnyCaseOrAddressWhereLocalityIsSet() throws Exception {
		seed();
		TabbedActivity activity = openList(true);
		ListView list = activity.findViewById(R.id.search_list_view);
		waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// "BRIGHT" matches Bright Paws by name and Harbor by its address "Bright Harbor Road",
		// which has a locality. City Vet's "Bright Avenue 5" has no locality, and the "avenue"
		// search confirms that this address is never matched.
		type(activity, "BRIGHT");
		assertEquals(Arrays.asList("Bright Paws", "Harbor Animal Hospital"), names(list));
		type(activity, "city");
		assertEquals(Arrays.asList("City Vet"), names(list));
		type(activity, "avenue");
		assertTrue(names(list).isEmpty());
		type(activity, "");
		assertEquals(Arrays.asList("Bright Paws", "City Vet", "Harbor Animal Hospital"), names(list));
	}

	@Test
	public void withoutLocationNothingIsListed() throws Exception {
		seed();
		TabbedActivity activity = openList(false);
		type(activity, "bright");
		idle(1000);
		// Without a stored location the list is never populated, even after a search and a second
		// of idling.
		assertNull(((ListView) activity.findViewById(R.id.search_list_view)).getAdapter());
	}
}

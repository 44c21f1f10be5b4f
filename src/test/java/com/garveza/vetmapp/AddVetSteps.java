package com.garveza.vetmapp;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garveza.vetmapp.Controllers.AddVet.AddVetActivity;
import com.garveza.vetmapp.Modal.App;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import static android.Manifest.permission.*;
import static com.garveza.vetmapp.AppTest.idle;
import static com.garveza.vetmapp.AppTest.place;
import static com.garveza.vetmapp.AppTest.tap;
import static com.garveza.vetmapp.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps through the add-clinic screens for AddVetFlowTest and WorkingHoursTest. */
final class AddVetSteps {

	/** The geocoder service: every position gives these addresses (Robolectric's keeps them per instance). */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		static List<Address> addresses = new ArrayList<>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return addresses;
		}
	}

	/** An address in Kadikoy, Turkey, for FixedGeocoder. */
	static Address address(String line) {
		Address address = new Address(Locale.US);
		address.setAddressLine(0, line);
		address.setLocality("Kadikoy");
		address.setCountryName("Turkey");
		address.setCountryCode("TR");
		return address;
	}

	/** Grants location, storage and camera and puts the device at 41, 29. */
	static void device(Application app) {
		shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, CAMERA);
		place(41.0, 29.0);
	}

	/** The add screen with the App state the profile's Add new sets, on its list. */
	static AddVetActivity open(App app) {
		app.setUpdatingVet(false);
		app.setCreatedFromProfile(true);
		return listed(Robolectric.buildActivity(AddVetActivity.class).setup().get());
	}

	/** Waits for the first step's list of clinics from the server. */
	static AddVetActivity listed(AddVetActivity activity) {
		waitFor("the clinic list", () -> ((ListView) activity.findViewById(R.id.search_list_view)).getAdapter() != null);
		return activity;
	}

	/** From the list: a new clinic with a name and a map tap, then a phone (and mobile), to the clinic step. */
	static void toClinicStep(AddVetActivity activity, String cell) {
		click(activity, R.id.btn_new_vet);
		setText(activity, R.id.et_vet_name, "Happy Paws");
		setText(activity, R.id.et_address, "Bagdat Cd. 1");
		tapMap(activity);
		click(activity, R.id.btn_next);
		setText(activity, R.id.et_phone, "0216 111 22 33");
		if (cell != null) setText(activity, R.id.et_cell, cell);
		click(activity, R.id.btn_next);
	}

	static Fragment current(AddVetActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** A tap on the centre of the location step's map. */
	static void tapMap(AddVetActivity activity) {
		Fragment location = current(activity);
		waitFor("the map", () -> map(location) != null && map(location).getChildCount() > 0);
		tap(map(location), map(location).getWidth() / 2f, map(location).getHeight() / 2f);
	}

	private static ViewGroup map(Fragment location) {
		Fragment map = location.getChildFragmentManager().findFragmentByTag("mapFragment");
		return map == null ? null : (ViewGroup) map.getView();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(100);
	}

	static void setText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The title of the newest dialog ("" for one without). */
	static String title() {
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.txt_title);
		return title == null ? "" : title.getText().toString();
	}

	/** Taps the newest dialog's button. */
	static void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle(100);
	}

	/** Opens the time picker behind a label and sets a time in it. */
	static void pickTime(Activity activity, int id, int hour, int minute) {
		click(activity, id);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getIs24HourView());
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	/** Answers the image picker the screen opened with the given images. */
	static void pick(Activity activity, Uri... uris) {
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		ClipData clip = ClipData.newRawUri("images", uris[0]);
		for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
		Intent data = new Intent();
		data.setClipData(clip);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
		idle(300);
	}

	/** A small PNG in the app's cache, as a file Uri. */
	static Uri png(Context context, String name) throws Exception {
		File file = new File(context.getCacheDir(), name + ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
		return Uri.fromFile(file);
	}
}

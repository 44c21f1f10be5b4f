package com.garveza.vetmapp;

import com.garveza.vetmapp.Modal.App;
import com.karumi.dexter.DexterTestReset;
import com.parse.ParseTestReset;

/** The app's Application with Parse and Dexter reset first, as Robolectric makes one per test. */
public class TestApp extends App {
	@Override
	public void onCreate() {
		ParseTestReset.reset();
		DexterTestReset.reset();
		super.onCreate();
	}
}

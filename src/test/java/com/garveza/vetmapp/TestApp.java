package com.garveza.vetmapp;

import com.garveza.vetmapp.Modal.App;
import com.parse.ParseTestReset;

/** The app's Application with Parse reset first, as Robolectric makes one per test. */
public class TestApp extends App {
	@Override
	public void onCreate() {
		ParseTestReset.reset();
		super.onCreate();
	}
}

package com.karumi.dexter;

/** Ends the permission request an earlier test left unanswered, as closing Dexter's screen does. */
public final class DexterTestReset {
	public static void reset() {
		Dexter.onActivityDestroyed();
	}
}

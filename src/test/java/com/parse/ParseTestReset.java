package com.parse;

/** Clears Parse's process-wide state so that each test starts with Parse fresh and logged out. */
public final class ParseTestReset {
	public static void reset() {
		try {
			Parse.destroy();
		} catch (NullPointerException e) {
			// the offline queue is absent without the network permission granted, and its throw
			// skips the rest of destroy(): the current user would leak into the next test
			ParseCorePlugins.getInstance().reset();
			ParsePlugins.reset();
		}
	}
}

// Stand-in for Parse's Facebook utilities: no Facebook sign-in here, so it initialises nothing.
package com.parse;

import android.content.Context;

public class ParseFacebookUtils {
    public static void initialize(Context context) {
    }
}

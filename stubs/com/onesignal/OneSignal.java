// Stand-in for the OneSignal push SDK: keeps the sent tags, and the e-mail's SHA-256 hex under
// "email_sha256", in the SharedPreferences file "OneSignal".
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OneSignal {
    private static SharedPreferences prefs;

    public static Builder startInit(Context context) {
        prefs = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        return new Builder();
    }

    /**
     * Only stored on the device here; the SDK sends tags to OneSignal's servers.
     */
    public static void sendTag(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void syncHashedEmail(String email) {
        if (email == null) {
            return;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(email.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            prefs.edit().putString("email_sha256", hex.toString()).apply();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        /**
         * Does nothing here; the SDK's init starts it.
         */
        public void init() {
        }
    }
}

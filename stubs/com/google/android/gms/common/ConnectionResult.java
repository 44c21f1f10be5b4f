// Stand-in for Play services' ConnectionResult. The stand-in client never fails,
// so none is ever reported; only a failure would be.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    public boolean isSuccess() {
        return false;
    }
}

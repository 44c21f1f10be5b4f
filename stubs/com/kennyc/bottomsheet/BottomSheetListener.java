// Stand-in for the kennyc BottomSheet library's listener.
package com.kennyc.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {
    void onSheetShown(BottomSheet bottomSheet);

    void onSheetItemSelected(BottomSheet bottomSheet, MenuItem menuItem);

    void onSheetDismissed(BottomSheet bottomSheet, @DismissEvent int dismissEvent);

    @interface DismissEvent {
    }
}

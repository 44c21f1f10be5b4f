// Stand-in for the kennyc BottomSheet library: a dialog with the title and one button per visible
// item of the menu resource; a tap hands the item to the listener and dismisses the dialog.
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomSheet extends Dialog {
    private BottomSheetListener listener;

    private BottomSheet(Context context) {
        super(context);
    }

    public static class Builder {
        private final BottomSheet sheet;
        private final LinearLayout list;
        private final TextView title;

        /**
         * The style argument is ignored here.
         */
        public Builder(Context context, int style) {
            sheet = new BottomSheet(context);
            list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            list.addView(title);
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sheet.setContentView(list);
        }

        public Builder setSheet(int menuRes) {
            PopupMenu popup = new PopupMenu(sheet.getContext(), new View(sheet.getContext()));
            popup.inflate(menuRes);
            Menu menu = popup.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) {
                    Button button = new Button(sheet.getContext());
                    button.setText(item.getTitle());
                    button.setOnClickListener(v -> {
                        sheet.listener.onSheetItemSelected(sheet, item);
                        sheet.dismiss();
                    });
                    list.addView(button);
                }
            }
            return this;
        }

        public Builder setTitle(String text) {
            title.setText(text);
            return this;
        }

        /**
         * Ignored here; items stay a vertical list of buttons rather than a grid.
         */
        public Builder grid() {
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public BottomSheet show() {
            sheet.setOnShowListener(d -> sheet.listener.onSheetShown(sheet));
            sheet.setOnDismissListener(d -> sheet.listener.onSheetDismissed(sheet, 0));
            sheet.show();
            return sheet;
        }
    }
}

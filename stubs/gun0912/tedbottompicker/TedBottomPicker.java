// Stand-in for TedBottomPicker: a headless fragment that asks the system picker
// (ACTION_GET_CONTENT, image/*) and hands the returned Uris to the listener.
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class TedBottomPicker extends Fragment {
    private Builder builder;

    public void show(FragmentManager manager) {
        manager.beginTransaction().add(this, "TedBottomPicker").commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Opens the system content picker rather than the library's own bottom-sheet gallery;
            // multiple choice is allowed only when a multi-image listener is set.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, builder.multiListener != null), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (builder == null || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            // Picks beyond maxCount are dropped here after the picker returns.
            for (int i = 0; i < clip.getItemCount() && uris.size() < builder.maxCount; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return;
        }
        if (builder.multiListener != null) {
            builder.multiListener.onImagesSelected(uris);
        } else if (builder.listener != null) {
            builder.listener.onImageSelected(uris.get(0));
        }
    }

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    public interface OnMultiImageSelectedListener {
        void onImagesSelected(ArrayList<Uri> uriList);
    }

    public static class Builder {
        private OnImageSelectedListener listener;
        private OnMultiImageSelectedListener multiListener;
        private int maxCount = Integer.MAX_VALUE;

        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnMultiImageSelectedListener(OnMultiImageSelectedListener listener) {
            multiListener = listener;
            return this;
        }

        public Builder setSelectMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * This setter and the four below it keep nothing here.
         */
        public Builder setPeekHeight(int peekHeight) {
            return this;
        }

        public Builder setTitle(int titleRes) {
            return this;
        }

        public Builder setCameraTileBackgroundResId(int colorRes) {
            return this;
        }

        public Builder setGalleryTileBackgroundResId(int colorRes) {
            return this;
        }

        public Builder setCompleteButtonText(int textRes) {
            return this;
        }

        public TedBottomPicker create() {
            TedBottomPicker picker = new TedBottomPicker();
            picker.builder = this;
            return picker;
        }
    }
}

/*
 * Fills a fixed five-slot image picker from a list of image Uris. Slots that have an entry show
 * the rounded picture and hide the add-icon container once it loads. The other slots show a
 * placeholder rectangle with the container visible. onBindViewHolder relies on the exception from
 * reading past the list's end to choose the empty-slot look.
 */
package com.garveza.vetmapp.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garveza.vetmapp.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
    private Context context;
    private List<Uri> images;

    public RecyclerViewAdapter(Context context, List<Uri> images) {
        if (images != null) this.images = images;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView imageContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_add_image);
            // The overlay holding the add icon, shown on empty slots.
            imageContainer = itemView.findViewById(R.id.img_add_icon_container);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_add_image_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        try {
            // Loaded at 200x200 with a 20 px corner radius and a 1 px margin; a slot past the end
            // of the list throws in get and is reset to the empty slot below.
            Picasso.with(context)
                    .load(this.images.get(position))
                    .resize(200, 200)
                    .transform(new RoundedCornersTransformation(20, 1))
                    .into(holder.imageView, new Callback() {
                        // Runs only once the picture is in place, so the icon stays visible until
                        // then.
                        @Override
                        public void onSuccess() {
                            // Hide icon container
                            holder.imageContainer.setVisibility(View.GONE);
                        }

                        // On failure the container keeps whatever visibility it had when bound.
                        @Override
                        public void onError() {

                        }
                    });
        } catch (Exception e) {
            e.getStackTrace();
            // Cancels any earlier Picasso load still pending for this recycled view, so it can't
            // overwrite the placeholder. Example: with 2 Uris, slots 0 and 1 load pictures and
            // slots 2 to 4 reach this point.
            Picasso.with(context).cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.img_large_rectangle);
            // Shown again because a recycled holder may have had it hidden by an earlier
            // successful load.
            holder.imageContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Always five slots; with more than five Uris, only the first five are shown.
        return 5;
    }
}

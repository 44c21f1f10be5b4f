/*
 * Shows a list of images, each a ParseFile, by loading the file's URL into a plain ImageView with
 * Picasso. The number of rows equals the list size.
 */
package com.garveza.vetmapp.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garveza.vetmapp.R;
import com.parse.ParseFile;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerVetImagesViewAdapter extends RecyclerView.Adapter<RecyclerVetImagesViewAdapter.MyViewHolder> {
    private Context context;
    private List<ParseFile> images;

    public RecyclerVetImagesViewAdapter(Context context, List<ParseFile> images) {
        if (images != null) this.images = images;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_show_image);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_show_image_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Any exception while starting the load is caught, and no image is set for that row.
        try {
            Picasso.with(context)
                    .load(this.images.get(position).getUrl())
                    .into(holder.imageView);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so a non-null list must have been passed to the constructor.
        return this.images.size();
    }
}

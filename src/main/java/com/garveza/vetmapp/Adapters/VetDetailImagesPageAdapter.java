/*
 * Pages through a veterinary's images, one zoomable TouchImageView page per ParseFile, loading
 * each URL with Picasso when the ViewPager asks for that page. instantiateItem inflates the page,
 * adds it to the container and returns the view itself as the page key. isViewFromObject compares
 * that key by identity, and destroyItem removes the view.
 */
package com.garveza.vetmapp.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garveza.vetmapp.R;
import com.garveza.vetmapp.View.Tabbars.Components.TouchImageView;
import com.parse.ParseFile;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VetDetailImagesPageAdapter extends PagerAdapter {
    private List<ParseFile> vetImages;
    private Context context;

    public VetDetailImagesPageAdapter(Context context, List<ParseFile> vetImages) {
        this.context = context;
        this.vetImages = vetImages;
    }

    @Override
    public int getCount() {
        return vetImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of the page layout to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.fragment_detail_vet_images_item, container, false);

        TouchImageView imageView = itemView.findViewById(R.id.imageView);
        Picasso.with(context).load(this.vetImages.get(position).getUrl()).into(imageView);

        // A PagerAdapter must add the page to the container itself; the pager does not attach the
        // returned view.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Called after removal to refresh the container's drawable state.
        container.refreshDrawableState();
    }
}

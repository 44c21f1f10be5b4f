/*
 * Shows information items as image-only rows, loading each item's logo from its URL with Picasso.
 * Rows are reused through a ViewHolder kept in the row's tag. Each bind reads the current entry of
 * the list given at construction.
 */
package com.garveza.vetmapp.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.garveza.vetmapp.Modal.Informations;
import com.garveza.vetmapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * ListView custom ArrayAdapter class for Informations items
 */
public class InformationViewArrayAdapter extends ArrayAdapter<Informations> {
    private List<Informations> informations = null;
    private final Context context;
    LayoutInflater inflater;

    public InformationViewArrayAdapter(List<Informations> informations, Context context) {
        super(context, R.layout.fragment_add_vet_list_item, informations);
        // The caller's list is held directly, so getCount and getItem follow any change the caller
        // makes to it.
        this.informations = informations;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return informations.size();
    }

    @Override
    public Informations getItem(int position) {
        return informations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    public class ViewHolder {
        ImageView infoLogo;
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        View rowView = view;

        // Inflating and the view lookup run only for a new row; a recycled row returns its holder
        // from the tag.
        if (view == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.fragment_information_list_view_item, null);

            holder.infoLogo = rowView.findViewById(R.id.iv_info_logo);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Set logo from informations logo ParseFile
        if (informations.get(position).getLogo() != null) {
            Uri logoUri = Uri.parse(informations.get(position).getLogo().getUrl());
            // The logo is rounded with a corner radius of 40 and no margin. Picasso ties the
            // request to this ImageView, so a later load into the same recycled view replaces this
            // one.
            Picasso.with(context).load(logoUri).transform(new RoundedCornersTransformation(40, 0)).into(holder.infoLogo);
        } else {
            // A recycled row must not keep the image of the item it showed before.
            Picasso.with(context).cancelRequest(holder.infoLogo);
            holder.infoLogo.setImageDrawable(null);
        }

        return rowView;
    }
}

/*
 * Shows veterinaries as rows with a logo, name, address, status, and the distance from a fixed
 * user location in kilometres and miles. It also narrows the rows with a text search. The adapter
 * edits the list passed to its constructor in place, while searchList is a copy taken at
 * construction that each search filters from. getView reuses rows through a ViewHolder in the tag,
 * and prepareUI fills the text and colours. searchFilter rebuilds the list and calls
 * notifyDataSetChanged so the rows are drawn again.
 */
package com.garveza.vetmapp.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.R;
import com.parse.ParseGeoPoint;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * ListView custom ArrayAdapter class
 */
public class ListViewArrayAdapter extends ArrayAdapter<Veterinary> implements Filterable {
    private final Context context;
    private List<Veterinary> veterinaries = null;
    private ArrayList<Veterinary> searchList;
    private LayoutInflater inflater;
    /**
     * Set once at construction. Every row measures its distances from this point, so it must be
     * non-null before any row is bound.
     */
    private ParseGeoPoint userLocation;

    public ListViewArrayAdapter(List<Veterinary> veterinaries, Context context, ParseGeoPoint location) {
        super(context, R.layout.fragment_add_vet_list_item, veterinaries);
        this.veterinaries = veterinaries;
        this.context = context;
        userLocation = location;
        this.inflater = LayoutInflater.from(context);

        // Created temporary for searchFilter
        this.searchList = new ArrayList<>();
        // This copy is the full set each search draws from; entries added to the caller's list
        // afterwards are not in it.
        this.searchList.addAll(this.veterinaries);
    }

    @Override
    public int getCount() {
        return veterinaries.size();
    }

    @Override
    public Veterinary getItem(int position) {
        return veterinaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        ImageView vetLogo;
        TextView vetName;
        TextView vetAddress;
        TextView vetStatus;
        TextView vetKmh;
        TextView vetMph;
    }

    @NonNull
    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        ViewHolder holder;
        View view = rowView;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.fragment_list_view_item, null);

            holder.vetLogo = view.findViewById(R.id.iv_list_view_logo);
            holder.vetName = view.findViewById(R.id.tv_list_view_vet_name);
            holder.vetAddress= view.findViewById(R.id.tv_list_view_address);
            holder.vetStatus = view.findViewById(R.id.tv_list_view_status);
            holder.vetKmh = view.findViewById(R.id.tv_list_view_km);
            holder.vetMph = view.findViewById(R.id.tv_list_view_mph);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // The entry is read once, so prepareUI and the logo step use the same veterinary.
        Veterinary veterinary = veterinaries.get(position);
        prepareUI(holder, veterinary);

        // The remote logo loads only for a member that has a logo. Any other veterinary gets its
        // large marker drawable, even when a logo exists.
        if (veterinary.getLogo() != null && veterinary.isMember()) {

            Uri logoUri = Uri.parse(veterinary.getLogo().getUrl());
            Picasso.with(this.context).load(logoUri).transform(new RoundedCornersTransformation(40, 0)).into(holder.vetLogo);

        } else {
            holder.vetLogo.setImageDrawable(veterinary.getLargeMarkers());
        }

        return view;
    }

    /**
     * Sets every text and style on each bind, so a recycled row keeps nothing from its earlier
     * entry. The status, km and mph labels share the veterinary's text colour and status
     * background.
     */
    private void prepareUI(ViewHolder holder, Veterinary veterinary) {
        holder.vetName.setText(veterinary.getName());
        holder.vetAddress.setText(veterinary.getAddress());
        holder.vetStatus.setText(veterinary.getStatus());

        holder.vetStatus.setTextColor(veterinary.getColors());
        holder.vetStatus.setBackground(veterinary.getStatusBackgrounds());
        holder.vetKmh.setBackground(veterinary.getStatusBackgrounds());
        holder.vetKmh.setTextColor(veterinary.getColors());
        holder.vetMph.setBackground(veterinary.getStatusBackgrounds());
        holder.vetMph.setTextColor(veterinary.getColors());

        // Distances use two decimal places in the default locale. For example, 3.456 km shows as
        // "3.46 kmh", or "3,46 kmh" where a comma is the decimal sign.
        holder.vetKmh.setText(String.format(Locale.getDefault(), "%.2f kmh", userLocation.distanceInKilometersTo(veterinary.getLocation())));
        holder.vetMph.setText(String.format(Locale.getDefault(), "%.2f mph", userLocation.distanceInMilesTo(veterinary.getLocation())));
    }

    /**
     * This method will search vet`s name and address from the list view
     *
     * @param charText search string
     */
    public void searchFilter(String charText) {
        // The query and every compared field are lowered with the default locale, so matching
        // ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        veterinaries.clear();

        // An empty query restores the full list in its original order.
        if (charText.length() == 0) {
            veterinaries.addAll(searchList);
        } else {
            for (Veterinary veterinary : searchList) {

                // The name is tested first. The address is tested only when the name misses and
                // getLocality() is non-null, so no entry is added twice.
                if (veterinary.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    veterinaries.add(veterinary);
                } else if (veterinary.getLocality() != null) {
                    if (veterinary.getAddress().toLowerCase(Locale.getDefault()).contains(charText)) {
                        veterinaries.add(veterinary);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }
}

/*
 * Shows veterinaries as rows with a logo, name and address, and narrows them with a text search.
 * The adapter edits the same list passed to its constructor, which ArrayAdapter also holds.
 * searchList is a copy taken at construction, and each search filters from that full set. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag. searchFilter rebuilds the shown
 * list, then calls notifyDataSetChanged so the ListView binds its rows again.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Custom Adapter class for showing Veterinaries at the Add Vet ListView
 */
public class AddVetArrayAdapter extends ArrayAdapter<Veterinary> implements Filterable {
    private final Context context;
    /**
     * This is the caller's own list object, so the clear and add calls in searchFilter change the
     * caller's list as well.
     */
    private List<Veterinary> veterinaries = null;
    /**
     * Entries added to the caller's list after construction are missing from this copy, so they
     * drop out on the next search.
     */
    private ArrayList<Veterinary> searchList;
    LayoutInflater inflater;

    public AddVetArrayAdapter(List<Veterinary> veterinaries, Context context) {
        super(context, R.layout.fragment_add_vet_list_item, veterinaries);
        this.veterinaries = veterinaries;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Created temporary for searchFilter
        this.searchList = new ArrayList<>();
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
        // Ids are plain positions, so they follow the current filtered order rather than a
        // particular veterinary.
        return position;
    }

    public class ViewHolder {
        ImageView vetLogo;
        TextView vetName;
        TextView vetAddress;
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        View rowView = view;

        // Only a new row needs inflating and view lookups; a recycled row already carries its
        // holder as its tag.
        if (view == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.fragment_add_vet_list_item, null);

            holder.vetLogo = rowView.findViewById(R.id.iv_add_vet_logo);
            holder.vetName = rowView.findViewById(R.id.tv_add_vet_name);
            holder.vetAddress = rowView.findViewById(R.id.tv_add_vet_address);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.vetName.setText(this.veterinaries.get(position).getName());
        holder.vetAddress.setText(this.veterinaries.get(position).getAddress());

        // With a logo, Picasso loads it by URL and rounds it with a corner radius of 40 and no
        // margin. Without one, the veterinary's large marker drawable is shown instead.
        if (this.veterinaries.get(position).getLogo() != null) {
            Uri logoUri = Uri.parse(this.veterinaries.get(position).getLogo().getUrl());
            Picasso.with(this.context).load(logoUri).transform(new RoundedCornersTransformation(40, 0)).into(holder.vetLogo);
        } else {
            holder.vetLogo.setImageDrawable(this.veterinaries.get(position).getLargeMarkers());
        }

        return rowView;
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

        // An empty query restores every entry in its original order.
        if (charText.length() == 0) {
            veterinaries.addAll(searchList);
        } else {
            for (Veterinary veterinary : searchList) {

                // The name is tested first. The address is tested only when the name misses and
                // getLocality() is non-null, so each entry is added at most once. Example: the
                // query "park" matches a vet named "Oak Vet" at "5 Park Rd" through its address,
                // if a locality is set.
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

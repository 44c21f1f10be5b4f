/*
 * Lists plain title strings, one TextView per row, and reuses recycled rows through a ViewHolder
 * stored in the row's tag.
 */
package com.garveza.vetmapp.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garveza.vetmapp.R;

import java.util.List;

public class InformationChildViewArrayAdapter extends ArrayAdapter<String> {
    private List<String> titles;
    private LayoutInflater layoutInflater;

    public InformationChildViewArrayAdapter(Context context, List<String> titles) {
        super(context, R.layout.fragment_information_child_view_item, titles);
        // The caller's list is kept as given, so getCount and getView read its current contents
        // each time.
        this.titles = titles;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public String getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    public class ViewHolder {
        TextView tvTitle;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = view;

        // A null view means there is nothing to recycle, so the row is inflated and its TextView
        // looked up once. Otherwise the holder comes back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            rowView = layoutInflater.inflate(R.layout.fragment_information_child_view_item, null);

            viewHolder.tvTitle = rowView.findViewById(R.id.tv_titles);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();

        }
        // The title is set on every bind because a recycled row still shows its previous title.
        viewHolder.tvTitle.setText(this.titles.get(position));

        return rowView;
    }
}

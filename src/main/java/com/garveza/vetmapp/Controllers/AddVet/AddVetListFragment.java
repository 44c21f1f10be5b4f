/*
 * Downloads veterinaries from Parse into a searchable list. On a pick it stores the chosen
 * Veterinary in App with isNew false; on the new-vet button it stores a fresh one with isNew true.
 * Either way it then opens the location step. Once the download has built the adapter, every
 * change to the search text goes to the adapter's filter. A progress dialog covers the download,
 * which starts from onCreateView, so each new view of this fragment queries again.
 */
package com.garveza.vetmapp.Controllers.AddVet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garveza.vetmapp.Adapters.AddVetArrayAdapter;
import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.Analytics;
import com.garveza.vetmapp.Helpers.Constants;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.List;

/**
 * First add-vet step: the user claims a listed veterinary or starts a new one. Either becomes the
 * App's selected veterinary, which the later steps fill in.
 */
public class AddVetListFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.search_list_view)
    ListView searchListView;

    /**
     * Null until the query succeeds. The watcher checks for null, and item clicks can only happen
     * once this is set as the list's adapter.
     */
    private AddVetArrayAdapter searchAdapter;
    private ProgressDialog progressView;
    private HelperMethods helperMethods = new HelperMethods();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_vet_list, container, false);
        ButterKnife.bind(this, view);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { getActivity().onBackPressed(); }
        });

        // Made before downloadVets, which shows it at once.
        progressView = new Alerts(getContext()).getProgressDialog();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter only exists once the vets have been downloaded.
                if (searchAdapter != null)
                    searchAdapter.searchFilter(s.toString());
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // The picked veterinary's name becomes the analytics label, and then the
                // veterinary becomes the selection with isNew false.
                Veterinary veterinary = searchAdapter.getItem(position);
                helperMethods.setEventsWithLabelToGA(getActivity(), Analytics.PickNewVeterinaryFromPickerCategory,
                        Analytics.PickNewVeterinaryFromPickerAction, veterinary.getName());
                selectVeterinary(veterinary, false);
            }
        });

        downloadVets();

        return view;
    }

    @OnClick(R.id.btn_new_vet)
    public void onClick(View view) {
        helperMethods.setEventsToGA(getActivity(), Analytics.PickNewVeterinaryNotFoundInListCategory,
                Analytics.PickNewVeterinaryNotFoundInListAction);
        // A fresh Veterinary marked as new, so the later steps start from a new object rather than
        // a listed one.
        selectVeterinary(new Veterinary(), true);
    }

    private void downloadVets() {
        progressView.show();
        ParseQuery<Veterinary> query = ParseQuery.getQuery(Veterinary.class);
        // One request with a fixed cap: veterinaries past Constants.QUERY_GET_ALL_LIMIT are not
        // fetched or shown.
        query.setLimit(Constants.QUERY_GET_ALL_LIMIT);
        query.findInBackground(new FindCallback<Veterinary>() {
            @Override
            public void done(List<Veterinary> veterinaries, ParseException e) {
                // Dismissed first, on success and failure alike, so the dialog does not stay up
                // after the query answers.
                progressView.dismiss();
                if (e == null) {
                    // The adapter copies the full list for its search, so it is made once the
                    // list is complete.
                    searchAdapter = new AddVetArrayAdapter(veterinaries, getActivity());
                    // Text typed before this point is not applied to the new adapter. The watcher
                    // only filters again on the next change.
                    searchListView.setAdapter(searchAdapter);
                } else
                    new Alerts(getActivity()).showParseErrors(e);
            }
        });
    }

    /**
     * Every later step edits the App's selected veterinary, so it is set before going on.
     */
    private void selectVeterinary(Veterinary veterinary, boolean isNew) {
        App app = (App) getActivity().getApplication();
        // Set before the next fragment is made, so the selection and its new flag are already in
        // App when that step opens.
        app.setSelectedVeterinary(veterinary);
        app.setNew(isNew);
        ((AddVetActivity) getActivity()).showNextFragment(new AddVetLocationFragment());
    }
}

/*
 * Shows a searchable list of active veterinaries near the user's current location, fetched from
 * Parse when this tab becomes visible. setUserVisibleHint calls prepareUI once the views are
 * bound. prepareUI creates the progress dialog, starts downloadVets and attaches a text watcher
 * that passes lowercased input to the adapter's searchFilter. downloadVets runs a geo query whose
 * callback builds the adapter and the row click handler. The adapter field stays null until that
 * callback succeeds, so typing before then is ignored. Tapping a member vet stores it on the App
 * object and opens its detail screen, while tapping any other vet opens navigation to its
 * location.
 */
package com.garveza.vetmapp.View.Tabbars;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.garveza.vetmapp.Adapters.ListViewArrayAdapter;
import com.garveza.vetmapp.Controllers.VetDetail.VetDetailActivity;
import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.Constants;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;

import java.util.List;
import java.util.Locale;

public class ListViewFragment extends Fragment {

    /**
     * Created in prepareUI and used by downloadVets. It is shown before the query and dismissed
     * first thing in the query callback, whether or not the query failed.
     */
    private ProgressDialog progressView;

    /**
     * Null until the first successful query; afterTextChanged checks for null before filtering.
     */
    private ListViewArrayAdapter searchAdapter;

    private HelperMethods helperMethods = new HelperMethods();

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.search_list_view)
    ListView searchListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);

        // Binding fills etSearch and searchListView, and setUserVisibleHint treats a non-null
        // etSearch as the sign that this has happened.
        ButterKnife.bind(this, view);

        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reported on every resume of the fragment, not only when the tab is selected.
        helperMethods.setScreenNameToGA(getActivity(), "SearchView");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager may mark the tab visible before its view is bound.
        if (isVisibleToUser && etSearch != null) {
            prepareUI();
        }
    }

    private void prepareUI() {

        progressView = new Alerts(getContext()).getProgressDialog();

        downloadVets();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {

                // The adapter only exists once the vets have been downloaded
                if (searchAdapter == null) {
                    return;
                }

                // Lowercased with the default locale, so "Vet" and "vet" both reach the adapter as
                // "vet".
                String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());

                searchAdapter.searchFilter(text);
            }
        });
    }

    private void downloadVets() {

        // The location is read from the App object. When it is null, nothing is queried, no dialog
        // is shown, and the list keeps whatever it showed before.
        Location userCurrentLocation = ((App)getActivity().getApplicationContext()).getUserCurrentLocation();

        if (userCurrentLocation != null) {

            // Shown only if not already visible.
            if (!progressView.isShowing()) {
                progressView.show();
            }

            // Final because the callback hands this same point to the adapter along with the vets.
            final ParseGeoPoint location = new ParseGeoPoint(userCurrentLocation.getLatitude(), userCurrentLocation.getLongitude());

            ParseQuery<Veterinary> query = ParseQuery.getQuery(Veterinary.class);
            // whereNear orders results by distance from the point, nearest first. The limit then
            // keeps only the first GET_NEAR_VET_LIMIT of them.
            query.whereNear(getString(R.string.vetLocation), location);
            query.whereEqualTo(getString(R.string.vetIsActive), true);
            query.setLimit(Constants.GET_NEAR_VET_LIMIT);
            query.findInBackground(new FindCallback<Veterinary>() {

                public void done(final List<Veterinary> veterinaries, ParseException e) {

                    // Dismissed before the error check, so the dialog closes on failure as well as
                    // on success.
                    progressView.dismiss();

                    if (e == null) {

                        searchAdapter = new ListViewArrayAdapter(veterinaries, getActivity(), location);

                        searchListView.setAdapter(searchAdapter);

                        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                // Looks up the tapped row in the downloaded list by its position.
                                Veterinary v = veterinaries.get(i);

                                // For a member, the vet is stored on the App object before the
                                // detail activity is started. For a non-member, external
                                // navigation to the vet's location is opened instead. Each branch
                                // logs its own analytics event label with the vet's name.
                                if (v.isMember()) {

                                    ((App)getActivity().getApplication()).setSelectedVeterinary(v);

                                    helperMethods.intentTarget(getActivity(), VetDetailActivity.class);

                                    helperMethods.setEventsWithLabelToGA(getActivity(), "SearchView", "Listeden seçildi", v.getName());

                                } else {

                                    helperMethods.openNavigation(getContext(), v.getLocation());

                                    helperMethods.setEventsWithLabelToGA(getActivity(), "SearchView", "Listeden seçilmek istendi", v.getName());
                                }
                            }
                        });

                    } else {
                        // On failure the adapter and click listener are not replaced, so the list
                        // keeps its previous content.
                        new Alerts(getActivity()).showParseErrors(e);
                    }
                }
            });
        }
    }

}

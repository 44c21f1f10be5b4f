/*
 * Lists information entries fetched from Parse and opens a child list for the tapped entry.
 * onCreateView binds the list view, creates the progress dialog and starts downloadInformations,
 * whose background callback fills the list and attaches a click handler. The query is narrowed by
 * the current user's role and the device language and sorted by position. A tap wraps the chosen
 * Informations with Parceler under the "selectedInformation" key and swaps in
 * InformationViewChildFragment on the back stack.
 */
package com.garveza.vetmapp.View.Tabbars.InformationView;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveza.vetmapp.Adapters.InformationViewArrayAdapter;
import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.Informations;
import com.garveza.vetmapp.Modal.User;
import com.garveza.vetmapp.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

public class InformationParentViewFragment extends Fragment {

    @BindView(R.id.info_list_view) ListView infoListView;

    private ProgressDialog progressView;
    private InformationViewArrayAdapter informationAdapter;
    private HelperMethods helperMethods = new HelperMethods();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_list_view, container, false);
        // Binding has to come before the download, because the query callback writes to
        // infoListView.
        ButterKnife.bind(this, view);
        // The dialog must exist before downloadInformations runs, since that method reads
        // progressView straight away.
        progressView = new Alerts(getContext()).getProgressDialog();
        downloadInformations();
        return view ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is reported on every resume, including a return from the child screen
        // through the back stack.
        helperMethods.setScreenNameToGA(getActivity(), "InformationView");
    }

    private void downloadInformations(){
        if(!progressView.isShowing()){
            progressView.show();
        }

        // With nobody logged in, user is null and no role filter is added, so entries are not
        // narrowed by forVets or forLovers at all.
        User user = (User) ParseUser.getCurrentUser();
        ParseQuery<Informations> query = ParseQuery.getQuery(Informations.class);
        if(user != null){
            if(user.getIsVet()){
                query.whereEqualTo("forVets", true);
            }
            else {
                query.whereEqualTo("forLovers", true);
            }
        }

        // getLanguage gives the bare language code, for example "tr" on a Turkish device, so only
        // entries stored with that exact code come back.
        query.whereEqualTo("localeIdentifier", Locale.getDefault().getLanguage());
        query.addAscendingOrder("position");
        query.findInBackground(new FindCallback<Informations>() {
            @Override
            public void done(final List<Informations> informations, ParseException e) {
                // The dialog is dismissed before the isAdded check, so it is closed even when the
                // result is then discarded.
                progressView.dismiss();
                // The screen may be gone by the time the query answers.
                if (!isAdded()) return;
                if(e==null){
                    // The adapter and the click listener share the same returned list, so a row
                    // position indexes straight into informations.
                    informationAdapter = new InformationViewArrayAdapter(informations, getActivity());
                    infoListView.setAdapter(informationAdapter);
                    infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            showSubInfoFragment(informations.get(position));
                            helperMethods.setEventsWithLabelToGA(getActivity(),"DetailView","Resim galerisi görüntülendi", informations.get(position).getName());
                        }
                    });
                }
                else {
                    // Only the failure path reaches here; a successful query with zero rows just
                    // shows an empty list.
                    new Alerts(getContext()).showParseErrors(e);
                }
            }
        });
    }

    private void showSubInfoFragment(Informations informations){
        InformationViewChildFragment infoChildFrag = new InformationViewChildFragment();
        Bundle bundle = new Bundle();
        // The key must match the one InformationViewChildFragment reads back from its arguments.
        bundle.putParcelable("selectedInformation", Parcels.wrap(informations));
        infoChildFrag.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, infoChildFrag);
        // Putting the replace on the back stack lets the back button bring this list back instead
        // of leaving the container empty.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

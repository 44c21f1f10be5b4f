/*
 * Shows the titles of one Informations entry handed over in its arguments and opens a detail
 * screen for a tapped title. onCreateView binds the list, then getSelectedInformation unwraps the
 * entry and calls prepareUI to fill the list. A tap passes the same entry plus the tapped index to
 * InformationViewDetailFragment, which reads the matching URL.
 */
package com.garveza.vetmapp.View.Tabbars.InformationView;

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

import com.garveza.vetmapp.Adapters.InformationChildViewArrayAdapter;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.Informations;
import com.garveza.vetmapp.R;

import org.parceler.Parcels;

public class InformationViewChildFragment extends Fragment {

    @BindView(R.id.info_titles_list_view) ListView infoTitlesListView;

    private Informations selectedInformation;
    private HelperMethods helperMethods = new HelperMethods();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_child_view, container, false);
        ButterKnife.bind(this, view);
        // This has to follow bind, because prepareUI writes to infoTitlesListView.
        getSelectedInformation();
        return view ;
    }

    private void prepareUI(){
        // A null entry, null titles or an empty title list leaves the list empty with no click
        // handler, so no detail screen can be opened.
        if(selectedInformation != null && selectedInformation.getTitles() != null && !selectedInformation.getTitles().isEmpty()){
            InformationChildViewArrayAdapter informationChildViewArrayAdapter = new InformationChildViewArrayAdapter(getContext(), selectedInformation.getTitles());
            infoTitlesListView.setAdapter(informationChildViewArrayAdapter);
            infoTitlesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showInfoDetailFragment(position);
                    // The adapter was built from this same titles list, so position picks the
                    // title that was tapped.
                    helperMethods.setEventsWithLabelToGA(getActivity(),"DetailView","Resim galerisi görüntülendi", selectedInformation.getTitles().get(position));
                }
            });
        }
    }

    private void getSelectedInformation(){
        Bundle bundle = getArguments();
        // Without arguments selectedInformation stays null and prepareUI is never called.
        if(bundle != null){
            selectedInformation = Parcels.unwrap(bundle.getParcelable("selectedInformation"));
            prepareUI();
        }
    }

    private void showInfoDetailFragment(int position){
        InformationViewDetailFragment infoDetailFrag = new InformationViewDetailFragment();
        Bundle bundle = new Bundle();
        // Both keys must match what InformationViewDetailFragment reads; the position is used
        // there as an index into the entry's URL list.
        bundle.putParcelable("selectedInformation", Parcels.wrap(selectedInformation));
        bundle.putInt("selectedInformationPosition", position);
        infoDetailFrag.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, infoDetailFrag);
        // Going onto the back stack lets back return to this title list.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

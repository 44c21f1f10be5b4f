package com.garveza.vetmapp.Controllers.AddVet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.R;

/**
 * Hosts the add-vet steps as fragments, swapped one at a time inside fragment_container.
 */
public class AddVetActivity extends AppCompatActivity {

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vet);
        ButterKnife.bind(this);
        // Must run after binding, because it checks the bound container.
        preparingTransactions(savedInstanceState);
    }

    private void preparingTransactions(Bundle savedInstanceState) {
        //Check that the activity is using the layout which provided fragment container
        if(fragmentContainer != null) {
            //If there is no savedInstanceState,
            //create a new instance of the fragment
            if(savedInstanceState != null) return;

            Fragment fragment;
            boolean isUpdatingVet = ((App) getApplication()).isUpdatingVet();
            //If this came from updating the vet go straight to location
            if(isUpdatingVet)
                fragment = new AddVetLocationFragment();
            else
                fragment = new AddVetListFragment();

            //Add the fragment to the FragmentActivity's layout
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        } else {
            new Alerts(this).showGenericError();
        }
    }

    /**
     * Each step goes on the back stack, so Back returns to the previous step instead of leaving
     * the activity.
     */
    public void showNextFragment(Fragment fragment) {
        //Get the FragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Create a FragmentTransaction to begin the transaction and replace the fragment
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //Replace the fragment
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        //Add the transaction to the back stack
        fragmentTransaction.addToBackStack(null);
        //Commit the transaction
        fragmentTransaction.commit();
    }
}

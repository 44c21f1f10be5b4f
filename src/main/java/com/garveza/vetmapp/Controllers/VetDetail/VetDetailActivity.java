package com.garveza.vetmapp.Controllers.VetDetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.garveza.vetmapp.R;

/**
 * Hosts the detail of the veterinary selected in App, and the image gallery above it.
 */
public class VetDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vet_detail);
        // After a recreation the fragment manager restores the shown fragments itself.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new VetDetailFragment()).commit();
    }

    /**
     * The new fragment goes on the back stack, so Back returns to the detail.
     */
    public void showNextFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}

/*
 * Shows the selected veterinary's images as swipeable pages. When the view is created it binds the
 * toolbar and reads the selected Veterinary from the App application object. It then titles the
 * toolbar with the veterinary's name and gives it a back arrow. Finally it feeds the image list to
 * a VetDetailImagesPageAdapter inside a ViewPager that is tied to a page indicator.
 */
package com.garveza.vetmapp.Controllers.VetDetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveza.vetmapp.Adapters.VetDetailImagesPageAdapter;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.R;
import com.rd.PageIndicatorView;

public class VetDetailImagesFragment extends Fragment {

    private Veterinary selectedVeterinary;
    private VetDetailImagesPageAdapter pageAdapter;
    private ViewPager viewPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_detail_vet_images, container, false);
        // Binding has to happen before initToolbar(), which uses the injected toolbar field.
        ButterKnife.bind(this,view);

        // This must be set before both init calls, which read it, and it relies on App already
        // holding a selected veterinary.
        selectedVeterinary = ((App)getActivity().getApplication()).getSelectedVeterinary();

        initToolbar();
        initViewPager(view);

        return view;

    }

    private void initToolbar() {
        toolbar.setTitle(selectedVeterinary.getName());

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow hands off to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
    }

    private void initViewPager(View view) {
        viewPager = view.findViewById(R.id.imageViewPager);
        pageAdapter = new VetDetailImagesPageAdapter(getContext(), selectedVeterinary.getImages());
        viewPager.setAdapter(pageAdapter);

        PageIndicatorView pageIndicatorView = view.findViewById(R.id.pageIndicatorView);
        // The indicator takes its page count from the pager, so it is attached only after the
        // adapter is set.
        pageIndicatorView.setViewPager(viewPager);
    }
}

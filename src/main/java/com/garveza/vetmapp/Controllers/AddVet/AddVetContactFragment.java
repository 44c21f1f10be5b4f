/*
 * Shows the contact fields of the veterinary held by App, prefilled from it. On Next it writes the
 * trimmed entries back into that object before moving to the clinic step. The veterinary is read
 * once in onCreateView, and onClick writes to that same reference. App must therefore have a
 * selected veterinary before this step is shown, or the getters fail on null.
 */
package com.garveza.vetmapp.Controllers.AddVet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.Errors;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.R;

/**
 * Contact step of the add-vet flow: phone (required), mobile, e-mail, web address and social
 * accounts of the veterinary held by App.
 */
public class AddVetContactFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_cell)
    EditText etCell;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_web)
    EditText etWeb;
    @BindView(R.id.et_facebook)
    EditText etFacebook;
    @BindView(R.id.et_twitter)
    EditText etTwitter;
    @BindView(R.id.et_instagram)
    EditText etInstagram;

    /**
     * Set in onCreateView and used by onClick. onClick can only run once the view exists, so it
     * never reads this field unset.
     */
    private Veterinary selectedVeterinary;
    private HelperMethods helperMethods = new HelperMethods();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_vet_contact, container, false);
        ButterKnife.bind(this, view);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { getActivity().onBackPressed(); }
        });

        // Fields start with the veterinary's current values, so going back to this step, or
        // claiming a listed veterinary, shows the values already stored.
        selectedVeterinary = ((App) getActivity().getApplication()).getSelectedVeterinary();
        etPhone.setText(selectedVeterinary.getPhone());
        etCell.setText(selectedVeterinary.getCell());
        etEmail.setText(selectedVeterinary.getEmail());
        etWeb.setText(selectedVeterinary.getWebAddress());
        etFacebook.setText(selectedVeterinary.getFacebook());
        etTwitter.setText(selectedVeterinary.getTwitter());
        etInstagram.setText(selectedVeterinary.getInstagram());

        return view;
    }

    /**
     * Only filled fields are written, so an empty optional field stays unset (getCell() == null
     * means no mobile, which the working hours step checks).
     */
    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        // Phone is the only required field, and on failure nothing is written and the step stays.
        // Example: phone empty and e-mail filled; the alert shows and the e-mail is not stored
        // either.
        if (helperMethods.isEmpty(etPhone)) {
            new Alerts(getContext(), Errors.VET_PHONE_NUMBER_EMPTY).showAddVetErrors();
            return;
        }
        selectedVeterinary.setPhone(text(etPhone));
        // A cleared optional field is skipped, so a value the veterinary already had is kept.
        if (!helperMethods.isEmpty(etCell))
            selectedVeterinary.setCell(text(etCell));
        if (!helperMethods.isEmpty(etEmail))
            selectedVeterinary.setEmail(text(etEmail));
        if (!helperMethods.isEmpty(etWeb))
            selectedVeterinary.setWebAddress(text(etWeb));
        if (!helperMethods.isEmpty(etFacebook))
            selectedVeterinary.setFacebook(text(etFacebook));
        if (!helperMethods.isEmpty(etTwitter))
            selectedVeterinary.setTwitter(text(etTwitter));
        if (!helperMethods.isEmpty(etInstagram))
            selectedVeterinary.setInstagram(text(etInstagram));

        ((AddVetActivity) getActivity()).showNextFragment(new AddVetClinicFragment());
    }

    /**
     * Trims both ends, so a field typed as " abc " is stored as "abc".
     */
    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}

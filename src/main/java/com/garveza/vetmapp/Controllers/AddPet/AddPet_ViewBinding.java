/*
 * Binds AddPet's views for ButterKnife. It looks up each id in the given root view and stores the
 * typed view in the matching AddPet field. For the six clickable ids it also installs a listener
 * that forwards to AddPet.onClick. Those six views are kept here so that unbind can detach their
 * listeners and null every field it set, after which this binding cannot be unbound again.
 */
package com.garveza.vetmapp.Controllers.AddPet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

public class AddPet_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind call is detected.
     */
    private AddPet target;

    /**
     * These view references are kept only so that unbind can remove the click listeners.
     */
    private View imgAddPictureView;
    private View etPetBirthdateView;
    private View etPetRaceView;
    private View etPetKindView;
    private View btnAddView;
    private View btnCancelView;

    /**
     * Without an explicit root, the activity's window decor view is searched, so setContentView
     * must run before binding.
     */
    @UiThread
    public AddPet_ViewBinding(AddPet target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPet_ViewBinding(final AddPet target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // A required lookup fails with this description when the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.img_add_picture, "field 'imgAddPicture' and method 'onClick'");
        target.imgAddPicture = Utils.castView(view, R.id.img_add_picture, "field 'imgAddPicture'", ImageView.class);
        imgAddPictureView = view;
        // DebouncingOnClickListener ignores a click that arrives right after another bound click,
        // so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imgAddIconContainer = Utils.findRequiredViewAsType(source, R.id.img_add_icon_container, "field 'imgAddIconContainer'", ImageView.class);
        target.etPetName = Utils.findRequiredViewAsType(source, R.id.et_pet_name, "field 'etPetName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_pet_birthdate, "field 'etPetBirthdate' and method 'onClick'");
        target.etPetBirthdate = Utils.castView(view, R.id.et_pet_birthdate, "field 'etPetBirthdate'", EditText.class);
        etPetBirthdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_pet_race, "field 'etPetRace' and method 'onClick'");
        target.etPetRace = Utils.castView(view, R.id.et_pet_race, "field 'etPetRace'", EditText.class);
        etPetRaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The et_pet_kind id is bound to the field etPetBreed.
        view = Utils.findRequiredView(source, R.id.et_pet_kind, "field 'etPetBreed' and method 'onClick'");
        target.etPetBreed = Utils.castView(view, R.id.et_pet_kind, "field 'etPetBreed'", EditText.class);
        etPetKindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.swIsNeutered = Utils.findRequiredViewAsType(source, R.id.is_neutered_switch, "field 'swIsNeutered'", Switch.class);
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        btnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPet target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.imgAddPicture = null;
        target.imgAddIconContainer = null;
        target.etPetName = null;
        target.etPetBirthdate = null;
        target.etPetRace = null;
        target.etPetBreed = null;
        target.swIsNeutered = null;
        target.btnAdd = null;
        target.btnCancel = null;

        // AddPet's pickers replace some of these listeners, so this clears whichever listener is
        // set at unbind time.
        imgAddPictureView.setOnClickListener(null);
        imgAddPictureView = null;
        etPetBirthdateView.setOnClickListener(null);
        etPetBirthdateView = null;
        etPetRaceView.setOnClickListener(null);
        etPetRaceView = null;
        etPetKindView.setOnClickListener(null);
        etPetKindView = null;
        btnAddView.setOnClickListener(null);
        btnAddView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}

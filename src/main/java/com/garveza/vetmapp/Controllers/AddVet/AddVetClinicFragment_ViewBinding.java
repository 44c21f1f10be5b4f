/*
 * Looks up the fragment's toolbar, save button and two text fields in the inflated view and stores
 * them on the fragment. It then gives the save button and both fields debounced click listeners
 * that all call the one onClick, which tells the three apart by view. The binding keeps its own
 * reference to each clicked view so unbind can remove those listeners after nulling the fragment's
 * fields. The constructor and unbind each run once, on the UI thread, in that order.
 */
package com.garveza.vetmapp.Controllers.AddVet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

/**
 * Binds the views of AddVetClinicFragment and routes its save button and its two picker fields to
 * target.onClick. unbind() undoes every field and listener set here.
 */
public class AddVetClinicFragment_ViewBinding implements Unbinder {
  private AddVetClinicFragment target;

  private View btnSaveView;

  private View etServicesView;

  private View etWorkingHoursView;

  @UiThread
  public AddVetClinicFragment_ViewBinding(final AddVetClinicFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // btnSave is both a field and a click source, so one lookup serves both. findRequiredView
    // throws if the id is absent, castView then checks the type, and the quoted text names the
    // member in the error.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_services, "field 'etServices' and method 'onClick'");
    target.etServices = Utils.castView(view, R.id.et_services, "field 'etServices'", EditText.class);
    etServicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_working_hours, "field 'etWorkingHours' and method 'onClick'");
    target.etWorkingHours = Utils.castView(view, R.id.et_working_hours, "field 'etWorkingHours'", EditText.class);
    etWorkingHoursView = view;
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
    AddVetClinicFragment target = this.target;
    // target doubles as the bound flag, so a second unbind finds it null and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnSave = null;
    target.etServices = null;
    target.etWorkingHours = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    etServicesView.setOnClickListener(null);
    etServicesView = null;
    etWorkingHoursView.setOnClickListener(null);
    etWorkingHoursView = null;
  }
}

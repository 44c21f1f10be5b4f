/*
 * Finds the toolbar and seven text fields of the contact step in the given view and assigns them
 * to the fragment. It then hooks the Next button, which has no field, to onClick through a
 * debounced listener. Because the button is not a field, the binding keeps btnNextView itself.
 * unbind clears the fragment's fields, detaches that listener and drops the reference, so the old
 * view no longer reaches the fragment.
 */
package com.garveza.vetmapp.Controllers.AddVet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

/**
 * Binds the views of AddVetContactFragment and routes its next button to target.onClick.
 * unbind() undoes every field and listener set here.
 */
public class AddVetContactFragment_ViewBinding implements Unbinder {
  private AddVetContactFragment target;

  private View btnNextView;

  @UiThread
  public AddVetContactFragment_ViewBinding(final AddVetContactFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or has another type. The quoted text
    // names the member in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCell = Utils.findRequiredViewAsType(source, R.id.et_cell, "field 'etCell'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etWeb = Utils.findRequiredViewAsType(source, R.id.et_web, "field 'etWeb'", EditText.class);
    target.etFacebook = Utils.findRequiredViewAsType(source, R.id.et_facebook, "field 'etFacebook'", EditText.class);
    target.etTwitter = Utils.findRequiredViewAsType(source, R.id.et_twitter, "field 'etTwitter'", EditText.class);
    target.etInstagram = Utils.findRequiredViewAsType(source, R.id.et_instagram, "field 'etInstagram'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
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
    AddVetContactFragment target = this.target;
    // target doubles as the bound flag. It is cleared first, so a second unbind throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etPhone = null;
    target.etCell = null;
    target.etEmail = null;
    target.etWeb = null;
    target.etFacebook = null;
    target.etTwitter = null;
    target.etInstagram = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}

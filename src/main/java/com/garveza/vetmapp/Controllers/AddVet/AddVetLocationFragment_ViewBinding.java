/*
 * Connects the views of an AddVetLocationFragment layout to the fragment's fields, sends clicks on
 * three of them to the fragment's onClick, and undoes all of this in unbind. The constructor finds
 * each view by id under source, casts it to its widget type and assigns it to the target. The
 * three clickable views are also kept here, so that unbind can detach their listeners without
 * going back through the fragment. A binding can be unbound only once, because unbind clears
 * target and throws on any later call.
 */
package com.garveza.vetmapp.Controllers.AddVet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

public class AddVetLocationFragment_ViewBinding implements Unbinder {
  private AddVetLocationFragment target;

  /**
   * Kept only so that unbind can remove the listener from the btn_vet_options view after the
   * fragment's own field has been cleared.
   */
  private View view2131296332;

  private View view2131296435;

  private View view2131296326;

  @UiThread
  public AddVetLocationFragment_ViewBinding(final AddVetLocationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and the method in that failure.
    view = Utils.findRequiredView(source, R.id.btn_vet_options, "field 'btnVetOptions' and method 'onClick'");
    target.btnVetOptions = Utils.castView(view, R.id.btn_vet_options, "field 'btnVetOptions'", Button.class);
    view2131296332 = view;
    // The debouncing listener ignores repeat clicks posted before the first one is handled, so a
    // quick double tap on this button reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The toolbar and the fields below only need a typed lookup, because no click handler is
    // attached to them.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.img_add_logo, "field 'imgAddLogo' and method 'onClick'");
    target.imgAddLogo = Utils.castView(view, R.id.img_add_logo, "field 'imgAddLogo'", ImageView.class);
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgAddIconContainer = Utils.findRequiredViewAsType(source, R.id.img_add_icon_container, "field 'imgAddIconContainer'", ImageView.class);
    target.etVetName = Utils.findRequiredViewAsType(source, R.id.et_vet_name, "field 'etVetName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131296326 = view;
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
    AddVetLocationFragment target = this.target;
    // Clearing target before the views are nulled makes a second unbind fail at this check, so it
    // never reaches the listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVetOptions = null;
    target.toolbar = null;
    target.imgAddLogo = null;
    target.imgAddIconContainer = null;
    target.etVetName = null;
    target.etAddress = null;
    target.btnNext = null;

    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
  }
}

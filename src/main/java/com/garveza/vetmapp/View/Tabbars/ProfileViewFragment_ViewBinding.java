/*
 * Connects a ProfileViewFragment to its inflated layout. The three text views, the recycler and
 * the two buttons are found by id and assigned to the fragment's fields. Clicks on both buttons go
 * to the fragment's single onClick, which tells them apart by view id. The two button views are
 * kept in their own fields so that unbind can detach their listeners. unbind nulls the fragment's
 * fields and removes the listeners; it works only once, and a second call throws
 * IllegalStateException.
 */
package com.garveza.vetmapp.View.Tabbars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

public class ProfileViewFragment_ViewBinding implements Unbinder {
  private ProfileViewFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View btnAddNewClickView;

  private View btnLogoutClickView;

  @UiThread
  public ProfileViewFragment_ViewBinding(final ProfileViewFragment target, View source) {
    this.target = target;

    View view;
    target.tvNameSurname = Utils.findRequiredViewAsType(source, R.id.tv_name_surname, "field 'tvNameSurname'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.rvVetsOrPets = Utils.findRequiredViewAsType(source, R.id.rv_vets_or_pets, "field 'rvVetsOrPets'", RecyclerView.class);
    // Looked up as a View first, so the same instance is both cast into btnAddNew and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_add_new, "field 'btnAddNew' and method 'onClick'");
    target.btnAddNew = Utils.castView(view, R.id.btn_add_new, "field 'btnAddNew'", Button.class);
    btnAddNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, since the fragment's onClick switches on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    btnLogoutClickView = view;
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
    ProfileViewFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameSurname = null;
    target.tvUsername = null;
    target.tvEmail = null;
    target.rvVetsOrPets = null;
    target.btnAddNew = null;
    target.btnLogout = null;

    // Detaching the listeners releases their references to the fragment.
    btnAddNewClickView.setOnClickListener(null);
    btnAddNewClickView = null;
    btnLogoutClickView.setOnClickListener(null);
    btnLogoutClickView = null;
  }
}

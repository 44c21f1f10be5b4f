/*
 * Finds the info-window views of a MapViewFragment in its layout and assigns them to the
 * fragment's fields. Clicks on the appointment button are routed to the fragment's onViewClicked.
 * The button view is also kept in appointmentClickView so that unbind can remove its listener.
 * unbind works once: it nulls every bound field and detaches the listener, and a second call
 * throws IllegalStateException.
 */
package com.garveza.vetmapp.View.Tabbars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

public class MapViewFragment_ViewBinding implements Unbinder {
  private MapViewFragment target;

  /**
   * Held only so unbind can detach the click listener from the same view.
   */
  private View appointmentClickView;

  @UiThread
  public MapViewFragment_ViewBinding(final MapViewFragment target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_add_vet_logo, "field 'ivLogo'", ImageView.class);
    target.tvVetName = Utils.findRequiredViewAsType(source, R.id.tv_vet_name, "field 'tvVetName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", ImageView.class);
    target.btnNavigation = Utils.findRequiredViewAsType(source, R.id.btn_navigation, "field 'btnNavigation'", ImageView.class);
    target.infoWindow = Utils.findRequiredViewAsType(source, R.id.info_window, "field 'infoWindow'", LinearLayout.class);
    // The appointment button is looked up once as a plain View and then cast, so the same instance
    // gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.btn_appointment, "field 'btnAppointment' and method 'onViewClicked'");
    target.btnAppointment = Utils.castView(view, R.id.btn_appointment, "field 'btnAppointment'", Button.class);
    appointmentClickView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapViewFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvVetName = null;
    target.tvStatus = null;
    target.tvAddress = null;
    target.btnCall = null;
    target.btnNavigation = null;
    target.infoWindow = null;
    target.btnAppointment = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    appointmentClickView.setOnClickListener(null);
    appointmentClickView = null;
  }
}

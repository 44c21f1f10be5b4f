/*
 * Binds the views of a VetDetailFragment: the constructor looks up each view in the inflated
 * layout, stores it in the fragment's fields, and sends clicks on the call, route, email, web,
 * other and map views to the fragment's single onClick(View) method. Each clickable view is also
 * kept in a numbered field of this object so that unbind() can detach its listener later. unbind()
 * clears every fragment field and every listener, and it may run only once for each binding.
 */
package com.garveza.vetmapp.Controllers.VetDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

public class VetDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and a null value here is how a second unbind() call is detected.
   */
  private VetDetailFragment target;

  /**
   * The six numbered View fields hold the same clickable views as the matching fragment fields and
   * are kept only so that unbind() can remove their listeners.
   */
  private View view2131296458;

  private View view2131296461;

  private View view2131296459;

  private View view2131296462;

  private View view2131296460;

  private View view2131296322;

  /**
   * All seventeen lookups below are required lookups, so the source layout must contain every one
   * of these ids with a matching view type, or the constructor fails with an exception that names
   * the field.
   */
  @UiThread
  public VetDetailFragment_ViewBinding(final VetDetailFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    // findRequiredViewAsType looks up and casts in one call, and the quoted description goes into
    // the error message if the view is missing.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    // For clickable views the lookup and the cast are split, so the uncast view can be stored for
    // unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.layout_call, "field 'layoutCall' and method 'onClick'");
    target.layoutCall = Utils.castView(view, R.id.layout_call, "field 'layoutCall'", LinearLayout.class);
    view2131296458 = view;
    // The listener captures the constructor's final target parameter rather than the field, so it
    // would still reach the fragment after unbind() nulls the field unless the listener is
    // removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same onClick, so the fragment has to tell them apart by
        // the view it is passed.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_route, "field 'layoutRoute' and method 'onClick'");
    target.layoutRoute = Utils.castView(view, R.id.layout_route, "field 'layoutRoute'", LinearLayout.class);
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_email, "field 'layoutEmail' and method 'onClick'");
    target.layoutEmail = Utils.castView(view, R.id.layout_email, "field 'layoutEmail'", LinearLayout.class);
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_web, "field 'layoutWeb' and method 'onClick'");
    target.layoutWeb = Utils.castView(view, R.id.layout_web, "field 'layoutWeb'", LinearLayout.class);
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_other, "field 'layoutOther' and method 'onClick'");
    target.layoutOther = Utils.castView(view, R.id.layout_other, "field 'layoutOther'", LinearLayout.class);
    view2131296460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVetName = Utils.findRequiredViewAsType(source, R.id.tv_vet_name, "field 'tvVetName'", TextView.class);
    target.tvVetAddress = Utils.findRequiredViewAsType(source, R.id.tv_vet_address, "field 'tvVetAddress'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // btnMap must be a Button in the layout, while the other clickable views are LinearLayouts,
    // because castView fails on any other type.
    view = Utils.findRequiredView(source, R.id.btn_map, "field 'btnMap' and method 'onClick'");
    target.btnMap = Utils.castView(view, R.id.btn_map, "field 'btnMap'", Button.class);
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlMapFragContainer = Utils.findRequiredViewAsType(source, R.id.rl_map_frag_container, "field 'rlMapFragContainer'", RelativeLayout.class);
    target.tvServices = Utils.findRequiredViewAsType(source, R.id.tv_services, "field 'tvServices'", TextView.class);
    target.tvWeekdays = Utils.findRequiredViewAsType(source, R.id.tv_weekdays, "field 'tvWeekdays'", TextView.class);
    target.tvSaturday = Utils.findRequiredViewAsType(source, R.id.tv_saturday, "field 'tvSaturday'", TextView.class);
    target.tvSunday = Utils.findRequiredViewAsType(source, R.id.tv_sunday, "field 'tvSunday'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken before the field is nulled so the fragment's fields can still be
    // cleared below.
    VetDetailFragment target = this.target;
    // A second unbind() on the same binding lands here, because the first call already nulled the
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment no longer holds any of the bound views after
    // unbinding.
    target.toolbar = null;
    target.ivLogo = null;
    target.rvImages = null;
    target.layoutCall = null;
    target.layoutRoute = null;
    target.layoutEmail = null;
    target.layoutWeb = null;
    target.layoutOther = null;
    target.tvVetName = null;
    target.tvVetAddress = null;
    target.tvStatus = null;
    target.btnMap = null;
    target.rlMapFragContainer = null;
    target.tvServices = null;
    target.tvWeekdays = null;
    target.tvSaturday = null;
    target.tvSunday = null;

    // Removing each listener drops the view's reference to the fragment captured by the anonymous
    // listener, and the stored view is then released too.
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
  }
}

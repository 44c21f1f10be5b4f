/*
 * Binds the working-hours form's views from an inflated layout into the fragment's fields and
 * sends every click on its checkboxes, time text views and save button to the fragment's one
 * onClick method. The constructor looks up each view by id, casts it to the field's type and
 * stores it on the fragment. For each clickable view it also keeps a private reference, so that
 * unbind can detach the listener later. Once unbind has run, the fragment's view fields are null,
 * and a second call throws IllegalStateException.
 */
package com.garveza.vetmapp.Controllers.AddVet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

public class AddVetWorkingHoursFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views. unbind sets it to null, and that null is also how unbind
   * tells that the bindings are already cleared.
   */
  private AddVetWorkingHoursFragment target;

  /**
   * Each of these fields keeps the raw View that got a click listener, so unbind can remove the
   * listener after the fragment's typed field has been nulled; toolbar, txtEmergencyCalls and
   * linearLayoutWorkingHours get no listener and so have no such field.
   */
  private View cbAllDayView;
  private View cbEmergencyCallsView;
  private View txtWeekdaysOpenView;
  private View txtWeekdaysCloseView;
  private View cbSaturdayView;
  private View txtSaturdayOpenView;
  private View txtSaturdayCloseView;
  private View cbSundayView;
  private View txtSundayOpenView;
  private View txtSundayCloseView;
  private View btnSaveView;

  /**
   * The source view must contain every id looked up below. Utils throws IllegalStateException for
   * any required id it cannot find, so a layout missing one of them fails here rather than later
   * with a null field.
   */
  @UiThread
  public AddVetWorkingHoursFragment_ViewBinding(final AddVetWorkingHoursFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped, then cast with castView, so an error
    // message can name both the field and the onClick method that depend on it.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step and is used for views that
    // need no listener.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.cb_all_day, "field 'cbAllDay' and method 'onClick'");
    target.cbAllDay = Utils.castView(view, R.id.cb_all_day, "field 'cbAllDay'", CheckBox.class);
    cbAllDayView = view;
    // The debouncing listener drops rapid repeat clicks. Every listener in this constructor
    // forwards to the same target.onClick, which must tell the views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_emergency_calls, "field 'cbEmergencyCalls' and method 'onClick'");
    target.cbEmergencyCalls = Utils.castView(view, R.id.cb_emergency_calls, "field 'cbEmergencyCalls'", CheckBox.class);
    cbEmergencyCallsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for display only; unlike the emergency-calls checkbox above it, this text view gets no
    // click handler.
    target.txtEmergencyCalls = Utils.findRequiredViewAsType(source, R.id.txt_emergency_calls, "field 'txtEmergencyCalls'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_weekdays_open, "field 'txtWeekdaysOpen' and method 'onClick'");
    target.txtWeekdaysOpen = Utils.castView(view, R.id.txt_weekdays_open, "field 'txtWeekdaysOpen'", TextView.class);
    txtWeekdaysOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_weekdays_close, "field 'txtWeekdaysClose' and method 'onClick'");
    target.txtWeekdaysClose = Utils.castView(view, R.id.txt_weekdays_close, "field 'txtWeekdaysClose'", TextView.class);
    txtWeekdaysCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_saturday, "field 'cbSaturday' and method 'onClick'");
    target.cbSaturday = Utils.castView(view, R.id.cb_saturday, "field 'cbSaturday'", CheckBox.class);
    cbSaturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_saturday_open, "field 'txtSaturdayOpen' and method 'onClick'");
    target.txtSaturdayOpen = Utils.castView(view, R.id.txt_saturday_open, "field 'txtSaturdayOpen'", TextView.class);
    txtSaturdayOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_saturday_close, "field 'txtSaturdayClose' and method 'onClick'");
    target.txtSaturdayClose = Utils.castView(view, R.id.txt_saturday_close, "field 'txtSaturdayClose'", TextView.class);
    txtSaturdayCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_sunday, "field 'cbSunday' and method 'onClick'");
    target.cbSunday = Utils.castView(view, R.id.cb_sunday, "field 'cbSunday'", CheckBox.class);
    cbSundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sunday_open, "field 'txtSundayOpen' and method 'onClick'");
    target.txtSundayOpen = Utils.castView(view, R.id.txt_sunday_open, "field 'txtSundayOpen'", TextView.class);
    txtSundayOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sunday_close, "field 'txtSundayClose' and method 'onClick'");
    target.txtSundayClose = Utils.castView(view, R.id.txt_sunday_close, "field 'txtSundayClose'", TextView.class);
    txtSundayCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The container of the hour rows is bound without a listener, so taps on it reach no handler
    // here.
    target.linearLayoutWorkingHours = Utils.findRequiredViewAsType(source, R.id.ll_working_hours, "field 'linearLayoutWorkingHours'", LinearLayout.class);
    // The save button goes through the same onClick as the hour fields, so the fragment decides
    // from the view id whether a click means save.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before any other work, so a repeated call hits
    // the null check and throws instead of clearing twice.
    AddVetWorkingHoursFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views, so it holds none of them
    // after unbind.
    target.toolbar = null;
    target.cbAllDay = null;
    target.cbEmergencyCalls = null;
    target.txtEmergencyCalls = null;
    target.txtWeekdaysOpen = null;
    target.txtWeekdaysClose = null;
    target.cbSaturday = null;
    target.txtSaturdayOpen = null;
    target.txtSaturdayClose = null;
    target.cbSunday = null;
    target.txtSundayOpen = null;
    target.txtSundayClose = null;
    target.linearLayoutWorkingHours = null;
    target.btnSave = null;

    // Each listener captured the fragment, so clearing them stops the views from keeping it
    // reachable and stops later clicks from reaching onClick.
    cbAllDayView.setOnClickListener(null);
    cbAllDayView = null;
    cbEmergencyCallsView.setOnClickListener(null);
    cbEmergencyCallsView = null;
    txtWeekdaysOpenView.setOnClickListener(null);
    txtWeekdaysOpenView = null;
    txtWeekdaysCloseView.setOnClickListener(null);
    txtWeekdaysCloseView = null;
    cbSaturdayView.setOnClickListener(null);
    cbSaturdayView = null;
    txtSaturdayOpenView.setOnClickListener(null);
    txtSaturdayOpenView = null;
    txtSaturdayCloseView.setOnClickListener(null);
    txtSaturdayCloseView = null;
    cbSundayView.setOnClickListener(null);
    cbSundayView = null;
    txtSundayOpenView.setOnClickListener(null);
    txtSundayOpenView = null;
    txtSundayCloseView.setOnClickListener(null);
    txtSundayCloseView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}

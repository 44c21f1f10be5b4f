/*
 * Looks up the four text fields and the status group of the start screen and stores them on the
 * activity. The login, sign-up and reset buttons get debounced listeners that all call the single
 * onClick. The button views are kept here, not on the activity, so that unbind can detach their
 * listeners. unbind nulls the five fields, removes the three listeners and drops its reference to
 * the activity; after that, a second call throws.
 */
package com.garveza.vetmapp.Controllers.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

/**
 * Binds WelcomeActivity's form fields and routes its three buttons to target.onClick. unbind()
 * undoes every field and listener set here.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View btnLoginView;

  private View btnSignUpView;

  private View btnForgotPasswordView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // With only the activity given, the whole window's decor view is the search root, so any view
    // in the window with these ids is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws at once, naming the quoted member in the error,
    // instead of leaving a null field.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etNameSurname = Utils.findRequiredViewAsType(source, R.id.et_name_surname, "field 'etNameSurname'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.rgStatus = Utils.findRequiredViewAsType(source, R.id.rg_status, "field 'rgStatus'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    btnLoginView = view;
    // The listener holds the final target, so the activity stays reachable from the button until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'onClick'");
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgot_password, "method 'onClick'");
    btnForgotPasswordView = view;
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
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.etNameSurname = null;
    target.etEmail = null;
    target.rgStatus = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    btnForgotPasswordView.setOnClickListener(null);
    btnForgotPasswordView = null;
  }
}

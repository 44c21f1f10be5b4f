/*
 * Handles the start screen's three buttons through one onClick: log in, sign up, or request a
 * password reset. Each checks its fields, shows a progress dialog and calls Parse in the
 * background. After a successful login or sign-up, App is told to start sending its tags and an
 * analytics event is logged. Login then opens the tabs, while sign-up sets App's flags and opens
 * the vet or pet add screen for the chosen status. In the login and sign-up callbacks, any Parse
 * error is shown through Alerts.showParseErrors.
 */
package com.garveza.vetmapp.Controllers.User;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garveza.vetmapp.Controllers.AddPet.AddPet;
import com.garveza.vetmapp.Controllers.AddVet.AddVetActivity;
import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.Analytics;
import com.garveza.vetmapp.Helpers.Errors;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.User;
import com.garveza.vetmapp.R;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SignUpCallback;

/**
 * Log in, sign up as a vet or a pet lover, or ask for a password reset mail. The intro video plays
 * behind the form.
 */
public class WelcomeActivity extends AppCompatActivity {

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_name_surname)
    EditText etNameSurname;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.rg_status)
    RadioGroup rgStatus;

    /**
     * Made in onCreate after bind. The buttons can only fire after that, so each handler finds it
     * set.
     */
    private ProgressDialog progressView;
    private HelperMethods helperMethods = new HelperMethods();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        progressView = new Alerts(this).getProgressDialog();
    }

    @OnClick({R.id.btn_login, R.id.btn_sign_up, R.id.btn_forgot_password})
    public void onClick(View view) {
        // Ids other than the three bound buttons fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_login:
                logIn();
                break;
            case R.id.btn_sign_up:
                signUp();
                break;
            case R.id.btn_forgot_password:
                resetPassword();
                break;
        }
    }

    private void logIn() {
        // Username is checked before password, so with both empty only USERNAME_IS_EMPTY is shown.
        if (helperMethods.isEmpty(etUsername)) {
            new Alerts(this, Errors.USERNAME_IS_EMPTY).showLoginErrors();
            return;
        }
        if (helperMethods.isEmpty(etPassword)) {
            new Alerts(this, Errors.PASSWORD_IS_EMPTY).showLoginErrors();
            return;
        }
        progressView.show();
        // The username is trimmed but the password is sent as typed, so leading or trailing spaces
        // in a password are kept and must match.
        ParseUser.logInInBackground(text(etUsername), etPassword.getText().toString(), new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                // The dialog is dismissed before either outcome, so an error alert never sits
                // behind it.
                progressView.dismiss();
                if (e != null) {
                    // A wrong password arrives as OBJECT_NOT_FOUND, shown as a failed login.
                    new Alerts(WelcomeActivity.this).showParseErrors(e);
                    return;
                }
                ((App) getApplication()).startSendingOneSingalTags();
                helperMethods.setEventsToGA(WelcomeActivity.this, Analytics.LoginCategoryName, Analytics.LoginActionName);
                helperMethods.intentTargetWithNoFlags(WelcomeActivity.this, TabbedActivity.class);
            }
        });
    }

    private void signUp() {
        // Checked in the order of the form; the first missing one is shown.
        Errors error = null;
        // Example: username filled, password empty, e-mail empty; PASSWORD_IS_EMPTY is shown and
        // nothing later is checked. View.NO_ID from the group means that no status button is
        // checked.
        if (helperMethods.isEmpty(etUsername))
            error = Errors.USERNAME_IS_EMPTY;
        else if (helperMethods.isEmpty(etPassword))
            error = Errors.PASSWORD_IS_EMPTY;
        else if (helperMethods.isEmpty(etNameSurname))
            error = Errors.NAME_SURNAME_IS_EMPTY;
        else if (helperMethods.isEmpty(etEmail))
            error = Errors.EMAIL_IS_EMPTY;
        else if (rgStatus.getCheckedRadioButtonId() == View.NO_ID)
            error = Errors.STATUS_NOT_SELECTED;
        if (error != null) {
            new Alerts(this, error).showSignUpErrors();
            return;
        }

        final User user = new User();
        user.setUsername(text(etUsername));
        user.setPassword(etPassword.getText().toString());
        user.setNameSurname(text(etNameSurname));
        user.setEmail(text(etEmail));
        // Any checked button other than rb_vet counts as a pet lover, since the unchecked case was
        // rejected above.
        user.setIsVet(rgStatus.getCheckedRadioButtonId() == R.id.rb_vet);

        progressView.show();
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                progressView.dismiss();
                if (e != null) {
                    new Alerts(WelcomeActivity.this).showParseErrors(e);
                    return;
                }
                App app = (App) getApplication();
                app.startSendingOneSingalTags();
                helperMethods.setEventsToGA(WelcomeActivity.this, Analytics.SignUpCategoryName, Analytics.SignUpActionName);
                // Not from the profile, so Cancel / Later on the add screens lead to the tabs.
                app.setCreatedFromProfile(false);
                // The branch uses the value just set from the radio group. The vet path goes to
                // AddVetActivity with updatingVet false, and the pet path goes to AddPet with
                // updatingPet false.
                if (user.getIsVet()) {
                    app.setUpdatingVet(false);
                    helperMethods.intentTargetWithNoFlags(WelcomeActivity.this, AddVetActivity.class);
                } else {
                    app.setUpdatingPet(false);
                    helperMethods.intentTargetWithNoFlags(WelcomeActivity.this, AddPet.class);
                }
            }
        });
    }

    private void resetPassword() {
        progressView.show();
        // The e-mail field is sent trimmed, as it stands. Any error, whatever its code, shows
        // RESET_PASSWORD_FAIL.
        ParseUser.requestPasswordResetInBackground(text(etEmail), new RequestPasswordResetCallback() {
            @Override
            public void done(ParseException e) {
                progressView.dismiss();
                if (e == null)
                    new Alerts(WelcomeActivity.this).showAlert(getString(R.string.welcome_password_sent_title),
                            getString(R.string.welcome_password_sent_subtitle));
                else
                    new Alerts(WelcomeActivity.this, Errors.RESET_PASSWORD_FAIL).showLoginErrors();
            }
        });
    }

    /**
     * Trims both ends. It is used for the username, name, and e-mail, but never for the password.
     */
    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}

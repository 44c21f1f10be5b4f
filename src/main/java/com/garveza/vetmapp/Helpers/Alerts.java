/*
 * Builds and shows the app's error and progress dialogs. Each show*Errors method maps a code to a
 * title and a message string resource and passes them to showAlert(), which builds a one-button
 * dialog and shows it at once. The code is either the Errors value given to the two-argument
 * constructor or a ParseException code. An Errors value that a method does not list produces no
 * dialog. getAlertViewOnlyText and getProgressDialog only build dialogs, and the caller must show
 * and dismiss them.
 */
package com.garveza.vetmapp.Helpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garveza.vetmapp.R;
import com.parse.ParseException;

public class Alerts {

    /**
     * Used both to resolve string resources and as the owner of every dialog created here.
     */
    Context context;
    /**
     * Stays null when the one-argument constructor is used, and switching on a null enum throws
     * NullPointerException. With this constructor, only showParseErrors, showGenericError,
     * showAlert and the two dialog getters can be called.
     */
    Errors errors;

    public Alerts(Context context) {
        this.context = context;
    }

    public Alerts(Context context, Errors errors) {
        this.errors = errors;
        this.context = context;
    }

    /**
     * Only the two location and permission values are handled here, and any other Errors value
     * shows nothing.
     */
    public void showGenericErrors() {
        switch (errors) {
            case CANT_GET_USER_LOCATION:
                showAlert(context.getString(R.string.cant_get_user_location_title),
                        context.getString(R.string.cant_get_user_location_subtitle));
                break;
            case USER_DECLINED_PERMISSIONS:
                showAlert(context.getString(R.string.user_declined_permissions_error_title),
                        context.getString(R.string.user_declined_permissions_error_subtitle));
                break;
        }
    }

    /**
     * Switches on the Parse error code instead of the errors field, so it works with either
     * constructor. Any code not listed falls through to the generic error dialog.
     */
    public void showParseErrors(ParseException e) {
        switch (e.getCode()) {
            case ParseException.USERNAME_MISSING:
                showAlert(context.getString(R.string.username_is_empty_title), context.getString(R.string.username_is_empty_subtitle));
                break;

            case ParseException.PASSWORD_MISSING:
                showAlert(context.getString(R.string.password_is_empty_title),context.getString(R.string.password_is_empty_subtitle));
                break;

            case ParseException.USERNAME_TAKEN:
                showAlert(context.getString(R.string.username_is_empty_title),context.getString(R.string.username_already_registered_subtitle));
                break;

            case ParseException.EMAIL_TAKEN:
                showAlert(context.getString(R.string.email_is_empty_title),context.getString(R.string.email_already_registered_subtitle));
                break;

            case ParseException.EMAIL_MISSING:
                showAlert(context.getString(R.string.email_is_empty_title),context.getString(R.string.email_is_empty_subtitle));
                break;

            case ParseException.INVALID_EMAIL_ADDRESS:
                showAlert(context.getString(R.string.email_is_empty_title), context.getString(R.string.email_is_not_valid));
                break;

            // This Parse code is reported to the user as a failed login.
            case ParseException.OBJECT_NOT_FOUND:
                showAlert(context.getString(R.string.login_failed_title), context.getString(R.string.login_failed_subtitle));
                break;

            default:
                showAlert(context.getString(R.string.generic_error_title), context.getString(R.string.generic_error_subtitle));
                break;
        }
    }

    /**
     * Validation messages for adding a pet. PET_PICK_RACE_FIRST reuses the race title but gives
     * its own message.
     */
    public void showAddPetErrors() {
        switch (errors) {
            case PET_NAME_IS_EMPTY:
                showAlert(context.getString(R.string.pet_name_is_empty_title), context.getString(R.string.pet_name_is_empty_subtitle));
                break;
            case PET_BIRTDATE_IS_EMPTY:
                showAlert(context.getString(R.string.pet_birthday_is_empty_title), context.getString(R.string.pet_birthday_is_empty_subtitle));
                break;
            case PET_RACE_IS_EMPTY:
                showAlert(context.getString(R.string.pet_race_is_empty_title), context.getString(R.string.pet_race_is_empty_subtitle));
                break;
            case PET_KIND_IS_EMPTY:
                showAlert(context.getString(R.string.pet_kind_is_empty_title), context.getString(R.string.pet_kind_is_empty_subtitle));
                break;
            case PET_PICK_RACE_FIRST:
                showAlert(context.getString(R.string.pet_race_is_empty_title), context.getString(R.string.pet_pick_race_first_subtitle));
                break;
        }
    }

    /**
     * One case for each empty vet field, and each case pairs a title and a subtitle resource with
     * matching names.
     */
    public void showAddVetErrors() {
        switch (errors) {
            case VET_NAME_EMPTY:
                showAlert(context.getString(R.string.vet_name_is_empty_title), context.getString(R.string.vet_name_is_empty_subtitle));
                break;
            case VET_ADDRESS_EMPTY:
                showAlert(context.getString(R.string.vet_address_is_empty_title), context.getString(R.string.vet_address_is_empty_subtitle));
                break;
            case VET_LOCATION_EMPTY:
                showAlert(context.getString(R.string.vet_location_is_empty_title), context.getString(R.string.vet_location_is_empty_subtitle));
                break;
            case VET_PHONE_NUMBER_EMPTY:
                showAlert(context.getString(R.string.vet_phone_number_is_empty_title), context.getString(R.string.vet_phone_number_is_empty_subtitle));
                break;
            case VET_CELL_PHONE_EMPTY:
                showAlert(context.getString(R.string.vet_cell_phone_is_empty_title), context.getString(R.string.vet_cell_phone_is_empty_subtitle));
                break;
            case VET_SERVICES_EMPTY:
                showAlert(context.getString(R.string.vet_services_is_empty_title), context.getString(R.string.vet_services_is_empty_subtitle));
                break;
            case VET_WORKING_HOURS_EMPTY:
                showAlert(context.getString(R.string.vet_working_hours_is_empty_title), context.getString(R.string.vet_working_hours_is_empty_subtitle));
                break;
            case VET_WORKING_HOURS_MOBILE_PHONE_MISSING:
                showAlert(context.getString(R.string.vet_working_hours_mobile_phone_missing_title), context.getString(R.string.vet_working_hours_mobile_phone_missing_subtitle));
                break;
        }
    }

    /**
     * Covers the login and password-reset flows, and RESET_PASSWORD_FAIL uses the generic error
     * title.
     */
    public void showLoginErrors() {
        switch (errors) {
            case USERNAME_IS_EMPTY:
                showAlert(context.getString(R.string.username_is_empty_title), context.getString(R.string.username_is_empty_subtitle));
                break;
            case PASSWORD_IS_EMPTY:
                showAlert(context.getString(R.string.password_is_empty_title), context.getString(R.string.password_is_empty_subtitle));
                break;
            case RESET_PASSWORD_FAIL:
                showAlert(context.getString(R.string.generic_error_title), context.getString(R.string.password_sent_fail_subtitle));
                break;
        }
    }

    /**
     * USERNAME_IS_EMPTY and PASSWORD_IS_EMPTY show the same texts here as in showLoginErrors.
     */
    public void showSignUpErrors() {
        switch (errors) {
            case USERNAME_IS_EMPTY:
                showAlert(context.getString(R.string.username_is_empty_title), context.getString(R.string.username_is_empty_subtitle));
                break;
            case PASSWORD_IS_EMPTY:
                showAlert(context.getString(R.string.password_is_empty_title), context.getString(R.string.password_is_empty_subtitle));
                break;
            case STATUS_NOT_SELECTED:
                showAlert(context.getString(R.string.status_not_selected_title), context.getString(R.string.status_not_selected_subtitle));
                break;
            case NAME_SURNAME_IS_EMPTY:
                showAlert(context.getString(R.string.name_surname_is_empty_title), context.getString(R.string.name_surname_is_empty_subtitle));
                break;
            case EMAIL_IS_EMPTY:
                showAlert(context.getString(R.string.email_is_empty_title), context.getString(R.string.email_is_empty_subtitle));
                break;

        }
    }

    /**
     * All five cases share one "not registered" title, and only the message names which contact
     * channel is missing.
     */
    public void showVetDetailErrors() {

        switch (errors) {
            case WEB_NOT_FOUND:
                showAlert(context.getString(R.string.detail_not_registered_title), context.getString(R.string.detail_web_not_found_subtitle));
                break;
            case MAIL_NOT_FOUND:
                showAlert(context.getString(R.string.detail_not_registered_title), context.getString(R.string.detail_mail_not_found_subtitle));
                break;
            case FACEBOOK_NOT_FOUND:
                showAlert(context.getString(R.string.detail_not_registered_title), context.getString(R.string.detail_facebook_not_found_subtitle));
                break;
            case TWITTER_NOT_FOUND:
                showAlert(context.getString(R.string.detail_not_registered_title), context.getString(R.string.detail_twitter_not_found_subtitle));
                break;
            case INSTAGRAM_NOT_FOUND:
                showAlert(context.getString(R.string.detail_not_registered_title), context.getString(R.string.detail_instagram_not_found_subtitle));
                break;
        }
    }

    /**
     * Does not read the errors field, so it works with either constructor.
     */
    public void showGenericError() {

        showAlert(context.getString(R.string.generic_error_title), context.getString(R.string.generic_error_subtitle));

    }

    /**
     * The given view must contain views with the ids txt_title and txt_sub_title, or findViewById
     * returns null and setText throws. The dialog is returned unshown and has no dismiss button of
     * its own.
     */
    public Dialog getAlertViewOnlyText(View view, String header, String body) {

        final Dialog alert = new Dialog(context);
        alert.setContentView(view);

        TextView txtHeader = alert.findViewById(R.id.txt_title);
        TextView txtBody = alert.findViewById(R.id.txt_sub_title);

        txtHeader.setText(header);
        txtBody.setText(body);

        return alert;
    }

    /**
     * Not cancelable, so the back key and touches outside do not close it, and the caller must
     * dismiss it. It is returned unshown.
     */
    public ProgressDialog getProgressDialog() {

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.progress_dialog_loading_title));
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    /**
     * Each call builds and shows a new dialog, so two calls in a row stack two dialogs.
     */
    public void showAlert(String header, String body) {

        final Dialog alert = new Dialog(context);
        alert.setContentView(R.layout.alert_view_done_button);

        TextView txtHeader = alert.findViewById(R.id.txt_title);
        TextView txtBody = alert.findViewById(R.id.txt_sub_title);

        txtHeader.setText(header);
        txtBody.setText(body);

        // The done button closes only this dialog. The listener can reach it because alert is
        // final.
        alert.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        alert.show();
    }
}

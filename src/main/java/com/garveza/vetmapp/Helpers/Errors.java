/*
 * Declares named error cases for clinic forms, missing links and location, account input and pet
 * forms. The constants hold no fields or messages, so the text shown for each case is chosen
 * wherever the constant is handled.
 */
package com.garveza.vetmapp.Helpers;

/**
 * Uygulamada kullandığımız hata sabitleri.
 *
 */

public enum  Errors {

    /*
        User add or edit error
     */
    VET_NAME_EMPTY,
    VET_ADDRESS_EMPTY,
    VET_LOCATION_EMPTY,
    VET_PHONE_NUMBER_EMPTY,
    VET_SERVICES_EMPTY,
    VET_WORKING_HOURS_EMPTY,
    VET_CELL_PHONE_EMPTY,
    VET_WORKING_HOURS_MOBILE_PHONE_MISSING,

    WEB_NOT_FOUND,
    MAIL_NOT_FOUND,
    FACEBOOK_NOT_FOUND,
    TWITTER_NOT_FOUND,
    INSTAGRAM_NOT_FOUND,
    CANT_GET_USER_LOCATION,
    USER_DECLINED_PERMISSIONS,

    STATUS_NOT_SELECTED,
    USERNAME_IS_EMPTY,
    PASSWORD_IS_EMPTY,
    NAME_SURNAME_IS_EMPTY,
    EMAIL_IS_EMPTY,
    RESET_PASSWORD_FAIL,

    PET_NAME_IS_EMPTY,
    PET_BIRTDATE_IS_EMPTY,
    PET_RACE_IS_EMPTY,
    PET_KIND_IS_EMPTY,
    PET_PICK_RACE_FIRST

}

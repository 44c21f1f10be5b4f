/*
 * Collects compile-time constants shared across the app: query size limits, date and time patterns
 * read by HelperMethods, base web URLs, pet-kind and tab indexes, and keys for bundles and
 * queries. As static final primitives and Strings, they are inlined into every class that uses
 * them.
 */
package com.garveza.vetmapp.Helpers;

/**
 * Uygulama içinde kullandığımız sabit değerler.
 */

@SuppressWarnings("ALL")
public class Constants {

    /**
     * Result-size limits as plain ints; the 'more' nearby limit is twice the normal nearby limit.
     */
    public static final int QUERY_GET_ALL_LIMIT = 50000;
    public static final int GET_NEAR_VET_LIMIT = 250;
    public static final int GET_MORE_NEAR_VET_LIMIT = 500;

    /**
     * Despite its name, this is a non-null String, so checks against it need equals(), not a
     * comparison with null.
     */
    public static final String NULL = "YOK";
    /**
     * Pattern used by HelperMethods.convertStringToDate and convertDateToString. The quoted 'T'
     * and 'Z' are literal letters, so no zone offset is read or written.
     */
    public static final String PARSE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String HUMAN_READABLE_DATE_FORMAT = "dd MMM yyyy";
    /**
     * kk is the hour field running 1 to 24, so five minutes past midnight formats as 24:05, not
     * 00:05.
     */
    public static final String TIME_FORMAT = "kk:mm";

    //Facebook default url
    public static final String FACEBOOK_URL = "https://www.facebook.com/";
    public static final String TWITTER_URL = "https://www.twitter.com/";
    public static final String INSTAGRAM_URL = "https://www.instagram.com/";
    public static final String VETMAPP_WEB_URL = "http://www.appsite.example";

    public static final String TRUE = "true";
    public static final String FALSE = "false";

    /**
     * Pet kinds and tabs are zero-based indexes, and each group runs from 0 with no gaps.
     */
    public static final int CAT_SELECTED = 0;
    public static final int DOG_SELECTED = 1;
    public static final int BIRD_SELECTED = 2;

    public static final int TAB_LAYOUT_MAP = 0;
    public static final int TAB_LAYOUT_SEARCH = 1;
    public static final int TAB_LAYOUT_INFO = 2;
    public static final int TAB_LAYOUT_PROFLE = 3;

    /**
     * Day counts are kept as Strings, so they must be parsed before any arithmetic.
     */
    public static final String DAYS_lEFT_15 = "15";
    public static final String DAYS_lEFT_30 = "30";
    public static final String DAYS_lEFT_3 = "3";
    public static final String DAYS_lEFT_7 = "7";
    public static final int LOCATION_INTERVAL = 1000;

    /**
     * Parse encodes a date in JSON as an object whose __type is Date and whose iso field holds the
     * text. These keys and PARSE_ISO below name those fields.
     */
    public static final String TIME_TYPE_FORMAT = "__type";
    public static final String TIME_FORMAT_TYPE = "Date";

    public static final int MAP_ZOOM_LEVEL = 15;

    public static final String MAP_FRAGMENT = "mapFragment";
    public static final String SELECTED_VET_BUNDLE_IDENTIFIER = "selectedVet";
    public static final String SELECTED_INFO_BUNDLE_IDENTIFIER = "selectedInformation";
    public static final String SELECTED_INFORMATION_POSITION = "selectedInformationPosition";
    public static final String INFORMATION_QUERY_FOR_VETS = "forVets";
    public static final String INFORMATION_QUERY_FOR_LOVERS = "forLovers";
    public static final String INFORMATION_QUERY_POSITION = "position";
    public static final String INFORMATION_QUERY_LOCALE_IDENTIFIER = "localeIdentifier";
    public static final String SELECTED_ITEM_OBJECT_ID = "objectId";
    public static final String PARSE_ISO = "iso";

}

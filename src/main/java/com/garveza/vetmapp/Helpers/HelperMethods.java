/*
 * Bundles small utilities that screens call directly: a preference flag for the tutorial, Google
 * Analytics screen and event hits through the App tracker, and intents for navigation, email, web,
 * dialer and maps. It also provides input checks, date conversions, name slugs, and checks for GPS
 * and Google Play services. The only instance state is the SharedPreferences handle opened in the
 * constructor; every other method works from its arguments, and fromHtml is static. Methods that
 * take an Activity and send analytics assume its Application is an App.
 */
package com.garveza.vetmapp.Helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.parse.ParseGeoPoint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uygulamada sık sık kullandığımız metodlar.
 * Helpers around preferences, Google Analytics hits, intents and date formatting.
 */

public class HelperMethods {

    /**
     * Opened once per instance in the constructor; read and written only by the tutorial flag
     * methods.
     */
    private SharedPreferences sharedPreferences;

    public HelperMethods() {
        // The file is named after the app_name string and opened in MODE_PRIVATE, so every
        // instance opens the same file and shares the tutorial flag. This relies on
        // App.getContext() returning a usable Context when the instance is created.
        sharedPreferences = App.getContext().getSharedPreferences(App.getContext().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Sharedprederences ile kullanıcının tutorial görüp görmediğini kontrol ediyoruz.
     * @return true veya false döndürüyoruz.
     */
    public boolean getIsUserSawTutorial()
    {
        // The key text comes from a string resource. An absent key yields false, so a fresh
        // install reads as tutorial not yet seen.
        return sharedPreferences.getBoolean(App.getContext().getResources().getString(R.string.user_defaults_user_saw_tutorial),false);
    }

    /**
     * Sharedprederences ile kullanıcının tutorial görüp görmediğini set ediyoruz.
     * @param isUserSawCurretTutorial Kullanıcı gerekli turu gezdiğinde true yaptığımız değişken
     */
    public void setIsUserSawTutorial(boolean isUserSawCurretTutorial)
    {
        SharedPreferences.Editor sharedPrederencesEditor = sharedPreferences.edit();
        sharedPrederencesEditor.putBoolean(App.getContext().getResources().getString(R.string.user_defaults_user_saw_tutorial),isUserSawCurretTutorial);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getIsUserSawTutorial call already sees the new value.
        sharedPrederencesEditor.apply();
    }

    /**
     * Google Analytics kısmına göstereceği ekranı bildirdiğimiz metod.
     *
     * @param currentActivity metodun çağrıldığı ekran.
     * @param screenName Google analytics kısmında göründüğü isim
     */
    public void setScreenNameToGA(Activity currentActivity,String screenName)
    {
        // The cast requires the Activity's Application to be App; each GA method fetches the same
        // APP_TRACKER this way.
        Tracker mTracker = ((App) currentActivity.getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName(screenName);
        // The screen name stays set on the tracker after this hit, so events sent later on the
        // same tracker carry it until it is set again.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Google Analytics kısmına gönderdiğimiz aksiyonlar.
     *
     * @param currentActivity metodun çağrıldığı ekran.
     * @param categoryName Google analytics kısmında gördüğünüz aksiyonun türü
     * @param aksiyonName Google analytics kısmında gördüğünüz aksiyonun adı
     */
    public void setEventsToGA(Activity currentActivity,String categoryName,String aksiyonName)
    {
        Tracker mTracker = ((App) currentActivity.getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        // An event hit with category and action only; no label or value is attached.
        mTracker.send(new HitBuilders.EventBuilder().setCategory(categoryName).setAction(aksiyonName).build());
    }

    /**
     * Google Analytics kısmına bir etiketle birlikte gönderdiğimiz aksiyonlar.
     *
     * @param currentActivity metodun çağrıldığı ekran.
     * @param categoryName Google analytics kısmında gördüğünüz aksiyonun türü
     * @param aksiyonName Google analytics kısmında gördüğünüz aksiyonun adı
     * @param label Google analytics kısmında gördüğünüz aksiyonunu etiketi
     */
    public void setEventsWithLabelToGA(Activity currentActivity,String categoryName,String aksiyonName ,String label)
    {
        Tracker mTracker = ((App) currentActivity.getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        // Same as setEventsToGA with a label added to the hit.
        mTracker.send(new HitBuilders.EventBuilder().setCategory(categoryName).setAction(aksiyonName).setLabel(label).build());
    }

    /**
     * Yönlendirme yaptığımız metod.
     *
     * @param currentActivity metodun çağrıldığı ekran.
     * @param target gideceğimiz ekran
     */
    public void intentTarget(Activity currentActivity, Class target)
    {

        // Starts target on top of the current Activity, which stays in the back stack.
        Intent intent = new Intent(currentActivity,target);

        currentActivity.startActivity(intent);
    }

    /**
     * Yönlendirmenin backstack ekranına alınmadan doğrudan yapıldığı metod.
     *
     * @param currentActivity metodun çağrıldığı ekran.
     * @param target gideceğimiz ekran
     */
    public void intentTargetWithNoFlags(Activity currentActivity,Class target)
    {
        Intent intent = new Intent(currentActivity,target);

        currentActivity.startActivity(intent);
        // Calling finish() after startActivity removes the current screen, so Back from target
        // does not return here. No intent flags are set; leaving the back stack comes only from
        // finish().
        currentActivity.finish();
    };

    /**
     * Boş olup olmadığını kontrol ettiğimiz metod.
     *
     * @param edt edittext
     */
    public boolean isEmpty(EditText edt)
    {
        // trim() makes whitespace-only input count as empty; edt must not be null.
        return edt.getText().toString().trim().length() == 0;
    }

    /**
     * Mail formatında olup olmadığını kontrol ettiğimiz metod.
     *
     * @param email String mail değeri
     */
    public boolean isEmailValid(String email)
    {
            Pattern pattern;
            Matcher matcher;

            // The local part is letters, digits, underscore, dot or hyphen. It is followed by one
            // or more domain labels, each ending in a dot, then a top-level part of at least two
            // letters. A domain ending in .co passes, but one with no dot after the @ fails.
            final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

            // The pattern is compiled on every call. CASE_INSENSITIVE lets [A-Z] accept lowercase
            // letters, and matches() requires the whole string to fit, not just part of it.
            pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(email);
            return matcher.matches();
    }

    /**
     * Bilgi e-posta adresine mail atmak için kullandığımız metot.
     */
    public void sendEmailToInfo(Activity currentActivity)
    {
        // Uri.fromParts builds scheme:address from the mail_to and email_address_info strings. The
        // chooser lets the user pick which app handles the ACTION_SENDTO intent.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.
                fromParts(currentActivity.getString(R.string.mail_to), currentActivity.getString(R.string.email_address_info), null));
        currentActivity.startActivity(Intent.createChooser(emailIntent, currentActivity.getString(R.string.send_email_via)));
    }

    /**
     * Belli bir adrese konu ve mesajla mail atmak için kullandığımız metot.
     */
    public void sendEmail(Activity currentActivity,String address,String subject,String message)
    {
        Intent messageIntent = new Intent(Intent.ACTION_SENDTO, Uri.
                fromParts(currentActivity.getString(R.string.mail_to), address, null));
        messageIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The message is passed through fromHtml, so HTML tags in it become styled text rather
        // than literal markup.
        messageIntent.putExtra(Intent.EXTRA_TEXT, fromHtml(message));
        currentActivity.startActivity(Intent.createChooser(messageIntent, currentActivity.getString(R.string.send_email_via)));
    }

    public void openWebPage(Activity currentActivity, String url)
    {
        // url must include its scheme, because Uri.parse does not add one. If no app can handle
        // the intent, startActivity throws ActivityNotFoundException.
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        currentActivity.startActivity(webIntent);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        // Html.fromHtml(String) is deprecated from API 24 (N). FROM_HTML_MODE_LEGACY is used
        // there, and the suppress annotation covers the older call still used below N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Telefon açtığımız metod.
     *
     * @param phoneNumber aranacak numara
     */
    public void makePhoneCall(Context c,String phoneNumber)
    {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        c.startActivity(phoneIntent);
    }

    /**
     * GeoPoint değerlerini gönderdiğimiz google maps için navigasyon açtığımız metod.
     *
     * @param geopoint varış noktası
     */
    public void openNavigation(Context c,ParseGeoPoint geopoint)
    {

        // Doubles are concatenated through Double.toString, which always uses '.', so the
        // coordinates are the same in any locale; latitude 10.5 and longitude 20.25 give
        // daddr=10.5,20.25.
        String url = "http://maps.google.com/maps?daddr="+geopoint.getLatitude()+","+ geopoint.getLongitude();
        Intent routeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        c.startActivity(routeIntent);
    }

    public Date convertStringToDate(String dateString)
    {
        // The quoted Z is matched as a literal, so the text is read as wall-clock time in the
        // device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.PARSE_DATE_FORMAT,Locale.getDefault());
        Date date = null;
        try {
            // A ParseException is caught and date stays null, so callers must check for null. A
            // null dateString is not caught here.
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {

        }
        return date;
    }

    public String convertDateToString(Date date)
    {
        // Writes the same pattern that convertStringToDate reads, so its output parses back; a
        // null date is not handled.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.PARSE_DATE_FORMAT,Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public String convertMembershipEndDateToString(Date date)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.HUMAN_READABLE_DATE_FORMAT,Locale.getDefault());
        // The 'dd MMM yyyy' text, with the month abbreviated in the device language, is passed as
        // the single argument of the txt_membership_end_date template.
        return String.format( App.getContext().getResources().getString(R.string.txt_membership_end_date),simpleDateFormat.format(date));
    }

    public String convertDateToHumanReadableString(Date date)
    {
        // LONG style spells out the month in the device locale. convertHumanReadableStringToDate
        // parses with the same style, so the two round-trip under one locale.
        DateFormat simpleDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public Date convertHumanReadableStringToDate(String date)
    {
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        Date startDate = null;
        try {
            // Text written under another locale, or any non-matching text, makes parse fail, and
            // the method returns null.
            startDate = dateFormat.parse(date);
        } catch (ParseException e) {

        }
        return (startDate);
    }

    /*
    * Date türündeki aralığı -> 10:30
    * String formatında geri döndürüyoruz
    * */
    public String getHourAndMinuteFromDate(Date date)
    {
        try {
            // Any exception, including one from a null date, results in a null return.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.TIME_FORMAT,Locale.getDefault());
            return simpleDateFormat.format(date);
        }catch (Exception ex)
        {
            return null;
        }

    }

    /*
    * 10:30 -> Date türünde geri döndürüyoruz
    * */
    public Date getHourAndMinuteFromString(String time)
    {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.TIME_FORMAT,Locale.getDefault());
            // Only hour and minute are filled; the rest of the Date is the formatter's base day,
            // so compare results by time of day only. Unparseable or null input returns null.
            return simpleDateFormat.parse(time);
        }catch (Exception ex)
        {
            return null;
        }

    }

    public String encodedVetName(String encodedName)
    {
        // Maps Turkish letters to ASCII, turns each run of whitespace into one hyphen, then
        // lowercases. For example, 'Güneş Klinik' becomes 'Gunes Klinik', then 'Gunes-Klinik',
        // then 'gunes-klinik'.
        encodedName = encodedName.replaceAll("ü", "u");
        encodedName = encodedName.replaceAll("ı", "i");
        encodedName = encodedName.replaceAll("ö", "o");
        encodedName = encodedName.replaceAll("ü", "u");
        encodedName = encodedName.replaceAll("ş", "s");
        encodedName = encodedName.replaceAll("ğ", "g");
        encodedName = encodedName.replaceAll("ç", "c");
        encodedName = encodedName.replaceAll("Ü", "U");
        encodedName = encodedName.replaceAll("İ", "I");
       encodedName = encodedName.replaceAll("Ö", "O");
        encodedName = encodedName.replaceAll("Ü", "U");
        encodedName = encodedName.replaceAll("Ş", "S");
        encodedName = encodedName.replaceAll("Ğ", "G");
        encodedName= encodedName.replaceAll("Ç", "C");
        encodedName = encodedName.replaceAll("\\s+","-");

        // Locale.ENGLISH keeps 'I' lowercasing to 'i'; under a Turkish default locale it would
        // become dotless ı.
        return encodedName.toLowerCase(Locale.ENGLISH);
    }

    public void checkDeviceProvider(Activity currentActivity)
    {
        LocationManager manager = (LocationManager) currentActivity.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; when it is on, the method returns without showing
        // anything.
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {

            LayoutInflater inflater = currentActivity.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.alert_view_done_and_cancel_button, null);

            // The inflated layout must contain btn_done and btn_cancel, which the listeners below
            // look up on the dialog.
            final Dialog alertDialog = new Alerts(currentActivity).getAlertViewOnlyText(dialogLayout,currentActivity.getString(R.string.location_services_disabled_title),currentActivity.getString(R.string.location_services_disabled_subtitle));

            alertDialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Konum ayarlarını aç
                    Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                    // Opens the system location settings. The method does not learn whether the
                    // user turned GPS on, so callers need to check again when the screen resumes.
                    currentActivity.startActivity( intent );

                    alertDialog.dismiss();
                }
            });

            // Cancel closes the calling Activity instead of only the dialog.
            alertDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Uygulamayı kapat
                    currentActivity.finish();
                }
            });

            // show() returns at once, so the method ends before the user makes a choice.
            alertDialog.show();
        }
    }

    public boolean isGoogleServicesAvailable(Activity currentActivity)
    {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS, such as missing or outdated Play services, takes the
        // error branch.
        int result = googleAPI.isGooglePlayServicesAvailable(currentActivity);
        if (result != ConnectionResult.SUCCESS)
        {
            if(googleAPI.isUserResolvableError(result))
            {
                // Google's own dialog guides the user through resolving the problem; requestCode 0
                // is attached to that dialog.
                googleAPI.getErrorDialog(currentActivity, result, 0).show();
            }else
            {
                new Alerts(currentActivity).showGenericError();
            }

            // Returns false in both error branches, even when the user may go on to resolve the
            // problem, so callers should check again later.
            return false;
        }

       return true;
    }
}

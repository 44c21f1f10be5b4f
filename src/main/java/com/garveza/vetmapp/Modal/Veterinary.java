/*
 * Maps one row of the UserVets Parse class to typed getters and setters, and works out an open or
 * closed status for display. status() combines the shelter flag, the membership end date, the
 * working-hours JSON (parsed through WorkingHours) and the device's current day and time of day.
 * getMarkers, getLargeMarkers, getColors, getStatusBackgrounds and getStatus each call it again
 * and map the result to a resource. Every field key is read from a string resource through App's
 * context, so App must hold a context before any accessor runs.
 */
package com.garveza.vetmapp.Modal;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.garveza.vetmapp.R;
import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTimeComparator;
import org.json.JSONArray;
import org.parceler.Parcel;

@ParseClassName("UserVets")
@Parcel(analyze = {Veterinary.class})

public class Veterinary extends ParseObject {

    // Result of status(); NOT_MEMBER covers a missing or past membership end date. In every
    // display method NOT_MEMBER and NOT_FOUND reach the default gray branch.
    public enum VetStatus {
        OPEN,
        CLOSE,
        EMERGENCY,
        ALL_DAY,
        SHELTER,
        NOT_MEMBER,
        NOT_FOUND
    }

    /**
     * Modal Days
     * Saturday and Sunday are kept apart because each has its own flag and hours. Monday to
     * Friday share one set of hours.
     */
    private enum Days {
        SATURDAY,
        SUNDAY,
        WEEKDAYS,
        NOT_FOUND
    }

    // True only while now is at or before the stored end date, so membership still counts at the
    // exact end millisecond; with no date the result is false and status() returns NOT_MEMBER.
    public Boolean isMember() {
        if (getMembershipEndDate() != null) {
            long currentTimeMillis = System.currentTimeMillis();

            return (currentTimeMillis <= getMembershipEndDate().getTime());
        } else {
            return false;
        }
    }

    /**
     * Compare Time
     * @param date1 Open Time
     * @param date2 Close Time
     * @return True if current time is between the two times other wise return false
     */
    private boolean compareTimes(Date date1, Date date2)
    {
        Date currentDate = Calendar.getInstance().getTime();
        DateTimeComparator comparator = DateTimeComparator.getTimeOnlyInstance();
        // The time-only comparator ignores the date part and returns -1 only for strictly earlier,
        // so both bounds are exclusive. Example: open 09:00, close 18:00, now 12:00 gives -1 and
        // -1, so true; at exactly 09:00 the first compare gives 0 and the result is false. A range
        // that crosses midnight, such as 20:00 to 02:00, never gives true.
        return comparator.compare(date1,currentDate) == -1 && comparator.compare(currentDate,date2) == -1;
    }

    // Returns a pin drawable id for status(); OPEN and ALL_DAY share the green pin.
    public int getMarkers() {
        switch (status()) {
            case OPEN:
            case ALL_DAY:
                return R.drawable.map_pin_green;
            case EMERGENCY:
                return R.drawable.map_pin_orange;
            case SHELTER:
                    return R.drawable.map_pin_purple;
            case CLOSE:
                return R.drawable.map_pin_red;
            default:
                return R.drawable.map_pin_gray;
        }
    }

    // Same mapping as getMarkers, but loads the Drawable itself through App's context.
    public Drawable getLargeMarkers() {
        switch (status()) {
            case OPEN:
            case ALL_DAY:
                return ContextCompat.getDrawable(App.getContext(), R.drawable.map_pin_green);
            case EMERGENCY:
                return ContextCompat.getDrawable(App.getContext(), R.drawable.map_pin_orange);
            case SHELTER:
                return ContextCompat.getDrawable(App.getContext(), R.drawable.map_pin_purple);
            case CLOSE:
                return ContextCompat.getDrawable(App.getContext(), R.drawable.map_pin_red);
            default:
                return ContextCompat.getDrawable(App.getContext(), R.drawable.map_pin_gray);
        }
    }

    // Resolves the status color as a color int from resources, using the same status grouping as
    // the pins.
    public int getColors() {
        switch (status()) {
            case OPEN:
            case ALL_DAY:
                return ContextCompat.getColor(App.getContext(), R.color.green_vet_color);
            case EMERGENCY:
                return ContextCompat.getColor(App.getContext(), R.color.orange_vet_color);
            case SHELTER:
                return ContextCompat.getColor(App.getContext(), R.color.purple_vet_color);
            case CLOSE:
                return ContextCompat.getColor(App.getContext(), R.color.red_vet_color);
            default:
                return ContextCompat.getColor(App.getContext(), R.color.gray_vet_color);
        }
    }

    // A new VetStatus value lands in the default gray branch of this method and the four like it
    // unless it is given its own case.
    public Drawable getStatusBackgrounds() {

        switch (status()) {
            case OPEN:
            case ALL_DAY:
                return ContextCompat.getDrawable(App.getContext(), R.drawable.bg_status_green);
            case EMERGENCY:
                return ContextCompat.getDrawable(App.getContext(), R.drawable.bg_status_orange);
            case SHELTER:
                return ContextCompat.getDrawable(App.getContext(), R.drawable.bg_status_purple);
            case CLOSE:
                return ContextCompat.getDrawable(App.getContext(), R.drawable.bg_status_red);
            default:
                return ContextCompat.getDrawable(App.getContext(), R.drawable.bg_status_gray);
        }
    }

    // Localized label text; unlike the other mappings, ALL_DAY gets its own string here rather
    // than sharing OPEN's.
    public String getStatus() {


        switch (status()) {
            case ALL_DAY:
                return App.getContext().getString(R.string.status_open_all_day);
            case OPEN:
                return App.getContext().getString(R.string.status_open);
            case EMERGENCY:
                return App.getContext().getString(R.string.status_only_emergency);
            case SHELTER:
                return App.getContext().getString(R.string.status_shelter);
            case CLOSE:
                return App.getContext().getString(R.string.status_closed);
            default:
                return App.getContext().getString(R.string.status_unknown);
        }
    }

    // The order of checks matters: the shelter flag wins before membership is looked at, so a
    // shelter whose membership has lapsed still shows SHELTER, while a non-member never reaches
    // the hours. The hours JSON is parsed into a new WorkingHours on every call.
    public VetStatus status() {
        if (getIsShelter()) {
            return VetStatus.SHELTER;
        }
        if (isMember()) {
            WorkingHours workingHours = new WorkingHours().getWorkingHoursAndDays(getWorkingHours());
            // All-day skips the day and clock checks, so emergencyCall and any stored hours are
            // ignored.
            if (workingHours.getAllDay()) {
                return VetStatus.ALL_DAY;
            } else {
                switch (getCurrentDayOfTheWeek()) {
                    case WEEKDAYS:
                        if (workingHours.getWorkingOpen() != null && workingHours.getWorkingClose() != null) {
                            // EMERGENCY is given only outside the stored hours; inside them OPEN
                            // wins even when emergencyCall is set. Example: Wednesday 19:00 with
                            // hours 09:00 to 18:00 and emergencyCall true gives EMERGENCY.
                            if (compareTimes(workingHours.getWorkingOpen(),workingHours.getWorkingClose())) {
                                return VetStatus.OPEN;
                            } else if (workingHours.getEmergencyCall()) {
                                return VetStatus.EMERGENCY;
                            } else {
                                return VetStatus.CLOSE;
                            }
                        } else {
                            // Weekdays without both hours count as closed, whereas a Saturday or
                            // Sunday with its flag on but no hours gives NOT_FOUND.
                            return VetStatus.CLOSE;
                        }
                    case SATURDAY:
                        // With the Saturday flag off the result is CLOSE even when emergencyCall
                        // is true.
                        if (workingHours.getSaturday()) {
                            if (workingHours.getSaturdayOpen() != null && workingHours.getSaturdayClose() != null) {
                                if (compareTimes(workingHours.getSaturdayOpen(), workingHours.getSaturdayClose())) {
                                    return VetStatus.OPEN;
                                } else if (workingHours.getEmergencyCall()) {
                                    return VetStatus.EMERGENCY;
                                } else {
                                    return VetStatus.CLOSE;
                                }
                            } else {
                                return VetStatus.NOT_FOUND;
                            }
                        } else {
                            return VetStatus.CLOSE;
                        }
                    case SUNDAY:

                        // Sunday follows the same steps as Saturday with its own flag and hours.
                        if (workingHours.getSunday()) {
                            if (workingHours.getSundayOpen() != null && workingHours.getSundayClose() != null) {
                                if (compareTimes(workingHours.getSundayOpen(), workingHours.getSundayClose())) {
                                    return VetStatus.OPEN;
                                } else if (workingHours.getEmergencyCall()) {
                                    return VetStatus.EMERGENCY;
                                } else {
                                    return VetStatus.CLOSE;
                                }
                            } else {
                                return VetStatus.NOT_FOUND;
                            }
                        } else {
                            return VetStatus.CLOSE;
                        }
                    default:
                        // Reached for Days.NOT_FOUND from getCurrentDayOfTheWeek.
                        return  VetStatus.NOT_FOUND;
                }
            }
        } else {
            return VetStatus.NOT_MEMBER;
        }
    }

    /**
     * Get Current Day of the Week
     *
     * @return Current Week Date
     */
    private Days getCurrentDayOfTheWeek() {
        // Calendar.getInstance uses the device's default time zone, so the day here, like the time
        // in compareTimes, follows the phone's clock and not the vet's location.
        Calendar calendar = Calendar.getInstance();
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return Days.SUNDAY;
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
            case Calendar.FRIDAY:
                return Days.WEEKDAYS;
            case Calendar.SATURDAY:
                return Days.SATURDAY;
            default:
        }
        return Days.NOT_FOUND;
    }


    // Turns a string resource id into the Parse column name; renaming such a resource changes the
    // field read and written, and values stored under the old name are no longer read.
    private String getParseStrings(Integer id) {
        return App.getContext().getResources().getString(id);
    }

    //get and set veterinary name
    public String getName() {
        return getString(getParseStrings(R.string.vetName));
    }

    public void setName(String name) {
        put(getParseStrings(R.string.vetName), name);
    }

    //get and set veterinary address
    public String getAddress() {
        return getString(getParseStrings(R.string.vetAddress));
    }

    public void setAddress(String address) {
        put(getParseStrings(R.string.vetAddress), address);
    }

    //get and set veterinary country
    public String getCountry() {
        return getString(getParseStrings(R.string.vetCountry));
    }

    public void setCountry(String country) {
        put(getParseStrings(R.string.vetCountry), country);
    }

    //get and set veterinary administrative area
    public String getAdministrativeArea() {
        return getString(getParseStrings(R.string.vetAdministrativeArea));
    }

    public void setAdministrativeArea(String administrativeArea) {
        put(getParseStrings(R.string.vetAdministrativeArea), administrativeArea);
    }

    //get and set veterinary web url for address
    public String getWebURLAddress() {
        return getString(getParseStrings(R.string.vetWebURLAddress));
    }

    public void setWebURLAddress(String webURLAddress) {
        put(getParseStrings(R.string.vetWebURLAddress), webURLAddress);
    }

    //get and set veterinary locality
    public String getLocality() {
        return getString(getParseStrings(R.string.vetLocality));
    }

    public void setLocality(String locality) {
        put(getParseStrings(R.string.vetLocality), locality);
    }

    //get and set veterinary web address
    public String getWebAddress() {
        return getString(getParseStrings(R.string.vetWebAddress));
    }

    public void setWebAddress(String webAddress) {
        put(getParseStrings(R.string.vetWebAddress), webAddress);
    }

    //get and set veterinary facebook page
    public String getFacebook() {
        return getString(getParseStrings(R.string.vetFacebookPage));
    }

    public void setFacebook(String facebook) {
        put(getParseStrings(R.string.vetFacebookPage), facebook);
    }

    //get and set veterinary Twitter account
    public String getTwitter() {
        return getString(getParseStrings(R.string.vetTwitterAccount));
    }

    public void setTwitter(String twitter) {
        put(getParseStrings(R.string.vetTwitterAccount), twitter);
    }

    //get and set veterinary Instagram account
    public String getInstagram() {
        return getString(getParseStrings(R.string.vetInstagramAccount));
    }

    public void setInstagram(String instagram) {
        put(getParseStrings(R.string.vetInstagramAccount), instagram);
    }

    //get and set veterinary Email address
    public String getEmail() {
        return getString(getParseStrings(R.string.vetEmail));
    }

    public void setEmail(String email) {
        put(getParseStrings(R.string.vetEmail), email);
    }

    //get and set veterinary phone number
    public String getPhone() {
        return getString(getParseStrings(R.string.vetPhoneNumber));
    }

    public void setPhone(String phone) {
        put(getParseStrings(R.string.vetPhoneNumber), phone);
    }

    //get and set veterinary cell number
    public String getCell() {
        return getString(getParseStrings(R.string.vetCellNumber));
    }

    public void setCell(String cell) {
        put(getParseStrings(R.string.vetCellNumber), cell);
    }

    //get and set veterinary region code
    public String getRegion() {
        return getString(getParseStrings(R.string.vetRegionCode));
    }

    public void setRegion(String region) {
        put(getParseStrings(R.string.vetRegionCode), region);
    }

    //get and set veterinary GeoPoint
    public ParseGeoPoint getLocation() {
        // Null when the row has no location stored.
        return getParseGeoPoint(getParseStrings(R.string.vetLocation));
    }

    public void setLocation(ParseGeoPoint location) {
       put(getParseStrings(R.string.vetLocation), location);
    }

    //get and set veterinary images
    public List<ParseFile> getImages() {
        // getList gives null when the field is absent; the element type is not checked here, so a
        // wrong element type fails only where an element is used.
        return getList(getParseStrings(R.string.vetImages));
    }

    public void setImages(List<ParseFile> images) {
        put(getParseStrings(R.string.vetImages), images);
    }

    //get and set veterinary services
    public List<String> getServices() {
        return getList(getParseStrings(R.string.vetServices));
    }

    public void setServices(List<String> services) {
        put(getParseStrings(R.string.vetServices), services);
    }

    //get and set veterinary working hours/days
    public JSONArray getWorkingHours() {
        // Raw array that status() passes to WorkingHours.getWorkingHoursAndDays. Example: a member
        // whose array is null gets default hours (all flags false, all times null), so status()
        // gives CLOSE on every day of the week.
        return getJSONArray(getParseStrings(R.string.vetWorkingDaysAndHours));
    }

    // status() reads only element 0 of what is stored, which fits the one-object array built by
    // WorkingHours.getWorkingHoursJSONArray.
    public void setWorkingHours(JSONArray workingHours) {
        put(getParseStrings(R.string.vetWorkingDaysAndHours), workingHours);
    }

    //get and set veterinary Logo
    public ParseFile getLogo() {
        return getParseFile(getParseStrings(R.string.vetLogo));
    }

    public void setLogo(ParseFile logo) {
        put(getParseStrings(R.string.vetLogo), logo);
    }

    //get and set veterinary user
    public ParseUser getUser() {
        return getParseUser(getParseStrings(R.string.vetUser));
    }

    public void setUser(ParseUser user) {
        put(getParseStrings(R.string.vetUser), user);
    }

    //get and set if vet is currently active
    public Boolean getIsActive() {
        // getBoolean yields false for a missing field, boxed here into a Boolean.
        return getBoolean(getParseStrings(R.string.vetIsActive));
    }

    public void setIsActive(Boolean active) {
        put(getParseStrings(R.string.vetIsActive), active);
    }

    //get and set if veterinary is a shelter
    public Boolean getIsShelter() {
        // Checked first in status(); a missing field reads as false.
        return getBoolean(getParseStrings(R.string.vetIsShelter));
    }

    public void setIsShelter(Boolean isShelter) {
        put(getParseStrings(R.string.vetIsShelter), isShelter);
    }

    //get and set if veterinary is confirmed
    public Boolean getIsConfirmed() {
        return getBoolean(getParseStrings(R.string.vetIsConfirmed));
    }

    public void setIsConfirmed(Boolean isConfirmed) {
        put(getParseStrings(R.string.vetIsConfirmed), isConfirmed);
    }

    //get and set if veterinary is new to the app
    public Boolean getIsNew() {
        return getBoolean(getParseStrings(R.string.vetIsNew));
    }

    public void setIsNew(Boolean isNew) {
        put(getParseStrings(R.string.vetIsNew), isNew);
    }

    //get and set veterinary membership end date
    public Date getMembershipEndDate() {
        // Drives isMember; null when the field is unset.
        return getDate(getParseStrings(R.string.vetMembershipEndDate));
    }

    public void setMembershipEndDate(Date membershipDate) {
        put(getParseStrings(R.string.vetMembershipEndDate), membershipDate);
    }
}

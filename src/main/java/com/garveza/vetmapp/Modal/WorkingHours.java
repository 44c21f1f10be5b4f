/*
 * Holds a vet's opening rules in memory and converts them to and from a one-object JSON array.
 * getWorkingHoursAndDays reads the first object of such an array into a new instance, and
 * getWorkingHoursJSONArray writes the current instance back out. Veterinary.status() uses the
 * reader to decide whether a vet is open right now. Keys come from string resources through App's
 * context. Each date is converted to and from a string by HelperMethods and stored as an object
 * with iso and __type fields, the shape Parse uses for dates.
 */
package com.garveza.vetmapp.Modal;

import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkingHours {

    /**
     * As status() reads them, allDay overrides every day's hours, saturday and sunday switch those
     * days on, and emergencyCall gives EMERGENCY outside hours.
     */
    private boolean allDay;
    private boolean saturday;
    private boolean sunday;
    private boolean emergencyCall;
    /**
     * Times for Monday to Friday and for each weekend day, null when not stored; only the
     * time-of-day part matters to status().
     */
    private Date workingOpen;
    private Date workingClose;
    private Date saturdayOpen;
    private Date saturdayClose;
    private Date sundayOpen;
    private Date sundayClose;
    private HelperMethods helperMethods = new HelperMethods();


    /**
     * Returns a new instance rather than filling this one, so any WorkingHours can call it, as
     * status() does with a throwaway one; a null array gives all flags false and all times null.
     */
    public WorkingHours getWorkingHoursAndDays(JSONArray workingHours) {

        WorkingHours hours = new WorkingHours();

        if (workingHours != null) {
            try {
                // Extracting workingTime and change the format
                JSONObject object = workingHours.getJSONObject(0);
                // The four flags are required: a missing one throws JSONException, which is caught
                // below, leaving the later flags and all times at their defaults. An empty array
                // fails the same way at getJSONObject(0).
                hours.setAllDay(object.getBoolean(App.getContext().getString(R.string.allDay)));
                hours.setSaturday(object.getBoolean(App.getContext().getString(R.string.saturday)));
                hours.setSunday(object.getBoolean(App.getContext().getString(R.string.sunday)));
                hours.setEmergencyCall(object.getBoolean(App.getContext().getString(R.string.emergencyCall)));

                // A time pair is read only when both keys exist; each value is an object whose iso
                // string HelperMethods turns into a Date, and optString does not throw if iso is
                // absent.
                if (object.has(App.getContext().getString(R.string.workingOpenHour))
                        && object.has(App.getContext().getString(R.string.workingCloseHour))) {

                    String stringOpen = object.getJSONObject(App.getContext().getString(R.string.workingOpenHour)).optString("iso");

                    String stringClose = object.getJSONObject(App.getContext().getString(R.string.workingCloseHour)).optString("iso");

                    hours.setWorkingOpen(helperMethods.convertStringToDate(stringOpen));
                    hours.setWorkingClose(helperMethods.convertStringToDate(stringClose));
                }

                if (object.has(App.getContext().getString(R.string.saturdayOpenHour))
                        && object.has(App.getContext().getString(R.string.saturdayCloseHour))) {

                    String stringOpen = object.getJSONObject(App.getContext().getString(R.string.saturdayOpenHour)).optString("iso");

                    String stringClose = object.getJSONObject(App.getContext().getString(R.string.saturdayCloseHour)).optString("iso");

                    hours.setSaturdayOpen(helperMethods.convertStringToDate(stringOpen));
                    hours.setSaturdayClose(helperMethods.convertStringToDate(stringClose));
                }

                if (object.has(App.getContext().getString(R.string.sundayOpenHour))
                        && object.has(App.getContext().getString(R.string.sundayCloseHour))) {

                    String stringOpen = object.getJSONObject(App.getContext().getString(R.string.sundayOpenHour)).optString("iso");

                    String stringClose = object.getJSONObject(App.getContext().getString(R.string.sundayCloseHour)).optString("iso");

                    hours.setSundayOpen(helperMethods.convertStringToDate(stringOpen));
                    hours.setSundayClose(helperMethods.convertStringToDate(stringClose));
                }

            } catch (JSONException e) {
                // The error is only printed, and the instance is returned with whatever was filled
                // before the failure.
                e.printStackTrace();
            }
        }
        return hours;
    }

    /**
     * Builds a one-element array so getWorkingHoursAndDays can read it back from index 0; the four
     * flags are always written.
     */
    public JSONArray getWorkingHoursJSONArray() {
        JSONArray jsonArray = new JSONArray();
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(App.getContext().getString(R.string.allDay), getAllDay());
            jsonObject.put(App.getContext().getString(R.string.emergencyCall), getEmergencyCall());
            jsonObject.put(App.getContext().getString(R.string.saturday), getSaturday());
            jsonObject.put(App.getContext().getString(R.string.sunday), getSunday());
            // Weekday hours are dropped when allDay is set, so allDay true with 09:00 to 18:00
            // comes back from a round trip with null weekday times.
            if (!getAllDay() && getWorkingOpen() != null && getWorkingClose() != null) {
                JSONObject workingStartHour = new JSONObject();
                workingStartHour.put("iso", helperMethods.convertDateToString(getWorkingOpen()));
                workingStartHour.put("__type", "Date");

                JSONObject workingEndHour = new JSONObject();
                workingEndHour.put("iso", helperMethods.convertDateToString(getWorkingClose()));
                workingEndHour.put("__type", "Date");
                jsonObject.put(App.getContext().getString(R.string.workingOpenHour), workingStartHour);
                jsonObject.put(App.getContext().getString(R.string.workingCloseHour), workingEndHour);
            }
            // Weekend hours are written only when that day's flag is on and both times exist,
            // matching what status() checks.
            if (getSaturday() && getSaturdayOpen() != null && getSaturdayClose() != null) {
                JSONObject workingSaturdayStartHour = new JSONObject();
                workingSaturdayStartHour.put("iso", helperMethods.convertDateToString(getSaturdayOpen()));
                workingSaturdayStartHour.put("__type", "Date");

                JSONObject workingSaturdayEndHour = new JSONObject();
                workingSaturdayEndHour.put("iso", helperMethods.convertDateToString(getSaturdayClose()));
                workingSaturdayEndHour.put("__type", "Date");
                jsonObject.put(App.getContext().getString(R.string.saturdayOpenHour), workingSaturdayStartHour);
                jsonObject.put(App.getContext().getString(R.string.saturdayCloseHour), workingSaturdayEndHour);
            }

            if (getSunday() && getSundayOpen() != null && getSundayClose() != null) {

                JSONObject workingSundayStartHour = new JSONObject();
                workingSundayStartHour.put("iso", helperMethods.convertDateToString(getSundayOpen()));
                workingSundayStartHour.put("__type", "Date");

                JSONObject workingSundayEndHour = new JSONObject();
                workingSundayEndHour.put("iso", helperMethods.convertDateToString(getSundayClose()));
                workingSundayEndHour.put("__type", "Date");

                jsonObject.put(App.getContext().getString(R.string.sundayOpenHour), workingSundayStartHour);
                jsonObject.put(App.getContext().getString(R.string.sundayCloseHour), workingSundayEndHour);
            }
            // If any put above throws, this line is skipped and the returned array is empty, which
            // getWorkingHoursAndDays turns into default hours.
            jsonArray.put(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


    public Date getWorkingOpen() { return workingOpen; }

    public void setWorkingOpen(Date workingOpen) { this.workingOpen = workingOpen; }

    public Date getWorkingClose() { return workingClose; }

    public void setWorkingClose(Date workingClose) { this.workingClose = workingClose; }

    public boolean getAllDay() { return allDay; }

    public void setAllDay(boolean allDay) { this.allDay = allDay; }

    public boolean getSaturday() { return saturday; }

    public void setSaturday(boolean saturday) { this.saturday = saturday; }

    public boolean getSunday() { return sunday; }

    public void setSunday(boolean sunday) { this.sunday = sunday; }

    public boolean getEmergencyCall() { return emergencyCall; }

    public void setEmergencyCall(boolean emergencyCall) { this.emergencyCall = emergencyCall; }

    public Date getSaturdayOpen() { return saturdayOpen; }

    public void setSaturdayOpen(Date saturdayOpen) { this.saturdayOpen = saturdayOpen; }

    public Date getSaturdayClose() { return saturdayClose; }

    public void setSaturdayClose(Date saturdayClose) { this.saturdayClose = saturdayClose; }

    public Date getSundayOpen() { return sundayOpen; }

    public void setSundayOpen(Date sundayOpen) { this.sundayOpen = sundayOpen; }

    public Date getSundayClose() { return sundayClose; }

    public void setSundayClose(Date sundayClose) { this.sundayClose = sundayClose; }


}

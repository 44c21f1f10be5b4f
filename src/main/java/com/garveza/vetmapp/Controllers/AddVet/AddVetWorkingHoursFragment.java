/*
 * Builds a screen for editing a veterinary's working hours: weekday open and close times, optional
 * Saturday and Sunday times, an all-day flag and an emergency-call flag. onCreateView takes the
 * selected veterinary from the App object and fills the widgets from its stored hours. Later
 * clicks update the widgets, and one shared Calendar carries each picked time into a formatted
 * label. On save, the labels and checkboxes are read back into a WorkingHours object. Its JSON
 * array is written onto the same shared veterinary object before the screen is popped, so a caller
 * reading the veterinary afterwards sees the edit.
 */
package com.garveza.vetmapp.Controllers.AddVet;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Helpers.Constants;
import com.garveza.vetmapp.Helpers.Errors;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.Modal.Veterinary;
import com.garveza.vetmapp.Modal.WorkingHours;
import com.garveza.vetmapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddVetWorkingHoursFragment extends Fragment {

    //ButterKnife Binds
    @BindView(R.id.ll_working_hours)
    LinearLayout linearLayoutWorkingHours;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.cb_all_day)
    CheckBox cbAllDay;

    @BindView(R.id.cb_saturday)
    CheckBox cbSaturday;

    @BindView(R.id.cb_sunday)
    CheckBox cbSunday;

    @BindView(R.id.cb_emergency_calls)
    CheckBox cbEmergencyCalls;

    @BindView(R.id.txt_weekdays_open)
    TextView txtWeekdaysOpen;

    @BindView(R.id.txt_weekdays_close)
    TextView txtWeekdaysClose;

    @BindView(R.id.txt_saturday_open)
    TextView txtSaturdayOpen;

    @BindView(R.id.txt_saturday_close)
    TextView txtSaturdayClose;

    @BindView(R.id.txt_sunday_open)
    TextView txtSundayOpen;

    @BindView(R.id.txt_sunday_close)
    TextView txtSundayClose;

    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.txt_emergency_calls)
    TextView txtEmergencyCalls;

    //Class Objects
    private HelperMethods helperMethods = new HelperMethods();
    /**
     * Shared by every time picker: each dialog opens at the hour and minute last chosen in any
     * picker, not at a time tied to the label being edited.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Read from the App object in onCreateView. Both loading and saving dereference it, so it must
     * be set before either runs.
     */
    private Veterinary selectedVeterinary;
    /**
     * Stays null until stored hours are loaded or a save runs. The save reuses a loaded instance,
     * so any field this screen does not overwrite keeps its stored value.
     */
    private WorkingHours workingHours;

    /**
     * Tells the single time-set listener which of the six labels should receive the chosen time.
     */
    private enum DaysAndTimes {
        WEEKDAYS_OPEN, WEEKDAYS_CLOSE,
        SATURDAY_OPEN, SATURDAY_CLOSE,
        SUNDAY_OPEN, SUNDAY_CLOSE
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_vet_working_hours, container, false);
        ButterKnife.bind(this, view);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key and discards unsaved edits,
                // because only the save button writes to the veterinary.
                getActivity().onBackPressed();
            }
        });

        // This call must come first, because getVeterinaryInformations reads selectedVeterinary
        // straight away.
        getSelectedVeterinary();
        getVeterinaryInformations();

        return view;
    }

    @OnClick({R.id.cb_all_day, R.id.cb_saturday, R.id.cb_sunday, R.id.txt_weekdays_open, R.id.txt_weekdays_close,
            R.id.txt_saturday_open, R.id.txt_saturday_close, R.id.txt_sunday_open, R.id.txt_sunday_close,
            R.id.cb_emergency_calls, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_all_day:
                // The checkbox has already toggled when the click arrives, so isChecked gives the
                // new state.
                isAllDayChecked(cbAllDay.isChecked());
                break;
            case R.id.cb_saturday:
                isSaturdayChecked(cbSaturday.isChecked());

                break;
            case R.id.cb_sunday:
                isSundayChecked(cbSunday.isChecked());
                break;
            case R.id.txt_weekdays_open:
                showTimePicker(DaysAndTimes.WEEKDAYS_OPEN);
                break;
            case R.id.txt_weekdays_close:
                showTimePicker(DaysAndTimes.WEEKDAYS_CLOSE);
                break;
            case R.id.txt_saturday_open:
                showTimePicker(DaysAndTimes.SATURDAY_OPEN);
                break;
            case R.id.txt_saturday_close:
                showTimePicker(DaysAndTimes.SATURDAY_CLOSE);
                break;
            case R.id.txt_sunday_open:
                showTimePicker(DaysAndTimes.SUNDAY_OPEN);
                break;
            case R.id.txt_sunday_close:
                showTimePicker(DaysAndTimes.SUNDAY_CLOSE);
                break;
            case R.id.cb_emergency_calls:
                isEmergencyCallsChecked(cbEmergencyCalls.isChecked());
                break;
            case R.id.btn_save:
                saveVeterinaryHours();
                break;
        }
    }

    private void showTimePicker(DaysAndTimes daysAndTimes) {
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // Writing only the hour and minute leaves the Calendar's date untouched. For
                // example, choosing 09:05 sets HOUR_OF_DAY to 9 and MINUTE to 5, and the next
                // picker opens at 09:05.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);

                // The label text must use the same Constants.TIME_FORMAT pattern that
                // getHourAndMinuteFromString parses on save.
                SimpleDateFormat sdf = new SimpleDateFormat(Constants.TIME_FORMAT, Locale.getDefault());
                String time = sdf.format(calendar.getTime());

                switch (daysAndTimes) {
                    case WEEKDAYS_OPEN:
                        txtWeekdaysOpen.setText(time);
                        // Only the weekday labels are recolored here. The Saturday and Sunday
                        // labels get their color from their checkboxes in isSaturdayChecked and
                        // isSundayChecked.
                        txtWeekdaysOpen.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        break;
                    case WEEKDAYS_CLOSE:
                        txtWeekdaysClose.setText(time);
                        txtWeekdaysClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        break;
                    case SATURDAY_OPEN:
                        txtSaturdayOpen.setText(time);
                        break;
                    case SATURDAY_CLOSE:
                        txtSaturdayClose.setText(time);
                        break;
                    case SUNDAY_OPEN:
                        txtSundayOpen.setText(time);
                        break;
                    case SUNDAY_CLOSE:
                        txtSundayClose.setText(time);
                        break;
                }
            }
        };

        // The final true argument shows the picker in 24-hour mode.
        new TimePickerDialog(getContext(), timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    private void saveVeterinaryHours() {
        //Check if working hours exists
        if (workingHours == null)
            workingHours = new WorkingHours();


        // When all day is checked, no labels are read, and the emergency, Saturday and Sunday
        // values keep whatever workingHours already held.
        if (cbAllDay.isChecked()) {
            workingHours.setAllDay(true);
        } else {
            workingHours.setAllDay(false);

            // Hours count as unset while either label still shows the placeholder open or close
            // string; the editor then stays open and nothing is stored.
            if (txtWeekdaysOpen.getText().equals(getString(R.string.btn_open)) ||
                    txtWeekdaysClose.getText().equals(getString(R.string.btn_close))) {
                // Returning here, or at the Saturday or Sunday checks below, leaves
                // selectedVeterinary unchanged and the screen open. The values already set on
                // workingHours stay on it until the next save overwrites them.
                new Alerts(getContext(), Errors.VET_WORKING_HOURS_EMPTY).showAddVetErrors();
                return;
            } else {
                workingHours.setWorkingOpen(helperMethods.getHourAndMinuteFromString(txtWeekdaysOpen.getText().toString()));
                workingHours.setWorkingClose(helperMethods.getHourAndMinuteFromString(txtWeekdaysClose.getText().toString()));
            }

            // Emergency calls are recorded only when all day is unchecked.
            if (cbEmergencyCalls.isChecked()) {
                workingHours.setEmergencyCall(true);
            } else {
                workingHours.setEmergencyCall(false);
            }

            if (cbSaturday.isChecked()) {
                // Saturday counts only if its box is checked and both labels hold a picked time.
                // Unchecking the box resets the labels, so stale times are never saved.
                if (txtSaturdayOpen.getText().equals(getString(R.string.btn_open))
                        || txtSaturdayClose.getText().equals(getString(R.string.btn_close))) {
                    new Alerts(getContext(), Errors.VET_WORKING_HOURS_EMPTY).showAddVetErrors();
                    return;
                } else {
                    workingHours.setSaturday(true);
                    workingHours.setSaturdayOpen(helperMethods.getHourAndMinuteFromString(txtSaturdayOpen.getText().toString()));
                    workingHours.setSaturdayClose(helperMethods.getHourAndMinuteFromString(txtSaturdayClose.getText().toString()));
                }
            } else {
                // With Saturday off, the Saturday open and close values are left as they were
                // rather than cleared.
                workingHours.setSaturday(false);
            }

            if (cbSunday.isChecked()) {
                if (txtSundayOpen.getText().equals(getString(R.string.btn_open))
                        || txtSundayClose.getText().equals(getString(R.string.btn_close))) {
                    new Alerts(getContext(), Errors.VET_WORKING_HOURS_EMPTY).showAddVetErrors();
                    return;
                } else {
                    workingHours.setSunday(true);
                    workingHours.setSundayOpen(helperMethods.getHourAndMinuteFromString(txtSundayOpen.getText().toString()));
                    workingHours.setSundayClose(helperMethods.getHourAndMinuteFromString(txtSundayClose.getText().toString()));
                }
            } else {
                workingHours.setSunday(false);
            }
        }

        // The hours are stored on the veterinary as a JSON array, the same form
        // getVeterinaryInformations reads back through getWorkingHoursAndDays.
        selectedVeterinary.setWorkingHours(workingHours.getWorkingHoursJSONArray());
        // Leaving through the back action returns to the previous screen, which can read the
        // updated veterinary.
        getActivity().onBackPressed();
    }

    private void getVeterinaryInformations() {
        // A veterinary with no stored hours keeps the layout's placeholder labels and default
        // checkbox states.
        if (selectedVeterinary.getWorkingHours() != null) {
            workingHours = new WorkingHours().getWorkingHoursAndDays(selectedVeterinary.getWorkingHours());
            // setChecked changes state without firing the click handlers, so the all-day
            // visibility has to be applied by hand further down.
            cbAllDay.setChecked(workingHours.getAllDay());
            cbSaturday.setChecked(workingHours.getSaturday());
            cbSunday.setChecked(workingHours.getSunday());
            cbEmergencyCalls.setChecked(workingHours.getEmergencyCall());

            if (!cbAllDay.isChecked()) {
                // Times are shown only when both open and close are present. A lone value leaves
                // both placeholders, and saving would then demand new times.
                if (workingHours.getWorkingOpen() != null && workingHours.getWorkingClose() != null) {
                    txtWeekdaysOpen.setText(helperMethods.getHourAndMinuteFromDate(workingHours.getWorkingOpen()));
                    txtWeekdaysOpen.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    txtWeekdaysClose.setText(helperMethods.getHourAndMinuteFromDate(workingHours.getWorkingClose()));
                    txtWeekdaysClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                }
                if (cbSaturday.isChecked()) {
                    if (workingHours.getSaturdayOpen() != null && workingHours.getSaturdayClose() != null) {
                        txtSaturdayOpen.setText(helperMethods.getHourAndMinuteFromDate(workingHours.getSaturdayOpen()));
                        txtSaturdayOpen.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        txtSaturdayClose.setText(helperMethods.getHourAndMinuteFromDate(workingHours.getSaturdayClose()));
                        txtSaturdayClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    }
                }
                if (cbSunday.isChecked()) {
                    if (workingHours.getSundayOpen() != null && workingHours.getSundayClose() != null) {
                        txtSundayOpen.setText(helperMethods.getHourAndMinuteFromDate(workingHours.getSundayOpen()));
                        txtSundayOpen.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        txtSundayClose.setText(helperMethods.getHourAndMinuteFromDate(workingHours.getSundayClose()));
                        txtSundayClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    }
                }
            } else {
                // This mirrors isAllDayChecked(true), which the setChecked call above does not
                // trigger.
                linearLayoutWorkingHours.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the visibility changes, so weekday times picked earlier survive toggling all day on and
     * off.
     */
    private void isAllDayChecked(boolean isChecked) {
        if (isChecked) {
            linearLayoutWorkingHours.setVisibility(View.GONE);
        } else {
            linearLayoutWorkingHours.setVisibility(View.VISIBLE);
        }
    }

    private void isSaturdayChecked(boolean isChecked) {
        if (isChecked) {
            txtSaturdayOpen.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            txtSaturdayClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        } else {
            // Restoring the placeholder strings is what makes saveVeterinaryHours treat Saturday
            // as unset if the box is checked again without new times.
            txtSaturdayOpen.setText(getString(R.string.btn_open));
            txtSaturdayClose.setText(getString(R.string.btn_close));
            txtSaturdayOpen.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorLight));
            txtSaturdayClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorLight));
        }
    }

    private void isSundayChecked(boolean isChecked) {
        if (isChecked) {
            txtSundayOpen.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            txtSundayClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        } else {
            // Restoring the placeholders here has the same effect on Sunday that the Saturday
            // branch has on Saturday.
            txtSundayOpen.setText(getString(R.string.btn_open));
            txtSundayClose.setText(getString(R.string.btn_close));
            txtSundayOpen.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorLight));
            txtSundayClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorLight));
        }
    }

    private void isEmergencyCallsChecked(boolean isChecked) {
        if (isChecked) {
            // Emergency calls need a mobile number. Without one, a dialog explains this and its
            // done button unchecks the box, which reverts the click. Unchecking emergency calls
            // takes no action here.
            if (selectedVeterinary.getCell() == null) {
                final Dialog dialog = new Alerts(getContext())
                        .getAlertViewOnlyText(getActivity().getLayoutInflater().inflate(R.layout.alert_view_done_button, null),
                                getString(R.string.vet_working_hours_mobile_phone_missing_title),
                                getString(R.string.vet_working_hours_mobile_phone_missing_subtitle));

                dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        cbEmergencyCalls.setChecked(false);
                    }
                });
                dialog.show();
            } else {
                cbEmergencyCalls.setChecked(true);
            }
        }
    }

    private void getSelectedVeterinary() {
        // The activity's Application must be the App subclass, or this cast fails.
        selectedVeterinary = ((App) getActivity().getApplication()).getSelectedVeterinary();
    }
}

/*
 * Edits one schedule row: a single date with a start and an end time, kept in two Calendars and
 * exposed as Unix-second values. The date picker writes the same day into both Calendars and
 * recomputes both times. Each time picker changes only its own Calendar's hour and minute and
 * recomputes its own value. Every change is reported to the hosting WaktuActivity through
 * updateSaveState, and a time pick also asks it to validate the range once both times are marked
 * changed. When loading stored values, call setStartTime before setEndTime, because setStartTime
 * replaces endCalendar and would drop an end time set earlier.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class WaktuEditItem extends RelativeLayout {
    public TextView dateText;
    public TextView startTimeText;
    public TextView endTimeText;
    /**
     * Picker defaults taken from the clock at construction; month is zero-based like
     * Calendar.MONTH, and the date fields are overwritten by each date pick.
     */
    int month;
    int day;
    int year;
    int startHour;
    int startMinute;
    int endHour;
    int endMinute;
    /**
     * Set only by picker callbacks or markAllChanged; both time flags must be true before the
     * activity is asked to validate the range.
     */
    boolean dateChanged;
    boolean startTimeChanged;
    boolean endTimeChanged;
    /**
     * Unix seconds, as produced by AppUtils.toUnixSeconds and turned back into a Date by
     * multiplying by 1000; zero until a value is loaded or picked.
     */
    long startTime = 0;
    long endTime = 0;

    Calendar startCalendar;
    Calendar endCalendar;

    private ImageButton removeButton;

    /**
     * Lets the remove listener reach this view, since this inside the anonymous listener refers to
     * the listener itself.
     */
    WaktuEditItem self;
    WaktuActivity activity;

    /**
     * Makes a loaded row count as fully edited, so the next time pick triggers validateRange
     * without the user touching the other fields.
     */
    public void markAllChanged() {
        dateChanged = true;
        startTimeChanged = true;
        endTimeChanged = true;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The argument is read as Unix seconds: it is multiplied by 1000 before building the Date.
     * Both Calendars are created fresh and get this day, but only the start Calendar also gets the
     * hour and minute, leaving the end time to setEndTime.
     */
    public void setStartTime(long millis) {
        startTime = millis;

        Date date = new Date(millis * 1000);
        DateFormat dateFormat = new SimpleDateFormat("dd-MMMM-yyyy");
        dateText.setText(dateFormat.format(date));
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        // Date.getMonth is zero-based like Calendar.MONTH, and getYear counts from 1900, hence the
        // added 1900.
        startCalendar.set(Calendar.DATE, date.getDate());
        startCalendar.set(Calendar.MONTH, date.getMonth());
        startCalendar.set(Calendar.YEAR, date.getYear() + 1900);
        startCalendar.set(Calendar.HOUR_OF_DAY, date.getHours());
        startCalendar.set(Calendar.MINUTE, date.getMinutes());

        endCalendar.set(Calendar.DATE, date.getDate());
        endCalendar.set(Calendar.MONTH, date.getMonth());
        endCalendar.set(Calendar.YEAR, date.getYear() + 1900);

        DateFormat timeFormat = new SimpleDateFormat("HH:mm");

        startTimeText.setText(timeFormat.format(date));

        new StringBuilder("waktu:").append(startCalendar.get(Calendar.DATE)).append("-").append(startCalendar.get(Calendar.MONTH)).append("-").append(startCalendar.get(Calendar.YEAR));
        AppUtils.log();
    }

    public boolean isDateChanged() {
        return dateChanged;
    }

    public boolean isStartTimeChanged() {
        return startTimeChanged;
    }

    public boolean isEndTimeChanged() {
        return endTimeChanged;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Also takes seconds. It sets only the end hour and minute on the existing endCalendar, so the
     * date must already be there from setStartTime or a date pick; endTime is stored as given, not
     * recomputed from the Calendar.
     */
    public void setEndTime(long millis) {
        endTime = millis;

        Date date = new Date(millis * 1000);
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");

        endCalendar.set(Calendar.HOUR_OF_DAY, date.getHours());
        endCalendar.set(Calendar.MINUTE, date.getMinutes());
        endTimeText.setText(timeFormat.format(date));
    }

    public WaktuEditItem(final Context context) {
        super(context);
        // The Context must be a WaktuActivity, since it is cast here and kept for the save-state
        // and range callbacks.
        activity = (WaktuActivity) context;
        self = this;

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        startHour = c.get(Calendar.HOUR_OF_DAY);
        startMinute = c.get(Calendar.MINUTE);
        endHour = c.get(Calendar.HOUR_OF_DAY);
        endMinute = c.get(Calendar.MINUTE);

        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_item_waktu_edit, this);

        if(isInEditMode()) //if the IDE is rendering the component, do not perform this
            return;

        removeButton = (ImageButton) findViewById(R.id.btnRemove);
        dateText = (TextView) findViewById(R.id.edtTanggal);

        startTimeText = (TextView) findViewById(R.id.edtWaktu);

        startTimeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built with the construction-time clock values, then updateTime
                // moves it to the start Calendar so it reopens at the last loaded or chosen time.
                TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        startTimeText.setText(twoDigits(selectedHour) + ":" + twoDigits(selectedMinute));
                        startTimeChanged = true;
                        startCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        startCalendar.set(Calendar.MINUTE, selectedMinute);
                        // Computed from the whole Calendar, so the date chosen earlier is kept and
                        // only the time of day changes.
                        startTime = AppUtils.toUnixSeconds(startCalendar);
                        activity.updateSaveState();

                        // Validation waits until both ends are marked, so a half-filled row is not
                        // checked against endTime's initial 0.
                        if(startTimeChanged && endTimeChanged) {
                            activity.validateRange(startTime, endTime);
                        }

                        new StringBuilder("waktu sip:").append(startCalendar.get(Calendar.DATE)).append("-").append(startCalendar.get(Calendar.MONTH)).append("-").append(startCalendar.get(Calendar.YEAR));
                        AppUtils.log();
                        new StringBuilder("waktu sip:calendarStart:").append(AppUtils.toUnixSeconds(startCalendar));
                        AppUtils.log();
                    }
                }, startHour, startMinute, true);//Yes 24 hour time
                mTimePicker.updateTime(startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE));
                mTimePicker.show();
            }
        });

        endTimeText = (TextView) findViewById(R.id.edtWaktuAkhir);
        endTimeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the start picker for the end Calendar; the same two-flag check means
                // either pick can trigger validation.
                TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        endTimeText.setText(twoDigits(selectedHour) + ":" + twoDigits(selectedMinute));
                        endTimeChanged = true;
                        endCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        endCalendar.set(Calendar.MINUTE, selectedMinute);
                        endTime = AppUtils.toUnixSeconds(endCalendar);
                        activity.updateSaveState();

                        if(startTimeChanged && endTimeChanged) {
                            activity.validateRange(startTime, endTime);
                        }

                        new StringBuilder("waktu sip:calendarEnd:").append(AppUtils.toUnixSeconds(endCalendar));
                        AppUtils.log();
                    }
                }, endHour, endMinute, true);//Yes 24 hour time
                mTimePicker.updateTime(endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));
                mTimePicker.show();
            }
        });

        dateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        day = selectedDay;
                        month = selectedMonth;
                        year = selectedYear;
                        dateChanged = true;
                        startCalendar.set(Calendar.DATE, day);
                        startCalendar.set(Calendar.MONTH, month);
                        startCalendar.set(Calendar.YEAR, year);

                        endCalendar.set(Calendar.DATE, day);
                        endCalendar.set(Calendar.MONTH, month);
                        endCalendar.set(Calendar.YEAR, year);

                        new StringBuilder("waktu:").append(startCalendar.get(Calendar.DATE)).append(" - ").append(startCalendar.get(Calendar.MONTH)).append(" - ").append(startCalendar.get(Calendar.YEAR));
                        AppUtils.log();

                        // Both times are recomputed because the day changed in both Calendars;
                        // unlike a time pick, this path does not call validateRange, and it clears
                        // the activity's inputUnchanged flag.
                        startTime = AppUtils.toUnixSeconds(startCalendar);
                        endTime = AppUtils.toUnixSeconds(endCalendar);

                        activity.updateSaveState();
                        activity.inputUnchanged = false;


                        // startTime is in seconds, so it is scaled back to milliseconds for the
                        // Date.
                        Date date = new Date((long)startTime*1000);
                        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                        dateText.setText(dateFormat.format(date));

                    }
                }, year, month, day);
                mDatePicker.updateDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE));
                mDatePicker.show();
            }
        });

        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row must sit directly in a LinearLayout, or this cast throws
                // ClassCastException.
                LinearLayout parent = (LinearLayout) self.getParent();
                parent.removeView(self);
                activity.updateSaveState();
                activity.inputUnchanged = false;
            }
        });

        // Runs while the row is not yet attached to any parent, so the activity is told as soon as
        // a row exists.
        activity.updateSaveState();
    }

    /**
     * Pads single-digit values with a leading zero for HH:mm display, e.g. 7 becomes "07" while 12
     * stays "12".
     */
    private static String twoDigits(int n) {
        String text = String.valueOf(n);
        if(text.length() == 1)
            return "0" + text;
        else
            return text;
    }
}

/*
 * Shows one schedule entry as a date line and a start-to-end time line, both built from
 * epoch-second strings. Each setter parses its value and redraws both labels, so the setters may
 * be called in either order. Until the other value is set, its time is 0, the epoch.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeItemView extends RelativeLayout {

    private TextView timeView, dateView;
    private long startTime, endTime;


    // Times are held in seconds since the epoch
    private void updateLabels() {
        // Seconds are multiplied by 1000 for Date's milliseconds, so "3600" becomes 3600000 ms.
        // Formatting uses the device's default time zone and locale, so month names follow the
        // device language.
        Date start = new Date(startTime * 1000);
        DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        dateView.setText(dateFormat.format(start));

        Date end = new Date(endTime * 1000);
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        timeView.setText(timeFormat.format(start) + " - " + timeFormat.format(end));
    }


    public void setStartTime(String time) {
        // Non-numeric input throws NumberFormatException before any label changes.
        startTime = Long.parseLong(time);
        updateLabels();
    }

    public void setEndTime(String time) {
        endTime = Long.parseLong(time);
        updateLabels();
    }


    public TimeItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_item_waktu, this);

        if (!isInEditMode()) {
            dateView = (TextView) findViewById(R.id.txtDate);
            timeView = (TextView) findViewById(R.id.txtTime);
        }
    }
}

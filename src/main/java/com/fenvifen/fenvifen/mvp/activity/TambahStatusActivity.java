/*
 * Lets the user create or edit a status label with a progress value, in one of two modes chosen by
 * a radio group. Status type 1 takes a percentage from a pointer dragged or tapped along a
 * progress bar with markers at 0, 20, 40, 60, 80 and 100. Status type 2 takes start and end times
 * from date and time pickers and derives the percentage from how far the present lies between
 * them, shown on a seek bar that cannot be touched. Both modes end in returnResult, which packs
 * the values into an Intent with result code 7. Pointer geometry (trackStart, trackWidth) is
 * measured once in setupPointer after layout, and every pointer move and percentage calculation
 * depends on it.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity utk membuat status utk senggolan.
 */
public class TambahStatusActivity extends BaseActivity implements OnClickListener, OnTouchListener {

    /**
     * Label passed in through the "statusLabel" extra; it stays null when the extra is absent, and
     * onBackPressed then skips the label comparison.
     */
    private String originalLabel = "";

    /**
     * Screen x where the 0% end of the pointer track lies; 0 means setupPointer has not yet
     * measured it, and that method's guard tests for this.
     */
    float trackStart = 0;
    /**
     * Pixel width of the progress bar, used as the full 0–100% span in percentToX and movePointer.
     */
    private float trackWidth;

    RelativeLayout progressLayout;
    ProgressBar progressBar;
    /**
     * Gap between the pointer's x and the finger's raw x, recorded on ACTION_DOWN so the pointer
     * keeps its grip point while dragging.
     */
    private float dragOffset;

    /**
     * Only a click on labelInput sets this to false, so hideKeyboard acts only after such a click.
     */
    private boolean keyboardHidden;

    RelativeLayout pointerLayout;
    private FrameLayout markerZero;
    private FrameLayout marker20;
    private FrameLayout marker40;
    private FrameLayout marker60;
    private FrameLayout marker80;
    private FrameLayout marker100;
    private TextView percentText;
    private TextView counterText;
    EditText labelInput;
    private Toolbar toolbar;

    RadioGroup moveGroup;
    RadioButton firstRadio;
    LinearLayout startDateLayout;
    LinearLayout startTimeLayout;
    LinearLayout endDateLayout;
    LinearLayout endTimeLayout;
    LinearLayout startLayout;
    LinearLayout endLayout;

    boolean startDateSet;
    boolean endDateSet;
    boolean startTimeSet;
    boolean endTimeSet;
    int pickerDay;
    int pickerMonth;
    int pickerYear;
    int defaultHour;
    int defaultMinute;
    /**
     * 1 for the manual percentage mode and 2 for the time-range mode; onCreate and setupPointer
     * test for 2, and the radio listener switches between the two values.
     */
    int statusType;
    /**
     * Start and end of the range in Unix seconds, as the "* 1000L" conversions to Date show.
     */
    long startTime;
    long endTime;
    /**
     * True only when all four pickers are set, end is after start and the present is before end;
     * it decides whether save is enabled in time mode.
     */
    private boolean rangeValid;
    private String timeLabel;
    MenuItem saveItem;
    /**
     * Current percentage 0–100, written by movePointer or updateRemainingTime and returned as
     * "status_progress".
     */
    private int progress;
    /**
     * Progress at launch; onBackPressed compares against it to notice an unsaved change.
     */
    private int initialProgress;
    /**
     * In edit mode the first movePointer call only sets this flag, and save is enabled from the
     * second call onward.
     */
    private boolean dragged = false;
    private boolean isEdit = false;

    Calendar startCalendar;
    Calendar endCalendar;

    SeekBar statusSeekBar;

    private TextView startDateText;
    private TextView startTimeText;
    private TextView endDateText;
    private TextView endTimeText;

    /**
     * Lets a tap anywhere on the bar jump the pointer there; the radio listener attaches this only
     * in type 1 and removes it in type 2.
     */
    OnTouchListener progressTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The event x is relative to the bar, so trackStart is added to turn it into
                    // the pointer's coordinate space.
                    float x = event.getX() + trackStart;
                    hideKeyboard();
                    movePointer(pointerLayout, x);
                    // Marks an unsaved change so back asks before closing, though onBackPressed
                    // recomputes inputUnchanged from the label whenever originalLabel is not null.
                    inputUnchanged = false;
                    break;
            }
            return true;
        }
    };

    private TextWatcher labelWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Refreshes the remaining-character count and marks the form as changed on every edit,
            // including the setText calls in setupPointer.
            updateCounter(labelInput.getText().toString().length());
            inputUnchanged = false;
        }
    };

    /**
     * Opens a date or time picker for whichever of the four range rows was clicked; the radio
     * listener attaches it only in type 2. Every pick updates the matching calendar, stores its
     * seconds and calls updateRemainingTime.
     */
    OnClickListener rowClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == startDateLayout.getId()) {
                hideKeyboard();
                // Both date pickers write to the shared pickerDay, pickerMonth and pickerYear, so
                // the last picked date seeds the next dialog's constructor before updateDate
                // overrides it.
                DatePickerDialog datePickerDialog = new DatePickerDialog(TambahStatusActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        pickerDay = d;
                        pickerMonth = m;
                        pickerYear = y;
                        startCalendar.set(Calendar.DAY_OF_MONTH, pickerDay);
                        startCalendar.set(Calendar.MONTH, pickerMonth);
                        startCalendar.set(Calendar.YEAR, pickerYear);
                        startTime = AppUtils.toUnixSeconds(startCalendar);
                        showStartDate();
                        startDateSet = true;
                        updateRemainingTime();
                    }
                }, pickerYear, pickerMonth, pickerDay);
                // Opens the dialog on the date already in startCalendar rather than the
                // constructor's date, so reopening shows the earlier choice.
                datePickerDialog.updateDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            } else if (v.getId() == startTimeLayout.getId()) {
                hideKeyboard();
                // The constructor gets the hour and minute captured in onCreate; updateTime then
                // moves the dialog to the calendar's current time, in 24-hour form.
                TimePickerDialog timePickerDialog = new TimePickerDialog(TambahStatusActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {
                        String hourStr = twoDigits(h);
                        String minStr = twoDigits(m);
                        String time = hourStr + ":" + minStr;
                        showStartTime(time);
                        startCalendar.set(Calendar.HOUR_OF_DAY, h);
                        startCalendar.set(Calendar.MINUTE, m);
                        startTime = AppUtils.toUnixSeconds(startCalendar);
                        startTimeSet = true;
                        updateRemainingTime();
                    }
                }, defaultHour, defaultMinute, true);
                // Starts from startCalendar's hour and minute so a re-pick begins at the last
                // chosen time.
                timePickerDialog.updateTime(startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE));
                timePickerDialog.show();
            } else if (v.getId() == endDateLayout.getId()) {
                hideKeyboard();
                DatePickerDialog datePickerDialog = new DatePickerDialog(TambahStatusActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        pickerDay = d;
                        pickerMonth = m;
                        pickerYear = y;
                        endCalendar.set(Calendar.DAY_OF_MONTH, pickerDay);
                        endCalendar.set(Calendar.MONTH, pickerMonth);
                        endCalendar.set(Calendar.YEAR, pickerYear);
                        endTime = AppUtils.toUnixSeconds(endCalendar);
                        showEndDate();
                        endDateSet = true;
                        updateRemainingTime();
                    }
                }, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.updateDate(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            } else if (v.getId() == endTimeLayout.getId()) {
                hideKeyboard();
                TimePickerDialog timePickerDialog = new TimePickerDialog(TambahStatusActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {
                        String hourStr = twoDigits(h);
                        String minStr = twoDigits(m);
                        String time = hourStr + ":" + minStr;
                        showEndTime(time);
                        endCalendar.set(Calendar.HOUR_OF_DAY, h);
                        endCalendar.set(Calendar.MINUTE, m);
                        endTime = AppUtils.toUnixSeconds(endCalendar);
                        endTimeSet = true;
                        updateRemainingTime();

                    }
                }, defaultHour, defaultMinute, true);
                timePickerDialog.updateTime(endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));
                timePickerDialog.show();
            }
        }
    };

    /**
     * Left-pads a single digit with "0", e.g. 7 gives "07", while 12 stays "12"; this keeps picker
     * times in the HH:mm form.
     */
    private static String twoDigits(int value) {
        String digits = String.valueOf(value);
        if (digits.length() == 1) {
            // The int 0 is converted to the string "0" by concatenation with a String.
            digits = 0 + digits;
        }
        return digits;
    }

    private void showStartTime(String time) {
        startTimeText.setText(time);
        startTimeText.setVisibility(View.VISIBLE);
    }

    final void showEndTime(String time) {
        endTimeText.setText(time);
        endTimeText.setVisibility(View.VISIBLE);
    }

    /**
     * Formats startTime (seconds, so times 1000 for Date) as day, full month name and year in the
     * default locale, then shows the field.
     */
    final void showStartDate() {
        Date date = new Date(startTime * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy");
        String startDate = format.format(date);
        startDateText.setText(startDate);
        startDateText.setVisibility(View.VISIBLE);
    }

    final void showEndDate() {
        Date date = new Date(endTime * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy");
        String endDate = format.format(date);
        endDateText.setText(endDate);
        endDateText.setVisibility(View.VISIBLE);
    }

    // function to calculate percentage
    final void updateRemainingTime() {
        // Stays 0 unless the range is valid, and is then used both for the percentage and for the
        // remaining-time label.
        long now = 0;
        // The range is only judged once all four pickers have been set; until then save stays
        // disabled and no message is shown.
        if (startDateSet && endDateSet && startTimeSet && endTimeSet) {
            if (endTime > startTime) {
                // get present calendar time:
                Calendar calendar = Calendar.getInstance();
                // The present is built as a calendar so it can be converted to seconds by the same
                // AppUtils.toUnixSeconds call used for start and end.
                Calendar presentCalendar = Calendar.getInstance();
                presentCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                presentCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                presentCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                presentCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                presentCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                now = AppUtils.toUnixSeconds(presentCalendar);
                // A range that has already ended counts as invalid even if end is after start.
                rangeValid = now < endTime;
            } else {
                rangeValid = false;
            }

            // Warns only when all four values are set but the range is invalid: end at or before
            // start, or already past.
            if (!rangeValid) {
                Snackbar.make(labelInput, getString(R.string.invalid_time), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            rangeValid = false;
        }
        if (rangeValid) {
            if (saveItem != null)
                saveItem.setEnabled(true);
            // Progress is the elapsed share of the range, e.g. start 1000, end 2000, now 1500
            // gives 500*100/1000 = 50; a range not yet begun gives 0.
            long total = endTime - startTime;
            long done = now - startTime;
            if (done > 0) {
                progress = (int) ((done * 100.0f) / total);
            } else {
                progress = 0;
            }
            statusSeekBar.setProgress(progress);
            // The remaining-time label is only built once the range has started; otherwise it is
            // empty.
            if (startTime < now) {
                Date untilDate = new Date();
                untilDate.setTime(endTime * 1000L);
                Date presentDate = new Date();
                // set present time:
                presentDate.setTime(now * 1000L);
                // calc mills:
                long diff = untilDate.getTime() - presentDate.getTime();
                // The int copy is used only below the days branch, where diff is under one day and
                // fits in an int.
                int mills = (int) diff;
                // convert to days:
                int days = (int) (diff / (1000 * 60 * 60 * 24));
                if (days != 0) {
                    // One day or more is shown only as a day count from the more_days string.
                    timeLabel = getString(R.string.more_days, days);
                } else {
                    // cal hours:
                    int hours = mills / (1000 * 60 * 60);
                    // Under one hour: show 00:mm:ss, or just seconds, e.g. diff 9000 ms gives
                    // "00:00:09".
                    if (days == 0 && hours == 0) {
                        // cal mins:
                        int mins = mills / (1000 * 60);
                        if (days == 0 && hours == 0 && mins == 0) {
                            int secs = mills / 1000;
                            if (secs > 0) {
                                timeLabel = "00:00:" + (secs < 10 ? "0" + secs : secs);
                            } else {
                                timeLabel = "";
                            }
                        } else if (days == 0 && hours == 0 && mins > 0) {
                            String minStr = mins < 10 ? "0" + mins : String.valueOf(mins);
                            int secs = 0;
                            // Removes whole minutes to leave seconds, e.g. diff 125,000 ms gives 2
                            // minutes and 5000 ms, so "00:02:05".
                            mills = mills - (hours * 60 * 60 * 1000) - (mins * 60 * 1000);
                            if (mills > 0) {
                                secs = mills / 1000;
                            }
                            String secStr = secs < 10 ? "0" + secs : String.valueOf(secs);
                            timeLabel = "00:" + minStr + ":" + secStr;
                        }
                    } else if (days == 0 && hours > 0) {
                        timeLabel = getString(R.string.more_hours, hours);
                        int mins = 0;
                        int secs = 0;
                        mills = mills - (hours * 60 * 60 * 1000);
                        if (mills > 0) {
                            mins = mills / (1000 * 60);
                            mills = mills - (mins * 1000 * 60);
                            if (mills > 0) {
                                secs = mills / 1000;
                            }
                        }
                        String hourStr = hours < 10 ? "0" + hours : String.valueOf(hours);
                        String minStr = mins < 10 ? "0" + mins : String.valueOf(mins);
                        String secStr = secs < 10 ? "0" + secs : String.valueOf(secs);
                        // This HH:mm:ss string replaces the more_hours text set just above.
                        timeLabel = hourStr + ":" + minStr + ":" + secStr;
                    }
                }
            } else {
                // A range still in the future has no remaining-time label.
                timeLabel = "";
            }
        } else {
            // saveItem is null until the menu is prepared, hence the check here and at every other
            // use.
            if (saveItem != null)
                saveItem.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wires the views, reads the launch extras and defers mode selection and pointer setup
        // until after layout; the order of these steps is explained where it matters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_status);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.add_status));
        toolbar.setNavigationIcon(R.drawable.close_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //set navigation icon onclick
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // linear layout from/until
        startLayout = (LinearLayout) findViewById(R.id.linStart);
        endLayout = (LinearLayout) findViewById(R.id.linEnd);

        // init progress bar for senggolan
        progressBar = (ProgressBar) findViewById(R.id.progressBarSenggolan);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // setProgressTintList exists only from Lollipop; older versions tint the progress drawable
        // with a MULTIPLY colour filter instead.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#FF029789")));
        } else {
            progressBar.getProgressDrawable().setColorFilter(
                    Color.parseColor("#FF029789"), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
        progressBar.setOnTouchListener(progressTouchListener);

        progressLayout = (RelativeLayout) findViewById(R.id.relProgressStatus);

        pointerLayout = (RelativeLayout) findViewById(R.id.relPointer);

        // The activity's own onTouch handles dragging the pointer.
        pointerLayout.setOnTouchListener(this);

        percentText = (TextView) findViewById(R.id.tvProsentase);
        counterText = (TextView) findViewById(R.id.tv_counter);
        labelInput = (EditText) findViewById(R.id.editTextStatusLabel);


        // Each marker is raised above the bar and routed to onClick, which moves the pointer to
        // that marker's percentage.
        markerZero = (FrameLayout) findViewById(R.id.fr1);
        markerZero.bringToFront();
        markerZero.setOnClickListener(this);
        marker20 = (FrameLayout) findViewById(R.id.fr2);
        marker20.bringToFront();
        marker20.setOnClickListener(this);
        marker40 = (FrameLayout) findViewById(R.id.fr3);
        marker40.bringToFront();
        marker40.setOnClickListener(this);
        marker60 = (FrameLayout) findViewById(R.id.fr4);
        marker60.bringToFront();
        marker60.setOnClickListener(this);
        marker80 = (FrameLayout) findViewById(R.id.fr5);
        marker80.bringToFront();
        marker80.setOnClickListener(this);
        marker100 = (FrameLayout) findViewById(R.id.fr6);
        marker100.bringToFront();
        marker100.setOnClickListener(this);


        statusSeekBar = (SeekBar) findViewById(R.id.seekBarStatus);
        final Drawable thumb = statusSeekBar.getThumb();
        final int thumbTintColor = ContextCompat.getColor(this, R.color.txt_editSenggolan);
        // SRC_IN tints the thumb in the given colour while keeping its shape.
        thumb.setColorFilter(thumbTintColor, PorterDuff.Mode.SRC_IN);


        statusSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // consume every touch so the user cannot drag the seek bar
                return true;
            }
        });

        labelInput.addTextChangedListener(labelWatcher);

        labelInput.setOnClickListener(this);

        keyboardHidden = true;
        updateCounter(0);

        // Launch extras: label, progress, edit flag, range seconds and mode; all but the label
        // default to 0 or false when missing.
        originalLabel = getIntent().getStringExtra("statusLabel");
        progress = getIntent().getIntExtra("statusProgress", 0);
        isEdit = getIntent().getBooleanExtra("isedit", false);

        startTime = getIntent().getLongExtra("start_time", 0);
        endTime = getIntent().getLongExtra("end_time", 0);
        statusType = getIntent().getIntExtra("senggolan_status_type", 0);
        initialProgress = progress;
        // Restores the saved percentage on the seek bar when editing a time-range status.
        if (isEdit && progress > 0 && statusType == 2) {
            statusSeekBar.setProgress(progress);
        }
        // Initial visibility of the range rows follows the passed mode before the radio group has
        // been checked.
        if (statusType == 2) {
            startLayout.setVisibility(View.VISIBLE);
            endLayout.setVisibility(View.VISIBLE);
        } else {
            startLayout.setVisibility(View.GONE);
            endLayout.setVisibility(View.GONE);
        }

        firstRadio = (RadioButton) findViewById(R.id.radio_g1);
        moveGroup = (RadioGroup) findViewById(R.id.radioGroup_move);
        // Switching modes swaps which controls are visible and live: type 1 enables save at once
        // and re-attaches the bar's tap listener; type 2 resets the pointer to 0, detaches it and
        // makes save depend on updateRemainingTime.
        moveGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Compares the group's checked id, not the callback's checkedId, against the first
                // radio to decide the mode.
                if (moveGroup.getCheckedRadioButtonId() == firstRadio.getId()) {
                    startLayout.setVisibility(View.GONE);
                    endLayout.setVisibility(View.GONE);
                    statusType = 1;
                    startDateLayout.setOnClickListener(null);
                    startTimeLayout.setOnClickListener(null);
                    endDateLayout.setOnClickListener(null);
                    endTimeLayout.setOnClickListener(null);
                    if (saveItem != null)
                        saveItem.setEnabled(true);
                    hideKeyboard();
                    progressBar.setOnTouchListener(progressTouchListener);
                    pointerLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    statusSeekBar.setVisibility(View.INVISIBLE);

                } else {
                    // Moving the pointer to 0 changes progress before type 2 takes over, though
                    // updateRemainingTime may overwrite it right after.
                    startLayout.setVisibility(View.VISIBLE);
                    endLayout.setVisibility(View.VISIBLE);
                    movePointer(pointerLayout, 0);
                    statusType = 2;
                    updateRemainingTime();
                    startDateLayout.setOnClickListener(rowClickListener);
                    startTimeLayout.setOnClickListener(rowClickListener);
                    endDateLayout.setOnClickListener(rowClickListener);
                    endTimeLayout.setOnClickListener(rowClickListener);
                    hideKeyboard();
                    // The bar no longer reacts to taps in type 2; the seek bar shows the derived
                    // percentage instead.
                    progressBar.setOnTouchListener(null);
                    pointerLayout.setVisibility(View.INVISIBLE);
                    progressLayout.setVisibility(View.INVISIBLE);
                    statusSeekBar.setVisibility(View.VISIBLE);

                }
            }
        });
        // Posted so the check, and the listener it triggers, runs after onCreate has looked up the
        // four row layouts the listener uses.
        moveGroup.post(new Runnable() {
            @Override
            public void run() {
                moveGroup.check(moveGroup.getChildAt(0).getId());
            }
        });

        startDateLayout = (LinearLayout) findViewById(R.id.lin_start_date);
        startTimeLayout = (LinearLayout) findViewById(R.id.lin_start_time);
        endDateLayout = (LinearLayout) findViewById(R.id.lin_end_date);
        endTimeLayout = (LinearLayout) findViewById(R.id.lin_end_time);
        startDateText = (TextView) findViewById(R.id.txtStartTanggalValue);
        startTimeText = (TextView) findViewById(R.id.txtStartWaktuValue);
        endDateText = (TextView) findViewById(R.id.txtEndTanggalValue);
        endTimeText = (TextView) findViewById(R.id.txtEndWaktuValue);


        // Both calendars start at the present; pickers are seeded from it until the user chooses
        // other values.
        Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        // When editing a time-range status, the calendars start from the passed seconds so the
        // pickers open on the saved values.
        if (isEdit && statusType == 2) {
            startCalendar.setTimeInMillis(startTime * 1000L);
            endCalendar.setTimeInMillis(endTime * 1000L);
        }
        defaultHour = calendar.get(Calendar.HOUR_OF_DAY);
        defaultMinute = calendar.get(Calendar.MINUTE);


        // set up the pointer once the layout has been measured
        pointerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself only after running while the pointer is visible, so
                // it keeps waiting through layouts where it is hidden.
                if (pointerLayout != null && pointerLayout.getVisibility() == View.VISIBLE) {
                    setupPointer();
                    pointerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        moveGroup.setVisibility(View.VISIBLE);
    }

    // this is to detect when user press phone back button or interrupt the status page
    @Override
    public void onBackPressed() {
        // detect if status label changed
        if (originalLabel != null) {
            // inputUnchanged comes from the base class; with a passed label it is recomputed from
            // the current text, so only a change from the original counts.
            inputUnchanged = labelInput.getText().toString().equals(originalLabel);
        }

        // detect if status progress changed
        if (progress != initialProgress) {
            // A moved pointer or a recomputed percentage always counts as unsaved, whatever the
            // label.
            inputUnchanged = false;
        }

        // close directly if inputUnchanged = true
        if (inputUnchanged) {
            finish();
        } else {
            // With changes pending, the dialog offers saving through returnResult or closing
            // without a result.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.confirmation);
            builder.setIcon(R.drawable.alert);
            builder.setMessage(AppUtils.capitalizeFirst(getString(R.string.alert_close_page)));
            // The negative button is the save choice here, and the positive button closes.
            builder.setNegativeButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    returnResult();
                }
            });
            builder.setPositiveButton(R.string.close_alert, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Shows how many of 35 characters are left and, for a non-empty label, re-evaluates save:
     * always enabled in type 1, range-checked in type 2.
     */
    private void updateCounter(int length) {
        // E.g. a 10-character label shows "25"; a longer label gives a negative number.
        counterText.setText("" + (35 - length));
        // A length of 0 skips the branch, which is why the call in onCreate, made before moveGroup
        // and firstRadio are looked up, does not touch them.
        if (saveItem != null && length != 0) {
            if (moveGroup.getCheckedRadioButtonId() == firstRadio.getId()) {
                saveItem.setEnabled(true);
            } else {
                updateRemainingTime();
            }
        }
    }

    /**
     * Runs after layout, once the pointer is visible, to measure the track and place the pointer
     * and markers; the trackStart guard limits the measuring to the first call. It then fills in
     * the saved label and, for an edited time-range status, shows the saved dates and times,
     * selects the second radio and marks all four pickers as set so updateRemainingTime can judge
     * the range.
     */
    public final void setupPointer() {

        // Measuring needs real widths, which only exist after layout.
        if (trackStart == 0) {

            // Holds the full width first and is halved on the next line.
            float halfOfPointer = pointerLayout.getWidth();
            halfOfPointer /= 2;
            // The pointer's centre marks 0%, so the track starts half a pointer width left of its
            // x.
            trackStart = pointerLayout.getX() - halfOfPointer;
            trackWidth = progressBar.getWidth();
            progressBar.setMax(100);
            movePointer(pointerLayout, percentToX(progress));
            // Places the inner markers; the 0% and 100% markers stay where the layout put them.
            animateToPercent(marker20, 0.2f);
            animateToPercent(marker40, 0.4f);
            animateToPercent(marker60, 0.6f);
            animateToPercent(marker80, 0.8f);
        }

        // Setting the text fires labelWatcher, which marks the form as changed; onBackPressed
        // later recomputes that from the label.
        if (originalLabel != null) {
            labelInput.setText(originalLabel.trim());
        }
        if (isEdit && statusType == 2) {
            pointerLayout.setVisibility(View.INVISIBLE);
            labelInput.setText(originalLabel.trim());
            showStartDate();
            showEndDate();
            // Posted so it runs after the default first-radio check, which onCreate also posted.
            moveGroup.post(new Runnable() {
                @Override
                public void run() {
                    moveGroup.check(moveGroup.getChildAt(1).getId());
                }
            });

            String startTimeOriginal = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(startTime * 1000L));
            String endTimeOriginal = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(endTime * 1000L));
            showStartTime(startTimeOriginal);
            showEndTime(endTimeOriginal);
            // Marks all four pickers as set so updateRemainingTime does not wait for the user to
            // pick again.
            startDateSet = true;
            endDateSet = true;
            startTimeSet = true;
            endTimeSet = true;
            updateRemainingTime();
        }
    }

    // tap to move marker position
    @Override
    public void onClick(View v) {
        // Stays 0 for clicks other than markers, and the test below then skips the move.
        float xPosition = 0;
        if (v.getId() == markerZero.getId()) {
            xPosition = percentToX(0);
        } else if (v.getId() == marker20.getId()) {
            xPosition = percentToX(20);
        } else if (v.getId() == marker40.getId()) {
            xPosition = percentToX(40);
        } else if (v.getId() == marker60.getId()) {
            xPosition = percentToX(60);
        } else if (v.getId() == marker80.getId()) {
            xPosition = percentToX(80);
        } else if (v.getId() == marker100.getId()) {
            xPosition = percentToX(100);
        } else if (v.getId() == labelInput.getId()) {
            // Records that the keyboard may now be up, so the next hideKeyboard call closes it.
            keyboardHidden = false;
        }

        if (xPosition != 0)
            movePointer(pointerLayout, xPosition);
    }

    /**
     * Maps a percentage to an x coordinate, e.g. trackStart 10, trackWidth 400 and 40% give 10 +
     * 0.4*400 = 170.
     */
    private float percentToX(float percent) {
        return trackStart + ((percent / 100) * trackWidth);
    }

    //memupdate pergerakan pointer dengan menggunakan touch
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch on the pointer closes the keyboard first.
        hideKeyboard();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // E.g. pointer at x 150 pressed at raw x 160 gives -10, so a drag to raw x 200
                // puts the pointer at 190.
                dragOffset = view.getX() - event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                float offset = event.getRawX();
                // Applies the grip offset so the pointer follows the finger without jumping to the
                // touch point.
                float newX = offset + dragOffset;

                float startPoint = view.getX();
                // Ignores moves past the track's right end, at negative x, or while the pointer
                // already sits left of the track start, but still consumes the event.
                if (newX < 0 || newX > (trackWidth + trackStart) || startPoint < trackStart) {
                    return true;
                }

                movePointer(view, newX);
                break;

            default:
                // Actions other than down and move, such as up, are not consumed.
                return false;
        }
        return true;
    }


    // animate frame layout to its position in percentage untill 100.
    private void animateToPercent(View view, float percentage) {
        // Marker width is taken from the 0% marker, assuming all markers share it, and half of it
        // centres a marker on its fraction.
        float overlap = markerZero.getWidth();
        // E.g. fraction 0.2, track 400 and marker width 20 give 80 - 10 = 70.
        float newX = percentage * trackWidth - (overlap / 2);
        view.animate().x(newX).setDuration(0).start();
    }

    // to-do on move pointer
    private void movePointer(View pointer, float newX) {
        // Zero duration makes the move immediate while going through the view's animator.
        pointer.animate().x(newX).setDuration(0).start();

        // A position left of the track snaps back to trackStart, and that recursive call records
        // 0%.
        if (newX < trackStart) {
            movePointer(pointer, trackStart);
        }

        // Inverse of percentToX, rounded, e.g. x 170 with trackStart 10 and width 400 gives 40.
        float percent = (newX - trackStart) / trackWidth * 100;
        int intPercent = Math.round(percent);

        // Out-of-range percentages move the pointer but do not change progress or the shown value.
        if (intPercent >= 0 && intPercent <= 100) {
            percentText.setText(intPercent + "%");
            progressBar.setProgress(intPercent);
            progress = intPercent;

        }
        // In edit mode the first move, usually the initial placement in setupPointer, does not
        // enable save; later moves do.
        if (isEdit) {
            if (dragged && saveItem != null)
                saveItem.setEnabled(true);
            dragged = true;
        }
    }

    /**
     * Sends the chosen values back to the caller: type 1 sends only the percentage, type 2 also
     * sends the range seconds and the remaining-time label.
     */
    final void returnResult() {
        hideKeyboard();
        Intent data = new Intent();
        if (moveGroup.getCheckedRadioButtonId() == firstRadio.getId()) {
            data.putExtra("status_progress", progress);
            data.putExtra("senggolan_status_type", 1);
        } else {
            data.putExtra("senggolan_status_type", 2);
            data.putExtra("start_time", startTime);
            data.putExtra("end_time", endTime);
            data.putExtra("labelWaktu", timeLabel);
            data.putExtra("status_progress", progress);
        }
        // An empty label is sent as a single space.
        data.putExtra("status_label", labelInput.getText().toString().equals("") ? " " : labelInput.getText().toString());
        // Result code 7 is what the caller receives alongside these extras.
        setResult(7, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item goes through the same returnResult as the dialog's save button.
        if (item.getItemId() == R.id.menu_save) {
            returnResult();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, save starts disabled; the mode, label and pointer code
        // enable it later.
        saveItem = menu.findItem(R.id.menu_save);
        saveItem.setEnabled(false);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save item from header_menu_save to whatever the base class supplies.
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.header_menu_save, menu);
        return true;
    }

    final void hideKeyboard() {
        // Acts only after labelInput was clicked, then resets the flag so repeated calls do
        // nothing.
        if (!keyboardHidden) {
            // hide keyboard
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            keyboardHidden = true;
        }
    }

    /**
     * Connectivity changes reported by the base class do not affect this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean ok) {
        // do nothing
    }
}

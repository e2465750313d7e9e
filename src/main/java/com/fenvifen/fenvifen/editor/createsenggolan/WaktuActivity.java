/*
 * Edits a list of start/end time ranges. onCreate rebuilds the items from the "list_waktu" JSON
 * extra, or adds one blank item, always inserting before the list's final child. saveResult sends
 * the ranges back as a "list_waktu" JSON result. The inputUnchanged flag decides whether leaving
 * asks for confirmation. updateSaveState enables the save item only when every item reports all
 * its fields changed.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaktuActivity extends BaseActivity {
    private Toolbar toolbar;
    private MenuItem menuSave;
    private Button addButton;
    LinearLayout timeList;
    private String listJson;

    @Override
    public void onCreate(Bundle savedInsaance) {
        super.onCreate(savedInsaance);
        setContentView(R.layout.activity_waktu);
        // The extra is a JSON array of objects with "start_date" and "end_date" longs, the same
        // shape saveResult returns.
        listJson = getIntent().getStringExtra("list_waktu");
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.tambah_waktu));
        toolbar.setNavigationIcon(R.drawable.close_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new WaktuActivity$1(this));
        timeList = (LinearLayout) findViewById(R.id.linMain);
        addButton = (Button) findViewById(R.id.btnTambahWaktu);
        addButton.setOnClickListener(new WaktuActivity$2(this));
        if (listJson != null && !listJson.isEmpty()) {
            AppUtils.noop();
            try {
                JSONArray jsonArray = new JSONArray(listJson);

                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject timeObject = jsonArray.getJSONObject(i);
                    // optLong gives 0 for a missing field, so such an entry loads with a zero
                    // time. saveResult skips entries whose start is 0.
                    long startTime = timeObject.optLong("start_date");
                    long endTime = timeObject.optLong("end_date");
                    WaktuEditItem timeItem = new WaktuEditItem(this);
                    timeItem.setStartTime(startTime);
                    timeItem.setEndTime(endTime);
                    timeItem.markAllChanged();
                    // Inserting at childCount - 1 keeps the list's existing last child at the end.
                    timeList.addView(timeItem, timeList.getChildCount() - 1);
                }
            } catch (JSONException e) {
                // A parse failure stops the loop, and items already added stay on screen.
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // With no input, a single blank item is shown.
            WaktuEditItem timeItem = new WaktuEditItem(this);
            timeList.addView(timeItem, timeList.getChildCount() - 1);
        }

    }

    @Override
    public void onBackPressed() {
        // With no changes the screen closes at once. Otherwise a dialog offers save (negative
        // button) or close (positive button).
        if (inputUnchanged) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.confirmation);
            builder.setIcon(R.drawable.alert);
            builder.setMessage(AppUtils.capitalizeFirst(getString(R.string.alert_close_page)));
            builder.setNegativeButton(R.string.save, new WaktuActivity$3(this));
            builder.setPositiveButton(R.string.close_alert, new WaktuActivity$4(this));
            builder.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_menu_save, menu);
        this.menuSave = menu.findItem(R.id.menu_save);
        // menuSave is null until this point, so updateSaveState runs here to set its first state.
        this.updateSaveState();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save) {
            this.saveResult();
        }

        // Returns true for every item, marking each selection as handled.
        return true;
    }

    /**
     * Collects every item whose start is above 0. If any collected item starts at or after its
     * end, the whole save fails. Example: items (100, 200) and (0, 0) give
     * [{"start_date":100,"end_date":200}], while an item (300, 200) shows the invalid-time
     * snackbar.
     */
    final void saveResult() {
        Intent resultIntent = new Intent();
        JSONArray jsonArray = new JSONArray();
        boolean valid = true;

        // The last child of the list is not a time item
        for (int i = 0; i < timeList.getChildCount() - 1; ++i) {
            WaktuEditItem timeItem = (WaktuEditItem) timeList.getChildAt(i);
            if (timeItem.getStartTime() > 0L) {
                JSONObject timeObject = new JSONObject();

                try {
                    timeObject.put("start_date", timeItem.getStartTime());
                    timeObject.put("end_date", timeItem.getEndTime());
                    // break skips putting this range into the array, and valid stays false.
                    if (timeItem.getStartTime() >= timeItem.getEndTime()) {
                        valid = false;
                        break;
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                jsonArray.put(timeObject);
            }
        }

        // An empty array, where every start was 0, also counts as invalid.
        valid = !jsonArray.toString().equals("[]") ? valid : false;
        if (valid) {
            resultIntent.putExtra("list_waktu", jsonArray.toString());
            AppUtils.noop();
            this.setResult(RESULT_OK, resultIntent);
            this.finish();
        } else {
            // On failure the screen stays open with its edits.
            Snackbar.make(this.timeList, this.getResources().getString(R.string.invalid_time), Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Warns only when both times are set and the start is not before the end, so unset (0) times
     * never warn. Either way, the input counts as changed.
     */
    public final void validateRange(long start, long end) {
        if (start >= end && start > 0L && end > 0L) {
            Snackbar.make(this.timeList, this.getResources().getString(R.string.invalid_time), Snackbar.LENGTH_SHORT).show();
        }

        this.inputUnchanged = false;
    }

    public final void updateSaveState() {
        if (this.menuSave != null) {
            // Starts disabled and stays enabled only while each item reports its date, start and
            // end changed. The first incomplete item disables it and stops the loop. With no
            // items, it stays disabled.
            this.menuSave.setEnabled(false);

            for (int i = 0; i < timeList.getChildCount() - 1; ++i) {
                // Children that are not WaktuEditItem are skipped and do not affect the result.
                if (timeList.getChildAt(i) instanceof WaktuEditItem) {
                    WaktuEditItem timeItem = (WaktuEditItem) timeList.getChildAt(i);
                    if (!timeItem.isDateChanged() || !timeItem.isStartTimeChanged() || !timeItem.isEndTimeChanged()) {
                        this.menuSave.setEnabled(false);
                        break;
                    }

                    this.menuSave.setEnabled(true);
                }
            }

        }
    }

    /**
     * Empty, so connectivity changes have no effect on this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean loading) {
    }
}

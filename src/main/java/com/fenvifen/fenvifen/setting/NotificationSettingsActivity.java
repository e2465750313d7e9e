/*
 * Notification settings screen that fills itself from the server when it is created. onCreate
 * shows a loading view, then asks RequestSigner to prepare a signed notification_settings request.
 * NotificationSettingsActivity$2 sends it, and NotificationSettingsActivity$2$1 turns the reply
 * into rows in parentLayout and hides the loading view. Both helpers use parentLayout and
 * notificationHelper directly, so these fields must be set before prepareRequest is called.
 */
package com.fenvifen.fenvifen.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.ErrorDialogActivity;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;

public class NotificationSettingsActivity extends ErrorDialogActivity {
    LinearLayout parentLayout;
    ConnectionStateView notificationHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        parentLayout = (LinearLayout) findViewById(R.id.layParent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.notification));
        toolbar.setNavigationOnClickListener(new NotificationSettingsActivity$1(this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The loading view must exist before the request starts, because the response handler
        // hides it.
        notificationHelper = new ConnectionStateView(this, 100);
        notificationHelper.showLoading();

        RequestSigner requestSigner = new RequestSigner("notification_settings");
        requestSigner.prepareRequest(new NotificationSettingsActivity$2(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home item and toolbar navigation both just finish the screen.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

}

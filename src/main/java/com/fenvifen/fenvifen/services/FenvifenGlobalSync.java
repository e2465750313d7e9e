/*
 * Background IntentService that, for each handled intent, asks for a signed friend-list fetch and
 * then sends the stored push registration id, unless a preference says it was already sent. On
 * Android O and later it moves itself to the foreground with a notification both at creation and
 * on each start command. RequestSigner supplies the timestamp and signature to the request
 * listeners, and their callbacks write friendList and the sentTokenToServer preference.
 */
package com.fenvifen.fenvifen.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONArray;

public class FenvifenGlobalSync extends IntentService {

    /**
     * Starts empty and is replaced or cleared by FriendListCallback.
     */
    JSONArray friendList = new JSONArray();

    public FenvifenGlobalSync() {
        super("GlobalSync");
    }

    /**
     * @param name Used to name the worker thread.
     */
    public FenvifenGlobalSync(String name) {
        super(name);
    }

    private void showForegroundNotification() {
        String CHANNEL_ID = "";
        // The method is only called on O or later, where the Builder constructor taking a channel
        // id exists; the channel is created with IMPORTANCE_NONE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = AppUtils.createNotificationChannel(getApplicationContext(),
                    getString(R.string.service_notification_channel_id), NotificationManager.IMPORTANCE_NONE);
        }

        Notification.Builder notifyBuilder = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setOngoing(true)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setCategory(Notification.CATEGORY_SERVICE);
        Notification notification = notifyBuilder.build();
        // The same notification id is used on every call, so repeated calls update one foreground
        // notification.
        startForeground(3737, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Failures here are printed and do not stop the service from being created.
                showForegroundNotification();
            }
        } catch(Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               showForegroundNotification();
           }
        } catch(Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The superclass call queues the intent for onHandleIntent on the worker thread.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The friend-list request starts first, whatever the token state is.
        new RequestSigner("user").prepareRequest(new FriendListRequestListener(this));

        new StringBuilder("gcm sent status:").append(AppUtils.getPrefString(getApplicationContext(), "sentTokenToServer", "false"));
        AppUtils.noop();
        // check if gcm key has been sent
        if(!AppUtils.getPrefString(getApplicationContext(), "sentTokenToServer", "false").equals("false") ) {
            return;
        }

        // if not send it
        String mRegistrationId = GcmRegistrationHelper.getRegistrationId(getApplicationContext());
        // An empty registration id means there is nothing to send yet.
        if (!mRegistrationId.isEmpty()) {
            new RequestSigner("user").prepareRequest(new GcmTokenRequestListener(this, mRegistrationId));
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through started intents.
        return null;
    }
}

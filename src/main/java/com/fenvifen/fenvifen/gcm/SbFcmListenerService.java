/*
 * Handles Firebase Cloud Messaging callbacks and posts the app's status-bar notifications. A new
 * token is cached under "registration_id" and, when a user profile is loaded, sent to the server
 * through a signed UserAPI call. An incoming data message is read into strings, and the profile is
 * loaded first if needed. A notification is shown only when the payload's user_id equals the
 * loaded uid. showNotification, showUploadNotification and showStatusNotification each rebuild the
 * shared static builder and post under their own ids: 1, the notificationId field, and 0.
 */
package com.fenvifen.fenvifen.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.broadcast_receiver.FenvifenReceiver;
import com.fenvifen.fenvifen.conversation.ConversationDetailType;
import com.fenvifen.fenvifen.conversation.DetailPrivateConversationActivity;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppDataLoader;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeNotifikasi;
import com.fenvifen.fenvifen.objects.Draft;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class SbFcmListenerService extends FirebaseMessagingService {
    // id of the upload progress notification
    public static int notificationId = 9999;
    /**
     * Shared by all three show methods; each call assigns a fresh builder before configuring it,
     * so no settings carry over between notifications.
     */
    private static NotificationCompat.Builder notificationBuilder;

    @Override
    public final void onNewToken(final String token) {
        try {
            // Cached before any server call, so getRegistrationId finds the token even when the
            // profile is not loaded or the update request fails.
            AppUtils.setPrefString(getApplicationContext(), "registration_id", token);

            // Without a non-empty user key and a loaded profile, the token is only stored locally
            // and no request is made.
            if (!UserProfile.user_key.isEmpty() && UserProfile.loaded) {
                // The signer supplies the timestamp and signature that updateGCMID sends along
                // with the user key and the token.
                new RequestSigner("user").prepareRequest(new RequestCallback() {

                    @Override
                    public void onRequestPrepared(final String timestamp, String signature) {

                        new ApiClient().restAdapter.create(UserAPI.class).updateGCMID(timestamp, signature, UserProfile.user_key, "", token, new ApiCallback<String>() {
                            @Override
                            public void success(String s, Response response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // Success is judged by the status field inside the JSON body;
                                    // a body without that field gives optInt 0 and skips the
                                    // update.
                                    if (jsonObject.optInt("status") == 200) {
                                        AppUtils.noop();

                                        // Records, as the string "true" or "false", whether a
                                        // non-empty token was accepted.
                                        AppUtils.setPrefString(getApplicationContext(), "sentTokenToServer", token.isEmpty() ? "false" : "true");
                                    }
                                } catch (JSONException e) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                }
                                // Reached whether or not the body parsed, so the base callback
                                // sees every successful response.
                                super.success(s, response);
                            }

                            @Override
                            public void onFinish() {

                            }

                        });

                    }

                    @Override
                    public void onRequestFailed(Throwable e, String response) {
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while starting the update is printed and swallowed, so it does not
            // propagate out of the token callback.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with only a notification part and no data map are not handled here.
        if (remoteMessage.getData().isEmpty()) {
            return;
        }

        AppUtils.noopAlt();
        Map<String, String> data = remoteMessage.getData();

        String message = "";
        String userId = "";
        String postId = "";
        String postType = "";
        String notificationId = "";

        message = data.get("message");
        final Context applicationContext = getApplicationContext();

        for (String d : data.keySet()) {
            AppUtils.noopAlt();
        }

        if (message == null) {
            message = "";
        }

        // Absent keys become "", so the string comparisons and isEmpty calls below do not meet
        // null.
        userId = data.get("user_id") != null ? data.get("user_id") : "";
        postId = data.get("post_id") != null ? data.get("post_id") : "";
        postType = data.get("post_type") != null ? data.get("post_type") : "";
        notificationId = data.get("notification_id") != null ? data.get("notification_id") : "";

        // Final copies are needed because the Runnable below captures them.
        final String finalMessage = message;
        final String finalUserId = userId;
        final String finalPostId = postId;
        final String finalPostType = postType;
        final String finalNotificationId = notificationId;
        if (userId != null) {
            // When the profile is not loaded, AppDataLoader loads it first and the check runs in
            // its callback, because the comparison needs the loaded uid and user_key.
            if (!UserProfile.loaded) {
                new AppDataLoader(applicationContext, new Runnable() {
                    @Override
                    public void run() {
                        // Example: user_id "57" with a loaded uid of 57 matches through
                        // String.valueOf and a case-insensitive compare; a payload for another
                        // uid, or an empty user_key, posts nothing.
                        if (finalUserId.equalsIgnoreCase(String.valueOf(UserProfile.uid)) && !UserProfile.user_key.isEmpty())
                            showNotification(applicationContext, finalPostId == null ? "" : finalPostId, finalPostType == null ? "" : finalPostType, finalMessage, finalNotificationId);
                    }
                }).load();
            } else {
                if (userId.equalsIgnoreCase(String.valueOf(UserProfile.uid)) && !UserProfile.user_key.isEmpty())
                    showNotification(applicationContext, postId == null ? "" : postId, postType == null ? "" : postType, message, notificationId);
            }
        }
    }

    /**
     * Create and show a notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    public final void showNotification(Context con, String postId, String postType, String message, String last_id) {
        // Example: a stored count of 4 is pre-incremented, so 5 is written and 5 is broadcast
        // under "0"; a missing count starts at 0 and becomes 1.
        SharedPreferences prefPrivate = PreferenceManager.getDefaultSharedPreferences(con);
        int old = prefPrivate.getInt("notification_count_pref", 0);
        SharedPreferences.Editor prefEdit = prefPrivate.edit();
        prefEdit.putInt("notification_count_pref", ++old);

        prefEdit.putBoolean("is_notificaton_fired_pref", true);
        prefEdit.putString("last_notification_id", last_id);
        // apply updates the in-memory preferences at once, so receivers that read them after the
        // broadcast see the new count.
        prefEdit.apply();
        // Open screens refresh their bell (BaseActivity.notificationReceiver) and an open
        // notification list reloads (RefreshReceiver reads the new count under "0").
        con.sendBroadcast(new Intent("notification").putExtra("0", old));

        Resources res = con.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        // Switches the resources to the profile's language before any string is read, so the title
        // and the reply label follow UserProfile.lang. updateConfiguration changes this Resources
        // object in place, so later lookups through it also use that locale.
        Locale locale = new Locale(UserProfile.lang);
        if (Build.VERSION.SDK_INT >= 17) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        res.updateConfiguration(conf, dm);
        String mMessage = message;
        String mPostType = postType;
        String mPostId = postId;

        // Sound stays on unless "is_notif_sound" has been stored as false.
        boolean isSoundOn = PreferenceManager.getDefaultSharedPreferences(con).getBoolean("is_notif_sound", true);
        final NotificationManager notificationManager =
                (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Incoming pushes are posted under id 1, so cancelling and re-posting that id keeps at
            // most one of them visible, and each push replaces the previous one.
            notificationManager.cancel(1);  // cancel the previous notification
        }
        Bitmap largePhoto = BitmapFactory.decodeResource(con.getResources(), R.drawable.ic_launcher);
        long when = System.currentTimeMillis();
        String title = getString(R.string.notification);
        Intent intent = null;
        // Routes the tap by post_type. An empty type, or one not listed here, opens the
        // notifications list.
        if (mPostType.isEmpty()) {
            intent = new Intent(con, HomeNotifikasi.class);
            intent.putExtra("type", 1);
        } else if (mPostType.equalsIgnoreCase("core") && isIntId(mPostId)) {
            intent = new Intent(con, PostDetailActivityLite.class);
            intent.putExtra("type", 1);
            intent.putExtra("post_id_notif", mPostId);
            JSONObject jRoot = new JSONObject();
            try {
                // For "core", "core_japri", "911_jpp" and "911_jpp_reply", post_id must be a
                // decimal integer. Otherwise the tap opens the notifications list instead.
                jRoot.put("id", Integer.parseInt(mPostId));
                jRoot.put("parent_id", 0);
                jRoot.put("parent_id_1", 0);
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            intent.putExtra("JSON", jRoot.toString());
            intent.putExtra("isRepliesBottom", false);
            intent.putExtra("FENVIFEN_MODE", 0);
        } else if (mPostType.equalsIgnoreCase("core_japri") && isIntId(mPostId)) {
            intent = new Intent(con, DetailPrivateConversationActivity.class);
            // Unlike the emergency branch below, this private-conversation branch also marks the
            // launch with isGCM.
            intent.putExtra("detail_type", ConversationDetailType.DETAIL_JAPRI);
            intent.putExtra("statusId", Integer.parseInt(mPostId));
            intent.putExtra("isGCM", true);
        } else if ((mPostType.equalsIgnoreCase("911_jpp") || mPostType.equalsIgnoreCase("911_jpp_reply")) && isIntId(mPostId)) {
            intent = new Intent(con, DetailPrivateConversationActivity.class);
            intent.putExtra("detail_type", ConversationDetailType.DETAIL_PANIK);
            intent.putExtra("statusId", Integer.parseInt(mPostId));
        } else if (mPostType.equalsIgnoreCase("911_pjj")) {
            intent = new Intent(con, PostDetailActivityLite.class);
            intent.putExtra("type", 1);
            intent.putExtra("FENVIFEN_MODE", 9110);
            intent.putExtra("post_id_notif", String.valueOf(mPostId));
            intent.putExtra("JSON", "{}");
            intent.putExtra("FENVIFEN_MODE", 9110);
        } else if (mPostType.equalsIgnoreCase("911")) {
            // Type "911" opens the same detail screen in mode 911 with its own enter and exit
            // animation resources.
            intent = new Intent(con, PostDetailActivityLite.class);
            intent.putExtra("type", 1);
            intent.putExtra("JSON", "{}");
            intent.putExtra("FENVIFEN_MODE", 911);
            intent.putExtra("anim id in", R.anim.fade_in);
            intent.putExtra("anim id out", R.anim.left_out);
            intent.putExtra("post_id_notif", mPostId);
        } else if (mPostType.equalsIgnoreCase("replies_bottom")) {
            intent = new Intent(con, TanggapanDetailActivity.class);
            intent.putExtra("post_id_notif", mPostId);
            JSONObject jroot = new JSONObject();
            try {
                // Both id and parent_id hold the post id as a string, unlike the "core" branch,
                // which stores parsed integers.
                jroot.put("id", mPostId);
                jroot.put("parent_id", mPostId);
                jroot.put("parent_id_1", 0);
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            intent.putExtra("isRepliesBottom", true);
            intent.putExtra("JSON", jroot.toString());
        } else {
            intent = new Intent(con, HomeNotifikasi.class);
            intent.putExtra("type", 1);
        }
        if (intent != null) {
            // Lets each target screen tell that it was opened from a push.
            intent.putExtra("is_from_gcm", true);
        }
        AppConstants.notificationShown = true;
        // A pending intent matches on its target, not its extras, so request code 1 with
        // FLAG_UPDATE_CURRENT puts the newest extras into the pending intent for that screen.
        // FLAG_IMMUTABLE is required for pending intents on Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(con, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(mMessage);

        // This is needed for Android Oreo (Android 8+)
        String channelId = "";
        // Below Oreo the channel id stays "" and is ignored. From Oreo on, the channel's settings,
        // not the builder's sound and vibration, govern how the notification alerts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = AppUtils.createNotificationChannel(
                    getApplicationContext(),
                    getString(R.string.default_notification_channel_id),
                    NotificationManager.IMPORTANCE_HIGH
            );
        }
        // The vibration pattern alternates off and on times in milliseconds: a 200 ms wait, then
        // two 200 ms buzzes separated by a 200 ms pause. Auto-cancel removes the notification when
        // it is tapped.
        notificationBuilder = new NotificationCompat.Builder(con, channelId)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.icon_s_notif)
                .setLargeIcon(largePhoto)
                .setContentText(mMessage)
                .setContentInfo("")
                .setWhen(when)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setStyle(inboxStyle)
                .setVibrate(new long[]{200, 200, 200, 200, 200})
                .setTicker(mMessage);
        if (isSoundOn) {
            notificationBuilder.setSound(Uri.parse("android.resource://com.fenvifen.fenvifen/2131558400"));
        }

        // A post id of "" or "0", or a "911_pjj" post id that is not a number, gets no reply
        // action.
        if (!mPostId.isEmpty() && !mPostId.equals("0")
                && (isIntId(mPostId) || !mPostType.equalsIgnoreCase("911_pjj"))) {
            // Example: type "911_pjj" with id "77" opens a private reply to parent 77. Type
            // "core_japri" with id "x" still gets the action, passing "x" as a string with
            // is_gcm_japri set to true.
            Intent replyIntent = new Intent(con, NewPostActivity.class);
            if (mPostType.equalsIgnoreCase("911_pjj")) {
                replyIntent.putExtra("FENVIFEN_MODE", 911);
                replyIntent.putExtra("active_button", 0);
                replyIntent.putExtra("is_reply", "1");
                replyIntent.putExtra("streams", "");
                replyIntent.putExtra("parent_id", Integer.parseInt(mPostId));
                replyIntent.putExtra("isFromStatusDetail", "1");
                replyIntent.putExtra("is_private_status", 1);
                replyIntent.putExtra("reply_jaga", true);
            } else {
                replyIntent.putExtra("post_id_notif", mPostId);
                replyIntent.putExtra("JSON", "{}");
                replyIntent.putExtra("FENVIFEN_MODE", 100);
                replyIntent.putExtra("is_gcm_japri", mPostType.equalsIgnoreCase("core_japri"));
            }
            // Shares request code 1 with the tap intent, but it targets NewPostActivity, so the
            // two pending intents stay distinct.
            PendingIntent replyPendingIntent = PendingIntent.getActivity(con, 1, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // only add reply action if post id is correct
            notificationBuilder.addAction(R.drawable.conv_reply, con.getString(R.string.menu_comment), replyPendingIntent);
        }

        if (notificationManager != null) {
            notificationManager.notify(1, notificationBuilder.build());
        }
    }

    /**
     * Example: "123" and "-5" give true, while "", "12a", null and "3000000000" (which overflows
     * int) give false, because parseInt throws NumberFormatException for each of them.
     */
    private static boolean isIntId(String id) {
        try {
            Integer.parseInt(id);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Status 0 means sending, with indeterminate progress. 1 means done and is removed after 2 s.
     * 2 means failed, and a tap asks FenvifenReceiver to resend the draft. 3 shows the message and
     * removes it after 2 s. Any other status leaves title and text null. Every state uses
     * notificationId, so later states replace earlier ones.
     */
    public static void showUploadNotification(final Context context, final int status, final String message, final long draftId) {
        // Captured as final so the delayed cancels below can use it.
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // This is needed for Android Oreo (Android 8+)
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = AppUtils.createNotificationChannel(
                    context.getApplicationContext(),
                    context.getString(R.string.default_notification_channel_id),
                    NotificationManager.IMPORTANCE_HIGH
            );
        }
        // A new builder, so an upload update does not inherit progress, tap targets or text from
        // an earlier notification.
        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        long when = System.currentTimeMillis();

        String title = null;
        String text = null;

        if (status == 0) {
            Intent intent = new Intent(context, HomeTimelineActivity.class);
            title = context.getString(R.string.sending_post);
            text = message;
            notificationBuilder.setProgress(0, 0, true);

            // Request code 0 without FLAG_UPDATE_CURRENT returns any existing matching pending
            // intent unchanged; this intent carries no extras, so nothing is lost.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(pIntent);

        } else if (status == 1) {
            Intent intent = new Intent(context, HomeTimelineActivity.class);
            title = message;
            // A message that contains "pesan panik" or "jpd to you", in any letter case, shows
            // only a title; other messages appear as both title and text.
            if (message.toLowerCase().contains("pesan panik") || message.toLowerCase().contains("jpd to you")) {
                text = "";
            } else {
                text = message;
            }
            notificationBuilder.setProgress(0, 0, false);
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(pIntent);
            // new Handler() binds to the calling thread's Looper, so the caller must be on a
            // thread that has one, such as the main thread; otherwise the constructor throws.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (notificationManager != null) {
                        // Reads the notificationId field when the delay fires 2000 ms later, not
                        // when the cancel was scheduled.
                        notificationManager.cancel(notificationId);
                    }
                }
            }, 2000);

        } else if (status == 2) {
            Intent intent = new Intent(context, FenvifenReceiver.class);
            title = message;
            text = context.getString(R.string.tap_to_retry);
            notificationBuilder.setProgress(0, 0, false);

            intent.putExtra("SEND_DRAFT", true).putExtra("DRAFT_ID", String.valueOf(draftId));
            // The target receiver and request code 1 match the retry in showStatusNotification, so
            // FLAG_UPDATE_CURRENT leaves one retry intent that carries the newest DRAFT_ID.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(pIntent);
        } else if (status == 3) {
            // Status 3 sets no content intent, so tapping it does nothing.
            title = message;
            text = "";
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (notificationManager != null) {
                        notificationManager.cancel(notificationId);
                    }
                }
            }, 2000);
        }

        // Auto-cancel is off, so a tap does not remove the notification; only a delayed cancel or
        // a later state replaces it.
        notificationBuilder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.icon_s_notif)
                .setWhen(when)
                .setAutoCancel(false)
                .setTicker(title);

        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * Status 0 shows indeterminate progress, 1 shows the sent text and clears after 2 s, and 2
     * offers a retry of the current draft (Draft.id). Uses notification id 0, separate from the upload and incoming ids.
     */
    public static void showStatusNotification(final Context context, final String message, final int status, final String sentMessage) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = AppUtils.createNotificationChannel(
                    context.getApplicationContext(),
                    context.getString(R.string.default_notification_channel_id),
                    NotificationManager.IMPORTANCE_HIGH
            );
        }
        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        long when = System.currentTimeMillis();

        String title = null;
        String text = null;

        // Statuses 0 and 1 set no content intent, so only the retry state reacts to a tap.
        if (status == 0) {
            title = message;
            text = sentMessage;
            notificationBuilder.setProgress(0, 0, true);
        } else if (status == 1) {
            title = message;
            text = sentMessage;
            notificationBuilder.setProgress(0, 0, false);
        } else if (status == 2) {
            title = message;
            text = context.getString(R.string.tap_to_retry);
            notificationBuilder.setProgress(0, 0, false);
            // As in showUploadNotification: a tap asks FenvifenReceiver to send the draft again.
            Intent intent = new Intent(context, FenvifenReceiver.class).putExtra("SEND_DRAFT", true).putExtra("DRAFT_ID", String.valueOf(Draft.id));
            notificationBuilder.setContentIntent(PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        // A status outside 0 to 2 still posts, with a null title and text and no progress bar.
        notificationBuilder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.icon_s_notif)
                .setWhen(when)
                .setAutoCancel(false)
                .setTicker(title);

        if (notificationManager != null) {
            notificationManager.notify(0, notificationBuilder.build());
        }

        // The cancel is scheduled after notify, so the sent notification stays for 2000 ms. Like
        // the upload method, this needs a Looper on the calling thread.
        if (status == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (notificationManager != null) {
                        notificationManager.cancel(0);
                    }
                }
            }, 2000);
        }
    }

}

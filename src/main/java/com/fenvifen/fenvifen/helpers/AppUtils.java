/*
 * Gathers static helpers that screens call directly; they share little except a few static fields.
 * The empty-state helpers are the main exception: showEmptyViewForSource, showEmptyResultView and
 * showEmptyViewWithExtra write emptySource and emptyTag, and the click listener that showEmptyView
 * installs reads those fields and pendingAction when the tap happens, not when the view is shown.
 * Dialog helpers all build through builder() and show() so every dialog gets the same show
 * listener. Span helpers mutate the SpannableStringBuilder they are given and return it, so calls
 * can be chained over one text. logout is the one network flow: RequestSigner first, then UserAPI,
 * with both failure paths leading to one handler.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.WalktroughActivity;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.mvp.activity.PreviewImageActivity;
import com.fenvifen.fenvifen.mvp.callback.ClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.AvatarCircleView;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Static helpers shared by the whole app: units and screen size, preferences, system state,
 * keyboard, dialogs, empty-state views, dates, text, spans, files and media. The members named
 * like log calls (noop, log, trace, debug...) are empty, since the logging they did was removed.
 */
public final class AppUtils {

    /** Size code inserted between a sticker's file_name and file_extension. */
    public static int iconSize = 135;

    /** Two shared audio players: slot 0 for a post, slot 1 for its quoted post. */
    public static MediaPlayer[] player = new MediaPlayer[2];

    /** Id of the post whose audio the players hold, 0 for none. */
    public static int currentStatusId = 0;

    /** Run by a tap on the empty view; each showEmptyView* call clears it. */
    public static Runnable pendingAction;

    /** Sort name last chosen in the community filter. */
    public static String lastActivity = "";

    /**
     * Stays 0 until setDensity is called; density() treats any value that is not positive as unset
     * and falls back to the system display metrics.
     */
    private static float density;

    /**
     * Stays 0 until setDensityDpi is called; dpToPixelsByDpi treats any value that is not positive
     * as unset.
     */
    private static int densityDpi;

    /** Set by showEmptyViewForSource; the empty view's post button uses them. */
    private static String emptySource = "";

    /**
     * showEmptyView's click handler compares this with "$CustomHashtag", "$Group" and
     * "$CustomGroup" to decide which extra carries emptySource.
     */
    private static String emptyTag = "";

    private static final Pattern URL_PATTERN = Pattern.compile("\\b(http?|https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");

    /**
     * \w is ASCII letters, digits and underscore by default in Java, so "#rain2020!" matches
     * "#rain2020" and a non-ASCII letter ends the tag.
     */
    private static final Pattern HASHTAG_PATTERN = Pattern.compile("#\\w+");

    /** Two-button dialog callback. */
    public interface TwoButtonListener {
        /**
         * Called for the positive button by the private show(builder, positive, negative,
         * listener).
         */
        void onButtonOneClick();

        /**
         * Called for any other button, which in practice is the negative one.
         */
        void onButtonTwoClick();
    }

    /**
     * A private constructor, so the class only serves as a holder of static members.
     */
    private AppUtils() {
    }

    // ---- log-only members: their logging was removed ----

    public static void noop() { }
    public static void noopAlt() { }
    public static void noopDebug() { }
    public static void noopError() { }
    public static void noopWarn() { }
    /**
     * The arguments are discarded, but callers still evaluate them before the call.
     */
    public static void log(Object... ignored) { }
    public static void logDebug() { }
    public static void logVerbose() { }
    public static void logError() { }
    public static void logInfo() { }
    public static void logTrace() { }
    public static void trace() { }
    public static void debug() { }
    public static void debugAlt() { }
    public static void debugLog() { }
    public static void info() { }
    public static void empty() { }
    public static void prepare() { }
    public static void noState() { }
    public static void onRequestError() { }
    public static void getInstance() { }
    public static void resetSession() { }
    public static void logAppSignature(Context context) { }

    public static String getDebugInfo() {
        return "";
    }

    public static String emptyString() {
        return "";
    }

    // ---- units and screen ----

    public static void setDensity(float value) {
        // Expected once at startup from the real display metrics; later calls replace the value
        // for every caller.
        density = value;
    }

    public static void setDensityDpi(int value) {
        // Used only by dpToPixelsByDpi; the other unit helpers use density instead.
        densityDpi = value;
    }

    private static float density() {
        // Falling back to Resources.getSystem() lets conversions work before setDensity runs, for
        // example in code that runs before the first activity.
        return density > 0 ? density : Resources.getSystem().getDisplayMetrics().density;
    }

    /** dp to pixels, rounded, with the density set by setDensity (the system's before that). */
    public static int dpToPixels(float dp) {
        // Example: 16 dp at density 2.625 gives 42 pixels.
        return Math.round(dp * density());
    }

    /** dp to pixels with the densityDpi set by setDensityDpi (the system's before that). */
    public static int dpToPixelsByDpi(float dp) {
        // Same fallback rule as density(): an unset or non-positive value uses the system's
        // densityDpi.
        int dpi = densityDpi > 0 ? densityDpi : Resources.getSystem().getDisplayMetrics().densityDpi;
        // 160 dpi is the mdpi baseline, so 16 dp at 480 dpi gives 16 * 480 / 160 = 48 pixels.
        return Math.round(dp * dpi / 160f);
    }

    /** Density bucket of sticker category icons: 1 for mdpi, 2 for xhdpi, 3 for xxhdpi... */
    public static int getDensityMargin() {
        // Math.round maps 1.5 to 2 and 2.625 to 3; Math.max keeps the result at 1 or more even if
        // a very small density would round down to 0.
        return Math.max(1, Math.round(density()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Point getScreenSize(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

    /** Two-column grids: true for the last index of an odd count, which takes a whole row. */
    public static boolean isMilestoneReached(int count, int index) {
        // Example: count 5, index 4 gives true; an even count never gives true for any index.
        return count % 2 == 1 && index == count - 1;
    }

    // ---- preferences and system ----

    private static SharedPreferences prefs(Context context) {
        // All pref helpers read and write the app's default shared preferences file, so keys are
        // shared app-wide.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after this sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        // getInt throws ClassCastException if the key was stored as another type, so each key must
        // keep one type across these setters.
        return prefs(context).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The app's language from the device locale: "id" for Indonesian, else "en". */
    public static String getAppLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Both codes are accepted because older Java versions report Indonesian as "in" rather
        // than "id"; every other language falls back to "en".
        return ("in".equals(language) || "id".equals(language)) ? "id" : "en";
    }

    /** The notification sound switch of the general settings, on by default. */
    public static boolean isNotifSoundEnabled(Context context) {
        return prefs(context).getBoolean("is_notif_sound", true);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array grants trivially and returns true; the first permission that is not
        // granted stops the loop.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" Uri tells the settings app which app's detail page to open.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void openLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void openWifiSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** True while the activity is resumed, so it is the screen the user sees. */
    public static boolean isActivityOnTop(Activity activity) {
        // Activities that are not LifecycleOwners always give false, whatever their state.
        return activity instanceof LifecycleOwner
                && ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** Creates the channel from API 26 on (the id doubles as its name) and returns its id. */
    public static String createNotificationChannel(Context context, String channelId, int importance) {
        // Below API 26 channels do not exist and nothing is created, but the id is still returned
        // so callers can pass it to a notification builder on any version.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, importance));
        }
        return channelId;
    }

    public static void postDelayedRun(int delayMillis, Runnable runnable) {
        // A new Handler on the main looper makes the runnable run on the UI thread whatever thread
        // calls this.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Signs out at the server, then clears the stored profile and opens the walkthrough as a new
     * task. A failed request leaves the user signed in and says so.
     */
    public static void logout(final Activity activity) {
        // The dialog is shown at once and must be dismissed on both the success path and
        // onRequestFailed, since it cannot be cancelled by the user.
        final ProgressDialog progressDialog = createProgressDialog(activity);
        // Signing happens first; only when RequestSigner delivers a timestamp and signature is the
        // logout request built with them.
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                UserAPI api = new ApiClient().restAdapter.create(UserAPI.class);
                // The request carries the stored user_key, the push registration id and the
                // platform "android".
                api.logout(timeStamp, signature, UserProfile.user_key, GcmRegistrationHelper.getRegistrationId(activity), "android", new ApiCallback<String>() {
                    @Override
                    public void success(String response, Response response2) {
                        progressDialog.dismiss();
                        // Profile data is cleared only after the server confirms.
                        UserProfile.clear();
                        Intent intent = new Intent(activity.getApplicationContext(), WalktroughActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back
                        // cannot return to signed-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("login", true);
                        intent.putExtra("EXIT", true);
                        // Set before the walkthrough starts so that it sees the new value.
                        AppConstants.flagSeven = true;
                        activity.startActivity(intent);
                        activity.finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // Server failures are routed into the outer onRequestFailed, so a signing
                        // failure and a request failure both dismiss the dialog and show the same
                        // toast.
                        onRequestFailed(error, null);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable e, String response) {
                progressDialog.dismiss();
                Toaster.showToast(activity, activity.getString(R.string.error_connection));
            }
        });
    }

    // ---- dates and times (server timestamps are in seconds) ----

    public static String timeAgo(long timestamp) {
        // The server sends seconds and DateUtils works in milliseconds; MINUTE_IN_MILLIS makes a
        // minute the smallest unit shown.
        return DateUtils.getRelativeTimeSpanString(timestamp * 1000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatDuration(long millis) {
        // Integer division drops sub-second parts, so 1999 ms shows as 0:01.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            // Example: 3725000 ms is 3725 s, shown as "1:02:05"; Locale.US keeps digits ASCII
            // whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Example: 65000 ms gives "1:05"; minutes are not padded, so 600000 ms gives "10:00".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private static String format(String pattern, Locale locale, long timestamp) {
        // A new SimpleDateFormat each call because that class is not thread-safe; the time is
        // shown in the device's default time zone.
        return new SimpleDateFormat(pattern, locale).format(new Date(timestamp * 1000L));
    }

    private static Locale locale(Resources resources) {
        return resources.getConfiguration().locale;
    }

    public static String formatDate(Resources resources, long timestamp) {
        // Day and month names come from the resources' configured locale, e.g. a full weekday and
        // month name in Indonesian when the app runs in Indonesian.
        return format("EEEE, d MMMM yyyy", locale(resources), timestamp);
    }

    public static String formatShortDate(Resources resources, long timestamp) {
        return format("d MMM yyyy", locale(resources), timestamp);
    }

    public static String formatTimeShort(long timestamp) {
        return format("HH:mm", Locale.getDefault(), timestamp);
    }

    public static String formatTimestamp(Long timestamp) {
        // A null timestamp throws NullPointerException when it is unboxed for format().
        return format("dd/MM/yyyy HH:mm", Locale.getDefault(), timestamp);
    }

    public static String formatIndonesianDate(long timestamp) {
        // Java recognises the "in" language code for Indonesian, so month names come out in
        // Indonesian regardless of the device locale.
        return format("d MMMM yyyy", new Locale("in", "ID"), timestamp);
    }

    public static String formatClockTime(long timestamp) {
        return format("HH:mm", Locale.getDefault(), timestamp);
    }

    /** month is 0-based. */
    public static String getMonthName(Context context, int month) {
        // getMonths() is indexed like Calendar.MONTH, so 0 is January; a negative month throws
        // ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols(locale(context.getResources())).getMonths()[month];
    }

    /** month is 0-based. */
    public static String getShortMonthName(Context context, int month) {
        return new DateFormatSymbols(locale(context.getResources())).getShortMonths()[month];
    }

    /** Weekday name of a "dd/MM/yyyy HH:mm" date, or "" when it does not parse. */
    public static String getWeekdayFromDateString(Resources resources, String date) {
        try {
            // Parsing uses Locale.US because the input is all digits and separators; only the
            // output weekday uses the app's locale.
            Date parsed = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).parse(date);
            return new SimpleDateFormat("EEEE", locale(resources)).format(parsed);
        } catch (ParseException e) {
            return "";
        }
    }

    /** Index of the calendar's first month: 0 means date pickers take 0-based months. */
    public static int isShortMonthEnglish() {
        // For the Gregorian calendar this is 0, the value of Calendar.JANUARY.
        return Calendar.getInstance().getMinimum(Calendar.MONTH);
    }

    public static long toUnixSeconds(Calendar calendar) {
        // Integer division truncates any milliseconds, matching the seconds the server uses.
        return calendar.getTimeInMillis() / 1000L;
    }

    // ---- text ----

    public static String capitalizeFirst(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // toUpperCase() uses the default locale, so results can differ on devices whose language
        // has special casing rules.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static String capitalizeWords(String text) {
        StringBuilder result = new StringBuilder();
        // The -1 limit keeps empty pieces, so runs of spaces and leading or trailing spaces
        // survive: "a  b " becomes "A  B ". A null text throws NullPointerException.
        for (String word : text.split(" ", -1)) {
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(capitalizeFirst(word));
        }
        return result.toString();
    }

    /** Joins the text onto one line: each run of whitespace becomes one space, ends trimmed. */
    public static String stripWhitespace(String text) {
        // Example: " a\n\n b\t" becomes "a b"; null becomes "" rather than null.
        return text == null ? "" : text.replaceAll("\\s+", " ").trim();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String ensureHttpPrefix(String url) {
        return url.matches("(?i)^[a-z][a-z0-9+.-]*://.*") ? url : "http://" + url;
    }

    /** Cuts text longer than length and ends it with "...". */
    public static String truncate(String text, int length) {
        // The result can be up to length + 3 characters: "abcdef" with 3 gives "abc...".
        return text.length() > length ? text.substring(0, length) + "..." : text;
    }

    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isNumeric(String text) {
        // \d+ needs at least one ASCII digit, so "", "-1" and "1.5" are all false.
        return text != null && text.matches("\\d+");
    }

    /** A password is valid from 6 characters on. */
    public static boolean isValidText(String text) {
        // length() counts UTF-16 units, so a character outside the Basic Multilingual Plane counts
        // as two.
        return text != null && text.length() >= 6;
    }

    /** Whether candidate starts with prefix, ignoring case. */
    public static boolean matchesPrefix(String prefix, String candidate) {
        // An empty prefix matches every candidate; a null candidate or prefix throws
        // NullPointerException.
        return candidate.toLowerCase().startsWith(prefix.toLowerCase());
    }

    /** Lower-case hex MD5 of the UTF-8 text; RequestSigner signs with it. */
    public static String md5(String text) {
        MessageDigest digest = md5Digest();
        try {
            // getBytes(String) declares UnsupportedEncodingException, a subclass of IOException;
            // UTF-8 is always present, so the rethrow only satisfies the compiler.
            digest.update(text.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return hex(digest.digest());
    }

    /** Lower-case hex MD5 of a file's bytes, or "" when it cannot be read. */
    public static String fileMd5(String path) {
        MessageDigest digest = md5Digest();
        // try-with-resources closes the stream on every path, including the early return on a read
        // error.
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            // read() returns -1 at end of stream, which ends the loop; a buffer of 8192 bytes
            // keeps memory flat for large files.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return "";
        }
        return hex(digest.digest());
    }

    private static MessageDigest md5Digest() {
        try {
            // A new MessageDigest each call, since one instance keeps state between updates and
            // must not be shared between threads or calls.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0..255 so -1 prints as "ff"; %02x pads 10 to
            // "0a", giving 32 characters for an MD5.
            result.append(String.format("%02x", b & 0xff));
        }
        return result.toString();
    }

    // ---- spans ----

    /** Opens an intent, or a link through UrlRouter; shown without underline. */
    private static final class LinkSpan extends ClickableSpan {
        /**
         * Used to start the intent or to build the UrlRouter when the span is tapped.
         */
        private final Context context;
        /**
         * When null, the span opens url through UrlRouter instead.
         */
        private final Intent intent;
        private final String url;

        LinkSpan(Context context, Intent intent, String url) {
            this.context = context;
            this.intent = intent;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (intent == null) {
                new UrlRouter(context, Uri.parse(url)).open();
                return;
            }
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                // the flag is added to the stored intent, so it stays on later taps too.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super also skips the default link colour, which is why link() adds its
            // own colour span.
            ds.setUnderlineText(false);
        }
    }

    private static void link(Context context, Spannable text, int start, int end, Intent intent, String url) {
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the link.
        text.setSpan(new LinkSpan(context, intent, url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The link and its colour cover the same start and end, so they always mark the same
        // characters.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.context_green)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Puts the emoticon image over each word that is an emoticon shortcode. */
    public static SpannableStringBuilder applyIconSpans(SpannableStringBuilder text) {
        // Indices found in the upper-case copy are used as offsets in the original text, so
        // matching ignores case.
        String upper = text.toString().toUpperCase();
        int position = 0;
        // Words are split on space, newline, '!', '?' and ',', so "smile!" is checked as "smile".
        for (String word : text.toString().split(" |\\n|!|\\?|\\,")) {
            if (!word.isEmpty() && EmojiIcons.getInstance().getIconResId(word.toUpperCase()) > 0) {
                // Searching from position makes a repeated shortcode land on its next occurrence
                // instead of the first one each time.
                int start = upper.indexOf(word.toUpperCase(), position);
                text.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(word)), start, start + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // position only moves past matched shortcodes; other words do not advance it.
                position = start + word.length();
            }
        }
        return text;
    }

    /** Links each #tag to its stream timeline. */
    public static SpannableStringBuilder highlightHashtags(Context context, SpannableStringBuilder text) {
        // Adding spans does not change the characters, so the matcher's offsets stay valid while
        // spans are set in the loop.
        Matcher matcher = HASHTAG_PATTERN.matcher(text);
        while (matcher.find()) {
            Intent intent = new Intent(context, StreamTimelinePagerActivity.class);
            // substring(1) drops the '#', so "#rain" opens the stream "rain".
            intent.putExtra("streamName", matcher.group().substring(1));
            link(context, text, matcher.start(), matcher.end(), intent, null);
        }
        return text;
    }

    /**
     * Links each "@username" of users to the profile and each "+name" of groups to the group,
     * ignoring case. In a group post, users who are not members are shown grey.
     */
    public static SpannableStringBuilder applyMentionsAndGroups(Context context, SpannableStringBuilder text, JSONArray users, JSONArray groups, JSONObject group) {
        // Computed once; spans leave the text unchanged, so the offsets found here match the
        // builder throughout.
        String lower = text.toString().toLowerCase();
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            // A null entry gives the bare "@", which the length check in the loop rejects, so no
            // link is made and user is never read as null below.
            String mention = user == null ? "@" : "@" + user.optString("username").toLowerCase();
            // The next search starts after the current match, so each occurrence gets one span and
            // overlapping matches are not made.
            for (int start = lower.indexOf(mention); mention.length() > 1 && start >= 0; start = lower.indexOf(mention, start + mention.length())) {
                JSONObject author = new JSONObject();
                try {
                    // The user object is wrapped under the key "author" and sent as the JSON extra
                    // of the profile screen.
                    author.put("author", user);
                } catch (JSONException ignored) {
                }
                link(context, text, start, start + mention.length(), new Intent(context, UserProfileActivity.class).putExtra("JSON", author.toString()), null);
                // A non-null, non-empty group object marks a group post; the grey span is set
                // after the green one over the same range.
                if (group != null && group.length() > 0 && !user.optBoolean("is_member")) {
                    text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey2)), start, start + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject mentioned = groups.optJSONObject(i);
            // As with users, a null entry or empty name gives a one-character mention that the
            // loop skips.
            String mention = mentioned == null ? "+" : "+" + mentioned.optString("name").toLowerCase();
            for (int start = lower.indexOf(mention); mention.length() > 1 && start >= 0; start = lower.indexOf(mention, start + mention.length())) {
                // The extra carries the name as given in the JSON, not the lower-cased search key.
                link(context, text, start, start + mention.length(), new Intent(context, GroupProfileActivity.class).putExtra("groupName", mentioned.optString("name")), null);
            }
        }
        return text;
    }

    /** Replaces the placeholder "[sbgsurl" + index + "]" with shortUrl, coloured. */
    public static SpannableStringBuilder colorPlaceholder(Context context, SpannableStringBuilder text, int index, String shortUrl) {
        // Only the first occurrence of the placeholder is replaced; the text then holds shortUrl
        // at start.
        int start = replacePlaceholder(text, index, shortUrl);
        if (start >= 0) {
            // Coloured only; unlike linkifyPlaceholder no click action is attached.
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.context_green)), start, start + shortUrl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Replaces the placeholder "[sbgsurl" + index + "]" with shortUrl, linked to url. */
    public static SpannableStringBuilder linkifyPlaceholder(Context context, SpannableStringBuilder text, int index, String shortUrl, String url) {
        int start = replacePlaceholder(text, index, shortUrl);
        if (start >= 0) {
            link(context, text, start, start + shortUrl.length(), null, ensureHttpPrefix(url));
        }
        return text;
    }

    private static int replacePlaceholder(SpannableStringBuilder text, int index, String replacement) {
        // Example: index 2 looks for "[sbgsurl2]".
        String placeholder = "[sbgsurl" + index + "]";
        int start = text.toString().indexOf(placeholder);
        if (start >= 0) {
            // The replacement can be longer or shorter than the placeholder, so offsets of later
            // text shift; callers must not reuse earlier offsets.
            text.replace(start, start + placeholder.length(), replacement);
        }
        // -1 when the placeholder is absent, in which case the text is left unchanged.
        return start;
    }

    /** The text with each web address linked. */
    public static SpannableString linkifyUrls(Context context, String text) {
        SpannableString result = new SpannableString(text);
        Matcher matcher = URL_PATTERN.matcher(text);
        while (matcher.find()) {
            // Each match becomes a LinkSpan with a null intent, so a tap goes through UrlRouter
            // with the matched text.
            link(context, result, matcher.start(), matcher.end(), null, matcher.group());
        }
        return result;
    }

    // ---- keyboard ----

    private static InputMethodManager inputManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view the decor view still supplies the window token that
            // hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, view);
    }

    public static void hideKeyboard(Context context, View view) {
        inputManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, View view) {
        // Focus is requested first because the input method attaches to the focused view.
        view.requestFocus();
        inputManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void focusAndShowInput(Activity activity, TextInputLayout layout) {
        EditText editText = layout.getEditText();
        // Falls back to the layout itself when it holds no EditText.
        showKeyboard(activity, editText != null ? editText : layout);
    }

    // ---- dialogs ----

    /** Shows a not cancelable "loading" dialog; the caller dismisses it. */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading));
        dialog.setCancelable(false);
        // Shown before being returned, so the caller only has to dismiss it.
        dialog.show();
        return dialog;
    }

    /** Colours the buttons of a shown dialog. */
    public static void styleDialogButtons(AlertDialog dialog) {
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int which : buttons) {
            // getButton returns null before the dialog is shown or for a button that was never
            // set, so those are skipped.
            if (dialog.getButton(which) != null) {
                dialog.getButton(which).setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.context_green));
            }
        }
    }

    private static AlertDialog.Builder builder(Context context, String title, String message, int iconRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        // Null or empty titles leave the title unset; a null message likewise shows no message.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        return builder;
    }

    private static AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        // The listener is set before show() so it runs for this showing.
        dialog.setOnShowListener(new DialogShowListener(dialog));
        dialog.show();
        return dialog;
    }

    /** Yes/No question; yes runs onConfirm. An empty title shows none, iconRes 0 no icon. */
    public static void showConfirmDialog(Context context, String title, String message, final Runnable onConfirm, int iconRes) {
        show(builder(context, title, message, iconRes)
                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null onConfirm throws NullPointerException when Yes is pressed.
                        onConfirm.run();
                    }
                })
                .setNegativeButton(context.getString(R.string.no), null));
    }

    /** A null listener just closes the dialog. */
    public static void showTwoButtonDialog(Context context, String title, String message, String positive, String negative,
                                           DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        show(builder(context, title, message, 0).setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative));
    }

    public static void showTwoButtonDialog(Context context, String title, String message, String positive, String negative, TwoButtonListener listener) {
        show(builder(context, title, message, 0), positive, negative, listener);
    }

    private static void show(AlertDialog.Builder builder, String positive, String negative, final TwoButtonListener listener) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // One listener serves both buttons and tells them apart by which, so any button
                // other than the positive one counts as button two.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onButtonOneClick();
                } else {
                    listener.onButtonTwoClick();
                }
            }
        };
        builder.setPositiveButton(positive, onClick);
        // A null negative text gives a single-button dialog, and onButtonTwoClick then only runs
        // if another button is added.
        if (negative != null) {
            builder.setNegativeButton(negative, onClick);
        }
        show(builder);
    }

    public static void showOneButtonDialog(Context context, String title, String message, String button, DialogInterface.OnClickListener onClick) {
        // Not cancelable, so Back and outside taps do nothing and only the button closes it.
        show(builder(context, title, message, 0).setPositiveButton(button, onClick).setCancelable(false));
    }

    /**
     * Dialog from the keys title, message, positive and negative (absent keys show nothing);
     * the listener gets the text of the button pressed.
     */
    public static void showMapDialog(Context context, HashMap<String, String> texts, final ClickListener listener, int iconRes) {
        AlertDialog.Builder builder = builder(context, texts.get("title"), texts.get("message"), iconRes);
        // Keys are checked in order, positive then negative; a missing key adds no button.
        for (final String key : new String[]{"positive", "negative"}) {
            if (texts.get(key) == null) {
                continue;
            }
            // Each listener captures its own label, so the callback receives the button's text and
            // two equal labels cannot be told apart.
            final String label = texts.get(key);
            DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onClick(label);
                }
            };
            if (key.equals("positive")) {
                builder.setPositiveButton(label, onClick);
            } else {
                builder.setNegativeButton(label, onClick);
            }
        }
        show(builder);
    }

    /** Same keys as showMapDialog; positive calls onButtonOneClick, negative onButtonTwoClick. */
    public static void showDialog(Context context, HashMap<String, String> texts, TwoButtonListener listener, int iconRes) {
        // A missing "negative" gives one button; title and message follow the same rules as
        // builder().
        show(builder(context, texts.get("title"), texts.get("message"), iconRes), texts.get("positive"), texts.get("negative"), listener);
    }

    /** Opens a link preview (or the page) for one entry of a post's "url" list. */
    public static void showUrlDialog(Context context, JSONObject urlData) {
        new UrlRouter(context, urlData).open();
    }

    /** Opens a link through the app's router rather than straight in the browser. */
    public static void openSBServerUrl(Context context, String url) {
        new UrlRouter(context, Uri.parse(url)).open();
    }

    /** Opens the stream timeline of a "#name" hashtag. */
    public static void openInAppTimeline(Context context, String streamName, int streamId) {
        context.startActivity(new Intent(context, StreamTimelinePagerActivity.class)
                .putExtra("streamName", streamName).putExtra("streamId", streamId));
    }

    public static void openForReportSpam(Context context, JSONObject post) {
        // The post must hold an "author" object, or optJSONObject returns null and the call throws
        // NullPointerException; target_id is sent as a string.
        context.startActivity(new Intent(context, PageReportActivity.class)
                .putExtra("report_types", 2)
                .putExtra("target_id", String.valueOf(post.optInt("id")))
                .putExtra("target_name", post.optJSONObject("author").optString("username")));
    }

    /** Opens the editor to reply with a handling ("penanganan") to an emergency post. */
    public static void showPopAction(Context context, JSONObject post, String tag) {
        // The same author precondition as openForReportSpam applies here.
        String author = post.optJSONObject("author").optString("username");
        context.startActivity(new Intent(context, NewPostActivity.class)
                .putExtra("isFromStatusDetail", "1")
                .putExtra("fenvifen_mode", 911)
                .putExtra("penanganan", true)
                .putExtra("author_911", author)
                .putExtra("user_mention", author.equalsIgnoreCase(UserProfile.username) ? "" : "@" + author)
                .putExtra("parent_id", post.optInt("id"))
                .putExtra("is_private_status", post.optBoolean("is_private"))
                .putExtra("TAG", tag));
    }

    /** Opens the images of a post full screen at index. */
    public static void playOpenImage(Context context, JSONArray images, int index) {
        JSONObject post = new JSONObject();
        try {
            // The images are wrapped in a minimal post object of the form
            // {"media":{"image":[...]}}; a JSONException cannot occur here since the keys are
            // non-null.
            post.put("media", new JSONObject().put("image", images));
        } catch (JSONException ignored) {
        }
        context.startActivity(new Intent(context, PreviewImageActivity.class)
                .putExtra("json", post.toString()).putExtra("imageIndex", index));
    }

    /** Streams the audio at url on the application's media player. */
    public static void playAudio(String url, Context context) {
        FenvifenApplication application = FenvifenApplication.getInstance();
        // The player lives on the application object so one instance is shared by every screen and
        // created on first use.
        if (application.mediaPlayer == null) {
            application.mediaPlayer = new MediaPlayer();
        }
        MediaPlayer mediaPlayer = application.mediaPlayer;
        // reset() stops any sound already playing and returns the player to its idle state, which
        // setDataSource requires.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
        } catch (IOException e) {
            Toaster.showToast(context, context.getString(R.string.error_connection));
            // On a bad source the method stops here and the player stays reset.
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // prepareAsync avoids blocking the calling thread while a network stream buffers; playback
        // starts in onPrepared.
        mediaPlayer.prepareAsync();
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is used as both the clip label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    // ---- empty-state view (v_btnEmptyView with tvNoPost1/tvNoPost2 in the screen's layout) ----

    /** Remembers which timeline the empty view belongs to: a group's JSON or a hashtag. */
    public static void showEmptyViewForSource(String source, String tag) {
        // Static fields, so the last caller wins for every empty view shown afterwards.
        emptySource = source;
        emptyTag = tag;
    }

    /**
     * Shows the "no post yet" view in root. A tap runs pendingAction when one is set after this
     * call, else opens the editor in the given mode for the remembered timeline.
     */
    public static void showEmptyView(FragmentActivity activity, View root, final int mode) {
        // Cleared before any checks, so an action left by another screen never runs; callers that
        // want one must set it after this call.
        pendingAction = null;
        View emptyView = root == null ? null : root.findViewById(R.id.v_btnEmptyView);
        // A missing root, activity or empty view returns quietly with no view shown.
        if (activity == null || emptyView == null) {
            return;
        }
        final Context context = activity;
        ((TextView) root.findViewById(R.id.tvNoPost1)).setText(R.string.no_post_yet);
        TextView subtitle = (TextView) root.findViewById(R.id.tvNoPost2);
        subtitle.setText(R.string.share_something_post);
        subtitle.setVisibility(View.VISIBLE);
        emptyView.setClickable(true);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pendingAction is read at tap time, so setting it after this call still takes
                // effect.
                if (pendingAction != null) {
                    pendingAction.run();
                    return;
                }
                Intent intent = new Intent(context, NewPostActivity.class).putExtra("fenvifen_mode", mode);
                // emptyTag and emptySource are read at tap time too, so a later
                // showEmptyViewForSource changes what this view opens.
                if ("$CustomHashtag".equals(emptyTag)) {
                    intent.putExtra("stream_mention", emptySource);
                } else if ("$Group".equals(emptyTag) || "$CustomGroup".equals(emptyTag)) {
                    intent.putExtra("jsonGroup", emptySource);
                }
                context.startActivity(intent);
            }
        });
        emptyView.setVisibility(View.VISIBLE);
    }

    /** showEmptyView for the timeline tag, keeping its remembered source. */
    public static void showEmptyResultView(FragmentActivity activity, View root, int mode, String tag) {
        // Only the tag changes; emptySource keeps whatever the last showEmptyViewForSource stored.
        emptyTag = tag;
        showEmptyView(activity, root, mode);
    }

    /** showEmptyView for the timeline tag with its source (a group's JSON). */
    public static void showEmptyViewWithExtra(FragmentActivity activity, View root, int mode, String tag, String source) {
        // Source and tag are stored first so the click handler set up next sees them.
        showEmptyViewForSource(source, tag);
        showEmptyView(activity, root, mode);
    }

    public static void hideEmptyView(Activity activity, View root) {
        View emptyView = root == null ? null : root.findViewById(R.id.v_btnEmptyView);
        if (emptyView != null) {
            // GONE rather than INVISIBLE so the view takes no layout space.
            emptyView.setVisibility(View.GONE);
        }
    }

    // ---- the row of avatars of those who acted on a post ----

    /** Puts the current user's avatar with the icon of the action type first in the row. */
    public static void addActionView(Context context, LinearLayout row, String type) {
        AvatarCircleView avatar = new AvatarCircleView(context);
        // The uid as view id and the type as tag are the marks removeActionView looks for.
        avatar.setId(UserProfile.uid);
        avatar.setTag(type);
        // With the "anonymous" preference on, "" is passed instead of the user's avatar.
        avatar.setAvatar(getPrefBoolean(context, "anonymous", false) ? "" : UserProfile.avatar, getVoteIconRes(type));
        // Index 0 puts the user's avatar first, ahead of others already in the row.
        row.addView(avatar, 0);
        row.setVisibility(View.VISIBLE);
    }

    /** Removes the current user's avatars of the action type from the row. */
    public static void removeActionView(Context context, LinearLayout row, String type) {
        // Walking backwards means a removal only shifts children already visited, so none is
        // skipped.
        for (int i = row.getChildCount() - 1; i >= 0; i--) {
            View child = row.getChildAt(i);
            if (child.getId() == UserProfile.uid && type.equals(child.getTag())) {
                // The row stays visible even when this leaves it empty.
                row.removeViewAt(i);
            }
        }
    }

    /** Small icon of an action type (up_vote, down_vote, reshare, favorite), 0 for others. */
    public static int getVoteIconRes(String type) {
        // A null type throws NullPointerException in the string switch.
        switch (type) {
            case "up_vote":
                return R.drawable.actsmall_upvote;
            case "down_vote":
                return R.drawable.actsmall_downvote;
            case "reshare":
                return R.drawable.actsmall_reshare;
            case "favorite":
                return R.drawable.actsmall_favorit;
            default:
                return 0;
        }
    }

    // ---- files, bitmaps and resources ----

    /** The app's files directory, ending with "/". */
    public static String getFilesDirPath(Context context) {
        // The trailing "/" lets callers append a file name directly.
        return context.getFilesDir().getPath() + "/";
    }

    /** A content Uri for another app (the camera) to write the file through. */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a FileProvider declared for this package; a file outside its
        // configured paths makes getUriForFile throw IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Path of a picked file: its own path for file Uris and media with a path, else a copy in the
     * cache directory under the file's display name. Null when it cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // File Uris already carry a usable path, so no query is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // Used for the cache copy when the provider reports no display name.
        String name = "picked";
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The DATA path is used only when the file exists and can be read; otherwise the
                // content is copied.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0 && cursor.getString(display) != null) {
                    // getName() drops any directory parts so the copy always lands directly in the
                    // cache directory.
                    name = new File(cursor.getString(display)).getName();
                }
            }
        } finally {
            // The finally block also closes the cursor when the DATA path is returned from inside
            // the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Copies under the same name overwrite one another, so a later pick can replace an earlier
        // copy.
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            return null;
        }
        return copy.getPath();
    }

    /** Decodes the image at path scaled down by powers of two while both sides stay >= reqSize. */
    public static Bitmap decodeSampledBitmap(String path, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: 4000x3000 with reqSize 1000: a sample size of 2 gives 2000x1500, still at least
        // 1000, but 4 gives 750 for the height, so 2 is kept.
        while (options.outWidth / (sampleSize * 2) >= reqSize && options.outHeight / (sampleSize * 2) >= reqSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // For an unreadable file the first pass leaves no usable size, the sample size stays 1 for
        // a positive reqSize, and this decode returns null.
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveBitmapAsJpeg(Bitmap bitmap, String path, ContentResolver resolver) {
        try (OutputStream out = resolver.openOutputStream(Uri.fromFile(new File(path)))) {
            // Quality 100 is the highest JPEG quality; the stream is closed by the try block.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // noopError does nothing, so the caller is not told that the write failed.
            noopError();
        }
    }

    /** Icon of an attachment's file type, or null for a type without one. */
    public static Drawable getAttachmentIcon(Context context, String fileType) {
        int resId = AttachmentIcons.getInstance().getIconForExtension(fileType);
        // A resource id of 0 or less means no icon and gives null.
        return resId > 0 ? ContextCompat.getDrawable(context, resId) : null;
    }

    /** Id of the drawable with that name, 0 when there is none. */
    public static int getDrawableIdByName(Context context, String name) {
        // getIdentifier looks the name up at runtime in this package's drawable resources.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

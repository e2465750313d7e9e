/*
 * Sends the account activation request once a signed timestamp is ready. On a good reply it fills
 * the static UserProfile from the JSON payload, applies the user's language to the app resources
 * and opens HomeKomunitas. LoginActivity creates it from its activation dialog, after a login
 * reply with status 403 has stored activationKey. RequestSigner then calls either
 * onRequestPrepared or onRequestFailed. Every path reads the activity's shared progressDialog and
 * shows messages on its snackbarView, so LoginActivity must set both before the request starts.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the LoginActivity whose package-private fields (activationKey, progressDialog,
 * snackbarView) it reads, and which it finishes on a successful activation.
 */
final class ActivationCallback implements RequestCallback {
    final LoginActivity activity;

    ActivationCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestPrepared(final String timestamp, final String signature) {
        ApiClient client = new ApiClient();
        UserAPI userAPI = client.restAdapter.create(UserAPI.class);

        // activationKey is the key LoginRequestCallback saved from the 403 login reply; the
        // timestamp and signature from RequestSigner are passed through unchanged.
        userAPI.activate(timestamp, signature, activity.activationKey,
                new ApiCallback<String>() {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The wait dialog opened by the activation dialog's Yes button is closed
                        // before the connection error is shown, and the error is then passed on to
                        // ApiCallback.
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                        Snackbar.make(activity.snackbarView,
                                activity.getString(R.string.error_connection),
                                Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();

                        super.failure(error);
                    }

                    @Override
                    public void success(String resPayload, Response response) {
                        try {
                            JSONObject payloadObj = new JSONObject(
                                    resPayload);

                            // A missing status reads as 0 and a missing user_key as empty, so both
                            // fall to the else branch; activation counts as done only with status
                            // 200 and a non-empty key.
                            int statusCode = payloadObj.optInt("status", 0);

                            String userKey = payloadObj.optString(
                                    "user_key", "");

                            if (statusCode == 200 && !userKey.isEmpty()) {
                                // load runs with the reply's id before any field is assigned, so
                                // fields this method does not set keep whatever they hold after
                                // load.
                                UserProfile.load(payloadObj.optInt("id"));
                                UserProfile.uid = payloadObj.optInt("id");
                                UserProfile.username = payloadObj
                                        .optString("username");
                                UserProfile.name = payloadObj.optString("name");
                                // optJSONObject returns null when avatar is absent or not an
                                // object, so avatar falls back to an empty string instead of
                                // throwing; header below works the same way with its large entry.
                                UserProfile.avatar = payloadObj.optJSONObject("avatar") != null ? payloadObj.optJSONObject("avatar").optString("medium") : "";
                                UserProfile.userpasswd = "";
                                UserProfile.user_key = userKey;
                                UserProfile.json = payloadObj;
                                UserProfile.header = payloadObj.optJSONObject("header") != null ? payloadObj.optJSONObject("header").optString("large") : "";
                                UserProfile.display_media = payloadObj.optBoolean("display_media");
                                UserProfile.email = payloadObj.optString("email");
                                UserProfile.is_email_verified = payloadObj.optBoolean("email_verified");
                                UserProfile.is_active = payloadObj.optBoolean("is_active");
                                UserProfile.is_first_use = payloadObj.optBoolean("is_first_use");
                                UserProfile.is_intro_banner = payloadObj.optBoolean("is_intro_banner");
                                // Unlike the opt calls above, getString throws JSONException when
                                // any of these five keys is missing, which jumps to the catch
                                // before save runs. The sex value is 0 for an empty string or "L"
                                // and 1 for any other string.
                                UserProfile.sex = payloadObj.getString("jenis_kelamin").equals("") || payloadObj.getString("jenis_kelamin").equals("L") ? 0 : 1;
                                UserProfile.date_of_birth = payloadObj.getString("tanggal_lahir");
                                UserProfile.place_of_birth = payloadObj.getString("tempat_lahir");
                                UserProfile.address = payloadObj.getString("domisili");
                                UserProfile.phone = payloadObj.getString("phone");

                                UserProfile.brand_1800 = payloadObj.optJSONArray("brand_1800");

                                // is_verified is 1 only when verified is an object with more than
                                // two keys; an absent object or one with two keys or fewer gives
                                // 0.
                                UserProfile.is_verified = payloadObj.optJSONObject("verified") != null && payloadObj.optJSONObject("verified").length() > 2 ? 1 : 0;

                                // is_bangsa is only ever raised to 1 here, never cleared, so an
                                // empty or absent list leaves the value it had after load.
                                if (payloadObj.optJSONArray("bangsa") != null && payloadObj.optJSONArray("bangsa").length() > 0) {
                                    UserProfile.is_bangsa = 1;
                                }

                                // Region codes are folded to two-letter codes: en_uk or en_us give
                                // en, and id_id, id_java or id_sunda give id. Any other value,
                                // such as fr, is used as given, and a missing user_lang gives id.
                                String lang = payloadObj.optString("user_lang", "id");

                                if (lang.equalsIgnoreCase("en_uk") || lang.equalsIgnoreCase("en_us")) {
                                    lang = "en";
                                } else if (lang.equalsIgnoreCase("id_id") || lang.equalsIgnoreCase("id_java") || lang.equalsIgnoreCase("id_sunda")) {
                                    lang = "id";
                                }

                                UserProfile.lang = lang;

                                // The resulting code is saved under the lang key in the default
                                // shared preferences; apply writes it in the background.
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
                                editor.putString("lang", lang);
                                editor.apply();

                                Resources res = activity.getApplicationContext().getResources();
                                DisplayMetrics dm = res.getDisplayMetrics();
                                android.content.res.Configuration conf = res.getConfiguration();
                                Locale locale = new Locale(UserProfile.lang);
                                // setLocale exists only from API 17, so older devices assign the
                                // public locale field instead. updateConfiguration then pushes the
                                // change into the application resources, so later getString calls
                                // use the new language.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    conf.setLocale(locale);
                                }else {
                                    conf.locale = locale;
                                }
                                res.updateConfiguration(conf, dm);

                                // Called only after every field and the language are set, so the
                                // stored profile reflects the whole reply.
                                UserProfile.save();

                                if (activity.progressDialog != null) {
                                    activity.progressDialog.dismiss();
                                }

                                // NEW_TASK with CLEAR_TOP starts HomeKomunitas over a cleared
                                // stack, with the up_in/up_out animation ids and the LOGIN and
                                // isFromLogin flags as extras; finish then removes the login
                                // screen.
                                final Intent intent = new Intent();
                                intent.setClass(activity, HomeKomunitas.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("anim id in", R.anim.up_in);
                                intent.putExtra("anim id out", R.anim.up_out);
                                intent.putExtra("LOGIN", true);
                                intent.putExtra("isFromLogin", true);
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                // Any other status, including 200 with an empty key, closes the
                                // wait dialog and shows the server's message field, which is an
                                // empty string when the reply has none.
                                if (activity.progressDialog != null) {
                                    activity.progressDialog.dismiss();
                                }
                                String message = payloadObj
                                        .optString("message");
                                Snackbar.make(activity.snackbarView, message,
                                        Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                        } catch (JSONException e) {
                            // Reached when the payload is not valid JSON or when one of the
                            // getString keys is missing; only the connection error is shown here.
                            Snackbar.make(activity.snackbarView,
                                    activity.getString(R.string.error_connection),
                                    Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }
                        // Runs after every outcome, including the JSON error, so each reply is
                        // passed on to ApiCallback.
                        super.success(resPayload, response);
                    }
                });
    }

    /**
     * Runs in place of onRequestPrepared when preparation fails. No activation call is sent, so
     * only the wait dialog and a connection error are handled.
     */
    @Override
    public final void onRequestFailed(Throwable exception, String message) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (this != null) {
            Snackbar.make(activity.snackbarView,
                    activity.getString(R.string.error_connection),
                    Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }
}

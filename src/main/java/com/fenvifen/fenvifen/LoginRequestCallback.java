/*
 * Sends the username and hashed password once RequestSigner supplies a timestamp and signature,
 * then acts on the reply's status field. Status 200 with a user_key fills and saves the static
 * UserProfile, stores the language and first-use preferences, switches the app locale and calls
 * LoginActivity.completeLogin. Status 203 and 409 show a message, and 403 stores the activation
 * key and opens dialog 3, which leads to ActivationCallback. It works through LoginActivity's
 * package-private fields: it reads the two text fields, closes progressDialog and anchors
 * Snackbars on snackbarView.
 */
package com.fenvifen.fenvifen;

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
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class LoginRequestCallback implements RequestCallback {
    final LoginActivity activity;

    LoginRequestCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestPrepared(final String timestamp, final String signature) {
        // Empty fields are caught only here, after signing, so the wait dialog opened by the click
        // is closed and no request is sent. progressDialog is not null-checked because the click
        // listener opens it before preparing the request.
        if (activity.usernameField.getText().toString().isEmpty()
                || activity.passwordField.getText().toString().isEmpty()) {
            activity.progressDialog.dismiss();

            if (this != null) {
                Snackbar.make(activity.snackbarView,
                        activity.getString(R.string.username_and_password_can_t_empty),
                        Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            return;
        }

        // The push registration id goes out with the login. After a successful login, an empty id
        // records sentTokenToServer as false.
        final String regId = GcmRegistrationHelper
                .getRegistrationId(activity);

        new StringBuilder("fenvifen-regid:").append(regId);
        AppUtils.noop();

        ApiClient client = new ApiClient();
        UserAPI userAPI = client.restAdapter.create(UserAPI.class);

        // The password is sent through AppUtils.md5 rather than as typed, the platform is fixed to
        // android, and the remaining optional arguments are sent as an empty string or null.
        userAPI.login(
                timestamp,
                signature,
                activity.usernameField.getText().toString(),
                AppUtils.md5(activity.passwordField.getText().toString()),
                "android",
                regId,
                "",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        // Closes the wait dialog when ApiCallback reports that the call has
                        // finished; failure and onRequestFailed also close it on their own paths.
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                        // Reverses the masking done before the request, so the typed password is
                        // visible again after a network error.
                        activity.passwordField.togglePasswordVisibility(true);
                        super.failure(error);
                    }

                    @Override
                    public void success(String resPayload, Response response) {
                        try {
                            JSONObject payloadObj = new JSONObject(resPayload);

                            // A missing status reads as 0 and a missing user_key as empty. A reply
                            // that matches none of the branches below, such as status 500, shows
                            // no message.
                            int statusCode = payloadObj.optInt("status", 0);
                            String userKey = payloadObj.optString(
                                    "user_key", "");

                            if (statusCode == 200 && !userKey.isEmpty()) {
                                // is_first_senggolan is stored under createSenggolanGuideKey
                                // before the profile is touched; a missing flag stores false.
                                AppUtils.setPrefBoolean(FenvifenApplication.getInstance(), AppConstants.createSenggolanGuideKey, payloadObj.optBoolean("is_first_senggolan"));

                                // load runs with the reply's id before any field is assigned, so
                                // fields this method does not set keep whatever they hold after
                                // load.
                                UserProfile.load(payloadObj.optInt("id"));
                                UserProfile.uid = payloadObj.optInt("id");
                                UserProfile.username = payloadObj
                                        .optString("username");
                                UserProfile.name = payloadObj.optString("name");
                                UserProfile.avatar = payloadObj.optJSONObject("avatar") != null ? payloadObj.optJSONObject("avatar").optString("medium") : "";
                                UserProfile.header = payloadObj.optJSONObject("header") != null ? payloadObj.optJSONObject("header").optString("large") : "";
                                UserProfile.userpasswd = "";
                                UserProfile.user_key = userKey;
                                UserProfile.display_media = payloadObj.optBoolean("display_media");
                                UserProfile.json = payloadObj;

                                // Folds region codes as ActivationCallback does: en_uk or en_us
                                // give en, and id_id, id_java or id_sunda give id. Other values
                                // are used as given, and a missing user_lang gives id.
                                String lang = payloadObj.optString("user_lang", "id");

                                if (lang.equalsIgnoreCase("en_uk") || lang.equalsIgnoreCase("en_us")) {
                                    lang = "en";
                                } else if (lang.equalsIgnoreCase("id_id") || lang.equalsIgnoreCase("id_java") || lang.equalsIgnoreCase("id_sunda")) {
                                    lang = "id";
                                }

                                if (payloadObj.optJSONArray("bangsa") != null && payloadObj.optJSONArray("bangsa").length() > 0) {
                                    UserProfile.is_bangsa = 1;
                                }

                                UserProfile.lang = lang;

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
                                editor.putString("lang", lang);
                                // is_first_use is stored as an int next to lang: 1 for true, 0 for
                                // false or missing.
                                editor.putInt("is_first_use", payloadObj.optBoolean("is_first_use") ? 1 : 0);
                                editor.apply();
                                editor.commit();

                                Resources res = activity.getApplicationContext().getResources();
                                DisplayMetrics dm = res.getDisplayMetrics();
                                Configuration conf = res.getConfiguration();
                                Locale locale = new Locale(UserProfile.lang);
                                // setLocale exists only from API 17, so older devices set the
                                // locale field directly before updateConfiguration applies the
                                // change to the application resources.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    conf.setLocale(locale);
                                } else {
                                    conf.locale = locale;
                                }
                                res.updateConfiguration(conf, dm);

                                UserProfile.is_private_account = payloadObj.optBoolean("is_private");
                                // fb_post and twitter_post are kept as the strings "1" and "0",
                                // not as booleans.
                                if (payloadObj.optBoolean("is_facebook")) {
                                    UserProfile.fb_post = "1";
                                } else {
                                    UserProfile.fb_post = "0";
                                }
                                if (payloadObj.optBoolean("is_twitter")) {
                                    UserProfile.twitter_post = "1";
                                } else {
                                    UserProfile.twitter_post = "0";
                                }

                                UserProfile.email = payloadObj.optString("email");
                                UserProfile.is_active = payloadObj.optBoolean("is_active");
                                UserProfile.is_email_verified = payloadObj.optBoolean("email_verified");
                                UserProfile.is_first_use = payloadObj.optBoolean("is_first_use");
                                UserProfile.is_intro_banner = payloadObj.optBoolean("is_intro_banner");
                                // getString throws JSONException when any of these keys is
                                // missing, so the catch runs, save and completeLogin are skipped,
                                // and only the password is unmasked. The sex value is 0 for an
                                // empty string or "L" and 1 for anything else.
                                UserProfile.sex = payloadObj.getString("jenis_kelamin").equals("") || payloadObj.getString("jenis_kelamin").equals("L") ? 0 : 1;
                                UserProfile.date_of_birth = payloadObj.getString("tanggal_lahir");
                                UserProfile.place_of_birth = payloadObj.getString("tempat_lahir");
                                UserProfile.address = payloadObj.getString("domisili");
                                UserProfile.phone = payloadObj.getString("phone");

                                UserProfile.brand_1800 = payloadObj.optJSONArray("brand_1800");

                                // is_verified is 1 only when verified is an object with more than
                                // two keys.
                                UserProfile.is_verified = payloadObj.optJSONObject("verified") != null && payloadObj.optJSONObject("verified").length() > 2 ? 1 : 0;

                                UserProfile.save();
                                // Records as a string whether a non-empty registration id was sent
                                // with this login.
                                AppUtils.setPrefString(activity.getApplicationContext(), "sentTokenToServer", regId.isEmpty() ? "false" : "true");

                                // Must come after save, because completeLogin reads username and
                                // user_key from UserProfile to create the account.
                                activity.completeLogin();
                            } else if (statusCode == 203) {
                                // The Indonesian or the default suspended-account message is
                                // chosen by comparing the default locale's display language name.
                                // The password is then unmasked with the cursor placed at its end.
                                if (Locale.getDefault().getDisplayLanguage().equals("Bahasa Indonesia")) {
                                    Snackbar.make(activity.snackbarView, activity.getString(R.string.account_suspended_in), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                } else {
                                    Snackbar.make(activity.snackbarView, activity.getString(R.string.account_suspended), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                }
                                activity.passwordField.togglePasswordVisibility(true);
                                activity.passwordField.setSelection(activity.passwordField.getText().toString().length());
                            } else if (statusCode == 403) {
                                // The key is stored before showDialog(3), because the dialog's Yes
                                // button starts ActivationCallback, which sends this field.
                                activity.activationKey = payloadObj.optString("key");
                                activity.showDialog(3);
                            } else if (statusCode == 409) {
                                // Wrong credentials show a message and leave the unmasked password
                                // in place, with the cursor at its end, for editing.
                                Snackbar.make(activity.snackbarView, activity.getString(R.string.login_failed_incorrect_credential), Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                                activity.passwordField.togglePasswordVisibility(true);
                                activity.passwordField.setSelection(activity.passwordField.getText().toString().length());
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing getString key only unmasks the
                            // password; no message is shown.
                            activity.passwordField.togglePasswordVisibility(true);
                        }
                        super.success(resPayload, response);
                    }
                });
    }

    /**
     * Runs when preparation fails. No login call is sent, so the wait dialog is closed and the
     * password unmasked without any message.
     */
    @Override
    public final void onRequestFailed(Throwable exception, String message) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.passwordField.togglePasswordVisibility(true);
    }
}

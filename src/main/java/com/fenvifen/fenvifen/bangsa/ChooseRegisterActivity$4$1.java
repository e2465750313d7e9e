/*
 * Handles the server's reply to the registration request. A reply with status 200 and a non-empty
 * user key fills the static UserProfile from the form and the JSON, then persists it. It also
 * applies and stores the UI language, starts QuickPassActivity and adds a device account with
 * periodic sync. Finally it finishes this activity and any open walkthrough. Any other reply, or
 * JSON missing a required key, only shows a toast. Super calls come last, so the base ApiCallback
 * sees each outcome after the local handling.
 */
package com.fenvifen.fenvifen.bangsa;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.WalktroughActivity;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.QuickPassActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class ChooseRegisterActivity$4$1 extends ApiCallback<String> {
    private ChooseRegisterActivity$4 parent;

    ChooseRegisterActivity$4$1(ChooseRegisterActivity$4 parent) {
        this.parent = parent;
    }

    @Override public final void onFinish() {
        // Closes the wait dialog opened before the register request was signed.
        parent.activity.progressDialog.dismiss();
    }

    @Override public final void failure(RetrofitError error) {
        // On a network failure only a connection-error toast is shown; the form stays so the user
        // can press Next again.
        if (parent.activity != null) {
            Toast.makeText(parent.activity, parent.activity.getString(R.string.error_connection),
                    Toast.LENGTH_LONG).show();
        }
        super.failure(error);
    }

    @Override public final void success(String response, Response resp) {
        try {
            JSONObject jresponse = new JSONObject(response);
            // Missing fields fall back to status 0 and empty strings, so a reply without user_key
            // is treated as a failed registration.
            int status = jresponse.optInt("status", 0);
            String userKey = jresponse.optString("user_key", "");
            String message = jresponse.optString("message", "");

            // Both tests are needed: a 200 reply with an empty user key still takes the failure
            // branch.
            if (status == 200 && !userKey.isEmpty()) {
                UserProfile.uid = jresponse.optInt("id");
                UserProfile.user_key = userKey;
                // Username and e-mail come from the form fields, not the reply. The password is
                // kept as the same md5 digest that was sent in the request.
                UserProfile.username = parent.activity.usernameInput.getText().toString();
                UserProfile.user_email = parent.activity.emailInput.getText().toString();
                UserProfile.email = parent.activity.emailInput.getText().toString();
                UserProfile.userpasswd =
                        AppUtils.md5(parent.activity.passwordInput.getText().toString());
                UserProfile.is_private_account =
                        jresponse.optInt("is_private") == 1;
                UserProfile.fb_post = jresponse.optBoolean("is_facebook") ? "1" : "0";
                UserProfile.twitter_post = jresponse.optBoolean("is_twitter") ? "1" : "0";
                UserProfile.display_media = jresponse.optBoolean("display_media");

                // The locale applied here uses the UserProfile.lang value held before this reply;
                // the language chosen further down is not applied to the configuration in this
                // method.
                final Resources res = parent.activity.getApplicationContext().getResources();
                // Change locale settings in the app.
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();

                // setLocale is used on API 17 and later; older versions assign the public locale
                // field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    conf.setLocale(new Locale(UserProfile.lang));
                } else {
                    conf.locale = new Locale(UserProfile.lang);
                }
                res.updateConfiguration(conf, dm);

                // These lines assign is_private_account again and overwrite email with the
                // server's value, replacing the form value set above. optString yields an empty
                // string if the key is absent.
                UserProfile.is_private_account =
                        jresponse.optInt("is_private") == 1;
                UserProfile.email = jresponse.optString("email");
                UserProfile.is_active = jresponse.optBoolean("is_active");
                UserProfile.is_email_verified =
                        jresponse.optBoolean("email_verified");
                UserProfile.is_first_use = jresponse.optBoolean("is_first_use");
                UserProfile.is_intro_banner =
                        jresponse.optBoolean("is_intro_banner");
                // getString throws JSONException for an absent key, which ends in the catch below
                // after the fields above are already assigned. An empty or "L" value gives sex 0,
                // anything else 1.
                UserProfile.sex =
                        (jresponse.getString("jenis_kelamin").equals("")
                                || jresponse.getString("jenis_kelamin").equals("L")) ? 0 : 1;
                UserProfile.date_of_birth =
                        jresponse.getString("tanggal_lahir");
                UserProfile.place_of_birth =
                        jresponse.getString("tempat_lahir");
                UserProfile.address = jresponse.getString("domisili");
                JSONObject phoneObj = jresponse.optJSONObject("phone");
                // The phone object is optional and its absence gives an empty number, but an
                // object without "number" throws.
                UserProfile.phone = phoneObj != null ? phoneObj.getString("number") : "";
                UserProfile.brand_1800 = jresponse.optJSONArray("brand_1800");
                UserProfile.is_verified = jresponse.optInt("verified");
                // The profile is saved once with the reply data, and again after lang is replaced.
                UserProfile.save();

                // Only Indonesian is kept; every other app language becomes "en", so "ID" gives
                // "id" and "fr" gives "en".
                String lang = (AppUtils.getAppLanguage().equalsIgnoreCase("id")) ? "id" : "en";

                UserProfile.lang = lang;
                UserProfile.save();

                // The same language goes into default SharedPreferences under "lang"; apply writes
                // it asynchronously.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                        parent.activity.getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("lang", lang);
                editor.apply();

                // Starts QuickPass from the application context with NEW_TASK and CLEAR_TOP. The
                // extra's key must match exactly what the receiving activity reads.
                Intent metas = new Intent(
                        parent.activity.getApplicationContext(), QuickPassActivity.class);
                metas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                metas.putExtra("after_reqister", true);
                parent.activity.startActivity(metas);

                FenvifenApplication.getInstance()
                        .trackEvent("REGISTRASI", "QUICKPASS", "");

                // The account type comes from the launching intent and falls back to
                // "com.fenvifen.general" when absent.
                String mDefaultAuthTokenType = parent.activity.getIntent().getStringExtra("ACCOUNT_TYPE");
                if (mDefaultAuthTokenType == null) {
                    mDefaultAuthTokenType = "com.fenvifen.general";
                }
                AccountManager accountManager = AccountManager.get(parent.activity);
                final Account account =
                        new Account(UserProfile.username, mDefaultAuthTokenType);
                // The user key is stored as the account password, and the account is made syncable
                // and auto-synced for the "com.fenvifen.provider" authority.
                accountManager.addAccountExplicitly(account, UserProfile.user_key, null);
                ContentResolver.setIsSyncable(account, "com.fenvifen.provider", 1);
                ContentResolver.setSyncAutomatically(account, "com.fenvifen.provider",
                        true);

                SharedPreferences sp = PreferenceManager
                        .getDefaultSharedPreferences(parent.activity.getApplicationContext());
                int syncInterval = 3600;
                if (sp != null) {
                    // sync_interval is stored as a string of seconds and parsed; the default 3600
                    // is one hour.
                    syncInterval = Integer.parseInt(sp.getString("sync_interval", "3600"));
                }
                ContentResolver.addPeriodicSync(account, "com.fenvifen.provider",
                        new Bundle(), syncInterval);

                // The result carries the account name and type, and the type string again as the
                // auth token. It is passed to both setResultBundle and setResult before finish.
                final Intent res_intent = new Intent();
                res_intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, UserProfile.username);
                res_intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, mDefaultAuthTokenType);
                res_intent.putExtra(AccountManager.KEY_AUTHTOKEN, mDefaultAuthTokenType);
                parent.activity.setResultBundle(res_intent.getExtras());
                parent.activity.setResult(ChooseRegisterActivity.RESULT_OK, res_intent);
                parent.activity.finish();

                // Also closes a walkthrough screen still open behind this one, through its static
                // instance.
                if (WalktroughActivity.instance != null) {
                    WalktroughActivity.instance.finish();
                }
            } else {
                // A server message containing the given phrase is swapped for the localized
                // string, and an empty message becomes a generic failure text.
                message = (message.toLowerCase().contains("nama akun tidak diperbolehkan") ?
                        parent.activity.getString(R.string.account_name_not_allowed) : message);
                Toast.makeText(parent.activity, message.isEmpty() ? "Registration failed" : message,
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Reached for malformed JSON or a missing key read with getString.
            Toast.makeText(parent.activity, "Registration failed",
                    Toast.LENGTH_LONG).show();
        }
        // Runs for successful and failed registrations alike, after the local handling.
        super.success(response, resp);
    }
}

/*
 * Handles the reply to the register request. On status 200 with a user key, it fills the static
 * UserProfile from the JSON and the form, saves it and stores the app language. It then opens
 * QuickPassActivity, adds the device account and closes this screen and the walkthrough. On any
 * other reply it shows the server message in a toast, and onFinish dismisses the progress dialog
 * that startRegistration opened.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.QuickPassActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class RegisterActivity$3$1 extends ApiCallback<String> {

  RegisterActivity$3$1(RegisterActivity$3 parent) {
    super();
    this.parent = parent;
  }

  private RegisterActivity$3 parent;

  @Override
  public final void onFinish() {
    parent.activity.progressDialog.dismiss();
  }

  @Override
  public final void failure(RetrofitError error) {
    // The toast is only shown while the activity reference is still set.
    if (parent.activity != null) {
      Toast.makeText(parent.activity, parent.activity.getString(R.string.error_connection), Toast.LENGTH_LONG).show();
    }

    super.failure(error);
  }

  @Override
  public final void success(
      String body,
      Response response) {
    try {
      JSONObject jsonObject = new JSONObject(body);
      // Missing fields fall back to defaults: status 0, user key and message empty. A reply
      // without them goes to the failure branch.
      int status = jsonObject.optInt("status", 0);
      String userKey = jsonObject.optString("user_key", "");
      String message = jsonObject.optString("message", "");

      if (status == 200 && !userKey.isEmpty()) {
        UserProfile.uid = jsonObject.optInt("id");
        UserProfile.user_key = userKey;
        UserProfile.username = parent.activity.username;
        UserProfile.user_email = parent.activity.emailField.getText().toString();
        UserProfile.email = parent.activity.emailField.getText().toString();
        // The stored password is the MD5 of the typed text, the same value sent in the request.
        UserProfile.userpasswd = AppUtils.md5(parent.activity.passwordField.getText().toString());
        UserProfile.is_private_account = (jsonObject.optInt("is_private") == 1);
        UserProfile.fb_post = (jsonObject.optBoolean("is_facebook")) ? "1" : "0";
        UserProfile.twitter_post = (jsonObject.optBoolean("is_twitter")) ? "1" : "0";
        UserProfile.display_media = jsonObject.optBoolean("display_media");

        Resources res = parent.activity.getApplicationContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        // The locale uses the language stored before this reply. UserProfile.lang is only replaced
        // further down.
        Locale locale = new Locale(UserProfile.lang);

        // setLocale exists from API 17 on. Older versions set the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          conf.setLocale(locale);
        } else {
          conf.locale = locale;
        }

        res.updateConfiguration(conf, dm);

        if (parent.activity.isBangsa)
          UserProfile.is_bangsa = 1;

        // is_private_account is set again to the same value. email is overwritten with the
        // server's value, replacing the form value set above.
        UserProfile.is_private_account = (jsonObject.optInt("is_private") == 1);
        UserProfile.email = jsonObject.optString("email");
        UserProfile.is_active = jsonObject.optBoolean("is_active");
        UserProfile.is_email_verified = jsonObject.optBoolean("email_verified");
        UserProfile.is_first_use = jsonObject.optBoolean("is_first_use");
        UserProfile.is_intro_banner = jsonObject.optBoolean("is_intro_banner");
        // An empty value or "L" gives 0, and any other value gives 1. getString throws if the key
        // is absent, and the catch then skips saving and navigation.
        UserProfile.sex = (jsonObject.getString("jenis_kelamin").equals("")) ? 0 : (jsonObject.getString("jenis_kelamin").equals("L")) ? 0 : 1;
        UserProfile.date_of_birth = jsonObject.getString("tanggal_lahir");
        UserProfile.place_of_birth = jsonObject.getString("tempat_lahir");
        UserProfile.address = jsonObject.getString("domisili");

        JSONObject phoneObject = jsonObject.optJSONObject("phone");
        // A missing phone object leaves the phone number empty.
        UserProfile.phone = (phoneObject != null) ? phoneObject.getString("number") : "";

        UserProfile.brand_1800 = jsonObject.optJSONArray("brand_1800");
        UserProfile.is_verified = jsonObject.optInt("verified");

        // The profile is saved once with the server fields, then again after the language is
        // settled.
        UserProfile.save();

        String testLang;

        // Only "id" is kept. Any other app language, for example "fr", is stored as "en".
        if (AppUtils.getAppLanguage().equalsIgnoreCase("id")) {
          testLang = "id";
        } else {
          testLang = "en";
        }

        UserProfile.lang = testLang;
        UserProfile.save();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(parent.activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lang", testLang);
        editor.apply();

        Intent intent = new Intent(parent.activity.getApplicationContext(), QuickPassActivity.class);
        // The receiving screen must read this exact key, spelling included.
        intent.putExtra("after_reqister", true);
        // Clears the activities above the target and starts in a new task, since the intent is
        // built on the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.activity.startActivity(intent);

        FenvifenApplication.getInstance().trackEvent("REGISTRASI", "QUICKPASS", "");

        // QuickPassActivity is started first. This call then adds the account and finishes the
        // current activity.
        RegisterActivity.addAccountAndFinish(parent.activity);

        // The static instance may be null when the walkthrough is not open.
        if (WalktroughActivity.instance != null)
          WalktroughActivity.instance.finish();
      } else {
        // A message containing this text, compared in lower case, is replaced by the localized
        // string.
        if (message.toLowerCase().contains("nama akun tidak diperbolehkan"))
          message = parent.activity.getString(R.string.account_name_not_allowed);

        // An empty message falls back to a fixed English text.
        Toast.makeText(parent.activity, message.isEmpty() ? "Registration failed" : message, Toast.LENGTH_LONG).show();
      }
    } catch (JSONException e) {
      // ignored
    }

    // Runs whether or not parsing succeeded.
    super.success(body, response);
  }
}

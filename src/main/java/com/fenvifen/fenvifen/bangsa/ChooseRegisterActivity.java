/*
 * Registration screen collecting username, e-mail and password. The username is validated through
 * a debounced server check (ChooseRegisterActivity$12, $1, $5), e-mail and password through
 * RegisterTextWatcher. The reply callbacks set isUsernameValid, isEmailValid and isPasswordValid,
 * and Next is enabled only when all three are true. Next opens a confirmation dialog whose
 * positive button sends the register request. The helper classes read and write this activity's
 * package-private fields directly, so those fields are the shared state of the whole flow.
 */
package com.fenvifen.fenvifen.bangsa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvifen.klanjabrik.MyEditText;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.account.AuthenticatorActivity;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.CrashHandler;
import com.fenvifen.fenvifen.helpers.PageLoadListener;
import com.fenvifen.fenvifen.helpers.WebViewDialog;
import com.fenvifen.fenvifen.login.SBTextInputLayout;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Locale;

public class ChooseRegisterActivity extends AuthenticatorActivity {

  /**
   * Dialog id passed to showDialog by ChooseRegisterActivity$11 and matched in onCreateDialog.
   */
  private static final int CHECK_EMAIL_DIALOG = 2;
  TextInputLayout usernameLayout;
  MyEditText usernameInput;
  TextView nextButton;
  /**
   * Outcome of the latest server check: -1 unknown or failed, 0 already taken, 1 available.
   */
  int emailStatus = -1, usernameStatus = -1;
  /**
   * typingDelay is the debounce in milliseconds; lastTypingTime is the time of the last edit that
   * scheduled a check.
   */
  long typingDelay = 500, lastTypingTime = 0;
  Handler typingHandler;
  ProgressDialog progressDialog;
  private boolean isRegister;
  private TextView tosText;
  /**
   * Created during field initialisation, before onCreate. It reads usernameInput only when run, by
   * which time onCreate has set it.
   */
  Runnable typingCheck = new ChooseRegisterActivity$1(this);
  /**
   * Validity flags; Next is enabled only when isEmailValid, isPasswordValid and isUsernameValid
   * are all true.
   */
  boolean isEmailValid;
  boolean isPasswordValid;

  SBTextInputLayout emailLayout;
  SBTextInputLayout passwordLayout;
  MyEditText emailInput;
  MyEditText passwordInput;

  boolean isUsernameValid;

  PageLoadListener connectionCallback;
  WebViewDialog termsDialog;

  ScrollView scrollView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Replaces the process-wide handler for uncaught exceptions with a CrashHandler bound to this
    // activity.
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

    setContentView(R.layout.choose_register);

    Resources res = getResources();
    // Change locale settings in the app.
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration conf = res.getConfiguration();

    // Applies the app language to the resources before the getString calls below, so the spans and
    // texts use it. setLocale exists from API 17.
    if (Build.VERSION.SDK_INT >= 17) {
      conf.setLocale(new Locale(AppUtils.getAppLanguage()));
    } else {
      conf.locale = new Locale(AppUtils.getAppLanguage());
    }
    res.updateConfiguration(conf, dm);
    new StringBuilder("deviceA ").append(AppUtils.getAppLanguage());
    AppUtils.noopAlt();
    new StringBuilder("deviceB ").append(UserProfile.lang);
    AppUtils.noopAlt();

    connectionCallback = new ChooseRegisterActivity$7(this);
    // A default WebViewDialog exists from the start; each span click replaces it.
    termsDialog = new WebViewDialog(this, connectionCallback);
    usernameLayout = (TextInputLayout) findViewById(R.id.input_layout_username);
    tosText = (TextView) findViewById(R.id.txtTos);
    typingHandler = new Handler();
    findViewById(R.id.parentPanel);
    usernameInput = (MyEditText) findViewById(R.id.edRegisterUsername);

    nextButton = (TextView) findViewById(R.id.txtNext);

    // With is_register set, the username already in UserProfile is filled in and checked at once.
    // The text watcher is added further down, so this setText does not schedule a second check.
    this.isRegister = getIntent().getBooleanExtra("is_register", false);
    getIntent().getBooleanExtra("is_from_socialconnect", false);

    if (isRegister) {
      usernameInput.setText(UserProfile.username);
      checkUsername(UserProfile.username);
    }

    String text = getString(R.string.register_agree);
    SpannableString content = new SpannableString(text);

    ClickableSpan clickableSpan1 = new ChooseRegisterActivity$8(this);
    int start1 = text.toLowerCase().indexOf(getString(R.string.term_of_service).toLowerCase(), 0);
    int end1 =
        text.toLowerCase().indexOf(getString(R.string.term_of_service).toLowerCase(), 0)
            + getString(R.string.term_of_service).length();
    // A missing phrase gives start -1, so both offsets collapse to 0 and the span covers no
    // characters.
    if (start1 < 0 || end1 < 0) {
      start1 = end1 = 0;
    }
    content.setSpan(clickableSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.dialog_txt)),
        start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    ClickableSpan clickableSpan2 = new ChooseRegisterActivity$9(this);
    int start2 = text.toLowerCase().indexOf(getString(R.string.privacy_policy).toLowerCase(), 0);
    int end2 =
        text.toLowerCase().indexOf(getString(R.string.privacy_policy).toLowerCase(), 0)
            + getString(R.string.privacy_policy).length();
    if (start2 < 0 || end2 < 0) {
      start2 = end2 = 0;
    }
    content.setSpan(clickableSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.dialog_txt)),
        start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // LinkMovementMethod routes taps on the text to the spans' onClick methods.
    tosText.setMovementMethod(LinkMovementMethod.getInstance());
    tosText.setText(content, TextView.BufferType.SPANNABLE);

    usernameInput.setOnEditorActionListener(new ChooseRegisterActivity$10(this));

    nextButton.setOnClickListener(new ChooseRegisterActivity$11(this));

    usernameInput.addTextChangedListener(new ChooseRegisterActivity$12(this));

    TextView usernameExample = (TextView) findViewById(R.id.text_example_username);
    Spannable spanExample = new SpannableString(getString(R.string.example_username));
    // Greys the example from its first colon to the end. The string must contain a colon, because
    // a start of -1 would make setSpan throw.
    spanExample.setSpan(new ForegroundColorSpan(
            getResources().getColor(R.color.trans_black_50percent)),
        getString(R.string.example_username).indexOf(":"),
        getString(R.string.example_username).length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    usernameExample.setText(spanExample);

    scrollView = (ScrollView) findViewById(R.id.scrole);
    emailLayout = (SBTextInputLayout) findViewById(R.id.input_layout_email);

    passwordLayout = (SBTextInputLayout) findViewById(R.id.input_layout_password);

    emailInput = (MyEditText) findViewById(R.id.edRegisterEmail);

    // E-mail and password share RegisterTextWatcher, which is given the field it watches.
    emailInput.addTextChangedListener(new RegisterTextWatcher(this, emailInput));

    // Both flags start false, so Next stays disabled until the watchers mark the fields valid.
    isEmailValid = false;
    isPasswordValid = false;

    passwordInput = (MyEditText) findViewById(R.id.edRegisterPasswd);

    passwordInput.addTextChangedListener(new RegisterTextWatcher(this, passwordInput));
    passwordInput.enablePasswordToggle();

    // Focusing the password field scrolls the form into position (ChooseRegisterActivity$13).
    passwordInput.setOnFocusChangeListener(new ChooseRegisterActivity$13(this));

    passwordInput.setOnEditorActionListener(new ChooseRegisterActivity$14(this));
  }

  /**
   * For the confirmation id, the dialog showing the entered username and e-mail is displayed
   * directly with builder.show(). For every id, what is returned is the superclass result.
   */
  @Override protected Dialog onCreateDialog(int id, Bundle args) {
    getSystemService(LAYOUT_INFLATER_SERVICE);
    if (id == CHECK_EMAIL_DIALOG) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.confirmation));
      builder.setMessage(getString(R.string.recheck_email_address,
          usernameInput.getText().toString(), emailInput.getText().toString()));
      builder.setPositiveButton(getString(R.string.correct), new ChooseRegisterActivity$2(this));
      builder.setNegativeButton(getString(R.string.change_email), new ChooseRegisterActivity$3(this));
      builder.show();
    }
    return super.onCreateDialog(id);
  }

  void checkUsername(final String username) {
    // Blank or whitespace-only names are never sent to the server.
    if (username.trim().isEmpty()) return;

    // A fresh ProgressDialog is created without calling show; the check callbacks dismiss whatever
    // progressDialog holds.
    progressDialog = new ProgressDialog(this);

    new RequestSigner("cekuser").prepareRequest(new ChooseRegisterActivity$5(this, username));
  }

  // Asks the server whether the e-mail address is already registered.
  void checkEmail(String email) {
    new RequestSigner("cekemail").prepareRequest(new ChooseRegisterActivity$6(this, email));
  }

  /**
   * Always returns null, so the e-mail callbacks skip their dismiss step.
   */
  ProgressDialog getEmailProgressDialog() {
    return null;
  }

  /** Enables Next once username, e-mail and password are all valid, as the check replies do. */
  static void enableNextButton(ChooseRegisterActivity activity) {
    if (activity.isEmailValid && activity.isPasswordValid && activity.isUsernameValid) {
      activity.nextButton.setTextColor(activity.getResources().getColor(R.color.white));
      activity.nextButton.setEnabled(true);
    }
  }

  /**
   * Counterpart of enableNextButton: greys out and disables Next regardless of the validity flags.
   */
  static void disableNextButton(ChooseRegisterActivity activity) {
    activity.nextButton.setEnabled(false);
    activity.nextButton.setTextColor(activity.getResources().getColor(R.color.abu_abu));
  }
}

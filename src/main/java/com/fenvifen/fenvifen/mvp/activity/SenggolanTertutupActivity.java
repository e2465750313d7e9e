/*
 * Screen for setting a password and optional hint on a private senggolan, both returned to the
 * caller as an activity result. onCreate fills the fields from any passwordSenggolan extras and
 * colours part of the description. The watcher $1 and onPrepareOptionsMenu keep the Save item and
 * hint field enabled only while the password is non-blank. Leaving by back or the close icon
 * finishes directly when the password is blank; otherwise a dialog offers to save ($4,
 * submitPassword) or discard ($5).
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;

public class SenggolanTertutupActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView deskPass;
    /**
     * Package-visible and assigned in onPrepareOptionsMenu so the text watcher can toggle it; it
     * is null until the menu has been prepared.
     */
    MenuItem saveMenuItem;
    EditText passwordEditText, passwordHintEditText;

    @Override
    protected final void onConnectivityChanged(boolean loading) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senggolan_tertutup);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.private_senggolan));
        toolbar.setNavigationIcon(R.drawable.close_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new SenggolanTertutupActivity$2(this));

        deskPass = (TextView) findViewById(R.id.desk_pass);
        passwordEditText = (EditText) findViewById(R.id.editTextPassword);
        // The watcher is attached before the setText below, so a prefilled password also triggers
        // it; saveMenuItem is still null at that point, so only the hint field is enabled.
        passwordEditText.addTextChangedListener(passwordWatcher);
        passwordHintEditText = (EditText) findViewById(R.id.editTextPasswordHint);
        String passswordSenggolan = getIntent().getStringExtra("passwordSenggolan");
        if (passswordSenggolan != null && !passswordSenggolan.isEmpty()) {
            passwordEditText.setText(passswordSenggolan);
            passwordHintEditText.setText(getIntent().getStringExtra("passwordSenggolanHint"));
        } else {
            // With no saved password the hint starts disabled, matching what the watcher sets for
            // an empty field.
            passwordHintEditText.setEnabled(false);
        }
        String readMore = getString(R.string.pass_senggolan_desk1);
        SpannableString spannableString = new SpannableString(readMore);
        // Colours from the start of desk2 inside desk1 to the end of the text. desk1 must contain
        // desk2, or indexOf returns -1 and setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.context_green)), readMore.indexOf(getString(R.string.pass_senggolan_desk2)), readMore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        deskPass.setText(spannableString, TextView.BufferType.SPANNABLE);
        deskPass.setOnClickListener(new SenggolanTertutupActivity$3(this));
    }

    @Override
    public void onBackPressed() {
        // A blank or whitespace-only password has nothing to lose, so the page closes without a
        // prompt.
        if (passwordEditText.getText().toString().trim().isEmpty()) {
            finish();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.confirmation);
            builder.setIcon(R.drawable.alert);
            builder.setMessage(AppUtils.capitalizeFirst(getString(R.string.alert_close_page)));

            // The negative button saves and returns the password through submitPassword; the
            // positive button discards it.
            builder.setNegativeButton(R.string.save, new SenggolanTertutupActivity$4(this));
            builder.setPositiveButton(R.string.close_alert, new SenggolanTertutupActivity$5(this));
            builder.show();
        }
    }

    /**
     * Returns the password and hint exactly as typed, without trimming, under password_senggolan
     * and password_senggolan_hint with result code 15, then closes; the hint may be empty.
     */
    final void submitPassword() {
        Intent intent = new Intent();
        intent.putExtra("password_senggolan", passwordEditText.getText().toString());
        intent.putExtra("password_senggolan_hint", passwordHintEditText.getText().toString());
        setResult(15, intent);
        finish();
    }

    /**
     * Created with the instance, before onCreate runs, so it already exists when onCreate attaches
     * it.
     */
    private TextWatcher passwordWatcher = new SenggolanTertutupActivity$1(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.menu_save:
                submitPassword();
                // Returns false after handling Save; submitPassword has already finished the
                // activity by then.
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared and re-reads the password so Save matches the
        // current text; the null check covers the case where passwordEditText has not been
        // assigned yet.
        saveMenuItem = menu.findItem(R.id.menu_save);
        if (passwordEditText != null && !passwordEditText.getText().toString().trim().isEmpty()) {
            saveMenuItem.setEnabled(true);
        } else {
            saveMenuItem.setEnabled(false);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.header_menu_save, menu);
        return true;
    }
}

/*
 * Screen for changing the signed-in user's name. Typing feeds a text watcher that checks the input
 * and, after a pause, posts a task on typingHandler that asks the server whether the name is
 * taken. The answer sets availability and can enable the save item. Pressing save opens a password
 * dialog. saveUsername signs and sends the change with the password it is given, and the observer
 * then finishes the screen with the new name as its result.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.fenvifen.klanjabrik.MyEditText;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.mvp.view.custom.PasswordDialog;
import com.fenvifen.fenvifen.objects.UserProfile;

public class EditUsernameActivity extends AppCompatActivity {

    TextInputLayout usernameLayout;
    MyEditText usernameInput;

    /**
     * Set in onCreateOptionsMenu; the watcher and the availability callback both use it, so the
     * menu must exist before they run.
     */
    MenuItem saveMenuItem;

    private Menu optionsMenu;

    // -1 unknown, 0 already taken, 1 available
    int availability = -1;

    /**
     * Created in onCreate on the main thread, so the delayed check also runs on the main thread
     * and can touch views.
     */
    Handler typingHandler;
    /**
     * Pause in ms between the last edit and the availability check; the typing task's staleness
     * test uses it too.
     */
    long typingDelay = 500;
    /**
     * Time of the last accepted edit; the watcher sets it just before posting the task.
     */
    long lastTypingTime = 0;

    /**
     * A single shared instance, so that the watcher can cancel it with removeCallbacks before
     * posting it again.
     */
    Runnable typingFinishTask = new EditUsernameActivity$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_username);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(R.string.edit_username_label);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new EditUsernameActivity$2(this));

        TextView tvCurrentUsername = (TextView) findViewById(R.id.txtCurrentUsername);

        tvCurrentUsername.setText(UserProfile.username);

        usernameLayout = (TextInputLayout) findViewById(R.id.input_layout_username);

        typingHandler = new Handler();

        usernameInput = (MyEditText) findViewById(R.id.e_newUsername);
        usernameInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the user can type right away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // The watcher is added last, after the handler and the views it uses exist.
        usernameInput.addTextChangedListener(new EditUsernameActivity$3(this));
    }

    @Override
    public void onBackPressed() {

        // Any typed text asks for confirmation first; an empty field closes at once.
        if (usernameInput.getText().toString().length() > 0) {

            hideKeyboard();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.exit_confirm));
            builder.setPositiveButton(getString(R.string.yes), new EditUsernameActivity$4(this));
            builder.setNegativeButton(getString(R.string.no), new EditUsernameActivity$5(this));
            builder.show();
        } else {
            hideKeyboard();
            finish();
        }
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.header_menu_save, menu);

        optionsMenu = menu;

        saveMenuItem = optionsMenu.findItem(R.id.menu_save);
        // Save stays disabled until an availability check reports the name free.
        saveMenuItem.setEnabled(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden for every menu item, the home button included.
        hideKeyboard();
        if (item.getItemId() == R.id.menu_save) {
            new PasswordDialog(EditUsernameActivity.this, EditUsernameActivity.this).create().show();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void saveUsername(String password) {

        // Reads the name from the field at call time, not the name last checked; the password is
        // passed on to the request callback.
        String username = usernameInput.getText().toString();

        RequestSigner signer = new RequestSigner("profile");
        signer.prepareRequest(new EditUsernameActivity$7(this, username, password));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen leaves view.
        hideKeyboard();
    }
}

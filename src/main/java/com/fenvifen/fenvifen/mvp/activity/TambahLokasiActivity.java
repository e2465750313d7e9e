/*
 * Lets the user set a location in one of two ways: by typing a name, or by opening
 * LocationPickerActivity and relaying the picked place. Typing enables the save menu only while
 * the field is non-empty. Saving returns "use_spot_name" true with the typed "spot_name". A picker
 * result comes back under request code 8 and is repacked with "use_spot_name" false. Backing out
 * with text in the field asks for confirmation first; backing out without saving returns no result
 * data.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.locationpicker.view.LocationPickerActivity;

public class TambahLokasiActivity extends AppCompatActivity
{
    private Button buttonCariLokasi;
    /**
     * Assigned in onCreateOptionsMenu; the text watcher enables or disables it as the field's text
     * changes.
     */
    MenuItem menuSimpan;
    private EditText editTextNamaLokasi;

    @Override
    protected void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tambah_lokasi);
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_top);
        toolbar.setTitle(R.string.header_add_location);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                onBackPressed();
            }
        });
        this.editTextNamaLokasi = (EditText)this.findViewById(R.id.editTextNamaLokasi);
        // The prefilled name is set before the watcher is attached, so it does not enable save;
        // the save item stays disabled until the user edits the text.
        this.editTextNamaLokasi.setText(this.getIntent().getStringExtra("last_location_name"));

        this.editTextNamaLokasi.addTextChangedListener(new TextWatcher() {
            public final void afterTextChanged(final Editable editable) {
                // Any character counts, including spaces, so a whitespace-only name can be saved.
                if (editable.toString().length() > 0) {
                    TambahLokasiActivity.this.menuSimpan.setEnabled(true);
                }
                else {
                    TambahLokasiActivity.this.menuSimpan.setEnabled(false);
                }
            }

            public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }

            public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            }
        });
        this.buttonCariLokasi = (Button)this.findViewById(R.id.button_cari_lokasi);
        this.buttonCariLokasi.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                final Intent intent = new Intent(TambahLokasiActivity.this.getApplicationContext(), LocationPickerActivity.class);
                intent.putExtra("isCreateSenggolan", true);
                // These are put as int 0, not double, so the picker sees them only through
                // getIntExtra.
                intent.putExtra("lng", 0);
                intent.putExtra("lat", 0);
                intent.putExtra("checkin", "1");
                // Request code 8 is what onActivityResult matches; the result is handled only with
                // RESULT_OK.
                TambahLokasiActivity.this.startActivityForResult(intent, 8);
            }
        });
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only code 8 is started here, but a result for code 11 is handled the same way.
        if ((requestCode == 11 || requestCode == 8) && resultCode == RESULT_OK) {
            // Created even when the picker returns no intent, so a null result still finishes with
            // RESULT_OK and no extras.
            final Intent data = new Intent();
            if (intent != null) {
                int locationId;
                final String locationIdExtra = intent.getStringExtra("location_id");
                try {
                    // A missing or non-numeric id throws NumberFormatException and falls back to
                    // 0; for example "42" gives 42 and "abc" gives 0.
                    locationId = Integer.valueOf(locationIdExtra);
                }
                catch (NumberFormatException ex) {
                    ThrowableExtension.printStackTrace(ex);
                    locationId = 0;
                }


                // Marks this result as coming from the picker, whereas the save-menu path sets it
                // true and sends the typed name instead.
                data.putExtra("use_spot_name", false);

                data.putExtra("location_id", locationId);
                // The coordinates are relayed as doubles and default to 0.0 when the picker did
                // not set them.
                data.putExtra("longitude_by_user", intent.getDoubleExtra("longitude_by_user", 0.0));
                data.putExtra("latitude_by_user", intent.getDoubleExtra("latitude_by_user", 0.0));
                data.putExtra("name", intent.getStringExtra("name"));
                data.putExtra("address", intent.getStringExtra("address"));
                // The picker's place category goes on as the editor's "loc_category".
                data.putExtra("loc_category", intent.getIntExtra("id_kategori", 0));
            }
            this.setResult(RESULT_OK, data);
            this.finish();
        }
    }

    /**
     * Asks for confirmation only when the field has text. Choosing yes finishes without calling
     * setResult, so the caller gets RESULT_CANCELED.
     */
    public void onBackPressed() {
        if (this.editTextNamaLokasi.getText().toString().length() > 0) {
            this.hideKeyboard();
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.exit_confirm));
            builder.setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                public final void onClick(final DialogInterface dialogInterface, final int which) {
                    dialogInterface.dismiss();
                    TambahLokasiActivity.this.hideKeyboard();
                    TambahLokasiActivity.this.finish();
                }
            });
            builder.setNegativeButton(this.getString(R.string.no), new DialogInterface.OnClickListener() {
                public final void onClick(final DialogInterface dialogInterface, final int which) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
        else {
            this.hideKeyboard();
            this.finish();
        }
    }

    /**
     * Uses the name field's window token, so it only works after onCreate has found that field.
     */
    final void hideKeyboard() {
        ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.editTextNamaLokasi.getWindowToken(), 0);
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.header_menu_save, menu);
        this.menuSimpan = menu.findItem(R.id.menu_save);
        // Starts disabled even if a name was prefilled.
        this.menuSimpan.setEnabled(false);
        return true;
    }

    /**
     * Hides the keyboard for every item, including the toolbar's up button, before passing any
     * item other than save on to the superclass.
     */
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        this.hideKeyboard();
        if (menuItem.getItemId() != R.id.menu_save) {
            return super.onOptionsItemSelected(menuItem);
        }
        final Intent data = new Intent();
        data.putExtra("use_spot_name", true);
        data.putExtra("spot_name", this.editTextNamaLokasi.getText().toString());
        this.setResult(RESULT_OK, data);
        this.finish();
        return false;
    }
}

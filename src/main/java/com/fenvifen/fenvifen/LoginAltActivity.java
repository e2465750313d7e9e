/*
 * Shows the alternative sign-in screen, which offers Twitter sign-in, a skip arrow and three text
 * links. Each link shows a progress dialog and asks the WebViewDialog to load a page; the dialog
 * reports back through the PageLoadListener, and that callback dismisses the progress dialog. The
 * helper and callback are created at the end of onCreate, before any click can reach them. The
 * button_type extra chooses whether the Twitter label reads as login (1) or registration (2).
 */
package com.fenvifen.fenvifen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.PageLoadListener;
import com.fenvifen.fenvifen.helpers.WebViewDialog;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;

public class LoginAltActivity extends AppCompatActivity {
    private TextView twitterText;
    private TextView kebijakanText;
    private TextView ketentuanText;
    private TextView whyTwitterText;
    /**
     * Set in onCreate, so getInstance returns the most recently created screen, or null before the
     * first onCreate.
     */
    private static LoginAltActivity instance;

    public static LoginAltActivity getInstance(){
        return instance;
    }

    /**
     * Shared by the three link handlers and cleared only by the page-load callback.
     */
    ProgressDialog progressDialog;
    WebViewDialog loginHelper;
    private PageLoadListener loginCallback;

    /**
     * Starts the social sign-in flow with provider "tw". This screen stays open underneath it.
     */
    private View.OnClickListener twitterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final Intent loginIntent = new Intent();
            loginIntent.setClass(getApplicationContext(), SocialAuthActivity.class);
            loginIntent.putExtra("provider", "tw");
            startActivity(loginIntent);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_alt);
        this.instance = this;

        twitterText = (TextView) findViewById(R.id.txtTwitter);

        // A missing extra gives 0. Values other than 1 and 2 leave the label from the layout.
        final int buttonType = getIntent().getIntExtra("button_type", 0);
        switch (buttonType){
            case 1:
                twitterText.setText(getString(R.string.login_with_twitter));
                break;
            case 2:
                twitterText.setText(getString(R.string.registrasi_with_twitter));
                break;
        }

        kebijakanText = (TextView) findViewById((R.id.txtKebijakan));
        kebijakanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ProgressDialog.show is static, so calling it through the field works even while
                // the field is still null. The returned dialog is kept so the callback can dismiss
                // it.
                progressDialog = progressDialog.show(LoginAltActivity.this, "", getString(R.string.wait));
                loginHelper.showPage(LoginAltActivity.this, AppConstants.aboutIdUrl, getString(R.string.kebijakan));
            }
        });

        ketentuanText = (TextView) findViewById((R.id.txtKetentuan));
        ketentuanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = progressDialog.show(LoginAltActivity.this, "", getString(R.string.wait));
                loginHelper.showPage(LoginAltActivity.this, AppConstants.serviceTermsUrl, getString(R.string.ketentuan_layanan));
            }
        });

        whyTwitterText = (TextView) findViewById((R.id.txtWhyTwitter));
        whyTwitterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = progressDialog.show(LoginAltActivity.this, "", getString(R.string.wait));
                loginHelper.showPage(LoginAltActivity.this, AppConstants.twitterProgramUrl, getString(R.string.why_twitter));
            }
        });

        final LinearLayout twitterLayout = (LinearLayout) findViewById(R.id.btnLoginTwitter);
        twitterLayout.setOnClickListener(twitterClickListener);

        final ImageView arrowLogin = (ImageView) findViewById(R.id.arrowLogin);
        arrowLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent welcomeIntent = new Intent();
                welcomeIntent.setClass(LoginAltActivity.this, HomeTimelineActivity.class);
                // CLEAR_TOP together with NEW_TASK makes the home timeline the base of the task,
                // so Back from it does not return to this screen.
                welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(welcomeIntent);
                overridePendingTransition(R.anim.down_in, R.anim.down_out);
                finish();
            }
        });

        loginCallback = new PageLoadListener() {
            @Override
            public void onResult(boolean ok) {
                // Guards against a callback that arrives before any link was tapped.
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
            }
        };

        loginHelper = new WebViewDialog(this, loginCallback);

        // Runs on every creation of the screen, after the views are set up.
        GcmRegistrationHelper.checkPlayServices(this);
    }
}

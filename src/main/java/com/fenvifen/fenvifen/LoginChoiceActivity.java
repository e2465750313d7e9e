/*
 * Shows the login or registration choice screen with three options: user ID, Twitter and Facebook.
 * The ChoiceType extra ("login" or "register", case ignored) sets the ID button's background and
 * listener and all three labels. The Twitter and Facebook buttons start SocialAuthActivity with
 * the provider's enum name and close this screen. The skip arrow opens the home timeline as a new
 * task.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.bangsa.ChooseRegisterActivity;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;

public class LoginChoiceActivity extends AppCompatActivity {
    private LinearLayout idLayout;
    private LinearLayout twitterLayout;
    private LinearLayout fbLayout;
    private TextView userIdText;
    private TextView twitterText;
    private TextView fbText;
    private ImageView arrowImage;
    /**
     * Read once in onCreate. A value other than login or register leaves the ID button without a
     * listener and keeps the layout's labels.
     */
    private String choiceType;

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Intent loginIntent = new Intent();
            loginIntent.setClass(getApplicationContext(), LoginActivity.class);
            // button_type 1 asks for login wording (LoginActivity's is fixed). This screen
            // finishes, so a finished sign-in returns to the walkthrough, which opens the home.
            loginIntent.putExtra("button_type", 1);
            startActivity(loginIntent);
            finish();
        }
    };

    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // This screen is not finished here, so Back from the registration form returns to the
            // choice.
            final Intent registerIntent = new Intent();
            // The full form: RegisterActivity is only the e-mail step after a username is known.
            registerIntent.setClass(getApplicationContext(), ChooseRegisterActivity.class);
            startActivity(registerIntent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_choice);

        choiceType = getIntent().getStringExtra("ChoiceType");

        userIdText = (TextView) findViewById(R.id.txtUserId);
        twitterText = (TextView) findViewById(R.id.txtTwitter);
        fbText = (TextView) findViewById((R.id.txtFb));
        idLayout = (LinearLayout) findViewById(R.id.btnLoginID);
        arrowImage = (ImageView) findViewById((R.id.arrowLogin));

        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent i = new Intent();
                i.setClass(LoginChoiceActivity.this, HomeTimelineActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.down_in, R.anim.down_out);
                finish();
            }
        });

        twitterLayout = (LinearLayout) findViewById(R.id.btnLoginTwitter);
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent loginIntent = new Intent();
                loginIntent.setClass(getApplicationContext(), SocialAuthActivity.class);
                // SocialProvider.tw.name() yields "tw", the same provider value LoginAltActivity
                // passes as a literal.
                loginIntent.putExtra("provider", SocialProvider.tw.name());
                startActivity(loginIntent);
                finish();
            }
        });

        fbLayout = (LinearLayout) findViewById(R.id.btnLoginFb);
        fbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent loginIntent = new Intent();
                loginIntent.setClass(getApplicationContext(), SocialAuthActivity.class);
                loginIntent.putExtra("provider", SocialProvider.fb.name());
                startActivity(loginIntent);
                finish();
            }
        });

        // This runs after every view is looked up, so both branches can restyle the ID button and
        // relabel all three options.
        if(choiceType.equalsIgnoreCase("login")){
            idLayout.setBackgroundResource(R.drawable.asb_button_login_green);
            idLayout.setOnClickListener(loginClickListener);
            userIdText.setText(R.string.login_with_user_id);
            twitterText.setText(R.string.login_with_twitter);
            fbText.setText(R.string.login_with_fb);
        }else if(choiceType.equalsIgnoreCase("register")){
            idLayout.setBackgroundResource(R.drawable.asb_button_register_orange);
            idLayout.setOnClickListener(registerClickListener);
            userIdText.setText(R.string.registrasi_with_user_id);
            twitterText.setText(R.string.registrasi_with_twitter);
            fbText.setText(R.string.registrasi_with_fb);
        }
    }
}

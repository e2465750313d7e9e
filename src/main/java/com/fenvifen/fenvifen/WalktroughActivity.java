/*
 * Onboarding screen: a pager of images and hints with dot indicators, plus buttons for login,
 * register and Facebook or Twitter sign-in. onCreate forces the app language onto the resources
 * before inflating the layout, then wires the views and listeners. If AppConstants.flagSeven is
 * set, it opens the login screen straight away. onResume polls the static UserProfile.user_key.
 * Once that key is non-empty, as after a sign-in screen returns, it routes to
 * CompleteProfileActivity or HomeKomunitas and finishes. The static instance field points at the
 * most recently created walkthrough.
 */
package com.fenvifen.fenvifen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.bangsa.ChooseRegisterActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.setting.CompleteProfileActivity;

import java.util.Locale;

@SuppressLint("ValidFragment")
public class WalktroughActivity extends AppCompatActivity {

	/**
	 * Assigned in onCreate to the latest walkthrough, giving other code a static handle to it.
	 */
	public static WalktroughActivity instance  = null;
	/**
	 * One indicator per adapter page; dotCount is fixed from the adapter when setupDots runs.
	 */
	ImageView[] dots;
	int dotCount;
	
	private Button registerButton;
	private Button loginButton;
	ImageButton fbButton;
	ImageButton twitterButton;
	
	private ViewPager viewPager;
	private WalkthroughPagerAdapter adapter;
	private LinearLayout layoutDots;
	ImageView iconIntro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new StringBuilder("=> ").append(AppUtils.getAppLanguage());
		AppUtils.noopAlt();
		Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
		// Must happen before setContentView so the inflated texts come from the app language
		// rather than the device language.
		Locale myLocale = new Locale(AppUtils.getAppLanguage());
		if (Build.VERSION.SDK_INT >= 17 ) {
			conf.setLocale(myLocale);
		} else {
			conf.locale = myLocale;
		}
		res.updateConfiguration(conf, dm);
		setContentView(R.layout.activity_walktrough);
		instance = this;
		iconIntro   = (ImageView)findViewById(R.id.iconbarIntro);
		layoutDots  = (LinearLayout)findViewById(R.id.viewPagerCountDots);
		viewPager   = (ViewPager) findViewById(R.id.pager);
		registerButton  = (Button)findViewById(R.id.btnRegisterRegister);
		loginButton 	= (Button)findViewById(R.id.btnLoginFenvifen);
		fbButton 		= (ImageButton)findViewById(R.id.btnRegisterRegisterFB);
		twitterButton	= (ImageButton)findViewById(R.id.btnRegisterRegisterTwitter);
		registerButton.setOnClickListener(registerClickListener);
		loginButton.setOnClickListener(loginClickListener);
		fbButton.setOnClickListener(socialClickListener);
		twitterButton.setOnClickListener(socialClickListener);
		// Placed after the listeners are attached, because performClick runs loginClickListener.
		if (AppConstants.flagSeven) {
			loginButton.performClick();
		}
		getIntent().getBooleanExtra("is_from_about", false);
		// Pages come from two array resources, one of images and one of hint texts.
		adapter = new WalkthroughPagerAdapter(this, R.array.firstTime_image, R.array.firstTime_hints_array);
		viewPager.setAdapter(adapter);
		// Needs the adapter built first, since the dot count comes from it.
		setupDots();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageSelected(int position) {
				// Resets every dot, then highlights the selected one; position indexes dots, so
				// the page count must match dotCount.
				for (int i = 0; i < dotCount; i++) {
					dots[i].setImageDrawable(ContextCompat.getDrawable(WalktroughActivity.this,R.drawable.sb_non_selected_dot_item));
				}
				dots[position].setImageDrawable(ContextCompat.getDrawable(WalktroughActivity.this,R.drawable.sb_selected_item_dot));
			}
			@Override public void onPageScrollStateChanged(int state) {}
			// position is the leftmost visible page. While swiping from page 0 to 1 it stays 0, so
			// the icon appears only once page 1 has settled.
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if( position == 0){
					iconIntro.setVisibility(View.GONE);
				}else{
					iconIntro.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	
	private void setupDots(){
		// At least one page is required, because dots[0] is highlighted below.
		dotCount = adapter.getCount();
		dots = new ImageView[dotCount];
		for (int i = 0; i < dotCount; i++) {
			dots[i] = new ImageView(this);
			dots[i].setImageDrawable(ContextCompat.getDrawable(WalktroughActivity.this,R.drawable.sb_non_selected_dot_item));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(4, 0, 4, 0); // 4px spacing
			layoutDots.addView(dots[i], params);
		}
		// The first dot is marked by hand because onPageSelected does not fire for the initial
		// page.
		dots[0].setImageDrawable(ContextCompat.getDrawable(WalktroughActivity.this,R.drawable.sb_selected_item_dot));
	}
	
	private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Intent i= new Intent();
       		// appMode 1 uses LoginChoiceActivity. Any other value uses LoginAltActivity with
       		// button_type 1, where the register listener sends 2.
       		if (FenvifenApplication.getInstance().appMode==1){
       			i.setClass(getApplicationContext(), LoginChoiceActivity.class);
       			i.putExtra("ChoiceType", "login");
       		}else{
			   i.setClass(getApplicationContext(), LoginAltActivity.class);
			   i.putExtra("button_type", 1);
       		}
       		startActivity(i);
        }
    };
    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
       		Intent i= new Intent();
       		// appMode 1 opens ChooseRegisterActivity with no extras.
       		if (FenvifenApplication.getInstance().appMode==1){
       			i.setClass(getApplicationContext(), ChooseRegisterActivity.class);
       		}else{
			   i.setClass(getApplicationContext(), LoginAltActivity.class);
			   i.putExtra("button_type", 2);
       		}
       		startActivity(i);
        }
    };
    
    private View.OnClickListener socialClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View pView) {
			// Buttons are matched by identity, and clicks from any other view are ignored.
			if (pView == fbButton){
				// The provider travels as the enum constant's name string, for example "fb".
				startSocialAuth(SocialProvider.fb.name());
			}else if (pView == twitterButton){
				startSocialAuth(SocialProvider.tw.name());
			}
		}
		
		private void startSocialAuth(String pProvider){
			Intent i = new Intent();
			i.setClass(getApplicationContext(), SocialAuthActivity.class);
			i.putExtra("provider", pProvider);
			startActivity(i);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs when a login, register or social screen returns. A key stored there
		// is therefore picked up here without any callback.
		if (!UserProfile.user_key.isEmpty()) {
			AppConstants.flagThree = false;
			Intent i = new Intent();
			if (UserProfile.is_first_use) {
				i.putExtra("is_register", false);
				if (UserProfile.is_bangsa == 1) {
					i.putExtra("is_bangsa", true);
					if (UserProfile.is_reg_telp == 1) {
						i.putExtra("is_reg_hp", true);
					}
				}
				// A first-use account completes its profile first (CompleteProfileActivity reads
				// these extras), then picks topics.
				i.setClass(getApplicationContext(), CompleteProfileActivity.class);
			} else {
				i.setClass(getApplicationContext(), HomeKomunitas.class);
			}			
			// NEW_TASK with CLEAR_TOP removes activities stacked above an existing target
			// instance.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Animation resource ids are passed as extras for the target screen to apply.
			i.putExtra("anim id in",R.anim.up_in);
			i.putExtra("anim id out",R.anim.up_out);
			i.putExtra("LOGIN", true);
			startActivity(i);
			// Finishing keeps Back from returning to the walkthrough after sign-in.
			finish();
		}
	}

}

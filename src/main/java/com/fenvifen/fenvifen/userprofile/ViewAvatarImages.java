/*
 * Shows one avatar image full screen, loading a larger variant of the URL it is given. onCreate
 * reads the "url" extra, swaps a "_128x128" suffix for "_256x256" for jpeg, jpg, png and gif
 * files, and loadImage fetches the result through ImageLoader, toggling the progress bar and a
 * reload button from the load callbacks. The reload button calls loadImage again, and fade
 * animations are applied on opening and on back.
 */
package com.fenvifen.fenvifen.userprofile;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.base.StateConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoadCallback;
import com.fenvifen.fenvifen.helpers.ImageLoader;

public class ViewAvatarImages extends BaseActivity {
	
	/**
	 * url is the extra as received; fullSizeUrl is the address actually loaded.
	 */
	private String url, fullSizeUrl;
	private ImageView imageView;
	ProgressBar loadingIndicator;
	Button reloadButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		setContentView(R.layout.view_fullimage);

		loadingIndicator = (ProgressBar) findViewById(R.id.loading_image);
		reloadButton = (Button) findViewById(R.id.btn_reload_img);
		imageView = (ImageView) findViewById(R.id.image);

		setState(StateConstants.THIRD);

		Bundle bundle = getIntent().getExtras();
		// With no extras, or no "url" string, the lines below throw NullPointerException.
		assert bundle != null;
		url = bundle.getString("url");
		// For example "a_128x128.png" becomes "a_256x256.png", and other endings load the URL
		// unchanged. String.replace swaps every occurrence in the URL, not only the ending.
		if (url.endsWith("_128x128.jpeg")) {
			fullSizeUrl = url.replace("_128x128.jpeg", "_256x256.jpeg");
		}else if(url.endsWith("_128x128.jpg")) {
			fullSizeUrl = url.replace("_128x128.jpg", "_256x256.jpg");
		}else if(url.endsWith("_128x128.png")) {
			fullSizeUrl = url.replace("_128x128.png", "_256x256.png");
		}else if(url.endsWith("_128x128.gif")) {
			fullSizeUrl = url.replace("_128x128.gif", "_256x256.gif");
		}else{
			fullSizeUrl = url;
		}

		// set status bar color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.black));
		}

		// load image
		new StringBuilder("original:newUrl:").append(fullSizeUrl);
		AppUtils.noop();
		loadImage();

		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadImage();
			}
		});
	}

	/**
	 * Uses R.drawable.black as the placeholder; the progress bar shows only while loading, and a
	 * failure shows the reload button so the user can retry.
	 */
	void loadImage() {
		// load from url
		ImageLoader.load(this, fullSizeUrl, imageView, R.drawable.black, new ImageLoadCallback() {
			@Override
			public void onLoadStart() {
				reloadButton.setVisibility(View.GONE);
				loadingIndicator.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadSuccess() {
				reloadButton.setVisibility(View.GONE);
				loadingIndicator.setVisibility(View.GONE);
			}
			@Override
			public void onLoadFailed() {
				reloadButton.setVisibility(View.VISIBLE);
				loadingIndicator.setVisibility(View.GONE);
			}
			@Override
			public void onLoadCleared() {}
		});
	}

	@Override
	protected void onConnectivityChanged(boolean isLoading) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applying the fade after super.onBackPressed makes closing use the same animation as
		// opening.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}

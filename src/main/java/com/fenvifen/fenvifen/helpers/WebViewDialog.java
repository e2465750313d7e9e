/*
 * Shows a dialog with a title, a close button and a WebView whose HTML is fetched from the
 * backend. showPage compares the requested url, ignoring case, against six page constants and
 * calls the matching GlobalAPI endpoint through a plain-text Retrofit adapter. handlePageResponse
 * then parses the JSON reply, takes result.page_body, loads it on the UI thread and shows the
 * dialog. The PageLoadListener given to the constructor receives false when the request, the
 * parsing or the load fails, and true just before the dialog is shown.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiConfig;
import com.fenvifen.fenvifen.api.PlainTextConverter;
import com.fenvifen.fenvifen.api.interfaces.GlobalAPI;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class WebViewDialog extends Dialog {
	WebView webView;
	private TextView titleView;
	PageLoadListener listener;
	private Button closeButton;

	public WebViewDialog(Context context, PageLoadListener listener ) {
		super(context);
		// Android requires window features to be requested before setContentView; in the other
		// order the call throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.webviewdialog_layanan );
		this.webView = (WebView) findViewById( R.id.wb_webview );
		this.webView.setScrollbarFadingEnabled( false );
		this.webView.setHorizontalScrollBarEnabled( false );
		WebSettings settings = this.webView.getSettings();
		// Scripts inside the fetched page body can run.
		settings.setJavaScriptEnabled( true );

		titleView = (TextView) findViewById( R.id.tv_title );
		this.listener = listener;

		closeButton = (Button) findViewById( R.id.bt_close );
		closeButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				WebViewDialog.this.dismiss();
			}
		} );
	}

	/**
	 * PlainTextConverter passes each callback the raw body as a String, which handlePageResponse
	 * parses as JSON itself. FULL logging writes request and response headers and bodies to the
	 * log.
	 */
	private static RestAdapter createRestAdapter( String endpoint ) {
		return new RestAdapter.Builder()
				.setEndpoint( endpoint )
				.setLogLevel( RestAdapter.LogLevel.FULL )
				.setConverter( new PlainTextConverter() )
				.build();
	}

	/**
	 * Only sets the title and starts a request; the dialog appears later, from handlePageResponse.
	 * A url that matches none of the six constants sends no request, never calls the listener and
	 * never shows the dialog. url must be non-null, because equalsIgnoreCase is called on it.
	 */
	public void showPage( final Context context, String url, String title ) {

		titleView.setText( title );

		if ( url.equalsIgnoreCase( AppConstants.aboutIdUrl ) ) {
			RestAdapter aboutAdapter = createRestAdapter( ApiConfig.BASE_URL );
			GlobalAPI aboutApi = aboutAdapter.create( GlobalAPI.class );
			aboutApi.getAbout( new ApiCallback<String>() {

				// Network and HTTP errors report false and leave the dialog hidden.
				@Override public void failure( RetrofitError error ) {
					listener.onResult( false );
				}

				@Override public void success( String response, Response response2 ) {
					// Runs ApiCallback's own success handling before the body is passed on.
					super.success( response, response2 );

					handlePageResponse( context, response );
				}

				@Override public void onFinish() {

				}
			} );
		} else if ( url.equalsIgnoreCase( AppConstants.aboutEnUrl ) ) {
			RestAdapter aboutAdapter = createRestAdapter( ApiConfig.BASE_URL );
			GlobalAPI aboutApi = aboutAdapter.create( GlobalAPI.class );
			aboutApi.getAboutEnglish( new ApiCallback<String>() {

				@Override public void failure( RetrofitError error ) {
					listener.onResult( false );
				}

				@Override public void success( String response, Response response2 ) {
					super.success( response, response2 );

					handlePageResponse( context, response );
				}

				@Override public void onFinish() {

				}
			} );
		} else if ( url.equalsIgnoreCase( AppConstants.twitterProgramUrl ) ) {
			RestAdapter aboutAdapter = createRestAdapter( ApiConfig.BASE_URL );
			GlobalAPI aboutApi = aboutAdapter.create( GlobalAPI.class );
			aboutApi.getWhyTwitter( new ApiCallback<String>() {

				@Override public void failure( RetrofitError error ) {
					listener.onResult( false );
				}

				@Override public void success( String response, Response response2 ) {
					super.success( response, response2 );
					handlePageResponse( context, response );
				}

				@Override public void onFinish() {

				}
			} );
		} else if ( url.equalsIgnoreCase( AppConstants.serviceTermsUrl ) ) {
			RestAdapter aboutAdapter = createRestAdapter( ApiConfig.BASE_URL );
			GlobalAPI aboutApi = aboutAdapter.create( GlobalAPI.class );
			aboutApi.getTOS( new ApiCallback<String>() {

				@Override public void failure( RetrofitError error ) {
					listener.onResult( false );
				}

				@Override public void success( String response, Response response2 ) {
					super.success( response, response2 );
					handlePageResponse( context, response );
				}

				@Override public void onFinish() {

				}
			} );
		} else if ( url.equalsIgnoreCase( AppConstants.termsEnUrl ) ) {
			RestAdapter aboutAdapter = createRestAdapter( ApiConfig.BASE_URL );
			GlobalAPI aboutApi = aboutAdapter.create( GlobalAPI.class );
			aboutApi.getTOSEnglish( new ApiCallback<String>() {

				@Override public void failure( RetrofitError error ) {
					listener.onResult( false );
				}

				@Override public void success( String response, Response response2 ) {
					super.success( response, response2 );
					handlePageResponse( context, response );
				}

				@Override public void onFinish() {

				}
			} );
		} else if ( url.equalsIgnoreCase( AppConstants.privacyIdUrl ) ) {
			RestAdapter privacyAdapter = createRestAdapter( ApiConfig.BASE_URL );
			GlobalAPI privacyApi = privacyAdapter.create( GlobalAPI.class );
			privacyApi.getPrivacy( new ApiCallback<String>() {

				@Override public void failure( RetrofitError error ) {
					listener.onResult( false );
				}

				@Override public void success( String response, Response response2 ) {
					super.success( response, response2 );
					handlePageResponse( context, response );
				}

				@Override public void onFinish() {

				}
			} );
		} else if ( url.equalsIgnoreCase( AppConstants.privacyPolicyUrl ) ) {
			RestAdapter privacyAdapter = createRestAdapter( ApiConfig.BASE_URL );
			GlobalAPI privacyApi = privacyAdapter.create( GlobalAPI.class );
			privacyApi.getPrivacyEnglish( new ApiCallback<String>() {

				@Override public void failure( RetrofitError error ) {
					listener.onResult( false );
				}

				@Override public void success( String response, Response response2 ) {
					super.success( response, response2 );
					handlePageResponse( context, response );
				}

				@Override public void onFinish() {

				}
			} );
		}
	}

	/**
	 * Expects a reply like {"result":{"page_body":"<p>Hi</p>"}}, which loads <p>Hi</p>. Invalid
	 * JSON, or a missing or non-object result, reports false. A result without page_body still
	 * loads, as an empty page, and reports true.
	 */
	public void handlePageResponse( final Context context, String response ) {
		JSONObject obj = null;

		try {
			// A parse failure is swallowed and leaves obj null, so the check below takes the false
			// branch.
			obj = new JSONObject( response );
		} catch ( JSONException e ) {
		}

		if ( obj != null && obj.optJSONObject( "result" ) != null ) {

			// context must be an Activity: the cast in the next statement throws
			// ClassCastException otherwise. runOnUiThread keeps the WebView calls on the UI
			// thread, whatever thread this callback runs on.
			final String content = obj.optJSONObject( "result" )
					.optString( "page_body" );

			( (Activity) context ).runOnUiThread( new Runnable() {
				@Override public void run() {
					try {
						// Set before the load call, so the new page is requested with this user
						// agent.
						webView.getSettings().setUserAgentString( "AndroidWebView" );
						// A null base URL means relative links in the body resolve against
						// about:blank.
						webView.loadDataWithBaseURL( null, content, "text/html", "UTF-8", null );

						// Clears WebView-held state: the cache, including disk files because the
						// argument is true, plus form data, history and remembered SSL decisions.
						webView.clearCache( true );
						webView.clearFormData();
						webView.clearHistory();
						webView.clearSslPreferences();

						// The listener hears true before the dialog is shown.
						listener.onResult( true );
						show();

						return;
					} catch ( Exception e ) {
						// An exception from any WebView call or from show reports false.
						listener.onResult( false );
						return;
					}
				}

			} );

		} else {
			// Reached when the reply did not parse or had no result object.
			listener.onResult( false );
		}
	}
}

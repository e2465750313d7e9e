/*
 * Shows one linked media item in an expanded bottom sheet, either as a sized picture for "image"
 * or as a WebView page built from an HTML string for the video and audio types. Callers use the
 * three-argument constructor, then setSenggolanData or setTanggapanData and setContainerWidth,
 * before showing the sheet. onSaveInstanceState and onCreate carry those values across recreation.
 * onCreateDialog inflates the layout and wires every clickable view to one ActionClickListener,
 * onStart fills the views according to mediaType, and onDestroy tears down the WebView. Several
 * fields are package-private because the listener and LoadingBarCallback read them directly.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoadRequest;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaPreviewSheet
        extends BottomSheetDialogFragment {

    /**
     * Created in onCreateDialog, configured and loaded in each onStart, and destroyed in
     * onDestroy.
     */
    private WebView webView;

    /**
     * The package-private views and data below are read by ActionClickListener and
     * LoadingBarCallback.
     */
    TextView commentsText;
    private TextView linkText;
    private TextView providerText;
    ImageView imageView, expandButton, closeButton;
    private TextView openInText;
    ProgressBar loadingBar;
    private BottomSheetBehavior behavior;
    /**
     * Source data for every onStart branch; saved as a Gson string and parsed back in onCreate.
     */
    PojoSenggolanDetail.Url mediaUrl;
    /**
     * Kept from onCreateDialog so the listener can dismiss it.
     */
    BottomSheetDialog dialog;
    /**
     * Set by the constructor, or by getActivity() on restore; used for colors, image loading and
     * starting activities.
     */
    Context context;
    private RelativeLayout descriptionLayout;
    /**
     * Used as a pixel size in layout params and must be set before onStart; at 0 the web views
     * keep their inflated height and the image gets height 0.
     */
    private int containerWidth;
    /**
     * Selects the onStart branch, compared case-insensitively; an unmatched value loads nothing.
     */
    private String mediaType;
    /**
     * 0 makes the comments click do nothing; either setter fills it.
     */
    int itemId = 0;
    String authorUsername;
    int replyCount;
    /**
     * True only after setSenggolanData; it selects the listener's first comment path.
     */
    boolean fromDetailSenggolan;
    /**
     * Item JSON from setTanggapanData, read by the listener with optInt and optJSONObject.
     */
    JSONObject itemJson;
    /**
     * Built once with this sheet, so every view shares one listener that reads the current field
     * values on each click.
     */
    private View.OnClickListener clickListener = new ActionClickListener(this);

    // Escapes a value placed inside an HTML attribute; null stays null as in plain concatenation.
    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Builds a full-size iframe page for the given embed URL, with the player query string
     * appended directly after the escaped URL; the "youtube", "soundcloud", "vimeo" and "vidio"
     * branches use it.
     */
    private static String buildIframeHtml(String url) {
        return "<!DOCTYPE HTML>\n" +
                "<html>\n" +
                "  <head>\n" +
                "    <script src=\"https://www.youtube.com/iframe_api\"></script>\n" +
                "    <style type=\"text/css\">\n" +
                "        html, body {\n" +
                "            margin: 0px;\n" +
                "            padding: 0px;\n" +
                "            border: 0px;\n" +
                "            width: 100%;\n" +
                "            height: 100%;\n" +
                "        }\n" +
                "    </style>" +

                "  </head>\n" +
                "  <body>\n" +
                "<iframe " +
                "width=\"100%\" height=\"100%\" scrolling=\"no\" frameborder=\"no\" " +
                "src=\"" + escapeHtml(url) + "?enablejsapi=1&autoplay=0&byline=0&title=0\">" +
                "</iframe>" +
                "</body>\n" +
                "</html>";
    }

    /**
     * For the framework, which re-creates a shown sheet (rotation, process restore); onCreate then
     * takes back what onSaveInstanceState kept.
     */
    public MediaPreviewSheet() {
    }

    /**
     * mediaUrl must be non-null, since toString is called on it here; mediaType selects the
     * onStart branch.
     */
    public MediaPreviewSheet(Context ctx, PojoSenggolanDetail.Url mediaUrl, String mediaType) {
        this.context = ctx;
        this.mediaUrl = mediaUrl;

        new StringBuilder("urlurlurl ").append(mediaUrl.toString());
        AppUtils.noop();

        this.mediaType = mediaType;
    }

    /**
     * After this call, the comments click opens PostDetailActivityLite with these three values as
     * extras.
     */
    public void setSenggolanData(int itemId, String authorUsername, int replyCount) {
        this.itemId = itemId;
        this.authorUsername = authorUsername;
        this.replyCount = replyCount;
        this.fromDetailSenggolan = true;
    }

    /**
     * Leaves fromDetailSenggolan unchanged, so this JSON is used only if setSenggolanData was
     * never called.
     */
    public void setTanggapanData(int itemId, JSONObject json) {
        this.itemId = itemId;
        this.itemJson = json;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; on first creation the constructor's values
        // stay, and each key read here must match the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            // The constructor's context is not kept across recreation, so the hosting activity
            // takes its place.
            context = getActivity();
            mediaUrl = new Gson().fromJson(savedInstanceState.getString("mediaUrl"), PojoSenggolanDetail.Url.class);
            mediaType = savedInstanceState.getString("mediaType");
            containerWidth = savedInstanceState.getInt("containerWidth");
            itemId = savedInstanceState.getInt("itemId");
            authorUsername = savedInstanceState.getString("authorUsername");
            replyCount = savedInstanceState.getInt("replyCount");
            fromDetailSenggolan = savedInstanceState.getBoolean("fromDetailSenggolan");
            try {
                String json = savedInstanceState.getString("itemJson");
                // A missing key gives null, and malformed JSON is dropped so itemJson stays null;
                // the comments click then falls back to the itemId-only path.
                itemJson = json == null ? null : new JSONObject(json);
            } catch (JSONException e) {
                AppUtils.noop();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mediaUrl", new Gson().toJson(mediaUrl));
        outState.putString("mediaType", mediaType);
        outState.putInt("containerWidth", containerWidth);
        outState.putInt("itemId", itemId);
        outState.putString("authorUsername", authorUsername);
        outState.putInt("replyCount", replyCount);
        outState.putBoolean("fromDetailSenggolan", fromDetailSenggolan);
        outState.putString("itemJson", itemJson == null ? null : itemJson.toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass builds the BottomSheetDialog, and the cast relies on that type.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.layout_bottomsheet_video, null);

        webView = (WebView) contentView.findViewById(R.id.webview);

        dialog.setContentView(contentView);

        // The behavior belongs to the sheet container, which is the content view's parent and
        // exists only after setContentView; hence this order.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());

        linkText = (TextView) contentView.findViewById(R.id.textLink);
        providerText = (TextView) contentView.findViewById(R.id.textProvider);
        commentsText = (TextView) contentView.findViewById(R.id.txt_comments);
        openInText = (TextView) contentView.findViewById(R.id.openin);
        loadingBar = (ProgressBar) contentView.findViewById(R.id.loading_image);
        // All clickable views share one listener that dispatches by view id; openInText and
        // descriptionLayout have no id case of their own and open the link.
        commentsText.setOnClickListener(clickListener);
        openInText.setOnClickListener(clickListener);
        imageView = (ImageView) contentView.findViewById(R.id.imageView_gambar);
        expandButton = (ImageView) contentView.findViewById(R.id.imageView_expand_media);
        expandButton.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
        closeButton = (ImageView) contentView.findViewById(R.id.button_close);
        closeButton.setOnClickListener(clickListener);
        descriptionLayout = (RelativeLayout) contentView.findViewById(R.id.relKet);
        descriptionLayout.setOnClickListener(clickListener);

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        webView.removeAllViews();
        webView.destroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Forces the sheet fully open each time the fragment starts.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // These settings and the background apply to every branch before mediaType is tested.
        WebSettings appCacheObj = webView.getSettings();
        appCacheObj.setJavaScriptEnabled(true);
        appCacheObj.setLoadsImagesAutomatically(true);
        webView.getSettings();
        webView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if (mediaType.equalsIgnoreCase("image")) {
            webView.setVisibility(View.GONE);
            linkText.setText(mediaUrl.mUrlOriShort);
            if (mediaUrl.mExtractProviderName.isEmpty()) {
                providerText.setVisibility(View.GONE);
            } else {
                providerText.setText(mediaUrl.mExtractProviderName);
            }


            int imageWidth;

            // Portrait (width below height) takes the image height capped at containerWidth, e.g.
            // 600x900 in a 1080 container gives 900 and 600x1500 gives 1080; despite its name,
            // imageWidth holds this height.
            if (mediaUrl.mExtractImageWidth < mediaUrl.mExtractImageHeight) {

                if (mediaUrl.mExtractImageHeight > containerWidth) {
                    imageWidth = containerWidth;
                } else {
                    imageWidth = mediaUrl.mExtractImageHeight;
                }

                imageView.getLayoutParams().height = imageWidth;
                imageView.requestLayout();

            } else {

                // Square or landscape keeps the aspect ratio across the full container width, e.g.
                // 1200x800 in 1080 gives 720, and FIT_XY stretches the picture into that box.
                imageWidth = (int) ((double) mediaUrl.mExtractImageHeight / mediaUrl.mExtractImageWidth * containerWidth);
                imageView.getLayoutParams().height = imageWidth;

                imageView.requestLayout();
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            expandButton.setVisibility(View.VISIBLE);

            String picUrl;
            // Here a GIF is detected from mExtractMediaType, while ActionClickListener tests the
            // ".gif" suffix of the URL.
            if (mediaUrl.mExtractMediaType.equalsIgnoreCase("gif")) {
                picUrl = mediaUrl.mUrl;
            } else {
                picUrl = mediaUrl.mExtractImageUrl;
            }

            ImageLoader imageLoader = new ImageLoader();
            // LoadingBarCallback shows the progress bar while this request runs.
            imageLoader.load(
                    new ImageLoadRequest(imageLoader, context, picUrl,
                            R.drawable.black, R.drawable.asb_image_broken, imageView,
                            new LoadingBarCallback(this))
            );


        } else if (mediaType.equalsIgnoreCase("mp4")
                || mediaType.equalsIgnoreCase("liyane")) {

            // An empty provider name hides the provider label.
            if (mediaUrl.mExtractProviderName.isEmpty()) {
                providerText.setVisibility(View.GONE);
            } else {
                providerText.setText(mediaUrl.mExtractProviderName);
            }

            // The "instagram" provider shows its title; other providers show the short original
            // URL.
            if (mediaUrl.mExtractProviderName
                    .equalsIgnoreCase("instagram")) {
                linkText.setText(mediaUrl.mExtractTitle);
            } else {
                linkText.setText(mediaUrl.mUrlOriShort);
            }

            resizeWebView();

            // Plain http video sources are upgraded to https; the field is rewritten in place, so
            // the change is also saved with the state.
            mediaUrl.media_url_embed
                    = mediaUrl.media_url_embed.replace("http://", "https://");

            webView.setWebChromeClient(new DirectVideoChromeClient(this));

            // A bare HTML5 video player with the preview image as poster; both URLs are
            // HTML-escaped so a quote cannot end the attribute.
            String template = "" +
                    "<!DOCTYPE html>\n" +
                    "<html>" +
                    "<head>" +
                    "<title></title>" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                    "<script type=\"text/javascript\"></script>" +
                    "</head>\n" +
                    "<body style=\"margin: 0; padding: 0;\">" +

                    "<div id=\"video\">" +
                    "<video width=\"100%\" height=\"100%\" poster=\"" + escapeHtml(mediaUrl.mExtractImageUrl) + "\"  " +
                    "poster " +
                    "controls " +
                    "controlsList=\"nodownload\">" +
                    "<source src=\"" + escapeHtml(mediaUrl.media_url_embed) + "\" type=\"video/mp4\">"
                    +
                    "</video>" +
                    "</div>" +

                    "</body>" +
                    "</html>";

            // Loaded from a string with an https base URL, against which any relative URL in the
            // page resolves.
            webView.loadDataWithBaseURL("https://www.youtube.com", template,
                    "text/html", "utf-8", null
            );


        } else if (mediaType.equalsIgnoreCase("youtube")) {
            linkText.setText(mediaUrl.mExtractTitle);
            providerText.setText(mediaUrl.mExtractProviderName);

            resizeWebView();

            // The "youtube", "vimeo" and "vidio" branches share buildIframeHtml and differ only in
            // chrome client and base URL.
            webView.setWebChromeClient(new YoutubeChromeClient(this
            ));

            String data = buildIframeHtml(mediaUrl.media_url_embed);

            webView.loadDataWithBaseURL("https://www.youtube.com", data,
                    "text/html", "utf-8", null
            );
        } else if (mediaType.equalsIgnoreCase("soundcloud")) {
            linkText.setText(mediaUrl.mExtractTitle);
            providerText.setText(mediaUrl.mExtractProviderName);

            resizeWebView();

            String url = mediaUrl.media_url_embed;

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
            webView.getSettings().setAllowFileAccess(true);
            // Along with the settings above, a desktop browser user agent is set before this
            // branch's page loads.
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.2; Win64; x64; rv:21.0.0) Gecko/20121011 Firefox/21.0.0");
            String data = buildIframeHtml(url);
            webView.loadDataWithBaseURL("https://www.soundcloud.com", data,
                    "text/html", "utf-8", null
            );

            // A default WebChromeClient is installed after the load has been started.
            webView.setWebChromeClient(
                    new WebChromeClient()
            );
        } else if (mediaType.equalsIgnoreCase("vimeo")) {

            linkText.setText(mediaUrl.mExtractTitle);
            providerText.setText(mediaUrl.mExtractProviderName);

            resizeWebView();

            webView.setWebChromeClient(new VimeoChromeClient(this));

            String data = buildIframeHtml(mediaUrl.media_url_embed);
            webView.loadDataWithBaseURL("https://player.vimeo.com", data,
                    "text/html", "utf-8", null
            );

        } else if (mediaType.equalsIgnoreCase("vidio")) {
            linkText.setText(mediaUrl.mExtractTitle);
            providerText.setText(mediaUrl.mExtractProviderName);

            resizeWebView();

            webView.setWebChromeClient(new VidioChromeClient(this));

            String data = buildIframeHtml(mediaUrl.media_url_embed);
            webView.loadDataWithBaseURL("https://www.vidio.com", data,
                    "text/html", "utf-8", null
            );
        } else if (mediaType.equalsIgnoreCase("facebook")) {
            AppUtils.noop();

            linkText.setText(mediaUrl.mExtractTitle);
            providerText.setText(mediaUrl.mExtractProviderName);


            int webWidth = 0;
            int webHeight = 0;

            boolean isWidthResized = false;


            // Facebook sizing uses only the image dimensions: a portrait or square image fills
            // containerWidth in height and is narrowed by its ratio, e.g. 600x900 in 1080 gives
            // 720 wide by 1080 high.
            if (mediaUrl.mExtractImageHeight != 0
                    && mediaUrl.mExtractImageWidth != 0
                    && containerWidth != 0) {
                if (mediaUrl.mExtractImageHeight >= mediaUrl.mExtractImageWidth) {
                    webHeight = containerWidth;
                    webWidth = (int) ((double) mediaUrl.mExtractImageWidth / mediaUrl.mExtractImageHeight * containerWidth);
                    webView.getLayoutParams().width = webWidth;
                    isWidthResized = true;

                }
            }


            // Otherwise a 16:9 box is used, e.g. a 1080 container gives 607, truncated from 607.5.
            if (containerWidth != 0 && !isWidthResized) {
                webHeight = (int) (containerWidth * (double) 9 / 16);
            }

            // With containerWidth 0 the height stays 0 and the inflated layout is left alone.
            if (webHeight != 0) {
                webView.getLayoutParams().height = webHeight;
                webView.requestLayout();
            }
            webView.setWebChromeClient(new FacebookChromeClient(this)
            );


            // This iframe page is written inline rather than by buildIframeHtml, with src placed
            // before the size and border attributes.
            String data = "<!DOCTYPE HTML>\n" +
                    "<html>\n" +
                    "  <head>\n" +
                    "    <script src=\"https://www.youtube.com/iframe_api\"></script>\n" +
                    "    <style type=\"text/css\">\n" +
                    "        html, body {\n" +
                    "            margin: 0px;\n" +
                    "            padding: 0px;\n" +
                    "            border: 0px;\n" +
                    "            width: 100%;\n" +
                    "            height: 100%;\n" +
                    "        }\n" +
                    "    </style>" +

                    "  </head>\n" +
                    "  <body>\n" +
                    "<iframe \n" +
                    "  src=" + "\"" + escapeHtml(mediaUrl.media_url_embed) + "\"" + "\n" +
                    "  width=" + "\"100%\" " + "height=\"100%\" " + "scrolling=\"no\" " + "frameborder=\"no\" " + " style=\"border:none;overflow:hidden\" \n" +
                    "  scrolling=\"no\" frameborder=\"0\" allowTransparency=\"true\" allowFullScreen=\"true\"\n" +
                    "?enablejsapi=1&autoplay=0&byline=0&title=0\"></iframe>" +
                    "</body>\n" +
                    "</html>";


            new StringBuilder("dsadsadsa ").append(mediaUrl.media_url_embed);
            AppUtils.noop();

            webView.loadDataWithBaseURL("https://www.youtube.com", data,
                    "text/html", "utf-8", null
            );

            // The desktop user agent is set after the load call has been made.
            String newUA = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/50.0.2661.86 Safari/537.36";

            webView.getSettings().setUserAgentString(newUA);

            // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the test for an
            // SDK above 16.
            if (Build.VERSION.SDK_INT > 16) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(true);

            }
        }


    }

    /**
     * Sets the WebView height from the aspect ratio at full containerWidth, preferring the
     * mExtractMedia dimensions and falling back to the image ones; e.g. media 1280x720 in a 1080
     * container gives 607.
     */
    private void resizeWebView() {
        int webHeight = 0;
        int webWidth;

        if (mediaUrl.mExtractMediaHeight != 0
                && mediaUrl.mExtractMediaWidth != 0
                && this.containerWidth != 0) {
            webHeight = (int) ((double) mediaUrl.mExtractMediaHeight / mediaUrl.mExtractMediaWidth * this.containerWidth);
        } else if (mediaUrl.mExtractImageHeight != 0
                && mediaUrl.mExtractImageWidth != 0
                && this.containerWidth != 0) {
            webHeight = (int) ((double) mediaUrl.mExtractImageHeight / mediaUrl.mExtractImageWidth * this.containerWidth);

        }

        // Portrait images shrink the web view's width to keep the aspect ratio.
        if (mediaUrl.mExtractImageHeight != 0
                && mediaUrl.mExtractImageWidth != 0
                && mediaUrl.mExtractImageHeight >= mediaUrl.mExtractImageWidth) {
            // This override replaces the earlier result even when media dimensions were present,
            // e.g. a 600x900 image in 1080 gives height 1080 and width 720.
            webHeight = this.containerWidth;
            webWidth = (int) ((double) mediaUrl.mExtractImageWidth / mediaUrl.mExtractImageHeight * this.containerWidth);
            webView.getLayoutParams().width = webWidth;
        }


        // A zero height, from unusable dimensions or no container width, keeps the inflated layout
        // height.
        if (webHeight != 0) {
            webView.getLayoutParams().height = webHeight;
            webView.requestLayout();
        }
    }

}

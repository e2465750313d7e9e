/*
 * Turns a link into an in-app screen, a media preview sheet, or a Custom Tab. The link is given
 * either as a Uri or as a JSON object whose "url" field holds it. Both constructors normalise the
 * URL and build the Custom Tab session. open() then checks the JSON "fenvifen" post data and URL
 * patterns in a fixed order, and the first match wins. setHostJson should be called before open(),
 * since hostJson is handed to any preview sheet shown.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.mvp.activity.RoomPassword;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

public final class UrlRouter {

    /**
     * Built by initCustomTab, which every constructor calls, so it is set before open() or
     * openWithMime run.
     */
    private CustomTabsIntent customTabSession;
    private Context context;
    private MediaPreviewSheet dialog;
    /**
     * Set only by the open() branches that target an activity. The final startActivity at the end
     * of open() relies on the branch before it having assigned this.
     */
    private Intent intent;
    /**
     * Null when the Uri constructor is used; open() then skips every JSON-based branch.
     */
    private JSONObject json;
    private JSONObject hostJson;
    private Uri uri;
    /**
     * Becomes true in initCustomTab; both constructors call it, so it is true for every instance.
     */
    private boolean customTabReady = false;

    public UrlRouter(Context cx, Uri uri) {
        this.context = cx;
        // The address is re-parsed after ensureHttpPrefix, so the stored uri is what the Custom
        // Tab and the URL tests see.
        this.uri = Uri.parse(AppUtils.ensureHttpPrefix(uri.toString()));

        initCustomTab();

        new StringBuilder("=> ").append(this.uri);
        AppUtils.noopAlt();
    }

    public UrlRouter(Context cx, JSONObject json) {
        this.json = json;
        this.context = cx;

        // optString returns an empty string when "url" is absent, so rawUrl is never null here.
        String rawUrl = this.json.optString("url").trim();
        StringBuilder url = new StringBuilder();

        // lowercase only the http/https scheme
        if (rawUrl.regionMatches(true, 0, "https", 0, 5)) {
            url.append(rawUrl.substring(0, 5).toLowerCase());
            url.append(rawUrl.substring(5));
        } else if (rawUrl.regionMatches(true, 0, "http", 0, 4)) {
            url.append(rawUrl.substring(0, 4).toLowerCase());
            url.append(rawUrl.substring(4));
        }

        // otherwise keep the url as it is
        if (url.length() == 0) {
            url.append(rawUrl);
        }

        this.uri = Uri.parse(AppUtils.ensureHttpPrefix(url.toString()));

        initCustomTab();

        new StringBuilder().append(this.uri).append(" :json CustomTabsFenvifen: ").append(this.json);
        AppUtils.noopAlt();
    }

    /**
     * Because customTabReady is always true after construction, this sets data and type on the
     * Custom Tab's intent, which launchUrl later uses.
     */
    public final void openWithMime(String mime) {
        if (customTabReady) {
            customTabSession.intent.setDataAndType(uri, mime);
        } else {
            intent.setDataAndType(uri, mime);
        }
    }

    private void initCustomTab() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Toolbar colour comes from primary_core. A share menu and the page title are enabled.
        builder.setToolbarColor(ContextCompat.getColor(this.context, R.color.primary_core));
        builder.addDefaultShareMenuItem();
        builder.setShowTitle(true);
        customTabSession = builder.build();

        customTabReady = true;
    }

    /**
     * The branches are tested in order and the first match decides. A JSON post_type of
     * "senggolan" or "post" wins over any URL pattern.
     */
    public final void open() {
        String url = this.uri.toString();
        new StringBuilder("usydjf : ").append(url);
        AppUtils.noop();

        // post_id defaults to 0 through optInt when it is absent.
        if ((this.json != null) && (this.json.optJSONObject("fenvifen") != null) && (this.json.optJSONObject("fenvifen").optString("post_type").equals("senggolan"))) {
            AppUtils.noop();
            intent = new Intent(this.context, DetailSenggolanActivity.class);
            intent.putExtra("id_senggolan", this.json.optJSONObject("fenvifen").optInt("post_id" ));
            this.context.startActivity(intent);
            return;
        } else if ((this.json != null) && (this.json.optJSONObject("fenvifen") != null) && (this.json.optJSONObject("fenvifen").optString("post_type").equals("post")) ) {
            AppUtils.noop();
            // PostDetailActivityLite receives the id wrapped in a JSON string under the extra
            // "JSON", not as an int.
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", this.json.optJSONObject("fenvifen").optInt("post_id" ));
            } catch (Exception ex) {
                new StringBuilder("error => ").append(ex.getMessage());
                AppUtils.noopAlt();
            }
            intent = new Intent(this.context, PostDetailActivityLite.class);
            intent.putExtra("JSON", obj.toString());
            this.context.startActivity(intent);
            return;
        }  else if ( url.contains("senggolan/detail") ){
            AppUtils.noop();
            intent = new Intent(this.context, DetailSenggolanActivity.class);
            // Takes the last path segment as the id: ".../senggolan/detail/123" gives 123.
            // parseInt throws if that segment is not numeric, for example when there is a trailing
            // slash or a query.
            int i = Integer.parseInt(url.substring(url.lastIndexOf("/") + 1));
            intent.putExtra("id_senggolan", i);
            this.context.startActivity(intent);
            return;
        }
        else if (url.contains("sbgsurl") && url.contains("detail/") || url.contains("socialapp.example/detail/")) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", url.substring(url.lastIndexOf("/") + 1));
            } catch (Exception ex) {
                new StringBuilder("error => ").append(ex.getMessage());
                AppUtils.noopAlt();
            }
            intent = new Intent(this.context, PostDetailActivityLite.class);
            intent.putExtra("JSON", obj.toString());
        } else if (url.contains("/+")) {
            intent = new Intent(context, GroupProfileActivity.class);
            intent.putExtra("groupName", url.substring(url.indexOf("+") + 1));
        } else if (url.toLowerCase().contains("socialapp") && (this.json != null) && (this.json.optJSONObject("fenvifen") != null)
                && (this.json.optJSONObject("fenvifen").optInt("post_id") == 0)
                && !url.endsWith(".gif") && !url.endsWith(".png") && !url.endsWith(".jpg")
                && !url.toLowerCase().contains("socialappnetwork.example")
                ) {

            // The last path segment is used as a username when no more specific route below
            // matches.
            String username = url.substring(url.lastIndexOf("/") + 1);
            String[] msection = url.split("/");
            String content_type =  this.json.optJSONObject("fenvifen").optString("content_type");
            // The panggung screen requires both a last segment of "panggung" and
            // extract_provider_name "panggung".
            if (username.equals("panggung") && this.json.optString("extract_provider_name").equalsIgnoreCase("panggung")) {
                intent = new Intent(context, PanggungUtamaActivity.class);
                context.startActivity(intent);
                return;
            } else if ( content_type.equals("community") ){
                new StringBuilder("=>: ").append(msection[msection.length - 1]);
                AppUtils.noopAlt();
                // A room link has the form ".../group/room/id". For ".../cats/room/7", group_name
                // is "cats" and room_id is "7". Community links of any other shape do nothing.
                if (msection[msection.length - 2].equals("room")) {
                    Intent iroom = new Intent(context, RoomPassword.class);
                    iroom.putExtra("group_name", msection[msection.length - 3]);
                    iroom.putExtra("room_id", msection[msection.length - 1]);
                    context.startActivity(iroom);
                    return;
                }
                return;
            } else if (url.contains("location")) {
                intent = new Intent(context, LocationTimelineActivity.class);
                // Integer.valueOf throws if the last segment is not a number.
                intent.putExtra("spot_id", Integer.valueOf(msection[msection.length - 1]));
                context.startActivity(intent);
                return;
            } else if (url.startsWith("http://support")) {
                customTabSession.launchUrl(context, uri);
                return;
            }

            intent = new Intent(context, UserProfileActivity.class);
            intent.putExtra("username", username);
            context.startActivity(intent);
            return;
        } else {
            new StringBuilder().append(this.json);
            AppUtils.emptyString();
            AppUtils.noopAlt();
            if (this.json != null) {

                // When JSON is present, the context is cast to Activity here and to
                // FragmentActivity below, so the caller must pass a FragmentActivity.
                Activity activity = (Activity) context;
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                PojoSenggolanDetail item_senggolan = new PojoSenggolanDetail();
                PojoSenggolanDetail.Url url_custom_tab = item_senggolan.mUrlCustomTab;

                url_custom_tab.mIsExtract = this.json.optLong("is_extract");
                url_custom_tab.mUrlOriShort = this.json.optString("url_ori_short");
                url_custom_tab.mExtractType = this.json.optString("extract_type");
                url_custom_tab.mUserId = this.json.optLong("user_id");
                url_custom_tab.mUrl = this.json.optString("url");
                url_custom_tab.mShortUrl = this.json.optString("short_url");
                url_custom_tab.mExtractImageUrl = this.json.optString("extract_image_url");
                url_custom_tab.mExtractDescription = this.json.optString("extract_description");
                url_custom_tab.mExtractProviderName = this.json.optString("extract_provider_name");
                url_custom_tab.mExtractMediaType = this.json.optString("extract_media_type");
                url_custom_tab.mExtractTitle = this.json.optString("extract_title");
                url_custom_tab.mExtractFaviconUrl = this.json.optString("extract_favicon_url");
                url_custom_tab.mExtractMediaHtml = this.json.optString("extract_media_html");
                url_custom_tab.mExtractMediaHeight = this.json.optInt("extract_media_height");
                url_custom_tab.mExtractMediaWidth = this.json.optInt("extract_media_width");
                url_custom_tab.mExtractImageHeight = this.json.optInt("extract_image_height");
                url_custom_tab.mExtractImageWidth = this.json.optInt("extract_image_width");
                url_custom_tab.media_url_embed = this.json.optString("media_url_embed");

                final FragmentActivity activitys = (FragmentActivity) context;

                // post_id is preferred; "id" is the fallback when post_id is absent or 0.
                int idpost = this.json.optInt("post_id");
                if (idpost == 0) {
                    idpost = this.json.optInt("id");
                }

                // Image and gif links both open the sheet in "image" mode.
                if ((this.json.optString("extract_media_type").equalsIgnoreCase("image"))
                        || (this.json.optString("extract_media_type").equalsIgnoreCase("gif"))) {

                    dialog = new MediaPreviewSheet(context, url_custom_tab, "image");

                    dialog.setContainerWidth(metrics.widthPixels);
                    dialog.setTanggapanData(idpost, this.hostJson);
                    dialog.show(activitys.getSupportFragmentManager(), "dialog");
                } else if (this.json.optString("extract_media_type").equalsIgnoreCase("embed")) {

                    // Provider names are compared without case. Facebook matches any provider
                    // containing "facebook", and every other embed uses "liyane".
                    if (this.json.optString("extract_provider_name").equalsIgnoreCase("youtube")) {
                        dialog = new MediaPreviewSheet(context, url_custom_tab, "youtube");
                    } else if (this.json.optString("extract_provider_name").equalsIgnoreCase("vimeo")) {
                        dialog = new MediaPreviewSheet(context, url_custom_tab, "vimeo");
                    } else if (this.json.optString("extract_provider_name").equalsIgnoreCase("soundcloud")) {
                        dialog = new MediaPreviewSheet(context, url_custom_tab, "soundcloud");
                    } else if (this.json.optString("extract_provider_name").equalsIgnoreCase("vidio")) {
                        dialog = new MediaPreviewSheet(context, url_custom_tab, "vidio");
                    } else if (this.json.optString("extract_provider_name").toLowerCase().contains("facebook")) {
                        dialog = new MediaPreviewSheet(context, url_custom_tab, "facebook");
                    } else {
                        dialog = new MediaPreviewSheet(context, url_custom_tab, "liyane");
                    }

                    if (dialog != null) {
                        // A zero display width is not passed on, and the sheet keeps its own
                        // width.
                        if (metrics.widthPixels != 0) {
                            dialog.setContainerWidth(metrics.widthPixels);
                        }
                    }

                    dialog.setTanggapanData(idpost, this.hostJson);

                    dialog.show(activitys.getSupportFragmentManager(), "dialog");

                } else if (this.json.optString("extract_media_type").equalsIgnoreCase("mp4")) {
                    MediaPreviewSheet mp4Dialog = new MediaPreviewSheet(context, url_custom_tab,"mp4");
                    mp4Dialog.setContainerWidth(metrics.widthPixels);
                    mp4Dialog.setTanggapanData(idpost, this.hostJson);
                    mp4Dialog.show(activitys.getSupportFragmentManager(), "dialog");
                } else {

                    // Links with any other media type open in the Custom Tab.
                    if (customTabReady) {
                        customTabSession.launchUrl(context, uri);
                        return;
                    }

                    this.context.startActivity(intent);
                }
                return;
            } else if (customTabReady) {
                customTabSession.launchUrl(context, uri);
                return;
            }

        }

        this.context.startActivity(intent);
    }

    /**
     * Passed to setTanggapanData on any preview sheet that open() shows; it must be set before
     * open() to have effect.
     */
    public final void setHostJson(JSONObject jsonObj){
        this.hostJson = jsonObj;
    }
}

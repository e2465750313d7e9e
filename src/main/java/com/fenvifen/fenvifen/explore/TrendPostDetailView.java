/*
 * Builds a trending screen from one JSON object with eight arrays: posts, users, streams, groups,
 * media, links, locations and senggolan. bindTrendingData stores each array in a field, then
 * either calls the matching populate method or hides that section with GONE. Each populate method
 * clears its container and adds one view per entry. Posts, media, links, locations and streams
 * also get a 1 dp separator between rows. All container changes go through clearLayoutOnUi and
 * addViewOnUi, which run on the UI thread of the Activity the view was built with. Row taps read
 * the stored arrays by position and open post details, a browser, a location timeline or a stream
 * timeline. The stream favorite button toggles through signed API calls and swaps its own click
 * handler after each confirmed response.
 */
package com.fenvifen.fenvifen.explore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.net.Uri;
import android.content.ActivityNotFoundException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.FollowManager;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.view.custom.ContentSenggolan;
import com.fenvifen.fenvifen.mvp.view.custom.KomunitasItemView;
import com.fenvifen.fenvifen.mvp.view.custom.TrendingUserView;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;
import com.fenvifen.fenvifen.objects.SBActionTextStatus;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The parsed arrays stay in fields after binding, because click listeners created during
 * population look entries up by position when they fire. Every populate method is synchronized on
 * this view instance, as are bindTrendingData and the two UI-thread helpers. So while one thread
 * binds and populates, a second bind from another thread waits until the first has finished.
 */
public class TrendPostDetailView extends LinearLayout {

    /**
     * Overwritten with each post's timestamp while post rows are built. After population it holds
     * the last post's value; inside the loop it only feeds that row's time text.
     */
    private long timestamp;

    /**
     * Wrappers for the eight sections. bindTrendingData sets a wrapper to GONE when its array is
     * empty. The populate methods set it VISIBLE once its container has children; the senggolan
     * and user sections are shown before any rows are added.
     */
    private RelativeLayout userSection, groupSection, streamSection,postSection, mediaSection, linkSection, locationSection, senggolanSection;

    /**
     * Reassigned to the current row's reshare views on every pass of the post loop, so outside
     * populatePosts they point at the views of the last row built.
     */
    private ImageView reshareImage, reshareAvatar;
    private TextView reshareUserText,reshareStatusText;
    /**
     * Cast to Activity by clearLayoutOnUi and addViewOnUi, so this view must be created with an
     * Activity context or those casts throw ClassCastException. The same context is used for row
     * inflation, toasts, dialogs and intents.
     */
    Context context;
    /**
     * Kept after binding because click handlers and API callbacks read entries from these arrays
     * by position. The favorite callbacks also write is_favorite and is_follow back into
     * trendingStreams entries, so later taps see the updated state.
     */
    JSONArray trendingPosts, trendingUsers,trendingMedia,trendingLinks,trendingLocations,trendingStreams;
    private JSONArray trendingSenggolan,trendingGroups;
    /**
     * Each container receives the row views of one section, plus separators for some sections.
     * Each is cleared before refilling, so binding new data replaces the rows instead of appending
     * to them.
     */
    private LinearLayout listPostContainer,listMediaContainer,listLocationContainer,listLinkContainer,listUserContainer,listGroupContainer, listStreamContainer, listSenggolanContainer;

    /**
     * Both constructors go through initViews, so the layout is inflated the same way whether the
     * view is created in code or from XML.
     */
    public TrendPostDetailView(Context context) {
        super(context);
        initViews(context);
    }

    public TrendPostDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Only forwards to the superclass; this view keeps no focus-dependent state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Inflates the trending layout directly into this view and caches the containers and section
     * wrappers. In the layout editor (isInEditMode) the lookups are skipped and these fields stay
     * null, so binding data is only meaningful at runtime.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.x_activity_fragment_trending_login, this);
        if(!isInEditMode()) {
            listPostContainer = (LinearLayout)findViewById(R.id.listPostFragmentTrending);
            listMediaContainer = (LinearLayout)findViewById(R.id.listMediaFragmentTrending);
            listLinkContainer = (LinearLayout)findViewById(R.id.listLinkFragmentTrending);
            listLocationContainer = (LinearLayout)findViewById(R.id.listLocFragmentTrending);
            listUserContainer = (LinearLayout) findViewById(R.id.listuserFragmentTrending);
            listGroupContainer = (LinearLayout) findViewById(R.id.listgroupFragmentTrending);
            listStreamContainer = (LinearLayout) findViewById(R.id.liststreamFragmentTrending);
            listSenggolanContainer = (LinearLayout) findViewById(R.id.listSenggolanFragmentTrending);
            postSection = (RelativeLayout) findViewById(R.id.fragmentTrendingPost);
            userSection = (RelativeLayout) findViewById(R.id.fragmentTrendingUser);
            groupSection = (RelativeLayout) findViewById(R.id.fragmentTrendingGroup);
            streamSection = (RelativeLayout) findViewById(R.id.fragmentTrendingStream);
            mediaSection = (RelativeLayout) findViewById(R.id.fragmentTrendingMedia);
            linkSection = (RelativeLayout) findViewById(R.id.fragmentTrendingLink);
            locationSection = (RelativeLayout) findViewById(R.id.fragmentTrendingLoc);
            senggolanSection = (RelativeLayout) findViewById(R.id.fragmentTrendingSenggolan);
        }
    }

    /**
     * Reads all eight arrays before touching any section. getJSONArray throws when a key is
     * missing or is not an array. The catch below then prints the error and returns, so nothing is
     * populated or hidden on that call, while arrays read before the failing key keep their new
     * values in the fields.
     */
    public final synchronized void bindTrendingData(JSONObject json) {
        try {
            trendingPosts = json.getJSONArray("trending_posts");
            trendingUsers = json.getJSONArray("trending_users");
            trendingSenggolan= json.getJSONArray("trending_senggolan");
            trendingLocations = json.getJSONArray("trending_locations");
            trendingLinks = json.getJSONArray("trending_links");
            trendingMedia = json.getJSONArray("trending_media");
            trendingGroups = json.getJSONArray("trending_groups");
            trendingStreams = json.getJSONArray("trending_streams");
            // Sections are handled in a fixed order: posts, users, streams, groups, media, links,
            // locations, senggolan. A non-empty array goes to its populate method and an empty one
            // collapses its wrapper. For example, 3 posts and 0 users fill the post list and
            // remove the user block from the layout.
            if(trendingPosts != null && trendingPosts.length() > 0) {
                populatePosts();
            } else {
                postSection.setVisibility(View.GONE);
            }
            if(trendingUsers != null && trendingUsers.length() > 0) {
                populateUsers();
            } else {
                userSection.setVisibility(View.GONE);
            }
            if(trendingStreams != null && trendingStreams.length() > 0) {
                populateStreams();
            } else {
                streamSection.setVisibility(View.GONE);
            }
            if(trendingGroups != null && trendingGroups.length() > 0) {
                populateGroups();
            } else { groupSection.setVisibility(View.GONE); }
            if(trendingMedia != null && trendingMedia.length() > 0) {
                populateMedia();
            } else { mediaSection.setVisibility(GONE); }
            if(trendingLinks != null && trendingLinks.length() > 0) {
                populateLinks();
            } else { linkSection.setVisibility(GONE); }
            if(trendingLocations != null && trendingLocations.length() > 0) {
                populateLocations();
            } else { locationSection.setVisibility(GONE); }
            // Senggolan
            if(trendingSenggolan != null && trendingSenggolan.length() > 0) {
                populateSenggolans();
            } else { senggolanSection.setVisibility(GONE); }
        } catch (JSONException e) {
            // Printing the stack trace is the only handling, so the caller gets no signal that
            // binding stopped partway.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Shows the senggolan section first, then builds one ContentSenggolan card per entry. Each
     * entry is serialized back to a string and mapped to PojoSenggolanDetail with Gson. An entry
     * that Gson cannot map, or that bind rejects with IllegalStateException, is printed and
     * skipped, and later cards are still added.
     */
    private synchronized void populateSenggolans() {
        senggolanSection.setVisibility(View.VISIBLE);
        if(trendingSenggolan == null || trendingSenggolan.length() == 0)
            return;
        clearLayoutOnUi(listSenggolanContainer);
        ContentSenggolan senggolan;
        for (int i = 0; i < trendingSenggolan.length(); i++) {
            senggolan = new ContentSenggolan(context);
            // Each card is half the screen width in pixels, e.g. 540 px on a 1080 px screen, and
            // its height follows its content.
            senggolan.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidth(context)/2, ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                senggolan.bind(new Gson().fromJson(trendingSenggolan.optJSONObject(i).toString(), PojoSenggolanDetail.class), 0);
                senggolan.setOptionsVisible(false, 0);
                addViewOnUi(listSenggolanContainer, senggolan);
            }catch (JsonSyntaxException e){
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (IllegalStateException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Builds one row_trending_post view per post: link preview, location, audio, image and file
     * attachments, reshare quote, author, status text with link and emoji spans, counters,
     * sticker, group labels and click handlers. The row is then queued with a separator. A
     * JSONException from a required key (id, author, username, bangsa_name) jumps to the catch
     * before the row is queued, so that post is left out.
     */
    private synchronized void populatePosts() {

        if(trendingPosts == null || trendingPosts.length() == 0)
            return;

        // The clear is queued on the UI thread before any add, so on a rebind the old rows are
        // removed before the new ones arrive.
        clearLayoutOnUi(this.listPostContainer);

        int size = trendingPosts.length();
        for (int i = 0; i < size; i++) {
            final int position = i;
            //----row-dialog-----//
            LayoutInflater inflaterView = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout params of the row's XML root are not
            // applied; the container's default params are used when the row is added.
            View vEdit = inflaterView.inflate(R.layout.row_trending_post, null, false);
            vEdit.setBackgroundResource(R.drawable.asb_selector_light_blue_trending);
            TextView txtstatus = (TextView) vEdit.findViewById(R.id.txtstatus); // status
            TextView txtpostname =(TextView) vEdit.findViewById(R.id.txtpostname);
            ImageView imgAvatarPost =(ImageView) vEdit.findViewById(R.id.imgAvatarPost);
            ImageView imgBadge = (ImageView)vEdit.findViewById(R.id.imgBadge);
            //image post
            ImageView imgImage =(ImageView) vEdit.findViewById(R.id.image_view_trending_post);
            //statistic
            TextView txtstatistic = (TextView) vEdit.findViewById(R.id.textViewComment); // comments
            TextView txtreshare = (TextView) vEdit.findViewById(R.id.textViewreshare); // share
            //file attachm
            RelativeLayout laypostfile = (RelativeLayout) vEdit.findViewById(R.id.layFile);
            //voices
            RelativeLayout layVotesStatistic = (RelativeLayout) vEdit.findViewById(R.id.layVotesStatistic);
            TextView txtVotes = (TextView) vEdit.findViewById(R.id.txtVotes);
            //timestamp
            TextView txttimestamp = (TextView) vEdit.findViewById(R.id.textViewtime);
            //group inf
            TextView txtgroup = (TextView) vEdit.findViewById(R.id.textViewGroup); // group
            TextView txtroom = (TextView) vEdit.findViewById(R.id.textViewRoom); // room
            ImageView imageController = (ImageView) vEdit.findViewById(R.id.imageStickerAjah);
            //Relative new
            RelativeLayout relativeLayoutnew = (RelativeLayout) vEdit.findViewById(R.id.relativeLayoutnew);
            //country
            TextView txtBangsaName = (TextView) vEdit.findViewById(R.id.txtBangsaName);
            //verified
            ImageView imgVerified = (ImageView) vEdit.findViewById(R.id.imgVerified);
            // init location
            RelativeLayout layout_location= (RelativeLayout)vEdit.findViewById(R.id.layout_location);
            ImageView image_location =(ImageView)vEdit.findViewById(R.id.image_location);
            TextView description_location =(TextView)vEdit.findViewById(R.id.description_location);
            TextView title_location= (TextView)vEdit.findViewById(R.id.title_location);
            // init Panel Url
            RelativeLayout mPanelUrl = (RelativeLayout) vEdit.findViewById(R.id.panelUrl);
            // The link preview panel starts hidden and is shown only for a usable first url entry.
            // Every use of mPanelUrl is null-checked, so a row layout without the panel id simply
            // shows no preview.
            if(mPanelUrl != null) { mPanelUrl.setVisibility(View.GONE); }
            // --- init variables extracted value
            JSONObject JSONLocation =trendingPosts.optJSONObject(i).optJSONObject("location");
            // Only the first url entry feeds the preview. The whole array is used again later to
            // replace [sbgsurlN] placeholders in the status text.
            JSONArray url = trendingPosts.optJSONObject(i).optJSONArray("url");
            // extract data
            if(url != null && url.length() > 0) {
                if(mPanelUrl != null) { mPanelUrl.setVisibility(View.VISIBLE); }
                ImageView iconPlay = (ImageView) vEdit.findViewById(R.id.iconPlay);
                ImageView imgImageUrl = (ImageView) vEdit.findViewById(R.id.imgImageUrl);
                ImageView imgFaviconUrl = (ImageView) vEdit.findViewById(R.id.imgFaviconUrl);
                TextView txtTitleUrl = (TextView) vEdit.findViewById(R.id.txtTitleUrl);
                TextView txtProviderName = (TextView) vEdit.findViewById(R.id.txtProviderName);
                final RelativeLayout layCoverImgUrl = (RelativeLayout) vEdit.findViewById(R.id.layCoverImgUrl);
                JSONObject urlObject = url.optJSONObject(0);
                // An entry whose extract_type is "error" hides the preview. Any other type,
                // including a missing one (default ""), fills it.
                if(!urlObject.optString("extract_type", "").equals("error")) {
                    String extract_title = urlObject.optString("extract_title", "");
                    String extract_image_url = urlObject.optString("extract_image_url", "");
                    String provider_name = urlObject.optString("extract_provider_name", "");
                    String extract_media_type = urlObject.optString("extract_media_type", "");
                    String extract_favicon_url = urlObject.optString("extract_favicon_url");
                    int extract_image_width = urlObject.optInt("extract_image_width");

                    // Trims the title and removes curly double quotes, carriage returns and line
                    // feeds, so the title stays on one line. For example, a title wrapped in curly
                    // quotes with a trailing newline ends up as the bare words. If nothing is
                    // left, the title view is hidden.
                    String clean = extract_title.trim().replace("\u201d", "").replace("\u201c", "").replace("\n","").replace("\r","");
                    if (extract_media_type.equals("video")) { iconPlay.setImageResource(R.drawable.icon_play_timeline); iconPlay.setVisibility(View.VISIBLE); }
                    // The preview image needs a non-empty URL and a positive extract_image_width.
                    // A width of 0, or a missing width (optInt gives 0), hides the cover even when
                    // a URL is present.
                    if (extract_image_url != null && !extract_image_url.isEmpty() && extract_image_width > 0) {
                        ImageLoader.loadImage(context, extract_image_url, imgImageUrl);
                        imgImageUrl.setVisibility(View.VISIBLE);
                        layCoverImgUrl.setVisibility(View.VISIBLE);
                    }else { layCoverImgUrl.setVisibility(View.GONE); imgImageUrl.setVisibility(View.GONE); }
                    if(clean.isEmpty()) {txtTitleUrl.setVisibility(View.GONE);}else{ txtTitleUrl.setText(clean); }
                    if(extract_favicon_url.isEmpty()){
                        imgFaviconUrl.setVisibility(View.GONE);
                    }else{
                        // The favicon is loaded with the application context, unlike the other
                        // images in this row.
                        ImageLoader.loadImage(context.getApplicationContext(), extract_favicon_url, imgFaviconUrl);
                        imgFaviconUrl.setVisibility(View.VISIBLE);
                    }
                    if(provider_name.isEmpty()){txtProviderName.setVisibility(View.GONE);}else{txtProviderName.setText(provider_name);}
                }else{
                    if(mPanelUrl != null) { mPanelUrl.setVisibility(View.GONE); }
                }
            }else{
                if(mPanelUrl != null) { mPanelUrl.setVisibility(View.GONE); }
            }
            // A location counts as present only when it is an object with at least one key.
            // Comparing its serialized form with "{}" rejects the empty object.
            if (JSONLocation != null && !JSONLocation.toString().equals("{}")) {
                new StringBuilder("json: ").append(JSONLocation);
                AppUtils.noopAlt();
                layout_location.setVisibility(View.VISIBLE);
                title_location.setText(JSONLocation.optString("name"));
                description_location.setText(JSONLocation.optString("address"));
                // When the place has no name, the address moves into the title line and the
                // description line is hidden. So a location with an empty name and address A shows
                // A once, as the title.
                if(JSONLocation.optString("name") == null || JSONLocation.optString("name").equals("")) {
                    title_location.setText(JSONLocation.optString("address"));
                    description_location.setVisibility(View.GONE);
                }
                ImageLoader.loadImage(context,JSONLocation.optJSONObject("icon_size").optString("medium"), image_location);
            }else{
                layout_location.setVisibility(View.GONE);
            }
            //jsonArray media
            JSONObject JSONFile =trendingPosts.optJSONObject(i).optJSONObject("media");
            // Media is processed only for a non-empty media object. The audio, image and file
            // blocks are checked independently, so one post can show several of them.
            if (JSONFile != null && !JSONFile.toString().equals("{}")) {
                JSONArray JSONImage = JSONFile.optJSONArray("image");
                JSONArray JSONFILE = JSONFile.optJSONArray("file");
                //audio
                JSONArray JSONAudio = JSONFile.optJSONArray("audio");
                if(JSONAudio != null && JSONAudio.length() > 0) {
                    RelativeLayout layAudio = (RelativeLayout) vEdit.findViewById(R.id.layAudio);
                    layAudio.setVisibility(View.VISIBLE);
                    TextView txtAudioDuration = (TextView) vEdit.findViewById(R.id.txtAudioDuration);
                    TextView txtAudioListener = (TextView) vEdit.findViewById(R.id.txtAudioListener);
                    // The duration arrives in seconds and is scaled to milliseconds for
                    // formatDuration, e.g. 75 becomes 75000. The listener line appears only when
                    // play_count is above zero.
                    int duration = JSONAudio.optJSONObject(0).optInt("duration") * 1000; //milliseconds
                    int listener = JSONAudio.optJSONObject(0).optInt("play_count");
                    txtAudioDuration.setText(AppUtils.formatDuration(duration) + " " + getContext().getString(R.string.second));
                    txtAudioDuration.setVisibility(View.VISIBLE);
                    if(listener > 0) {
                        txtAudioListener.setText(listener + " " +  getContext().getString(R.string.pendengar));
                        txtAudioListener.setVisibility(View.VISIBLE);
                    }
                }
                //end audio
                if(JSONImage != null && JSONImage.length() > 0) {
                    imgImage.setVisibility(View.VISIBLE);
                    JSONObject jsonMedium = JSONImage.optJSONObject(0);
                    ImageLoader.loadImage(context, jsonMedium.optJSONObject("medium").optString("file_url"), imgImage);
                    // An attached image takes priority over the link preview. If the preview was
                    // just made visible it is hidden again, so a post with both shows only the
                    // image.
                    if (mPanelUrl != null && mPanelUrl.getVisibility() == View.VISIBLE) {
                        mPanelUrl.setVisibility(View.GONE);
                    }
                } else{
                    imgImage.setVisibility(View.GONE);
                }
                if(JSONFILE != null && JSONFILE.length() > 0) {
                    laypostfile.setVisibility(View.VISIBLE);
                    String file_name = JSONFILE.optJSONObject(0).optString("name");
                    String file_size = JSONFILE.optJSONObject(0).optString("file_size");
                    String file_ext = JSONFILE.optJSONObject(0).optString("file_ext");
                    ImageView imgTypeFile = (ImageView) vEdit.findViewById(R.id.imgTypeFile);
                    // Extension matching ignores case and falls back to the txt icon for anything
                    // not listed. For example, "PDF" gets the pdf icon and "zip" the txt icon.
                    // file_size is displayed exactly as the server sends it.
                    if (file_ext.equalsIgnoreCase("pdf")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_pdf);
                    } else if (file_ext.equalsIgnoreCase("doc")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_doc);
                    } else if (file_ext.equalsIgnoreCase("docx")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_docx);
                    } else if (file_ext.equalsIgnoreCase("xls")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_xls);
                    } else if (file_ext.equalsIgnoreCase("xlsx")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_xlsx);
                    } else if (file_ext.equalsIgnoreCase("odt")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_odt);
                    } else if (file_ext.equalsIgnoreCase("odp")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_odp);
                    } else if (file_ext.equalsIgnoreCase("ods")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_ods);
                    } else if (file_ext.equalsIgnoreCase("odx")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_odx);
                    } else if (file_ext.equalsIgnoreCase("jpg")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_jpg);
                    } else if (file_ext.equalsIgnoreCase("png")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_png);
                    } else if (file_ext.equalsIgnoreCase("ppt")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_ppt);
                    } else if (file_ext.equalsIgnoreCase("pptx")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_pptx);
                    } else if (file_ext.equalsIgnoreCase("url")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_url);
                    } else {
                        imgTypeFile.setImageResource(R.drawable.lampiran_txt);
                    }
                    TextView txtTitleFile = (TextView) vEdit.findViewById(R.id.txtTitleFile);
                    txtTitleFile.setText(file_name);
                    TextView txtSizeFile = (TextView) vEdit.findViewById(R.id.txtSizeFile);
                    txtSizeFile.setText(file_size);
                } else{
                    laypostfile.setVisibility(View.GONE);
                }
            }else{
                // Without a media object the post image is hidden; the audio and file blocks keep
                // their layout defaults.
                imgImage.setVisibility(View.GONE);
            }
            // The shared reshare fields are rebound to this row's views before the quote block
            // below fills them.
            reshareImage  = (ImageView)vEdit.findViewById(R.id.imageReshare);
            reshareAvatar = (ImageView)vEdit.findViewById(R.id.avatarReshares);
            reshareUserText = (TextView)vEdit.findViewById(R.id.UserReshare);
            reshareStatusText = (TextView)vEdit.findViewById(R.id.StatusReshare);
            RelativeLayout mContentTopic = (RelativeLayout) vEdit.findViewById(R.id.content_trendpost);
            // Padding is given in dp and scaled by display density. At density 2.0 this gives 32
            // px on the left and 16 px on the top, right and bottom.
            float fScale = context.getResources().getDisplayMetrics().density;
            mContentTopic.setPadding((int) (16 * fScale), (int) (8 * fScale), (int) (8 * fScale), (int) (8 * fScale));
            // getInt("id") inside this try throws when id is missing or not numeric. The row is
            // then abandoned through the JSONException catch at the end of the loop body and is
            // never added.
            try {
                //reshare
                int id = trendingPosts.optJSONObject(i).getInt("id");
                int post_type = trendingPosts.optJSONObject(i).optInt("post_type");
                JSONObject quotePostFrom = trendingPosts.optJSONObject(i).optJSONObject("quote_post_from");
                // A quote block appears only when quote_post_from has more than three keys. An
                // object with exactly three fields counts as no quote, and all four reshare views
                // are hidden.
                if(quotePostFrom != null && quotePostFrom.length() > 3) {
                    String avatarUrl = quotePostFrom != null ? quotePostFrom.optJSONObject("author").optJSONObject("avatar").optString("small") : "";
                    String status = quotePostFrom != null ? quotePostFrom.optString("text_url") : "";
                    String username = quotePostFrom != null ? quotePostFrom.optJSONObject("author").optString("username") : "";
                    reshareImage.setVisibility(View.VISIBLE);
                    reshareAvatar.setVisibility(View.VISIBLE);
                    reshareUserText.setVisibility(View.VISIBLE);
                    reshareStatusText.setVisibility(View.VISIBLE);
                    ImageLoader.loadAvatar(getContext(), avatarUrl, reshareAvatar);
                    reshareUserText.setText(username);
                    reshareStatusText.setText(status);
                }else{
                    reshareImage.setVisibility(View.GONE);
                    reshareAvatar.setVisibility(View.GONE);
                    reshareUserText.setVisibility(View.GONE);
                    reshareStatusText.setVisibility(View.GONE);
                }
                // The row's view id is set to the post id.
                vEdit.setId(id);
                //username and avatar image
                JSONObject author = trendingPosts.optJSONObject(i).getJSONObject("author");
                // The author object and its username are required: getJSONObject and getString
                // throw when either is absent, which drops the row. The username is shown with an
                // @ prefix.
                txtpostname.setText("@"+author.getString("username"));
                String photoUrl = author.optJSONObject("avatar").optString("small");
                //set image to view
                if (photoUrl != null) {
                    ImageLoader.loadAvatar(this.getContext(), photoUrl, imgAvatarPost);
                }
                //verified
                JSONObject verified = author.optJSONObject("verified");
                // The verified badge is loaded from verified.file_url and shown only when verified
                // is an object with at least one key; otherwise it is hidden.
                if(verified != null && verified.length() > 0) {
                    String file_url = verified.optString("file_url");
                    ImageLoader.loadImage(getContext(), file_url, imgVerified);
                    imgVerified.setVisibility(View.VISIBLE);
                }else{
                    imgVerified.setVisibility(View.GONE);
                }
                // text_url is the status that may contain [sbgsurlN] placeholders. The emoji
                // tokens are split from the original text, before any placeholder is replaced. The
                // separators are space, newline, '!', '?' and ','. For example, "hi, there!"
                // yields "hi", an empty token and "there".
                String strTextStatus = trendingPosts.optJSONObject(i).optString("text_url");
                // Describe text body with image icons by searching emoticon codes in the body text
                //Keep original text status
                SpannableString spanTxtStatus = new SpannableString(strTextStatus);

                //Cari icon emoji
                String[] arr = spanTxtStatus.toString().split(" |\\n|!|\\?|\\,");
                // url
                url = trendingPosts.optJSONObject(i).optJSONArray("url");
                // url is read again from the post for the placeholder pass. Any exception inside
                // this try is printed, and the status keeps whatever state it had reached.
                try {
                    // cek apakah ada text [sbgsurl
                    if(strTextStatus.contains("[sbgsurl")) {
                        // Each [sbgsurlN] is replaced by url[N].url_ori_short. That short text
                        // then gets a debounced click span that opens UrlRouter and a green colour
                        // span. For example, "see [sbgsurl0] now" with url_ori_short "s1" becomes
                        // "see s1 now", and both spans cover characters 4 to 6.
                        String newString = spanTxtStatus.toString();
                        String[] maps = new String[url.length()];
                        int[] mapPos = new int[url.length()];
                        for(int a=0; a<url.length(); a++){
                            try {
                                maps[a] = url.optJSONObject(a).optString("url_ori_short");
                            } catch(Exception e) {
                                break;
                            }
                            try {
                                mapPos[a] = newString.indexOf("[sbgsurl"+a+"]");
                                newString = newString.replace("[sbgsurl"+a+"]", maps[a]);
                            }catch(Exception e){}
                        }
                        spanTxtStatus = new SpannableString(newString);
                        // create onclick model
                        for(int j=0; j<maps.length; j++){
                            // Only the first occurrence of each short URL gets the spans, because
                            // indexOf searches from the start of the text.
                            int startLink = spanTxtStatus.toString().indexOf(maps[j]);
                            final JSONObject urlJson = url.optJSONObject(j);
                            spanTxtStatus.setSpan(new com.textspan.click.DebouncedClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        new UrlRouter(context, urlJson).open();
                                    } catch (ActivityNotFoundException e){
                                        new StringBuilder("Activity Not found : ").append(e.getMessage());
                                        AppUtils.noop();
                                    }
                                }
                            }, startLink, (startLink + maps[j].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanTxtStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), startLink, (startLink + maps[j].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } // end if
                } catch(Exception e) { com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e); }
                // idx moves forward past each match, so an emoji code that appears twice maps to
                // its first and then its second occurrence. Matching ignores case because both
                // sides are upper-cased, but the drawable is looked up with the token as written.
                int idx = 0;
                for(int j =0; j < arr.length; j++){
                    // Case if any emoji code was found in comment list
                    if(EmojiIcons.getInstance().getIconResId(arr[j].toUpperCase())>0){
                        idx = (spanTxtStatus.toString().toUpperCase().indexOf(arr[j].toUpperCase(), idx ));
                        spanTxtStatus.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(arr[j])), idx,  (idx + arr[j].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        idx += arr[j].length();
                    }
                }
                // LinkMovementMethod is what lets the click spans in the status receive taps.
                txtstatus.setMovementMethod(LinkMovementMethod.getInstance());
                String moreString = " " + getContext().getString(R.string.more) + "...";
                SpannableString mSpannableMore = new SpannableString(moreString);
                mSpannableMore.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)), 0, moreString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A status of 243 to 484 characters, measured after placeholder replacement, is
                // cut to its first 242 characters plus a green " more..." suffix, and gets an
                // SBActionTextStatus tied to the view. A raw text over 484 characters is cut the
                // same way without it. For example, 300 characters show the first 242 plus the
                // suffix; 200 characters show in full.
                if(spanTxtStatus.length() <= 484 && spanTxtStatus.length() > 242) {
                    SBActionTextStatus sbActionTextStatus = new SBActionTextStatus(getContext(), strTextStatus, trendingPosts.optJSONObject(i));
                    sbActionTextStatus.setTxtStatus(txtstatus);
                    txtstatus.setText(TextUtils.concat(spanTxtStatus.subSequence(0, 242), mSpannableMore), TextView.BufferType.SPANNABLE);
                } else if(strTextStatus.length() > 484) {
                    txtstatus.setText(TextUtils.concat(spanTxtStatus.subSequence(0, 242), mSpannableMore), TextView.BufferType.SPANNABLE);
                }else {
                    txtstatus.setText(spanTxtStatus, TextView.BufferType.SPANNABLE);
                }
                // The post's timestamp goes into the shared field and is formatted by
                // AppUtils.timeAgo for this row.
                timestamp = trendingPosts.optJSONObject(i).optLong("timestamp");
                txttimestamp.setText(AppUtils.timeAgo(timestamp));//set time
                // Counters come from the statistic object. A count of zero hides its view rather
                // than showing 0.
                int share = trendingPosts.optJSONObject(i).optJSONObject("statistic").optInt("share");
                int reply  = trendingPosts.optJSONObject(i).optJSONObject("statistic").optInt("reply");

                if(reply == 0) {
                    txtstatistic.setVisibility(View.GONE);
                }else {
                    // The plural comment string is used only for English with more than one reply.
                    // Every other case uses the singular string with the count formatted in. For
                    // example, 1 reply uses _comment, and 5 replies in English use _comments.
                    txtstatistic.setText(String.format((reply  > 1 && UserProfile.lang.equalsIgnoreCase("en")) ? context.getString(R.string._comments) : context.getString(R.string._comment), reply ));
                    txtstatistic.setVisibility(View.VISIBLE);

                }
                if(share == 0) {
                    txtreshare.setVisibility(View.GONE);
                }else{
                    txtreshare.setText(String.format(context.getString(R.string._reshares) + (share > 1 && UserProfile.lang.equalsIgnoreCase("en") ? "" : ""), share));
                    txtreshare.setVisibility(View.VISIBLE);
                }
                int vote_up = trendingPosts.optJSONObject(i).optJSONObject("statistic").optInt("vote_up");
                int vote_down = trendingPosts.optJSONObject(i).optJSONObject("statistic").optInt("vote_down");
                // Votes are hidden only when both counts are zero. Otherwise non-zero values get a
                // sign and a zero stays bare: up 5 and down 2 give "+5 / -2", and up 3 and down 0
                // give "+3 / 0". HTML font tags colour them green and red, followed by the voices
                // string.
                if(vote_up == 0 && vote_down == 0) {
                    layVotesStatistic.setVisibility(View.GONE);
                } else {
                    String upString = vote_up != 0 ? "+" + vote_up : String.valueOf(vote_up);
                    String downString = vote_down !=0 ? "-" + vote_down : String.valueOf(vote_down);
                    layVotesStatistic.setVisibility(View.VISIBLE);
                    txtVotes.setText(Html.fromHtml("<font color='#68BB0D'>" + upString + "</font> / <font color='#C43E3E'>" + downString + "</font> " +  getContext().getString(R.string.voices) ));
                }

                //sticker layout
                if(trendingPosts.optJSONObject(i).optJSONObject("sticker") != null) {
                    // A sticker loads only when sticker_id is positive. Its URL joins file_name,
                    // AppUtils.iconSize and file_extension. A sticker object with id 0 leaves the
                    // sticker view as the layout set it.
                    JSONObject stickerFile = trendingPosts.getJSONObject(i).optJSONObject("sticker");
                    int sticker_id = stickerFile.optInt("sticker_id",0);
                    if (sticker_id>0){
                        String stickerUrl = stickerFile.optString("file_name") + AppUtils.iconSize + stickerFile.optString("file_extension");
                        imageController.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(getContext(), stickerUrl, imageController);
                    }
                }else{
                    imageController.setVisibility(View.GONE);
                }
                // Only posts with post_type 0 hide the badge and fill the group and room labels.
                // The labels show as "+group" and "- room", and only when the group object is
                // non-empty.
                if(post_type == 0){ //post from user
                    //hide badge duta
                    imgBadge.setVisibility(View.GONE);
                    //show relative new
                    JSONObject GroupJson = trendingPosts.optJSONObject(i).optJSONObject("group");
                    if(GroupJson != null && GroupJson.length() != 0) {
                        relativeLayoutnew.setVisibility(View.VISIBLE);
                        //group
                        String groupName = GroupJson.optString("name");
                        String roomName = GroupJson.optString("room_name");
                        if (groupName !=null && roomName !=null) {
                            // A group named panggung, in any case, shows neither the group nor the
                            // room label.
                            if(groupName.equalsIgnoreCase("panggung")){
                                txtgroup.setVisibility(View.GONE);
                                txtroom.setVisibility(View.GONE);

                            }else{
                                txtgroup.setVisibility(View.VISIBLE);
                                txtroom.setVisibility(View.VISIBLE);
                                txtgroup.setText("+" + groupName);
                                txtroom.setText("- " + roomName);
                            }
                        }
                    }else{
                        relativeLayoutnew.setVisibility(View.GONE);
                    }
                }

                // getString throws when bangsa_name is absent, which drops the row before it is
                // added. A present but empty value hides txtBangsaName.
                String bangsa_name;
                if(trendingPosts.getJSONObject(i).getString("bangsa_name") != null) {
                    bangsa_name = trendingPosts.getJSONObject(i).getString("bangsa_name");
                }else{
                    bangsa_name = "";
                }
                if(bangsa_name == null || bangsa_name.isEmpty()) {
                    txtBangsaName.setVisibility(View.GONE);
                }else{
                    txtBangsaName.setText(bangsa_name);
                    txtBangsaName.setVisibility(View.VISIBLE);
                }
                // Taps on the status text are forwarded to the row, so they open the post detail.
                // The media branches below may remove this listener when the text carries its own
                // click spans.
                txtstatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vEdit.performClick();
                    }
                });
                // When the first url is an embed, image, gif or mp4, tapping the preview panel
                // clears the status text's click listener and opens that url through UrlRouter.
                JSONArray urlFile = trendingPosts.optJSONObject(i).optJSONArray("url");
                if(urlFile != null && urlFile.length() > 0) {
                    // kemudian jika extracted url bertipe embed, image, gif or mp4
                    String media = urlFile.optJSONObject(0).optString("extract_media_type", "");
                    if ((media.equalsIgnoreCase("embed")
                            || media.equalsIgnoreCase("image")
                            || media.equalsIgnoreCase("gif")
                            || media.equalsIgnoreCase("mp4")) && mPanelUrl != null) {
                        mPanelUrl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                txtstatus.setOnClickListener(null);
                                JSONObject urlJson = urlFile.optJSONObject(0);
                                new UrlRouter(context, urlJson).open();
                            }
                        });
                    }
                }
                // On tap, the row reads its post again by position, maps it with
                // PostJsonMapper.parsePost(..., true) and passes it as the JSON extra to
                // PostDetailActivityLite. Because the lookup happens at tap time, it uses whatever
                // array the field holds at that moment.
                vEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PostDetailActivityLite.class);
                        String strJson = trendingPosts.optJSONObject(position).toString();
                        PostJsonMapper mapper = new PostJsonMapper();
                        JSONObject jsonnya = mapper.parsePost(strJson, true);
                        intent.putExtra("JSON", jsonnya.toString());
                        new StringBuilder("jsonnnya : ").append(jsonnya.toString());
                        AppUtils.noop();
                        // Only post_type 1 adds the FENVIFEN_MODE extra.
                        if(trendingPosts.optJSONObject(position).optInt("post_type") == 1)
                            intent.putExtra("FENVIFEN_MODE", 911);

                        getContext().startActivity(intent);
                    }
                });
                JSONArray arrayLinks = trendingPosts.optJSONObject(i).optJSONArray("url");
                // scan array of extract
                boolean hasMediaToShow = false;
                // This scan checks every url entry, not only the first, and stops at the first
                // embed, image, gif or mp4. Only such posts get the clickable text pieces built
                // below.
                if(arrayLinks != null && arrayLinks.length() > 0) {
                    String media;
                    for (int b = 0; b < arrayLinks.length(); b++) {
                        media = arrayLinks.optJSONObject(b).optString("extract_media_type", "");
                        if (media.equalsIgnoreCase("embed")
                                || media.equalsIgnoreCase("image")
                                || media.equalsIgnoreCase("gif")
                                || media.equalsIgnoreCase("mp4")) {
                            // validation
                            hasMediaToShow = true;
                            break;
                        }
                    } // end for
                }

                // create clickable text status
                if(hasMediaToShow) {
                    // Collects the plain text between placeholders. Example: "hello [sbgsurl0]
                    // world" gives pos 6 and header "hello", since the character just before the
                    // placeholder is dropped. skip becomes 16 and the tail is "world". A
                    // placeholder at position 0 yields no header, because pos must exceed skip.
                    List<String> listLink = new ArrayList<>();
                    String text = trendingPosts.optJSONObject(i).optString("text_url");
                    int pos = 0;
                    int skip = 0;
                    for (int j = 0; j < url.length(); j++) {
                        pos = text.indexOf("[sbgsurl" + j + "]");
                        if (pos > skip) { // handling jika ada awal menggunakan url
                            String header = text.substring(skip, (pos - 1)).trim();
                            if(header.length() > 0)
                                listLink.add(header);
                        }
                        skip = pos + ("[sbgsurl" + j + "]").length();
                    }

                    // The tail is kept only when text still has characters after the last
                    // placeholder, and only if it is non-empty once trimmed.
                    if (text.length() - 1 > skip) { // merged if url position on tail string
                        String tail = text.substring(skip).trim();
                        if(tail.length() > 0)
                            listLink.add(tail);
                    }
                    // The plain click listener is removed, and each collected piece gets a
                    // debounced span that clicks the row plus a black colour span. Each piece is
                    // located by its first occurrence in the status.
                    txtstatus.setOnClickListener(null);
                    for (int g = 0; g < listLink.size(); g++) {
                        int startLink = spanTxtStatus.toString().indexOf(listLink.get(g));
                        spanTxtStatus.setSpan(new com.textspan.click.DebouncedClickListener() {
                            @Override
                            public void onClick(View view) {
                                vEdit.performClick();
                            }
                        }, startLink, (startLink + listLink.get(g).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanTxtStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), startLink, (startLink + listLink.get(g).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The status is set again so the new spans take effect; here only texts over
                    // 484 characters are cut to 242 plus the suffix.
                    if(strTextStatus.length() > 484)
                        txtstatus.setText(TextUtils.concat(spanTxtStatus.subSequence(0, 242), mSpannableMore), TextView.BufferType.SPANNABLE);
                    else
                        txtstatus.setText(spanTxtStatus, TextView.BufferType.SPANNABLE);
                }

                // Adds are queued on the UI thread in the order they are built, so each row is
                // followed by its own separator.
                addViewOnUi(this.listPostContainer, vEdit);
                if (i < (size -1)) { //for not separator on last one
                    // The separator is 1 dp rounded to pixels: density 1.5 gives (int)(1.5 + 0.5)
                    // = 2 px, and density 3.0 gives 3 px. It has 6 dp margins above and below, and
                    // none follows the last row.
                    int sizeSeparator = (int) (1 * getContext().getResources().getDisplayMetrics().density + 0.5f);
                    ImageView v = new ImageView(getContext());
                    v.setImageResource(R.drawable.line_separator);

                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeSeparator);
                    llp.setMargins(0, AppUtils.dpToPixels(6), 0, AppUtils.dpToPixels(6));
                    v.setLayoutParams(llp);
                    addViewOnUi(this.listPostContainer, v);
                }
                // group label of the author
                JSONObject group = trendingPosts.optJSONObject(i).optJSONObject("group");
                // These labels are set after the row was queued, on the same view object.
                // exclusive_type 1 shows relative_duta_komunitas with the author's user_label. Any
                // non-empty user_label also appears in parentheses in txtOfficerLabel.
                if(group != null) {
                    String status_admin = author.optString("user_label", "");
                    //cek juga kalau dutanya bisa keliatan
                    int exclusive_type  = group.optInt("exclusive_type");
                    if(exclusive_type == 1){ //kalau dutanya keliatan maka tampilkan.
                        if(author != null) {
                            RelativeLayout relative_duta_komunitas = (RelativeLayout) vEdit.findViewById(R.id.relative_duta_komunitas);
                            relative_duta_komunitas.setVisibility(View.VISIBLE);
                            TextView label_panggung = (TextView) vEdit.findViewById(R.id.label_panggung);
                            label_panggung.setText(status_admin);
                        }
                    }
                    if(status_admin != null && !status_admin.equals("")) {
                        //ambil label untuk status komentar user
                        TextView txtOfficerLabel = (TextView) vEdit.findViewById(R.id.txtOfficerLabel);
                        txtOfficerLabel.setVisibility(View.VISIBLE);
                        txtOfficerLabel.setText("(" + status_admin + ")");
                    }
                }
            } catch (JSONException ex) {
                new StringBuilder("AF ERR ").append(ex.getMessage());
                AppUtils.noop();
            }
        }

        // The section is shown only if the container already holds children at this point. On the
        // UI thread the queued adds have run by now, because runOnUiThread executes immediately
        // there.
        if(this.listPostContainer.getChildCount() > 0)
            postSection.setVisibility(View.VISIBLE);
    }

    /**
     * runOnUiThread runs the add at once when called on the UI thread and otherwise posts it to
     * the main thread's queue, where posted adds keep their call order.
     */
    private synchronized void addViewOnUi(final LinearLayout linearLayout, final View view) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                linearLayout.addView(view);
            };
        });
    }

    /**
     * Builds one x_row_trending_media row per media post. Each row shows one kind of attachment,
     * chosen in the order image, then audio, then file. The media object and its image, audio and
     * file arrays are all required. Any exception in a row skips that row without a log.
     */
    private synchronized void populateMedia() {
        if(trendingMedia == null || trendingMedia.length() == 0)
            return;
        AppUtils.noopAlt();
        clearLayoutOnUi(listMediaContainer);
        int total = trendingMedia.length();
        for (int i = 0; i < total; i++) {
            final int position = i;
            LayoutInflater inflaterView = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vEdit = inflaterView.inflate(R.layout.x_row_trending_media, null, false);
            vEdit.setBackgroundResource(R.drawable.asb_selector_light_blue_trending);
            TextView txtpostname = (TextView) vEdit.findViewById(R.id.txtpostname);
            ImageView imgAvatarPost = (ImageView) vEdit.findViewById(R.id.imgAvatarPost);
            ImageView imgVerified = (ImageView)vEdit.findViewById(R.id.imgVerified);
            //Layout Statistic
            TextView txtstatistic = (TextView) vEdit.findViewById(R.id.textViewComment); // comments
            TextView txtreshare = (TextView) vEdit.findViewById(R.id.textViewreshare); // share

            //Layout Voices Statistic
            RelativeLayout layVotesStatistic = (RelativeLayout) vEdit.findViewById(R.id.layVotesStatistic);
            TextView txtVotes = (TextView) vEdit.findViewById(R.id.txtVotes);
            //images
            TextView txtImagesCount = (TextView) vEdit.findViewById(R.id.images_count);
            ImageView imgThum = (ImageView) vEdit.findViewById(R.id.imageThum);
            ImageView imgIconPlay = (ImageView) vEdit.findViewById(R.id.iconPlayImageThum);
            RelativeLayout relmedia = (RelativeLayout) vEdit.findViewById(R.id.relmedia);
            //audio
            RelativeLayout relAudio = (RelativeLayout) vEdit.findViewById(R.id.relAudio);
            //files
            RelativeLayout laypostfile = (RelativeLayout) vEdit.findViewById(R.id.layFile);

            try {
                JSONObject jmedia = trendingMedia.optJSONObject(i).getJSONObject("media");
                //images array
                JSONArray JSONImage = jmedia.getJSONArray("image");
                //audio array
                JSONArray jFiles = jmedia.getJSONArray("audio");
                //files array
                JSONArray jDocs = jmedia.getJSONArray("file");
                // The thumbnail height comes from the screen width using integer division:
                // width/8*5, then a third of that plus 5. For example, 1080 px gives 135*5 = 675,
                // then 225 + 5 = 230 px.
                final int images = AppConstants.screenWidth;
                final int h = (images / 8) * 5;
                int height = (h / 3) + 5;

                imgThum.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                if(JSONImage != null && JSONImage.length() > 0) {
                    JSONObject jMedium = JSONImage.optJSONObject(0);
                    JSONObject jSmall = jMedium.optJSONObject("small");
                    String imageUrl = jSmall.getString("file_url");
                    ImageLoader.loadImage(getContext(), imageUrl, imgThum);
                    // A small image URL ending in .gif shows the play icon over the thumbnail.
                    if(imageUrl.endsWith(".gif"))
                        imgIconPlay.setVisibility(View.VISIBLE);

                    // The image count is shown only when there is more than one image, e.g. 3
                    // images show "3".
                    if(JSONImage.length() > 1) {
                        txtImagesCount.setVisibility(View.VISIBLE);
                        txtImagesCount.setText(String.valueOf(JSONImage.length()));
                    }
                }else if(jFiles != null && jFiles.length() > 0) {
                    relAudio.setVisibility(View.VISIBLE);
                    imgThum.setVisibility(View.GONE);
                    TextView textDuration = (TextView) vEdit.findViewById(R.id.textDuration);
                    // The audio duration is scaled from seconds to milliseconds, e.g. 42 becomes
                    // 42000, and shown with the second string.
                    int duration = jFiles.optJSONObject(0).optInt("duration") * 1000; //milliseconds
                    int listener = jFiles.optJSONObject(0).optInt("play_count");
                    textDuration.setText(AppUtils.formatDuration(duration) + " " + getContext().getString(R.string.second));
                    textDuration.setVisibility(View.VISIBLE);
                } else if(jDocs != null && jDocs.length() > 0) {
                    laypostfile.setVisibility(View.VISIBLE);
                    imgThum.setVisibility(View.GONE);
                    String file_name = jDocs.optJSONObject(0).optString("name");
                    String file_size = jDocs.optJSONObject(0).optString("file_size");
                    String file_ext = jDocs.optJSONObject(0).optString("file_ext");
                    ImageView imgTypeFile = (ImageView) vEdit.findViewById(R.id.imgTypeFile);
                    // This list has fewer extensions than the post rows and falls back to
                    // txt_icon, so an "odt" file shows the generic icon here.
                    if (file_ext.equalsIgnoreCase("pdf")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_pdf);
                    } else if (file_ext.equalsIgnoreCase("doc")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_doc);
                    } else if (file_ext.equalsIgnoreCase("docx")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_docx);
                    } else if (file_ext.equalsIgnoreCase("xls")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_xls);
                    } else if (file_ext.equalsIgnoreCase("xlsx")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_xlsx);
                    }else{
                        imgTypeFile.setImageResource(R.drawable.txt_icon);
                    }
                    TextView txtTitleFile = (TextView) vEdit.findViewById(R.id.txtTitleFile);
                    txtTitleFile.setText(file_name);
                    TextView txtSizeFile = (TextView) vEdit.findViewById(R.id.txtSizeFile);
                    txtSizeFile.setText(file_size);
                }else{
                    // With no image, audio or file, the whole media block is hidden.
                    relmedia.setVisibility(View.GONE);
                }

                JSONObject author = trendingMedia.optJSONObject(i).getJSONObject("author");
                String photoUrl = author.optJSONObject("avatar").optString("small");
                ImageLoader.loadAvatar(this.getContext(), photoUrl, imgAvatarPost);
                txtpostname.setText("@" + author.getString("username"));

                //verified
                JSONObject verified = author.getJSONObject("verified");

                // verified is required here (getJSONObject throws), and the badge appears only
                // when it has more than one key. reply and share use getInt, so missing counters
                // also drop the row.
                int reply = trendingMedia.optJSONObject(i).optJSONObject("statistic").getInt("reply");
                int share = trendingMedia.optJSONObject(i).optJSONObject("statistic").getInt("share");

                //verified
                if(verified != null && verified.length() > 1) {
                    imgVerified.setVisibility(View.VISIBLE);
                    String file_url = verified.optString("file_url");
                    ImageLoader.loadImage(getContext(), file_url, imgVerified);
                }else{
                    imgVerified.setVisibility(View.GONE);
                }

                // The comment line always uses the _comments string, whatever the count or
                // language.
                if(reply == 0) {
                    txtstatistic.setVisibility(View.GONE);
                }else {
                    txtstatistic.setText(String.format(context.getString(R.string._comments), reply));
                    txtstatistic.setVisibility(View.VISIBLE);
                }
                if(share == 0) {
                    txtreshare.setVisibility(View.GONE);
                }else {
                    txtreshare.setText(String.format(context.getString(R.string._reshares), share));
                    txtreshare.setVisibility(View.VISIBLE);
                }

                int vote_up = trendingMedia.optJSONObject(i).optJSONObject("statistic").optInt("vote_up");
                int vote_down = trendingMedia.optJSONObject(i).optJSONObject("statistic").optInt("vote_down");
                if(vote_up == 0 && vote_down == 0) {
                    layVotesStatistic.setVisibility(View.GONE);
                } else {
                    String upString = vote_up != 0 ? "+" + vote_up : String.valueOf(vote_up);
                    String downString = vote_down !=0 ? "-" + vote_down : String.valueOf(vote_down);
                    layVotesStatistic.setVisibility(View.VISIBLE);
                    txtVotes.setText(Html.fromHtml("<font color='#68BB0D'>" + upString + "</font> / <font color='#C43E3E'>" + downString + "</font> " +  getContext().getString(R.string.voices) ));
                }

                // The tap looks the media post up again by position and opens
                // PostDetailActivityLite with the mapped JSON. No FENVIFEN_MODE extra is added
                // here.
                vEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PostDetailActivityLite.class);
                        String strJson = trendingMedia.optJSONObject(position).toString();
                        PostJsonMapper mapper = new PostJsonMapper();
                        JSONObject jsonnya = mapper.parsePost(strJson, true);
                        intent.putExtra("JSON",jsonnya.toString());
                        getContext().startActivity(intent);
                    }
                });
                addViewOnUi(listMediaContainer, vEdit);
                if (i<(total -1)) { //for not separator on last one
                    int height2 = (int) (1 * getContext().getResources().getDisplayMetrics().density + 0.5f);
                    ImageView v = new ImageView(getContext());
                    v.setImageResource(R.drawable.line_separator);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height2);
                    llp.setMargins(0, AppUtils.dpToPixels(6), 0, AppUtils.dpToPixels(6));
                    v.setLayoutParams(llp);
                    addViewOnUi(this.listMediaContainer, v);
                }
            } catch (JSONException ex) {
                new StringBuilder("JSONException : ").append(ex.getMessage());
                AppUtils.noop();
            }  catch(Exception ex) {
                // Any other exception, such as a null nested object, is also swallowed, so one bad
                // entry does not stop the remaining rows.
                new StringBuilder("Exception : ").append(ex.getMessage());
                AppUtils.noop();
            }
        }
        if(listMediaContainer.getChildCount() > 0)
            mediaSection.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one row_trending_links card per link: a thumbnail, the provider name, the plain-text
     * title and a counter line. image_url, image_height, title and provider_name are required; a
     * missing one skips the row with no log.
     */
    private synchronized void populateLinks() {
        if(trendingLinks == null || trendingLinks.length() == 0)
            return;
        AppUtils.noopAlt();
        clearLayoutOnUi(listLinkContainer);
        int total = trendingLinks.length();
        for (int i = 0; i < total; i++) {
            final int position = i;
            LayoutInflater inflaterView = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflaterView.inflate(R.layout.row_trending_links, null, false);
            v.setBackgroundResource(R.drawable.asb_selector_light_blue_trending);
            ImageView thum = (ImageView) v.findViewById(R.id.imageLink);
            TextView urltxt = (TextView) v.findViewById(R.id.url_link);
            TextView txtTitle = (TextView) v.findViewById(R.id.judul_link);
            TextView txtstatistic = (TextView) v.findViewById(R.id.txtStatistic);
            try {
                String image_url = trendingLinks.optJSONObject(i).getString("image_url");
                // The thumbnail height is the server's image_height in pixels, capped at the
                // screen width; e.g. 1500 on a 1080 px wide screen becomes 1080. The width always
                // fills the row.
                int image_height = trendingLinks.optJSONObject(i).getInt("image_height");
                final int images = context.getResources().getDisplayMetrics().widthPixels;
                if (image_height > images) {
                    image_height = images;
                }
                thum.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, image_height));
                // margin image
                int padding = context.getResources().getDimensionPixelSize(R.dimen.size_8);
                RelativeLayout.LayoutParams paramsLink = (RelativeLayout.LayoutParams) thum.getLayoutParams();
                paramsLink.setMargins(padding, padding, padding, 0);
                // An empty image_url hides the thumbnail, so the height set above only matters
                // when an image exists.
                if (!image_url.isEmpty()) {
                    ImageLoader.loadImage(getContext(), image_url, thum);
                }else{
                    thum.setVisibility(View.GONE);
                }
                // An empty title hides the title view; the text is still set on it afterwards.
                if(trendingLinks.optJSONObject(i).getString("title").length() == 0) {
                    txtTitle.setVisibility(View.GONE);
                }
                int clicks_count = trendingLinks.optJSONObject(i).optInt("clicks_count");
                int link_user_count = trendingLinks.optJSONObject(i).optInt("link_user_count");

                urltxt.setText(trendingLinks.optJSONObject(i).getString("provider_name"));
                // Html.fromHtml parses entities and tags, and toString drops the styling, so the
                // title is shown as plain text.
                txtTitle.setText(Html.fromHtml(trendingLinks.optJSONObject(i).getString("title")).toString());
                // Joins the user count, with "s" added in English when above one, and the click
                // count, separated by two spaces. For example, 3 users and 10 clicks in English
                // give "3 <cari_user>s  10 <checked>". With 0 users and 0 clicks the line is just
                // three spaces.
                txtstatistic.setText((link_user_count > 0 ? link_user_count + " " + getContext().getString(R.string.cari_user) : "") + ((link_user_count>1 && UserProfile.lang.equalsIgnoreCase("en"))? "s" : "") + "  " + (clicks_count > 0 ? (clicks_count + " " +getContext().getString(R.string.checked)) : " " ));
                // Tapping opens url_short with ACTION_VIEW in whichever app handles that URI. A
                // missing url_short is ignored.
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String url_short = trendingLinks.optJSONObject(position).getString("url_short");
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_short));
                            getContext().startActivity(browserIntent);
                        } catch(JSONException je) {}
                    }
                });
                addViewOnUi(this.listLinkContainer, v);
                if (i<(total -1)) { //for not separator on last one
                    final int sizeSeparator = (int) (1 * getContext().getResources().getDisplayMetrics().density + 0.5f);
                    ImageView sparatorLinks = new ImageView(getContext());
                    sparatorLinks.setImageResource(R.drawable.line_separator);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeSeparator);
                    llp.setMargins(0, AppUtils.dpToPixels(6), 0, AppUtils.dpToPixels(6));
                    sparatorLinks.setLayoutParams(llp);
                    addViewOnUi(this.listLinkContainer, sparatorLinks);
                }
            } catch (JSONException ex) {
            }

        }
        if(listLinkContainer.getChildCount() > 0)
            linkSection.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one row_trending_location row per place with name, address, visitor count and icon. A
     * JSONException from a required string prints and skips that row.
     */
    private synchronized void populateLocations() {
        if (trendingLocations == null || trendingLocations.length() == 0)
            return;
        clearLayoutOnUi(listLocationContainer);
        AppUtils.noopAlt();
        int total = trendingLocations.length();
        for (int i = 0; i < total; i++) {
            final int position = i;
            LayoutInflater inflaterView = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflaterView.inflate(R.layout.row_trending_location, null, false);
            v.setBackgroundResource(R.drawable.asb_selector_light_blue_trending);
            TextView locationTitle = (TextView)v.findViewById(R.id.txtTrendingLocationName);
            TextView locationAddress = (TextView)v.findViewById(R.id.txtTrendingLocationAddress);
            TextView locationCheckedInNumber = (TextView)v.findViewById(R.id.txtTrendingCheckedinNumber);
            ImageView locationIcon = (ImageView)v.findViewById(R.id.imgTrendingLocation);
            // id, name and address are read with getString, so each key must exist. When both id
            // and name are empty, the check-in and address lines are hidden. Otherwise both start
            // visible, and the checks below may still hide them.
            try {
                //hide checkin number and address
                if(trendingLocations.optJSONObject(i).getString("id").length() == 0 && trendingLocations.optJSONObject(i).getString("name").length() == 0) {
                    locationCheckedInNumber.setVisibility(View.GONE);
                    locationAddress.setVisibility(View.GONE);
                }else{
                    locationCheckedInNumber.setVisibility(View.VISIBLE);
                    locationAddress.setVisibility(View.VISIBLE);
                }
                //address
                String address = trendingLocations.optJSONObject(i).getString("address");

                //check in number
                int checkins = trendingLocations.optJSONObject(i).optJSONObject("statistic").optInt("checkin");

                // The empty-address check uses the raw value; the displayed text is
                // whitespace-stripped further down.
                if(address.length() == 0) {
                    locationAddress.setVisibility(View.GONE);
                }


                // Above 1 uses the visitors string and exactly 1 the visitor string; 0 or less
                // hides the line. The number shown is the checkin field read back as a string.
                if(checkins > 1)
                    locationCheckedInNumber.setText(trendingLocations.optJSONObject(i).optJSONObject("statistic").getString("checkin")+ " " + getResources().getString(R.string.visitors));
                else if (checkins == 1)
                    locationCheckedInNumber.setText(trendingLocations.optJSONObject(i).optJSONObject("statistic").getString("checkin")+ " " + getResources().getString(R.string.visitor));
                else
                    locationCheckedInNumber.setVisibility(View.GONE);
                locationTitle.setText(trendingLocations.optJSONObject(i).getString("name"));
                // The address goes through AppUtils.stripWhitespace before display.
                locationAddress.setText(AppUtils.stripWhitespace(trendingLocations.optJSONObject(i).getString("address")));

                String locImg = trendingLocations.optJSONObject(i).optJSONObject("icon_size").optString("small");
                // The small icon URL is loaded with R.drawable.location passed as the extra
                // drawable argument.
                ImageLoader.loadImage(context, locImg, locationIcon, R.drawable.location);

                // The tap uses the name, or the address when the name is empty, as location_name,
                // and opens LocationTimelineActivity.
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String location_name = trendingLocations.optJSONObject(position).getString("name");
                            if(location_name == null || location_name.isEmpty())
                                location_name = trendingLocations.optJSONObject(position).getString("address");
                            Intent intent = new Intent();
                            intent.setClass(getContext(), LocationTimelineActivity.class);
                            // id arrives as a string and is parsed to an int spot_id. A
                            // non-numeric id throws NumberFormatException, which is caught, so the
                            // tap does nothing.
                            intent.putExtra("spot_id", Integer.parseInt(trendingLocations.optJSONObject(position).getString("id")));
                            intent.putExtra("location_name", location_name);
                            context.startActivity(intent);
                        } catch (JSONException ex) {
                        } catch (NumberFormatException ex) {}
                    }
                });
                addViewOnUi(listLocationContainer, v);
                if (i<(total -1)) { //for not separator on last one
                    final int sizeSeparator = (int) (1 * getContext().getResources().getDisplayMetrics().density + 0.5f);
                    ImageView locationSeparator = new ImageView(getContext());
                    locationSeparator.setImageResource(R.drawable.line_separator);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeSeparator);
                    llp.setMargins(0, AppUtils.dpToPixels(6), 0, AppUtils.dpToPixels(6));
                    locationSeparator.setLayoutParams(llp);
                    addViewOnUi(listLocationContainer, locationSeparator);
                }
            } catch(JSONException ex) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            }
        }

        if(listLocationContainer.getChildCount() > 0)
            locationSection.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the user section before any rows, then maps each entry into a User and binds it to a
     * TrendingUserView. Rows are queued in array order with no separators.
     */
    private synchronized void populateUsers() {
        if(trendingUsers == null || trendingUsers.length() == 0)
            return;

        AppUtils.noopAlt();
        userSection.setVisibility(View.VISIBLE);

        clearLayoutOnUi(listUserContainer);

        for (int i = 0; i < trendingUsers.length(); i++) {
            JSONObject users = trendingUsers.optJSONObject(i);

            TrendingUserView userItem = new TrendingUserView(context);

            User item = new User();
            // id maps to the user id, name to the real name, verified.file_url to the badge URL
            // and avatar.medium to the avatar. The booleans is_private, is_follow and is_pending
            // become 1 or 0. optBoolean gives false for a missing key, which maps to 0.
            item.setUser_id(users.optInt("id"));
            item.setUsername(users.optString("username"));
            item.setRealname(users.optString("name"));
            item.setUrl_verified(users.optJSONObject("verified").optString("file_url"));
            item.setIsPrivate(users.optBoolean("is_private") ? 1 : 0);
            item.setAvatarUrl(users.optJSONObject("avatar").optString("medium"));
            item.setIsFollow(users.optJSONObject("action").optBoolean("is_follow") ? 1 : 0);
            item.setIs_pending(users.optJSONObject("action").optBoolean("is_pending") ? 1 : 0);

            userItem.bind(item);

            addViewOnUi(listUserContainer, userItem);
        }
    }

    /**
     * Removes every child of the container on the UI thread. Each populate method queues this
     * before its adds, so the queue order keeps the old rows from surviving a refill.
     */
    private synchronized void clearLayoutOnUi(final LinearLayout linearLayout) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                linearLayout.removeAllViews();
            };
        });
    }

    /**
     * Maps each group entry to PojoKomunitasDetail with Gson and binds it to a KomunitasItemView
     * half the screen wide, after calling hideUnread and hideActionButton(false). No separators
     * are added between groups.
     */
    private synchronized void populateGroups() {
        if(trendingGroups == null || trendingGroups.length() == 0)
            return;
        AppUtils.noopAlt();
        clearLayoutOnUi(listGroupContainer);

        int size = trendingGroups.length();
        for(int i = 0; i < size; i++) {
            KomunitasItemView komunitasItemView = new KomunitasItemView(context);
            komunitasItemView.hideUnread();
            komunitasItemView.hideActionButton(false);
            komunitasItemView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidth(context)/2, ViewGroup.LayoutParams.WRAP_CONTENT));
            komunitasItemView.bindDetail(new Gson().fromJson(trendingGroups.optJSONObject(i).toString(), PojoKomunitasDetail.class));
            addViewOnUi(listGroupContainer, komunitasItemView);
        }

        if(listGroupContainer.getChildCount() > 0)
            groupSection.setVisibility(View.VISIBLE);
    }

    /**
     * resolve streams
     * */
    private synchronized void populateStreams() {
        // Each stream row shows "#name", a favorite-count line and a favorite button whose
        // behaviour depends on is_favorite. id and name are required; a JSONException prints and
        // skips the row.
        if(trendingStreams == null || trendingStreams.length() == 0)
            return;

        AppUtils.noopAlt();
        clearLayoutOnUi(listStreamContainer);

        int total = trendingStreams.length();
        for(int i = 0; i < total; i++) {
            final int position = i;
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.item_list, null, false);
            // The generic item_list row is restyled in code. The icon and bottom line are hidden,
            // the top line is 16 sp in primary_core, and the center line is 12 sp in grey2.
            ImageView btnArrow = (ImageView)v.findViewById(R.id.imgIcon); btnArrow.setVisibility(View.GONE);
            TextView txtTop = (TextView)v.findViewById(R.id.txtTop); txtTop.setTextSize(16);
            txtTop.setTextColor(ContextCompat.getColor(context, R.color.primary_core));
            TextView txtCenter = (TextView)v.findViewById(R.id.txtCenter); txtCenter.setTextSize(12);
            txtCenter.setTextColor(ContextCompat.getColor(context, R.color.grey2));
            TextView txtBottom = (TextView)v.findViewById(R.id.txtBottom); txtBottom.setVisibility(View.GONE);
            final SBImageButton btnProcess = (SBImageButton)v.findViewById(R.id.btnProsess);
            try {
                final int id = trendingStreams.optJSONObject(i).getInt("id");
                txtTop.setText("#" + trendingStreams.optJSONObject(i).getString("name"));
                // A positive users_count shows e.g. "5 <favorite>s" in English or "5 <favorite>"
                // in other languages. A count of 0 hides the line.
                int count_user = trendingStreams.optJSONObject(i).optInt("users_count");
                if (count_user > 0) {
                    txtCenter.setVisibility(View.VISIBLE);
                    txtCenter.setText(new StringBuilder().append(trendingStreams.optJSONObject(i).optString("users_count")).append(" ").append(getContext().getString(R.string.favorite)).append((count_user > 1 && UserProfile.lang.equalsIgnoreCase("en")) ? "s" : "").toString());
                } else {
                    txtCenter.setVisibility(View.GONE);
                }

                // A stream already marked favorite starts in the favorited state. With an empty
                // user_key, a tap opens the login dialog from FollowManager; otherwise it asks for
                // confirmation before unfavoriting.
                if(trendingStreams.optJSONObject(i).optBoolean("is_favorite")) {
                    btnProcess.favorited();
                    btnProcess.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(UserProfile.user_key.isEmpty()) {
                                FollowManager followManager = new FollowManager(context);
                                followManager.showLoginDialog(getContext());
                            }else {
                                final String streamName = trendingStreams.optJSONObject(position).optString("name");
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                                alertDialogBuilder.setMessage(getContext().getString(R.string.unfavorite) + " #" + streamName + "?");
                                alertDialogBuilder.setPositiveButton(getContext().getString(R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The button switches to addFavorite before the
                                                // request is even signed. The failure callback
                                                // switches it back to favorited and shows a toast.
                                                // RequestSigner supplies the timestamp and
                                                // signature, and a signing failure does nothing, so
                                                // the button keeps the addFavorite state.
                                                btnProcess.addFavorite();
                                                // process request
                                                new RequestSigner("stream").prepareRequest(new RequestCallback() {
                                                    @Override
                                                    public void onRequestPrepared(String timestamp, String signature) {
                                                        StreamAPI api = new ApiClient().restAdapter.create(StreamAPI.class);
                                                        api.unFavoriteStream(timestamp, signature, UserProfile.user_key, String.valueOf(id), new ApiCallback<String>() {
                                                            @Override
                                                            public void failure(RetrofitError error) {
                                                                super.failure(error);
                                                                btnProcess.favorited();
                                                                Toast.makeText(context, getContext().getString(R.string.hashtag) + " #" + streamName + " " + context.getString(R.string.failed_un_bookmark), Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void success(String s, Response response) {
                                                                // A body status of 200 confirms the change. The
                                                                // cached entry gets is_favorite false and is_follow
                                                                // 0, a toast is shown, and the handler is replaced
                                                                // so the next tap favorites again through
                                                                // requestFavoriteStream. A 409 restores the
                                                                // favorited state. Other statuses and unparsable
                                                                // bodies leave the state set before the request.
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(s);
                                                                    int status = jsonObject.optInt("status", 0);
                                                                    if (status == 200) {
                                                                        btnProcess.addFavorite();
                                                                        trendingStreams.optJSONObject(position).remove("is_favorite");
                                                                        trendingStreams.optJSONObject(position).put("is_follow", 0);
                                                                        trendingStreams.optJSONObject(position).put("is_favorite", false);
                                                                        // "This hashtag has been removed from the list of your favorite hashtags"
                                                                        Toast.makeText(getContext(), getContext().getString(R.string.hashtag) + " #" + streamName + " " + getContext().getString(R.string.success_remove_from_your_favorites), Toast.LENGTH_SHORT).show();
                                                                        btnProcess.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                requestFavoriteStream(id, btnProcess, position, streamName);
                                                                            }
                                                                        });
                                                                    }else {
                                                                        if(status == 409)
                                                                            btnProcess.favorited();
                                                                    }
                                                                } catch(Exception e) {

                                                                }
                                                                super.success(s, response);
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onRequestFailed(Throwable t, String message) {

                                                    }
                                                });
                                                // The dialog closes as soon as the request is
                                                // started, without waiting for the response.
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialogBuilder.setNegativeButton(getContext().getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                alertDialogBuilder.show();
                            }
                        }
                    });
                } else {
                    // A stream not yet favorited shows the addFavorite state and favorites
                    // straight away on tap, with no confirmation dialog.
                    btnProcess.addFavorite();
                    btnProcess.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String streamName = trendingStreams.optJSONObject(position).optString("name");
                            if(streamName != null) {
                                requestFavoriteStream(id, btnProcess, position, streamName);
                            }
                        }
                    });
                }

                // Tapping the row opens StreamTimelinePagerActivity with the stream name as
                // streamName. id and name are read with getString, so a missing key makes the tap
                // do nothing.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("id", trendingStreams.optJSONObject(position).getString("id"));
                            json.put("name", trendingStreams.optJSONObject(position).getString("name"));

                            Intent intent = new Intent();
                            intent.setClass(getContext(), StreamTimelinePagerActivity.class);
                            intent.putExtra("streamName", trendingStreams.optJSONObject(position).getString("name"));
                            getContext().startActivity(intent);
                        } catch (JSONException je) {}
                    }
                });

                addViewOnUi(listStreamContainer, v);
                // Stream separators use the same 1 dp height as the other lists but no margins.
                if (i < (total - 1)) { //for not separator on last one
                    int separatorHeight = (int) (1 * getContext().getResources().getDisplayMetrics().density + 0.5f);
                    ImageView v2 = new ImageView(getContext());
                    v2.setImageResource(R.drawable.line_separator);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, separatorHeight);
                    llp.setMargins(0, 0, 0, 0);
                    v2.setLayoutParams(llp);
                    addViewOnUi(listStreamContainer, v2);
                }
            } catch(JSONException ex) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            }
        }

        if(listStreamContainer.getChildCount() > 0)
            streamSection.setVisibility(View.VISIBLE);
    }

    /**
     * Favorites a stream optimistically. The button shows favorited before the signed
     * favoriteStream call, and a network failure switches it back to addFavorite with a toast. On
     * a body status of 200 the cached entry is marked favorite, and the button is rewired to the
     * confirm-and-unfavorite flow. That flow's own success rewires it back to this method, so the
     * two handlers alternate after each confirmed change.
     */
    protected final void requestFavoriteStream(final int id, final SBImageButton btnProcess, final int position, final String streamName) {
        btnProcess.favorited();
        new RequestSigner("stream").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                StreamAPI api = new ApiClient().restAdapter.create(StreamAPI.class);
                // The stream id is sent as a string along with the signed timestamp, the signature
                // and the current user_key.
                api.favoriteStream(timestamp, signature, UserProfile.user_key, String.valueOf(id), new ApiCallback<String>() {
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        btnProcess.addFavorite();
                        Toast.makeText(context, context.getString(R.string.failed_bookmark), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(String s, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.optInt("status", 0);
                            // Only 200 updates the cache and the handler. A 409 keeps the
                            // favorited state, and any other status leaves the state that was set
                            // at the start of this method.
                            if (status == 200) {
                                btnProcess.favorited();
                                trendingStreams.optJSONObject(position).remove("is_favorite");
                                trendingStreams.optJSONObject(position).put("is_follow", 0);
                                trendingStreams.optJSONObject(position).put("is_favorite", true);
                                btnProcess.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // This unfavorite flow matches the one built in
                                        // populateStreams, but it uses the stored context for the
                                        // dialog, strings and toasts.
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                        alertDialogBuilder.setMessage(context.getString(R.string.unfavorite) + " #" + streamName + "?");
                                        alertDialogBuilder.setPositiveButton(context.getString(R.string.yes),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        btnProcess.addFavorite();
                                                        // process request
                                                        new RequestSigner("stream").prepareRequest(new RequestCallback() {
                                                            @Override
                                                            public void onRequestPrepared(String timestamp, String signature) {
                                                                StreamAPI api = new ApiClient().restAdapter.create(StreamAPI.class);
                                                                api.unFavoriteStream(timestamp, signature, UserProfile.user_key, String.valueOf(id), new ApiCallback<String>() {
                                                                    @Override
                                                                    public void failure(RetrofitError error) {
                                                                        super.failure(error);
                                                                        btnProcess.favorited();
                                                                        Toast.makeText(context, context.getString(R.string.hashtag) + " #" + streamName + " " + context.getString(R.string.failed_un_bookmark), Toast.LENGTH_SHORT).show();
                                                                    }

                                                                    @Override
                                                                    public void success(String s, Response response) {
                                                                        try {
                                                                            JSONObject jsonObject = new JSONObject(s);
                                                                            int status = jsonObject.optInt("status", 0);
                                                                            if (status == 200) {
                                                                                btnProcess.addFavorite();
                                                                                trendingStreams.optJSONObject(position).remove("is_favorite");
                                                                                trendingStreams.optJSONObject(position).put("is_follow", 0);
                                                                                trendingStreams.optJSONObject(position).put("is_favorite", false);
                                                                                // "This hashtag has been removed from the list of your favorite hashtags"
                                                                                Toast.makeText(context, context.getString(R.string.hashtag) + " #" + streamName + " " + context.getString(R.string.success_remove_from_your_favorites), Toast.LENGTH_SHORT).show();
                                                                                btnProcess.setOnClickListener(new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {
                                                                                        requestFavoriteStream(id, btnProcess, position, streamName);
                                                                                    }
                                                                                });
                                                                            }else {
                                                                                if(status == 409)
                                                                                    btnProcess.favorited();
                                                                            }
                                                                        } catch(Exception e) {

                                                                        }
                                                                        super.success(s, response);
                                                                    }

                                                                    @Override
                                                                    public void onFinish() {
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onRequestFailed(Throwable t, String message) {

                                                            }
                                                        });
                                                        dialog.dismiss();
                                                    }
                                                });
                                        alertDialogBuilder.setNegativeButton(context.getString(R.string.cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                        alertDialogBuilder.show();
                                    }
                                });
                                // The success toast is shown after the handler swap, and only for
                                // status 200.
                                Toast.makeText(getContext(), getContext().getString(R.string.hashtag) + " #" + streamName + " " + getContext().getString(R.string.this_stream_has_been_added_to_your_favorites), Toast.LENGTH_SHORT).show();
                            } else {
                                if(status == 409)
                                    btnProcess.favorited();
                            }
                            new StringBuilder("fav fol ").append(trendingStreams.optJSONObject(position).getBoolean("is_favorite"));
                            AppUtils.noop();
                        } catch(Exception e) { }
                        // This call follows the try, so it runs whether the body parsed or not;
                        // failures while parsing or updating the cache are swallowed above.
                        super.success(s, response);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }

            // A signing failure is ignored, leaving the button in the favorited state set at the
            // start of the request.
            @Override
            public void onRequestFailed(Throwable t, String message) {

            }
        });
    }
}

/*
 * Builds the pages of the announcement pager from state held by its AnnouncementView owner: the
 * results array, the group profile, the raw response and the page count. The owner fills that
 * state in setData or reset and then notifies this adapter, which reads it when the pager asks for
 * a page. With no results a single empty page offers a link to a fixed post. Otherwise each
 * earlier page renders one result in one media layout, and the last page links to the group's
 * bulletin screen.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeGroupBulletinActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no data of its own; every read goes through owner, so changes there appear after the owner
 * calls notifyDataSetChanged.
 */
public final class AnnouncementAdapter extends PagerAdapter {
    private final AnnouncementView owner;

    public AnnouncementAdapter(AnnouncementView announcementView) {
        super();
        owner = announcementView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Stored on the owner so reset can strip every page view from the pager before rebuilding;
        // it stays unset until the pager first asks for a page.
        owner.pagerContainer = container;

        View view;
        // pageCount is the result count plus one, capped at six, so a count of one means there are
        // no results. Example: zero results give pageCount 1, and only this empty page is built.
        if (owner.pageCount == 1 || owner.results.length() == 0) {
            // Inflated without a parent and attached below with addView; the owner keeps the
            // reference as its emptyView.
            owner.emptyView = owner.inflater.inflate(R.layout.img_empty_bulletin, null);
            owner.emptyView.setBackgroundColor(ContextCompat.getColor(owner.context, R.color.white));

            ImageView imgCreateBulletin = (ImageView) owner.emptyView.findViewById(R.id.imgCreateBulletin2);
            imgCreateBulletin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the post detail screen with a JSON extra holding only a fixed post id;
                    // the Bundle added below is empty.
                    Intent i = new Intent(owner.context, PostDetailActivityLite.class);
                    Bundle b = new Bundle();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("id", 1045065);
                    } catch (JSONException e) {
                        new StringBuilder("error => ").append(e.getMessage());
                        AppUtils.noopAlt();
                    }
                    i.putExtra("JSON", obj.toString());
                    i.putExtras(b);
                    owner.context.startActivity(i);
                }
            });
            container.addView(owner.emptyView);
            return owner.emptyView;
        } else {

            LayoutInflater layoutInflater = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.activity_pengumuman, null);
            TextView username = (TextView) view.findViewById(R.id.text_user_name_author_bulletin);
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar_author_panggung);
            LinearLayout linearAuthor = (LinearLayout) view.findViewById(R.id.relative_author_bulletin);
            // These group profile sections are read for every page but used only by the last
            // page's click handler below.
            final JSONObject policy = owner.groupProfile.optJSONObject("policy");
            final JSONObject action = owner.groupProfile.optJSONObject("action");
            final JSONObject statistic = owner.groupProfile.optJSONObject("statistic");
            final JSONArray rooms = owner.groupProfile.optJSONArray("room_list");

            // The final position is reserved for the 'more' page. With three results pageCount is
            // 4, so position 3 shows the more banner and hides the author strip, while positions 0
            // to 2 render results 0 to 2.
            if (owner.pageCount - 1 == position) {
                view.findViewById(R.id.rel_more_bulletin).setVisibility(View.VISIBLE);
                linearAuthor.setVisibility(View.GONE);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigates only when reshare_policy is 1, post_policy is 0 or the viewer
                        // is a member; in any other case the tap does nothing.
                        if (policy.optInt("reshare_policy") == 1 || policy.optInt("post_policy") == 0 || action.optBoolean("is_member")) {
                            Intent i = new Intent(owner.context, HomeGroupBulletinActivity.class);
                            i.putExtra("groupName", owner.groupProfile.optString("name"));
                            // The post and senggolan flags come from the statistic object of the
                            // raw response, while the member and upcoming-event counts below come
                            // from the group profile's statistic.
                            i.putExtra("only_post", owner.rawData.optJSONObject("statistic").optInt("post") > 0 ? true : false);
                            i.putExtra("only_senggolan", owner.rawData.optJSONObject("statistic").optInt("senggolan") > 0 ? true : false);
                            i.putExtra("groupId", owner.groupProfile.optInt("id"));
                            i.putExtra("group_sticky", 1);
                            // With an empty room list the room name falls back to the literal
                            // string "[]", the same fallback roomList uses.
                            i.putExtra("currentRoomName", rooms.length() > 0 ? rooms.optJSONObject(0).optString("room_name") : "[]");
                            i.putExtra("events_upcoming_count", statistic.optInt("event_upcomming"));
                            i.putExtra("is_follow", action.optBoolean("is_member"));
                            i.putExtra("is_owner", action.optBoolean("is_owner"));
                            i.putExtra("is_admin", action.optBoolean("is_admin"));
                            i.putExtra("member_count", statistic.optInt("user"));
                            i.putExtra("invitation_policy", policy.optInt("invitation_policy"));
                            i.putExtra("group_requests", owner.groupProfile.optInt("group_requests"));
                            i.putExtra("groupRoomJson", owner.groupProfile.toString());
                            i.putExtra("roomList", rooms.length() > 0 ? rooms.toString() : "[]");

                            owner.context.startActivity(i);
                        }
                    }
                });
            } else {
                // Defaults for a result that lacks these fields: a single space for the text and
                // white for both colours, so parseColor gets a parseable value when the server
                // sends none.
                String postText = " ";
                String textColor = "#FFFFFF";
                String bgColor = "#FFFFFF";
                // These stay null when the result has no media, location or sticker object, which
                // steers the layout choice below.
                JSONArray image = null;
                JSONArray file = null;
                JSONArray audio = null;
                JSONObject location = null;
                JSONObject sticker = null;
                if (owner.results.optJSONObject(position) != null) {
                    if (owner.results.optJSONObject(position).optJSONObject("media") != null) {
                        JSONObject media = owner.results.optJSONObject(position).optJSONObject("media");
                        image = media.optJSONArray("image");
                        audio = media.optJSONArray("audio");
                        file = media.optJSONArray("file");
                    }
                    if (owner.results.optJSONObject(position).optJSONObject("location") != null) {

                        location = owner.results.optJSONObject(position).optJSONObject("location");
                    }
                    if (owner.results.optJSONObject(position).optJSONObject("sticker") != null) {
                        sticker = owner.results.optJSONObject(position).optJSONObject("sticker");
                    }

                    // optString returns the empty string rather than null for a missing key, so
                    // the text check always passes. A sticky_color with an empty or missing
                    // text_color or bg_color keeps the white default for that colour.
                    if (owner.results.optJSONObject(position).optString("text") != null) {
                        postText = owner.results.optJSONObject(position).optString("text");
                    }

                    if (owner.results.optJSONObject(position).optJSONObject("sticky_color") != null && !owner.results.optJSONObject(position).optJSONObject("sticky_color").optString("text_color").isEmpty()) {
                        textColor = owner.results.optJSONObject(position).optJSONObject("sticky_color").optString("text_color");
                    }
                    if (owner.results.optJSONObject(position).optJSONObject("sticky_color") != null && !owner.results.optJSONObject(position).optJSONObject("sticky_color").optString("bg_color").isEmpty()) {
                        bgColor = owner.results.optJSONObject(position).optJSONObject("sticky_color").optString("bg_color");

                    }

                    // The author strip is shown and styled with the post's sticky colours for
                    // every result page; the image branch below may hide it again.
                    linearAuthor.setVisibility(View.VISIBLE);
                    JSONObject author = owner.results.optJSONObject(position).optJSONObject("author");
                    ImageLoader.loadAvatar(owner.context, author.optJSONObject("avatar").optString("medium"), avatar);
                    linearAuthor.setBackgroundColor(Color.parseColor(bgColor));
                    username.setTextColor(Color.parseColor(textColor));
                    username.setText(author.optString("username") + " (" + author.optString("name") + ")");

                }
                // Media layouts are tried in a fixed order: image, then audio, then file, then a
                // non-empty location, then a non-empty sticker, and finally plain text. Only the
                // first match is made visible.
                if (image != null && image.length() > 0) {
                    view.findViewById(R.id.vs_layout_image_text).setVisibility(View.VISIBLE);

                    ImageView imgBul = (ImageView) view.findViewById(R.id.image_view_bulletin);
                    // Only the first image's medium rendition is shown, even when the post has
                    // several.
                    ImageLoader.loadImage(owner.context, image.optJSONObject(0).optJSONObject("medium").optString("file_url"), imgBul);

                    // A senggolan object on the result changes how the author strip and the
                    // preview title are shown.
                    boolean isSG = (owner.results.optJSONObject(position).optJSONObject("senggolan") != null ? true : false);

                    int is_image_only = owner.results.optJSONObject(position).optInt("sticky_image_only");

                    RelativeLayout rel_text_container = (RelativeLayout) view.findViewById(R.id.rel_text_container);

                    // A senggolan with sticky_image_only 0 keeps the author strip and fills the
                    // preview title with the sticky colours, but still hides the text container.
                    if (isSG && is_image_only == 0) {
                        linearAuthor.setVisibility(View.VISIBLE);
                        rel_text_container.setVisibility(View.GONE);
                        rel_text_container.setBackgroundColor(Color.parseColor(bgColor));
                        TextView txt_prev = (TextView) view.findViewById(R.id.txt_prev);
                        txt_prev.setTextColor(Color.parseColor(textColor));
                        txt_prev.setText(owner.results.optJSONObject(position).optJSONObject("senggolan").optString("title"));

                    } else if (isSG) {
                        // An image-only senggolan hides both the author strip and the text
                        // container. Any other value of sticky_image_only, such as 2, only hides
                        // the text container.
                        if (is_image_only == 1) {
                            linearAuthor.setVisibility(View.GONE);
                            rel_text_container.setVisibility(View.GONE);
                            TextView txt_prev = (TextView) view.findViewById(R.id.txt_prev);
                            txt_prev.setTextColor(Color.parseColor(textColor));
                            txt_prev.setText(owner.results.optJSONObject(position).optJSONObject("senggolan").optString("title"));
                        } else {
                            rel_text_container.setVisibility(View.GONE);
                        }

                    } else {
                        // Images from a post without a senggolan never show the text container.
                        rel_text_container.setVisibility(View.GONE);

                    }
                    // The first image's own bg_color replaces the sticky background. A value of
                    // "null", or one of four characters or fewer such as "#fff", becomes
                    // "#333333". getString throws when the key is absent, and the catch keeps the
                    // sticky colour.
                    try {
                        if (image != null) {
                            String image_bg_color = image.optJSONObject(0).getString("bg_color");
                            if (image_bg_color == null || image_bg_color.equals("null") || image_bg_color.length() <= 4) {
                                image_bg_color = "#333333";
                            }
                            bgColor = image_bg_color;
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else if (audio != null && audio.length() > 0) {
                    view.findViewById(R.id.vs_layout_audio).setVisibility(View.VISIBLE);
                    TextView txtAudioDuration = (TextView) view.findViewById(R.id.txtAudioDuration);
                    TextView txtAudioListener = (TextView) view.findViewById(R.id.txtAudioListener);
                    TextView txt_audio = (TextView) view.findViewById(R.id.txt_audio);

                    txt_audio.setText(AnnouncementView.highlightEmojis(postText));


                    // Shows the first clip's duration and play count joined to localized labels;
                    // e.g. a duration of 30 becomes "30 " followed by the seconds string.
                    txtAudioDuration.setText(audio.optJSONObject(0).optInt("duration") + " " + owner.context.getString(R.string.second));
                    txtAudioListener.setText(audio.optJSONObject(0).optInt("play_count") + " " + owner.context.getString(R.string.pendengar));

                    // An empty text colour falls back to white for all three audio labels.
                    txt_audio.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                    txtAudioDuration.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                    txtAudioListener.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                } else if (file != null && file.length() > 0) {
                    view.findViewById(R.id.vs_layout_document).setVisibility(View.VISIBLE);
                    TextView txt_document = (TextView) view.findViewById(R.id.txt_document);
                    TextView txtTitleFile = (TextView) view.findViewById(R.id.txtTitleFile);
                    TextView txtSizeFile = (TextView) view.findViewById(R.id.txtSizeFile);
                    ImageView imgTypeFile = (ImageView) view.findViewById(R.id.imgTypeFile);
                    // The extension is matched case-insensitively, so "PDF" and "pdf" share an
                    // icon; any unrecognised or missing extension gets the text-file icon.
                    String fileExt = file.optJSONObject(0).optString("file_ext");

                    if (fileExt.equalsIgnoreCase("pdf")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_pdf);
                    } else if (fileExt.equalsIgnoreCase("doc")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_doc);
                    } else if (fileExt.equalsIgnoreCase("docx")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_docx);
                    } else if (fileExt.equalsIgnoreCase("xls")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_xls);
                    } else if (fileExt.equalsIgnoreCase("xlsx")) {
                        imgTypeFile.setImageResource(R.drawable.lampiran_xlsx);
                    } else {
                        imgTypeFile.setImageResource(R.drawable.lampiran_txt);
                    }

                    txt_document.setText(AnnouncementView.highlightEmojis(postText));
                    txtTitleFile.setText(file.optJSONObject(0).optString("name"));
                    // file_size is shown exactly as the server sends it, with no formatting.
                    txtSizeFile.setText(file.optJSONObject(0).optString("file_size"));

                    txt_document.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                    txtSizeFile.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                    txtTitleFile.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                } else if (location != null && !location.toString().equals("{}")) {
                    view.findViewById(R.id.location_pengumuman).setVisibility(View.VISIBLE);
                    ImageView imgCheckIn = (ImageView) view.findViewById(R.id.imgCheckIn_pengumuman);
                    ImageLoader.loadImage(owner.context, location.optJSONObject("icon_size").optString("large"), imgCheckIn);

                    TextView txtCheckIn = (TextView) view.findViewById(R.id.txtCheckIn_pengumuman);
                    TextView txtCheckinAt = (TextView) view.findViewById(R.id.txtCheckinAt_pengumuman);


                    // Without a place name, both the name and its companion label are hidden; the
                    // address below is set either way.
                    if (location.optString("name") == null || location.optString("name").equals("")) {
                        txtCheckIn.setVisibility(View.GONE);
                        txtCheckinAt.setVisibility(View.GONE);
                    } else {
                        txtCheckIn.setText(location.optString("name"));
                        txtCheckIn.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                        txtCheckinAt.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                    }
                    TextView txtCheckInAddress = (TextView) view.findViewById(R.id.txtCheckInAddress);
                    txtCheckInAddress.setText(location.optString("address"));
                    txtCheckInAddress.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                    // Whitespace-only text, including the single-space default, hides the caption
                    // under the location.
                    if (postText == null || postText.trim().equals("")) {
                        TextView txt_location = (TextView) view.findViewById(R.id.txt_location);
                        txt_location.setVisibility(View.GONE);
                    } else {
                        TextView txt_location = (TextView) view.findViewById(R.id.txt_location);
                        txt_location.setText(AnnouncementView.highlightEmojis(postText));
                        txt_location.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                    }

                } else if (sticker != null && !sticker.toString().equals("{}")) {
                    view.findViewById(R.id.linear_sticker_pengumuman).setVisibility(View.VISIBLE);
                    ImageView iconSticker = (ImageView) view.findViewById(R.id.imageStickerPengumuman);
                    TextView txt_sticker = (TextView) view.findViewById(R.id.txt_sticker_pengumuman);
                    txt_sticker.setText(AnnouncementView.highlightEmojis(postText));
                    txt_sticker.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                    // The sticker image path is the file name, AppUtils.iconSize and the file
                    // extension joined with no separator.
                    ImageLoader.loadImage(owner.context, sticker.optString("file_name") + AppUtils.iconSize + sticker.optString("file_extension"), iconSticker);

                } else {
                    // Plain-text posts show only the emoji-highlighted text in the sticky text
                    // colour.
                    view.findViewById(R.id.txt_pengumuman).setVisibility(View.VISIBLE);
                    TextView txt_pengumuman = (TextView) view.findViewById(R.id.txt_pengumuman);
                    txt_pengumuman.setText(AnnouncementView.highlightEmojis(postText));
                    new StringBuilder("=> ").append(textColor);
                    AppUtils.noopAlt();
                    txt_pengumuman.setTextColor(Color.parseColor(textColor.isEmpty() ? "#FFFFFF" : textColor));
                }


                // Applied after the media branches so the image branch's bg_color override, or its
                // "#333333" fallback, takes precedence over the sticky background.
                view.setBackgroundColor(Color.parseColor(bgColor));

                // Evaluated once per page and captured by the listener. An empty "{}" senggolan
                // object serialises to two characters and fails this test, while any object with a
                // field passes it.
                final boolean isSenggolan = owner.results.optJSONObject(position).optJSONObject("senggolan").toString().length() > 3;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (isSenggolan) {
                            // Senggolan pages open their detail screen using the result's id.
                            Intent i = new Intent(owner.context, DetailSenggolanActivity.class);
                            i.putExtra("id_senggolan", owner.results.optJSONObject(position).optInt("id"));
                            owner.context.startActivity(i);
                        } else {
                            // Other posts are converted by PostJsonMapper and passed as a JSON
                            // string extra to the post detail screen.
                            JSONObject newData = new PostJsonMapper().mapPost(owner.results.optJSONObject(position), true);
                            Intent postIntent = new Intent(owner.context, PostDetailActivityLite.class);
                            postIntent.putExtra("JSON", newData.toString());
                            owner.context.startActivity(postIntent);
                        }

                    }
                });
            }

            // The page view itself is the key returned to the pager. That is why isViewFromObject
            // compares the view with the object and destroyItem removes it directly.
            container.addView(view);
            return view;
        }
    }

    @Override
    public int getCount() {
        // Reads the owner's pageCount, so the pager sees a new count only after the owner
        // recomputes it and calls notifyDataSetChanged.
        return owner.pageCount;
    }
}

/*
 * Fills a community detail screen from data already loaded by GroupProfileActivity: title, member
 * and post counts, policy labels, optional location, avatar, verification badge, topic chips and a
 * member list. Taps lead to the avatar viewer or verification dialog, the location timeline, and,
 * through the description's links, user, stream and community screens. Each member row is an
 * ItemUser built from a copy of its JSON entry. Its follow callback writes the new state back into
 * the shared membersArray so GroupProfileActivity sees it. linkifyDescription runs after the views
 * are found and turns URLs and @, # and + tokens into coloured clickable spans.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.FlowLayout;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;
import com.fenvifen.fenvifen.userprofile.ViewAvatarImages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only description of a community. All data comes from the static
 * GroupProfileActivity.profileData and GroupProfileActivity.instance.membersArray, so both must be
 * filled before this screen starts.
 */
public class DeskripsiProfileKomunitas extends BaseActivity {

    /**
     * Kept as a field because linkifyDescription writes to it, so it must be assigned before that
     * method runs from onCreate.
     */
    private TextView txtDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deskripsi_profile_komunitas);

        TextView txtTitle = (TextView) findViewById(R.id.txtGroupTitle);
        TextView txtMember = (TextView) findViewById(R.id.txtCountMember);
        TextView txtLocation = (TextView) findViewById(R.id.txtGroupLocation);
        txtDescription = (TextView) findViewById(R.id.txtDescKomunitas);
        TextView txtVisibility = (TextView) findViewById(R.id.txtVisibilty);
        TextView txtTypeposting = (TextView) findViewById(R.id.txtTipePost);
        TextView txtInvitation = (TextView) findViewById(R.id.txtInvitation);
        TextView txtJoin = (TextView) findViewById(R.id.txtJoinPolicy);
        TextView txtPost = (TextView) findViewById(R.id.txtPostPolicy);
        TextView txtTotalPost = (TextView) findViewById(R.id.txtTotalPostKomunitas);
        FlowLayout topicLayout = (FlowLayout) findViewById(R.id.dataKategori);

        ImageView imgLoc = (ImageView) findViewById(R.id.imgLoc);
        ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
        ImageView imgVerified = (ImageView) findViewById(R.id.imgVerified);

        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A community without a verification file opens the plain avatar viewer. A
                // verified one shows GroupProfileActivity's dialog with the file, its description
                // and the avatar.
                if (GroupProfileActivity.profileData.result.verified.fileUrl == null){
                    Intent it = new Intent(DeskripsiProfileKomunitas.this, ViewAvatarImages.class);
                    it.putExtra("url", GroupProfileActivity.profileData.result.avatar.medium);
                    startActivity(it);
                } else {
                    GroupProfileActivity.instance.showVerifiedDialog(DeskripsiProfileKomunitas.this,
                            GroupProfileActivity.profileData.result.verified.fileUrl,
                            GroupProfileActivity.profileData.result.verified.description,
                            GroupProfileActivity.profileData.result.avatar.medium);
                }
            }
        });

        ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
        LinearLayout llMembers = (LinearLayout) findViewById(R.id.linear_layout_desc_profile_community);

        // The "+" prefix is the same marker the description parser treats as a community
        // reference.
        txtTitle.setText("+" + GroupProfileActivity.profileData.result.name);
        linkifyDescription(GroupProfileActivity.profileData.result.description);

        // For statistic.user = 25 this shows "25 " followed by the localized members word, and a "
        // - " may be appended later when a location is shown.
        txtMember.setText(GroupProfileActivity.profileData.result.statistic.user + " "+getString(R.string.members));
        txtPost.setText(GroupProfileActivity.profileData.result.policy.postPolicyLabel);
        txtVisibility.setText(GroupProfileActivity.profileData.result.policy.visibilityPolicyLabel);
        txtTypeposting.setText(GroupProfileActivity.profileData.result.policy.resharePolicyLabel);
        txtInvitation.setText(GroupProfileActivity.profileData.result.policy.joinPolicyLabel);
        txtJoin.setText(GroupProfileActivity.profileData.result.policy.joinPolicyLabel);
        txtTotalPost.setText(getString(R.string.total_postingan, GroupProfileActivity.profileData.result.statistic.post));
        // The location is shown when a name exists or when both coordinates are nonzero. For
        // example, a null name with latitude 0 and longitude 106.8 keeps it hidden.
        if ((GroupProfileActivity.profileData.result.location.name != null)||
                ((GroupProfileActivity.profileData.result.location.latitude != 0) && (GroupProfileActivity.profileData.result.location.longitude != 0))) {
            txtLocation.setVisibility(View.VISIBLE);
            txtLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = GroupProfileActivity.profileData.result.location.name;
                    // The timeline title falls back to the address when the name is null or empty.
                    if (name == null || name.isEmpty()) {
                        name = GroupProfileActivity.profileData.result.location.address;
                    }
                    Intent i = new Intent();
                    i.setClass(DeskripsiProfileKomunitas.this.getApplicationContext(), LocationTimelineActivity.class);
                    i.putExtra("spot_id", GroupProfileActivity.profileData.result.location.id);
                    i.putExtra("location_name", name);
                    DeskripsiProfileKomunitas.this.startActivity(i);
                }
            });
            imgLoc.setVisibility(View.VISIBLE);

            txtMember.append(" - ");
            // A name that is only whitespace is treated as missing, and the coordinates are shown
            // instead, e.g. "-6.2 - 106.8".
            if (GroupProfileActivity.profileData.result.location.name != null
                    && GroupProfileActivity.profileData.result.location.name.trim().length() > 0) {
                txtLocation.setText(GroupProfileActivity.profileData.result.location.name);
            } else {
                txtLocation.setText(GroupProfileActivity.profileData.result.location.latitude + " - " + GroupProfileActivity.profileData.result.location.longitude);
            }
        }
        ImageLoader.loadAvatar(this, GroupProfileActivity.profileData.result.avatar.medium, imgLogo);

        // The badge view stays in its layout-defined state unless a verification file URL exists.
        if (GroupProfileActivity.profileData.result.verified.fileUrl != null) {
            imgVerified.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getApplicationContext(), GroupProfileActivity.profileData.result.verified.fileUrl, imgVerified);
        }

        // One chip per topic. Inflating with topicLayout as parent but attachToRoot false gives
        // the chip FlowLayout's layout params, and addView attaches it explicitly.
        for (int i = 0;i < GroupProfileActivity.profileData.result.topics.size();i++) {
            View topicChip = getLayoutInflater().inflate(R.layout.topik_button, topicLayout, false);
            Button btnTopik = (Button) topicChip.findViewById(R.id.topik);
            btnTopik.setText(GroupProfileActivity.profileData.result.topics.get(i).label);
            topicLayout.addView(topicChip);
        }

        for (int i=0; i < GroupProfileActivity.instance.membersArray.length(); i++) {
            // A final copy of the loop index so the callback can update this member's entry later.
            final int position = i;
            ItemUser user = new ItemUser(this);
            try {
                user.setSuccessAction(new ItemUser.SuccessAction() {
                    @Override
                    public void success(boolean is_follow, boolean is_pending) {
                        try {
                            if (is_follow) {
                                AppUtils.noopAlt();
                                GroupProfileActivity.instance.membersArray.optJSONObject(position).optJSONObject("action").put("is_follow", true);
                            } else if (is_pending) {
                                AppUtils.noopAlt();
                                GroupProfileActivity.instance.membersArray.optJSONObject(position).optJSONObject("action").put("is_pending", true);
                            } else if (!is_follow) {
                                AppUtils.noopAlt();
                                GroupProfileActivity.instance.membersArray.optJSONObject(position).optJSONObject("action").put("is_follow", false);
                            }
                            new StringBuilder("=> ").append(GroupProfileActivity.instance.membersArray.get(position));
                            AppUtils.noopAlt();
                        } catch (JSONException e) {
                            new StringBuilder("setSuccessAction=> ").append(e.getMessage());
                            AppUtils.noopAlt();
                        }
                    }
                });
                // The entry is copied by reparsing its string form, so the row works on its own
                // JSONObject, and only the success callback writes back to membersArray.
                user.setJSON(this, new JSONObject(GroupProfileActivity.instance.membersArray.optJSONObject(i).toString()), true);

                // Label priority is owner, then admin, then officer. Officers show the server's
                // officer_label, and optInt's default of 0 means a missing flag gives no label.
                if (GroupProfileActivity.instance.membersArray.optJSONObject(i).optInt("is_owner_group") == 1) {
                    user.setLabelGroupMember(getString(R.string.owner));
                }
                else if (GroupProfileActivity.instance.membersArray.optJSONObject(i).optInt("is_admin_group") == 1) {
                    user.setLabelGroupMember(getString(R.string.admin));
                }
                else if (GroupProfileActivity.instance.membersArray.optJSONObject(i).optInt("is_officer_group") == 1) {
                    user.setLabelGroupMember(GroupProfileActivity.instance.membersArray.optJSONObject(i).optString("officer_label"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new StringBuilder("=> ").append(e.getMessage());
                AppUtils.noopAlt();
            }
            // The row is added even when its JSON setup threw, so the list keeps one view per
            // member.
            llMembers.addView(user);
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * URLs are linkified by AppUtils.linkifyUrls first. Token positions found in the original text
     * are then applied to that result, which relies on it keeping the same characters at the same
     * positions.
     */
    private void linkifyDescription(String text) {
        final SpannableString s = new SpannableString(text);
        final Pattern patternUrl = Pattern.compile("\\b(http?|https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");

        Matcher matcher = patternUrl.matcher(text);
        SpannableString builder = AppUtils.linkifyUrls(this, s.toString());

        // Mentions (@), streams (#) and communities (+) become clickable
        Pattern sPattern = Pattern.compile("(@|#|\\+)[_a-zA-Z0-9_]*[_a-zA-Z0-9_]");
        matcher = sPattern.matcher(text);

        // Each token needs a prefix plus at least one word character. "Ikut #kopi dan +klub_a"
        // yields "#kopi" and "+klub_a", while a lone "@" matches nothing.
        while (matcher.find()) {
            final String token = matcher.group();
            builder.setSpan(new com.textspan.click.DebouncedClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = null;
                    // A token starts with exactly one of @, # or +, so these checks pick the
                    // target screen by that prefix.
                    if (token.contains("@")) {
                        JSONObject json = new JSONObject();
                        try {
                            JSONObject author = new JSONObject();
                            // The profile screen gets an author object built only from the token:
                            // id 0, the username, an empty small avatar and is_follow true.
                            author.put("id", 0);
                            // substring(1) drops the prefix, e.g. "@user1" becomes "user1".
                            author.put("username", token.substring(1));
                            author.put("avatar", new JSONObject().put("small", ""));
                            author.put("action", new JSONObject().put("is_follow", true));
                            json.put("author", author);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        it = new Intent(DeskripsiProfileKomunitas.this, UserProfileActivity.class);
                        it.putExtra("JSON", json.toString());
                    } else if (token.contains("#")) {
                        it = new Intent(DeskripsiProfileKomunitas.this, StreamTimelinePagerActivity.class);
                        it.putExtra("streamName", token.substring(1));
                    } else if (token.contains("+")) {
                        it = new Intent(DeskripsiProfileKomunitas.this, GroupProfileActivity.class);
                        it.putExtra("groupName", token.substring(1));
                    }
                    DeskripsiProfileKomunitas.this.startActivity(it);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The same range is coloured so the clickable tokens stand out from plain text.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.context_green)),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is what forwards taps on the TextView to the click spans; without it
        // they never fire.
        txtDescription.setMovementMethod(LinkMovementMethod.getInstance());
        txtDescription.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected final void onConnectivityChanged(boolean loading) {

    }
}

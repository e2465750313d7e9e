/*
 * Reacts to the result of a user's action on a post: it refreshes that post's statistic row, its
 * bookmark marker and the action panel of the matching timeline item, then tells the rest of the
 * app about the change. The constructor binds the statistic views. The optional setters bind the
 * bookmark views, the action panel with its item JSON, the source of the "panggung" timeline and
 * the action tag, and they must run before update() for those parts to take effect, since update()
 * skips any part whose views are still null. In update(), the new counts and flags from the server
 * post are copied into the stored item JSON, the current user's actor entries are rebuilt, and
 * icons and counters are refreshed. The updated item is then posted on EventBus, while open
 * timelines are reloaded through their static getInstance() accessors. setUpStatistik() is a
 * separate entry that draws the statistic row straight from a post JSON.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.GetFollowerFollowingActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.group.timeline.GroupTimelinePagerActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.location.timeline.LocationTimelineFragment;
import com.fenvifen.fenvifen.mvp.model.entities.eventbus.ActionButtonEventBus;
import com.fenvifen.fenvifen.statistik.StatistikActivity;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.sync.TabItem;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a java.util.Observer, so update() runs on the observable's notifying thread and
 * all view work relies on that being the UI thread.
 */
public class ActionButtonPostResult implements Observer {

    private RelativeLayout layRootStatistik;
    /**
     * The first three views form the statistic row found in the constructor; the text_* counters
     * belong to the action panel and are bound only by the setNewActionSB5x methods.
     */
    private TextView txtVoteUpVoteDown, txtReply, txtReshare,text_vote_up,text_vote_down,text_reshare,text_comment;
    private RelativeLayout layoutFavorited;
    private ImageView imgLabelBookmark;
    private LinearLayout linear_horizontal_scroll_view;
    private StatusItemViewNew statusItemViewNew;
    /**
     * Holds the latest "statistic" and, when present, "action" objects from each update; every
     * update replaces them, and the field is public so callers can read the result.
     */
    public JSONObject jsonUpdate = new JSONObject();
    /**
     * Set through action(); only the value "go_reshare" changes updateTimeline(), which then
     * passes the post id instead of 0 to the home reload.
     */
    private String isActionWhat = "";

    /**
     * Kept from the last update() call because updateTimeline() reads its post id after update()
     * has stored it.
     */
    private ActionButtonPost$ResultAction resultAction;

    private ImageView btnReshare,btnVoteUp,btnVoteDown;
    /**
     * Timeline item JSON passed to the setNewActionSB5x methods; update() changes it in place
     * rather than copying it.
     */
    private JSONObject itemJson;
    private LinearLayout layActionButtonPost;

    Context mContext;

    /**
     * The three statistic views are looked up only when the layout is non-null; otherwise they
     * stay null, which update() tolerates but setUpStatistik() does not.
     */
    public ActionButtonPostResult(Context mContext, RelativeLayout mLayRootStatistik) {
        this.layRootStatistik = mLayRootStatistik;
        this.mContext = mContext;
        if (layRootStatistik != null) {
            txtVoteUpVoteDown = (TextView) layRootStatistik.findViewById(R.id.txtVotes);
            txtReply = (TextView) layRootStatistik.findViewById(R.id.txtReplies);
            txtReshare = (TextView) layRootStatistik.findViewById(R.id.txtReshare);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        resultAction = (ActionButtonPost$ResultAction) data;
        if (resultAction.jsonPost != null) {
            final JSONObject jsonPost = resultAction.jsonPost;
            JSONObject json = jsonPost.optJSONObject("statistic");

            // optInt yields 0 for an absent key, so missing counts are treated the same as zero
            // counts.
            final int voteUp = json.optInt("vote_up");
            final int voteDown = json.optInt("vote_down");
            int reply = json.optInt("reply");
            final int share = json.optInt("share");

            // When every count is zero the statistic row is hidden.
            if (voteUp == 0 && voteDown == 0 && reply == 0 && share == 0) {
                // nothing to show when every count is zero
                if (layRootStatistik != null) {
                    layRootStatistik.setVisibility(View.GONE);
                }
            } else {
                if (layRootStatistik != null) {
                    layRootStatistik.setVisibility(View.VISIBLE);
                }


                // For action code 1 the shown count is one higher than the stored reply count (3
                // becomes 4), for code 6 it is shown as-is, and any other code leaves the reply
                // text unchanged while reply is positive.
                if (reply > 0 && txtReply != null && resultAction.action == 1) {
                    txtReply.setVisibility(View.VISIBLE);
                    txtReply.setText(String.format(mContext.getString(R.string._comments), reply + 1));
                }

                if (reply > 0 && txtReply != null && resultAction.action == 6) {
                    txtReply.setVisibility(View.VISIBLE);
                    txtReply.setText(String.format(mContext.getString(R.string._comments), reply));
                }

                // A zero reply count hides the text whatever the action code.
                if (txtReply != null && reply == 0) {
                    txtReply.setVisibility(View.GONE);
                }

                // A share count of exactly 1 picks the singular string and anything above 1 the
                // plural; both are formatted with the count.
                if (share > 0 && txtReshare != null) {
                    txtReshare.setText(String.format(share > 1 ?
                            mContext.getString(R.string._reshares) :
                            mContext.getString(R.string._reshare), share));
                    txtReshare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, GetFollowerFollowingActivity.class);
                            intent.putExtra("type", "statistikpostdetailreshare");
                            intent.putExtra("title", mContext.getString(R.string.reshared_by));
                            intent.putExtra("statusId", jsonPost.optInt("id"));
                            // For a brand representative the brand name from ns1800 is passed as
                            // author; otherwise the author's username is passed with an "@"
                            // prefix.
                            if (isUserRepresentatif(jsonPost))
                                intent.putExtra("author", jsonPost.optJSONObject("ns1800")
                                        .optJSONObject("brand").optString("name"));
                            else
                                intent.putExtra("author", "@" + jsonPost.optJSONObject("author").optString("username"));
                            intent.putExtra("username", UserProfile.username);
                            mContext.startActivity(intent);
                        }
                    });
                    txtReshare.setVisibility(View.VISIBLE);
                } else if (txtReshare != null) {
                    txtReshare.setVisibility(View.GONE);
                }

                if ((voteUp > 0 || voteDown > 0) && txtVoteUpVoteDown != null) {
                    // Builds coloured HTML: the up count in green, prefixed with "+" when
                    // positive, and the down count in red, prefixed with "-" when positive, e.g.
                    // up 5 and down 2 give "+5 / -2" followed by the voices label, and 0 is shown
                    // without a sign.
                    txtVoteUpVoteDown.setText(Html.fromHtml("<font color='#68BB0D'>" + (voteUp > 0 ? "+" : "") + voteUp + "</font> / " + "<font color='#C43E3E'>" + (voteDown > 0 ? "-" : "") + voteDown + "</font> " + mContext.getString(R.string.voices)));
                    txtVoteUpVoteDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, StatistikActivity.class);
                            intent.putExtra("type", "statistikpostdetailvotesup");
                            intent.putExtra("title", mContext.getString(R.string.votes_up));
                            intent.putExtra("statusId", jsonPost.optInt("id"));
                            intent.putExtra("author", jsonPost.optJSONObject("author").optString("username"));
                            intent.putExtra("username", UserProfile.username);
                            intent.putExtra("voteUp", voteUp);
                            intent.putExtra("voteDown", voteDown);
                            // The group is passed as its JSON string only when the post belongs to
                            // a group.
                            if (jsonPost.optJSONObject("group") != null)
                                intent.putExtra("group", jsonPost.optJSONObject("group").toString());
                            mContext.startActivity(intent);
                        }
                    });
                    txtVoteUpVoteDown.setVisibility(View.VISIBLE);
                } else if (txtVoteUpVoteDown != null) {
                    txtVoteUpVoteDown.setVisibility(View.GONE);
                }
            }

            try {
                // Runs even when every count is zero, so jsonUpdate always mirrors the latest
                // server statistic.
                jsonUpdate.put("statistic", json);
                if (jsonPost.optJSONObject("action") != null)
                    jsonUpdate.put("action", jsonPost.optJSONObject("action"));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // Bookmark state is applied only after setLayoutFavorite(); a post without an "action"
            // object is treated as not bookmarked.
            if (layoutFavorited != null) {
                if (jsonPost.optJSONObject("action") != null && jsonPost.optJSONObject("action").optBoolean("is_bookmark")) {
                    updateUIFavoritOn();
                } else {
                    updateUIFavoritOff();
                }
            }

            // Open timelines are reloaded first, then the bound item JSON and its action panel are
            // brought up to date.
            updateTimeline();
            updateButtonActionOnTimelineSB5x(jsonPost);

        }
    }

    /**
     * Resets the icon to the inactive drawable as well as hiding it, so the marker is in a known
     * state if it is shown again.
     */
    private void updateUIFavoritOff() {
        layoutFavorited.setVisibility(View.GONE);
        imgLabelBookmark.setVisibility(View.GONE);

        imgLabelBookmark.setImageResource(R.drawable.favorit);
    }

    private void updateUIFavoritOn() {
        layoutFavorited.setVisibility(View.VISIBLE);
        imgLabelBookmark.setVisibility(View.VISIBLE);

        imgLabelBookmark.setImageResource(R.drawable.favorit_active);
    }

    /**
     * Unlike update(), this never hides the root when every count is zero and uses the statistic
     * text views without null checks, so it needs a constructor layout that contained them. It
     * also always uses the plural reshare string.
     */
    public void setUpStatistik(final JSONObject jsonPost) {
        JSONObject json = jsonPost.optJSONObject("statistic");

        final int voteUp = json.optInt("vote_up", 0);
        final int voteDown = json.optInt("vote_down", 0);
        int reply = json.optInt("reply", 0);
        final int share = json.optInt("share", 0);
        // The mention count is read but its value is not used.
        json.optInt("mention", 0);

        if (voteUp == 0 && voteDown == 0 && reply == 0 && share == 0) {
            // nothing to show when every count is zero
        } else {
            if (layRootStatistik != null) {
                layRootStatistik.setVisibility(View.VISIBLE);
            }

            // Votes are shown only when either count is non-zero and the post has no ns1800 object
            // or an empty one.
            if ((voteUp != 0 || voteDown != 0) && (jsonPost.optJSONObject("ns1800") == null || jsonPost.optJSONObject("ns1800").length() <= 0)) {
                txtVoteUpVoteDown.setText(Html.fromHtml("<font color='#68BB0D'>" + (voteUp > 0 ? "+" : "") + voteUp + "</font> / " + "<font color='#C43E3E'>" + (voteDown > 0 ? "-" : "") + voteDown + "</font> " + FenvifenApplication.getInstance().getApplicationContext().getString(R.string.voices)));
                txtVoteUpVoteDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, StatistikActivity.class);
                        intent.putExtra("type", "statistikpostdetailvotesup");
                        intent.putExtra("title", mContext.getString(R.string.votes_up));
                        intent.putExtra("statusId", jsonPost.optInt("id"));
                        intent.putExtra("author", jsonPost.optJSONObject("author").optString("username"));
                        intent.putExtra("username", UserProfile.username);
                        intent.putExtra("voteUp", voteUp);
                        intent.putExtra("voteDown", voteDown);
                        if (jsonPost.optJSONObject("group") != null)
                            intent.putExtra("group", jsonPost.optJSONObject("group").toString());
                        mContext.startActivity(intent);
                    }
                });
                txtVoteUpVoteDown.setVisibility(View.VISIBLE);
            } else {
                txtVoteUpVoteDown.setVisibility(View.GONE);
            }

            if (share > 0) {
                txtReshare.setText(String.format(mContext.getString(R.string._reshares), share));
                txtReshare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GetFollowerFollowingActivity.class);
                        intent.putExtra("type", "statistikpostdetailreshare");
                        intent.putExtra("title", mContext.getString(R.string.reshared_by));
                        intent.putExtra("statusId", jsonPost.optInt("id"));
                        if (isUserRepresentatif(jsonPost))
                            intent.putExtra("author", jsonPost.optJSONObject("ns1800")
                                    .optJSONObject("brand").optString("name"));
                        else
                            intent.putExtra("author", "@" + jsonPost.optJSONObject("author").optString("username"));
                        intent.putExtra("username", UserProfile.username);
                        mContext.startActivity(intent);
                    }
                });
                txtReshare.setVisibility(View.VISIBLE);
            } else {
                txtReshare.setVisibility(View.GONE);
            }

            if (reply > 0) {
                txtReply.setText(String.format(mContext.getString(R.string._comments), (reply)));
                txtReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If PostDetailActivity has no live instance, the exception is swallowed
                        // and the tap does nothing.
                        try {
                            PostDetailActivity.getInstance().scrollToFirstReply();
                        } catch (Exception e) {
                        }
                    }
                });
                txtReply.setVisibility(View.VISIBLE);
            } else {
                txtReply.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each screen is reached through its static instance; a null instance means that screen is not
     * open and it is skipped. The home timeline gets the post id for "go_reshare" and 0 for any
     * other tag.
     */
    private void updateTimeline() {
        if (HomeTimelineActivity.getInstance() != null) {
            if (isActionWhat.equals("go_reshare")) {

                HomeTimelineActivity.getInstance().reloadFragments(resultAction.jsonPost.optInt("id"));

            } else {
                HomeTimelineActivity.getInstance().reloadFragments(0);
                new StringBuilder("=> ").append(isActionWhat).append(" asa").append(resultAction.jsonPost.optInt("id"));
                AppUtils.noop();
            }
        }
        if (LocationTimelineFragment.getInstance() != null)
            LocationTimelineFragment.getInstance().reloadFromDb();
        if (GroupTimelinePagerActivity.getInstance() != null)
            GroupTimelinePagerActivity.getInstance().reloadStatuses();
        if (StreamTimelinePagerActivity.getInstance() != null)
            StreamTimelinePagerActivity.getInstance().loadStatusesFromDb();
    }

    /**
     * True only when the author has a non-empty "brand" whose id equals the id of ns1800's brand.
     * A missing ns1800 or ns1800 brand gives false.
     */
    final boolean isUserRepresentatif(JSONObject json) {
        if (json.optJSONObject("author") != null &&
                json.optJSONObject("author").optJSONObject("brand") != null &&
                json.optJSONObject("author").optJSONObject("brand").length() > 0) {
            // Brand ids are compared with optInt, so a missing id reads as 0 on either side.
            return json.optJSONObject("ns1800") != null
                    && json.optJSONObject("ns1800").optJSONObject("brand") != null
                    && json.optJSONObject("author").optJSONObject("brand").optInt("id")
                    == json.optJSONObject("ns1800").optJSONObject("brand").optInt("id");
        } else {
            return false;
        }
    }

    /**
     * Calling this enables the bookmark branch of update(); both views come from the given layout.
     */
    public void setLayoutFavorite(RelativeLayout v) {
        new StringBuilder("=> ").append(v);
        AppUtils.noop();
        imgLabelBookmark = (ImageView) v.findViewById(R.id.imgLabelBookmark);
        layoutFavorited = (RelativeLayout) v.findViewById(R.id.panelFavorite);
    }

    /**
     * The tag is only read later, when update() reaches updateTimeline().
     */
    public void action(String str) {
        isActionWhat = str;
    }

    /**
     * Binds the panel's buttons and counters and keeps the item JSON for later changes; the actor
     * row is looked up through mContext cast to Activity, so mContext must be an Activity here.
     */
    public void setNewActionSB5x(LinearLayout panelActionButtonPost, JSONObject json) {
        layActionButtonPost = panelActionButtonPost;
        itemJson = json;
        btnReshare = (ImageView) panelActionButtonPost.findViewById(R.id.btnReshare);
        btnVoteUp = (ImageView) panelActionButtonPost.findViewById(R.id.btnVoteUp);
        btnVoteDown = (ImageView) panelActionButtonPost.findViewById(R.id.btnVoteDown);

        text_vote_down = (TextView) panelActionButtonPost.findViewById(R.id.text_vote_down);
        text_vote_up = (TextView) panelActionButtonPost.findViewById(R.id.text_vote_up);
        text_reshare = (TextView) panelActionButtonPost.findViewById(R.id.text_reshare);
        text_comment = (TextView) panelActionButtonPost.findViewById(R.id.text_comment);

        linear_horizontal_scroll_view = (LinearLayout) ((Activity) mContext).findViewById(R.id.linear_horizontal_scroll_view);


    }

    /**
     * Same binding as setNewActionSB5x, but the actor row comes from the caller instead of being
     * found in the activity.
     */
    public void setNewActionSB5xVote(LinearLayout panelActionButtonPost, JSONObject json, LinearLayout linear_horizontal_scroll_view) {
        layActionButtonPost = panelActionButtonPost;
        itemJson = json;
        btnReshare = (ImageView) panelActionButtonPost.findViewById(R.id.btnReshare);
        btnVoteUp = (ImageView) panelActionButtonPost.findViewById(R.id.btnVoteUp);
        btnVoteDown = (ImageView) panelActionButtonPost.findViewById(R.id.btnVoteDown);

        text_vote_down = (TextView) panelActionButtonPost.findViewById(R.id.text_vote_down);
        text_vote_up = (TextView) panelActionButtonPost.findViewById(R.id.text_vote_up);
        text_reshare = (TextView) panelActionButtonPost.findViewById(R.id.text_reshare);
        text_comment = (TextView) panelActionButtonPost.findViewById(R.id.text_comment);

        this.linear_horizontal_scroll_view = linear_horizontal_scroll_view;
    }

    /**
     * Does nothing until an action panel is bound. It assumes itemJson already holds "statistic",
     * "action" and "action_list" objects, because each is written without a null check; only
     * JSONException is caught.
     */
    private void updateButtonActionOnTimelineSB5x(JSONObject jsonObject) {


        new StringBuilder("json: ").append(jsonObject);
        AppUtils.noop();
        if (layActionButtonPost == null) return;
        try {
            int vote_up = jsonObject.optJSONObject("statistic").optInt("vote_up");
            int vote_down = jsonObject.optJSONObject("statistic").optInt("vote_down");
            int share = jsonObject.optJSONObject("statistic").optInt("share");
            int reply = jsonObject.optJSONObject("statistic").optInt("reply");
            // The favorite count is copied into the item but has no counter view in this panel.
            int bookmark = jsonObject.optJSONObject("statistic").optInt("favorite");

            itemJson.optJSONObject("statistic").put("vote_up", vote_up);
            itemJson.optJSONObject("statistic").put("vote_down", vote_down);
            itemJson.optJSONObject("statistic").put("share", share);
            itemJson.optJSONObject("statistic").put("reply", reply);
            itemJson.optJSONObject("statistic").put("favorite", bookmark);
            itemJson.optJSONObject("action").put("is_voted_up", jsonObject.optJSONObject("action").optBoolean("is_voted_up"));
            itemJson.optJSONObject("action").put("is_voted_down", jsonObject.optJSONObject("action").optBoolean("is_voted_down"));
            itemJson.optJSONObject("action").put("is_shared", jsonObject.optJSONObject("action").optBoolean("is_shared"));
            itemJson.optJSONObject("action").put("is_bookmark", jsonObject.optJSONObject("action").optBoolean("is_bookmark"));

            new StringBuilder("=> ").append(itemJson).append(AppUtils.emptyString());
            AppUtils.noop();
            new StringBuilder("=> ").append(btnVoteUp).append(AppUtils.emptyString());
            AppUtils.noop();
            new StringBuilder("=> ").append(jsonObject).append(AppUtils.emptyString());
            AppUtils.noop();


            if (btnReshare != null) {
                // For a post in a group named "panggung" (case-insensitive), the reshare icon
                // depends only on is_shared; for other posts a private author gives the disabled
                // icon first.
                if (itemJson.optJSONObject("group") != null && itemJson.optJSONObject("group").optString("group_name").equalsIgnoreCase("panggung")) {

                    if (itemJson.optJSONObject("action").optBoolean("is_shared")) {
                        btnReshare.setImageResource(R.drawable.reshare_active_new);
                        new StringBuilder("=> ").append(AppUtils.emptyString());
                        AppUtils.noop();
                    } else {
                        btnReshare.setImageResource(R.drawable.reshare_abu_new);
                        new StringBuilder("=> ").append(AppUtils.emptyString());
                        AppUtils.noop();
                    }

                } else {
                    if (itemJson.optJSONObject("author").optBoolean("is_private")) {
                        btnReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
                    } else {

                        if (itemJson.optJSONObject("action").optBoolean("is_shared")) {
                            btnReshare.setImageResource(R.drawable.reshare_active_new);
                        } else {
                            btnReshare.setImageResource(R.drawable.reshare_abu_new);
                        }

                    }
                }

            }


            // clear the current user's entries before adding back the active ones
            removeMeOnAction("up_vote");
            removeMeOnAction("down_vote");
            removeMeOnAction("reshare");
            removeMeOnAction("favorite");

            // Each active flag adds the user's entry back. Because addMeOnAction prepends, later
            // additions end up first: with up-vote and reshare both active the list starts
            // [reshare, up_vote, ...].
            if (btnVoteUp != null) {
                if (itemJson.optJSONObject("action").optBoolean("is_voted_up")) {
                    addMeOnAction("up_vote");
                    btnVoteUp.setImageResource(R.drawable.upvote_active);

                } else {
                    if (btnVoteUp != null) {
                        new StringBuilder().append(btnVoteUp);
                        AppUtils.emptyString();
                        AppUtils.noop();
                        btnVoteUp.setImageResource(R.drawable.upvote_abu);
                    }

                }

            }

            if (btnVoteDown != null) {
                if (itemJson.optJSONObject("action").optBoolean("is_voted_down")) {

                    addMeOnAction("down_vote");
                    btnVoteDown.setImageResource(R.drawable.downvote_active);
                } else {
                    btnVoteDown.setImageResource(R.drawable.downvote_abu);
                }

            }

            new StringBuilder("=> ").append(btnReshare);
            AppUtils.noop();
            // This second pass decides the final reshare icon for every post: shared gives active,
            // otherwise a private author gives disabled, so an unshared panggung post by a private
            // author ends up with the disabled icon.
            if (btnReshare != null) {

                if (itemJson.optJSONObject("action").optBoolean("is_shared")) {

                    addMeOnAction("reshare");
                    btnReshare.setImageResource(R.drawable.reshare_active_new);
                } else {

                    if (itemJson.optJSONObject("author") != null && itemJson.optJSONObject("author").optBoolean("is_private", false)) {
                        btnReshare.setImageResource(R.drawable.reshare_disabled_sb5x);
                    } else {
                        btnReshare.setImageResource(R.drawable.reshare_abu_new);
                    }
                }

            }

            if (itemJson.optJSONObject("action").optBoolean("is_bookmark")) {

                addMeOnAction("favorite");

            }

            // A zero count uses INVISIBLE rather than GONE, so the counter keeps its space, and
            // its text is still set to "0".
            if (text_vote_up != null) {
                if (vote_up == 0)
                    text_vote_up.setVisibility(View.INVISIBLE);
                else
                    text_vote_up.setVisibility(View.VISIBLE);

                text_vote_up.setText(vote_up + "");

            }
            if (text_vote_down != null) {
                if (vote_down == 0)
                    text_vote_down.setVisibility(View.INVISIBLE);
                else
                    text_vote_down.setVisibility(View.VISIBLE);

                text_vote_down.setText(vote_down + "");


            }
            if (text_reshare != null) {
                if (share == 0)
                    text_reshare.setVisibility(View.INVISIBLE);
                else
                    text_reshare.setVisibility(View.VISIBLE);

                text_reshare.setText(share + "");


            }

            if (text_comment != null) {
                if (reply == 0)
                    text_comment.setVisibility(View.INVISIBLE);
                else
                    text_comment.setVisibility(View.VISIBLE);

                text_comment.setText(reply + "");
            }
            // Rearranging comes after the re-additions so the last action's entry ends up first;
            // the panggung list, the profile tab and EventBus subscribers then receive the
            // finished item.
            rearrangeActionList();

            refreshAdapterPanggung();

            refreshAdapterAll();
            // Subscribers get the whole updated item as a JSON string.
            ActionButtonEventBus mData = new ActionButtonEventBus();
            mData.itemJson = itemJson.toString();
            EventBus.getDefault().post(mData);


        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    // moves the actor entry matching the last action to the front of the list
    private void rearrangeActionList() {
        // Only the four action types are handled. The first entry whose type matches is swapped
        // with index 0, e.g. last_action "favorite" turns [up_vote, reshare, favorite] into
        // [favorite, reshare, up_vote]. When the match is already first, or nothing matches,
        // posiIndex stays 0 and the list is untouched.
        JSONArray actorList = itemJson.optJSONObject("action_list").optJSONArray("actor_list");
        JSONObject tepp = actorList.optJSONObject(0);

        String lastAction = itemJson.optString("last_action");
        int posiIndex = 0;
        if (lastAction.matches("reshare") || lastAction.matches("up_vote") || lastAction.matches("down_vote") || lastAction.matches("favorite")) {
            for (int y = 0; y < actorList.length(); y++) {
                if (lastAction.matches(actorList.optJSONObject(y).optString("type"))) {
                    tepp = actorList.optJSONObject(y);
                    posiIndex = y;
                    break;
                }

            }

            if (posiIndex > 0) {
                try {
                    actorList.put(posiIndex, actorList.optJSONObject(0));
                    actorList.put(0, tepp);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }

        }

    }


    private void refreshAdapterAll() {
        try {
            // The profile tab receives the item string together with its id; any failure is
            // printed and ignored.
            TabItem mData = new TabItem(itemJson.toString(), TabItem.TAB_PROFILE, itemJson.optInt("id"));
            EventBus.getDefault().post(mData);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void removeMeOnAction(String type) {
        // The list is scanned only when actor_count is positive. Every entry with the current
        // username and the given type is dropped, and the matching view is removed from the actor
        // row.
        if (itemJson.optJSONObject("action_list").optInt("actor_count") > 0) {
            JSONArray jsonArray = itemJson.optJSONObject("action_list").optJSONArray("actor_list");
            for (int k = 0; k < jsonArray.length(); k++) {
                if (jsonArray.optJSONObject(k).optString("username").equals(UserProfile.username) && jsonArray.optJSONObject(k).optString("type").equals(type)) {
                    itemJson.optJSONObject("action_list").optJSONArray("actor_list").remove(k);

                    AppUtils.removeActionView(mContext, linear_horizontal_scroll_view, type);

                }
            }
        }
    }

    private void addMeOnAction(String type) {

        try {
            AppUtils.emptyString();
            AppUtils.noop();

            // The entry carries the current username, the action type and the uid; its icon is
            // empty when the "anonymous" preference is true and the user's avatar otherwise.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("username", UserProfile.username);
            jsonObject1.put("type", type);
            jsonObject1.put("id", UserProfile.uid);
            if (AppUtils.getPrefBoolean(mContext, "anonymous", false)) {
                jsonObject1.put("icon", "");
                new StringBuilder("=> ").append(AppUtils.getPrefBoolean(mContext, "anonymous", false));
                AppUtils.noop();
            } else {
                jsonObject1.put("icon", UserProfile.avatar);
                new StringBuilder("=> ").append(AppUtils.getPrefBoolean(mContext, "anonymous", false));
                AppUtils.noop();
            }

            // the current user's entry goes first, followed by the existing actors
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, jsonObject1);

            for (int k = 0; k < itemJson.optJSONObject("action_list").optJSONArray("actor_list").length(); k++) {
                jsonArray.put(itemJson.optJSONObject("action_list").optJSONArray("actor_list").get(k));
            }
            JSONObject jsonObject2 = new JSONObject();
            // actor_count is set to the old list length plus one, e.g. two existing actors give 3,
            // and the whole action_list object is replaced by this new one.
            jsonObject2.put("actor_count", itemJson.optJSONObject("action_list").optJSONArray("actor_list").length() + 1);
            jsonObject2.put("actor_list", jsonArray);

            itemJson.put("action_list", jsonObject2);

            // The actor row gets a view for the new entry only after the JSON has been updated;
            // any exception is printed and ignored.
            AppUtils.addActionView(mContext, linear_horizontal_scroll_view, type);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);


        }

    }


    private void refreshAdapterPanggung() {
        try {
            // This runs only when a StatusItemViewNew with a panggung activity has been set.
            if (statusItemViewNew == null) return;
            if (statusItemViewNew.panggungUtamaActivity == null) return;

            for (int i = 0; i < statusItemViewNew.panggungUtamaActivity.timelineItems.size(); i++) {
                // The first timeline item with the same id gets the item's action_list, statistic
                // and action objects; the adapter is notified even when no item matched.
                if (itemJson.optInt("id") == statusItemViewNew.panggungUtamaActivity.timelineItems.get(i).optInt("id")) {

                    statusItemViewNew.panggungUtamaActivity.timelineItems.get(i).put("action_list", itemJson.optJSONObject("action_list"));
                    statusItemViewNew.panggungUtamaActivity.timelineItems.get(i).put("statistic", itemJson.optJSONObject("statistic"));
                    statusItemViewNew.panggungUtamaActivity.timelineItems.get(i).put("action", itemJson.optJSONObject("action"));
                    break;
                }
            }

            statusItemViewNew.panggungUtamaActivity.timelineAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    public void setStatusItemViewNew(StatusItemViewNew statusItemViewNew) {
        this.statusItemViewNew = statusItemViewNew;
    }
}

/*
 * Builds a horizontal row of buttons from a JSON array of actions and runs each tapped action
 * either locally or through a signed server request. The bind methods must run before
 * populateActions, because join, voteup and follow buttons are shown only while the matching flag
 * from the bound data is still false. Server actions go through sendAction. handleResponse then
 * updates or hides the button, writes the new vote or follow flag back into the bound JSON
 * objects, and reports the shared state and the server message to the listener. Building an accept
 * or reject button sets that state to 1.
 */
package com.fenvifen.fenvifen.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.ResultCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.ProgressButton;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A horizontal row of ProgressButtons built from a JSON "actions" array. Each visible button
 * either opens the composer (reply, mention) or sends its action's uri through the signed API.
 * The view is its own container.
 */
public final class ActionButtonsView extends LinearLayout {

    /**
     * Read by defaultClickListener as the parent_mode extra of the compose intent, next to postId
     * as parent_key.
     */
    int mode;
    int targetUserId;
    int groupId;
    /**
     * Replaced by the context passed to populateActions. It creates the buttons, dialogs and
     * toasts, and defaultClickListener casts it to Activity to start the composer.
     */
    Context context;
    /**
     * Vote data whose action object handleResponse changes in place after a successful vote. When
     * nothing was bound it stays null and that update is skipped.
     */
    JSONObject postDetail;
    /**
     * The bound user object, held by reference. After a successful follow, handleResponse sets
     * is_follow inside its action object, so anyone holding the same object sees the change.
     */
    private JSONObject userData;
    String postId;
    /**
     * The array last passed to populateActions. A successful reply that is neither voted nor
     * followed overwrites its first two entries.
     */
    private JSONArray actions;

    /**
     * These flags start false, so a join, voteup or follow button is shown unless bound data says
     * that action was already done.
     */
    private boolean voted = false;
    private boolean joined = false;
    private boolean following = false;

    String username = "";
    private ResultCallback listener;

    /**
     * Passed to the listener after a successful reply. Building an accept or reject button sets it
     * to 1, and no button-building path sets it back to 0.
     */
    private int state = 0;

    /**
     * Always this view, as set in the constructor, so hiding the container in handleResponse hides
     * the whole row.
     */
    private LinearLayout container;

    public ActionButtonsView(Context context) {
        super(context);
        this.context = context;

        this.setOrientation(HORIZONTAL);
        this.container = this;
    }

    /**
     * Sets voted from is_voted_up in the action child. It becomes false when that key is missing,
     * and null or empty data changes nothing.
     */
    public final void bindVoteState(JSONObject data) {
        if (data != null && data.length() > 0) {
            // Only the first non-empty vote object is kept. Later calls update voted but leave
            // postDetail, which handleResponse writes into.
            if (this.postDetail == null)
                this.postDetail = data;
            final JSONObject action = data.optJSONObject("action");
            if (action != null) {
                this.voted = action.optBoolean("is_voted_up");
            }
        }
    }

    /**
     * When an action object is present, joined takes its is_follow value, which is false if the
     * key is missing. Null or empty data changes nothing.
     */
    public final void bindJoinState(JSONObject data) {
        if (data != null && data.length() > 0) {
            JSONObject action = data.optJSONObject("action");
            if (action != null) {
                this.joined = action.optBoolean("is_follow");
            }
        }
    }

    /**
     * Keeps the user object for handleResponse, takes its username for the mention composer and
     * sets following from action.is_follow. Null or empty input leaves all of them unchanged.
     */
    public final void bindUser(JSONObject user) {
        if (user != null && user.length() > 0) {
            this.userData = user;

            // optString gives an empty string when username is missing, so the mention extra falls
            // back to that.
            this.username = user.optString("username");

            final JSONObject action = user.optJSONObject("action");
            if (action != null)
                this.following = action.optBoolean("is_follow");
        }
    }

    public final void setPostId(String postId) {
        this.postId = postId;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public final void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Non-empty data makes the view visible and adds one button for each action that passes the
     * show rules. Null or empty data hides the view. New buttons are added after any children
     * already present, since nothing here removes earlier ones.
     */
    public final void populateActions(Context context, JSONArray data) {
        this.context = context;
        this.actions = data;
        if (this.actions != null && this.actions.length() > 0) {
            JSONObject action;
            new StringBuilder("is_interactive:").append(data.toString());
            AppUtils.noop();
            this.setVisibility(View.VISIBLE);
            for (int i = 0; i < this.actions.length(); i++) {
                try {
                    // A malformed entry throws here, so only that entry is skipped and the loop
                    // goes on with the next index.
                    action = this.actions.getJSONObject(i);
                    String label = action.optString("label_lang");

                    boolean show;

                    // Example: with joined true a join action gets no button, and with joined
                    // false it gets one. A label outside the listed ones, such as ok, never gets a
                    // button.
                    if (label.equalsIgnoreCase("join")) {
                        show = !this.joined;
                    } else if (label.equalsIgnoreCase("voteup")) {
                        show = !this.voted;
                    } else if (label.equalsIgnoreCase("follow")) {
                        show = !this.following;
                    } else {
                        show = label.equalsIgnoreCase("reply") || label.equalsIgnoreCase("mention")
                                || label.equalsIgnoreCase("accept") || label.equalsIgnoreCase("reject")
                                || label.equalsIgnoreCase("cancel");
                    }

                    if (show) {
                        // label_lang picks the styling and the click behaviour, while label is the
                        // text shown on the button.
                        final String labelLang = action.optString("label_lang");
                        final String labelText = action.optString("label");
                        final String uri = action.optString("uri");
                        final String method = action.optString("method");
                        // Server actions need at least three slash-separated parts. For example
                        // "/group/reject/12" splits to ["", "group", "reject", "12"], which gives
                        // tagRequest "group" and tagResult "group/reject/". A shorter uri leaves
                        // the tags it cannot fill empty.
                        final String[] uriSplit = uri.split("/");

                        final String tagRequest = uriSplit.length > 1 ? uriSplit[1] : "";
                        final String tagResult = uriSplit.length > 2 ? uriSplit[1] + "/" + uriSplit[2] + "/" : "";

                        new StringBuilder("tagRequest-->").append(tagRequest);
                        AppUtils.noop();
                        final ProgressButton pbutton = new ProgressButton(this.context);

                        final LayoutParams params = new LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // Gives each button 8 dp of space above it and to its right, which spaces
                        // out neighbours in the row.
                        params.setMargins(0, AppUtils.dpToPixels(8.0F), AppUtils.dpToPixels(8.0F), 0);
                        pbutton.setLayoutParams(params);
                        pbutton.setDefaultTextColor(R.color.white);

                        // cancel and reject use the reject background and accept uses the green
                        // one. Every other shown label (reply, mention, join, voteup, follow) gets
                        // the white bordered background, and its text colour replaces the white
                        // set just above.
                        if (labelLang.equalsIgnoreCase("cancel")) {
                            pbutton.setDefaultBackgroud(R.drawable.button_reject);
                        } else if (labelLang.equalsIgnoreCase("accept")) {
                            this.state = 1;
                            pbutton.setDefaultBackgroud(R.drawable.button_green);
                        } else if (labelLang.equalsIgnoreCase("reject")) {
                            this.state = 1;
                            pbutton.setDefaultBackgroud(R.drawable.button_reject);
                        } else {
                            pbutton.setDefaultBackgroud(R.drawable.button_white_border);
                            pbutton.setDefaultTextColor(R.color.abu_abu);
                        }

                        pbutton.setLabel(labelText);
                        pbutton.textAlign(Gravity.CENTER);

                        // With focus turned off in touch mode, the first tap goes straight to the
                        // click listener instead of only giving the button focus.
                        pbutton.setFocusable(false);
                        pbutton.setFocusableInTouchMode(false);

                        pbutton.setClickable(true);

                        // reply and mention open the composer locally, while every other label
                        // goes to the server.
                        if (labelLang.equalsIgnoreCase("reply")) {
                            pbutton.setOnClick(new ReplyClickListener(this));
                        } else if (labelLang.equalsIgnoreCase("mention")) {
                            pbutton.setOnClick(new ActionClickListener(this, labelLang, tagResult, uri, method, pbutton, tagRequest));
                        } else {
                            pbutton.setOnClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // cancel, accept and reject ask for confirmation first, with
                                    // the message chosen from tagResult, while join, voteup and
                                    // follow are sent at once. Choosing no only dismisses the
                                    // dialog and leaves the button as it was.
                                    if (labelLang.equalsIgnoreCase("cancel") || labelLang.equalsIgnoreCase("accept")
                                            || labelLang.equalsIgnoreCase("reject")) {
                                        new AlertDialog.Builder(context)
                                                .setMessage(actionMessage(tagResult))
                                                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        sendAction(uri, tagRequest, pbutton, method);
                                                    }
                                                })
                                                .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        sendAction(uri, tagRequest, pbutton, method);
                                    }
                                }
                            });
                        }

                        this.addView(pbutton);

                    }

                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the server reply to an action sent from button. Text that is not valid JSON, or a
     * failing put, only stops the spinner and leaves the button visible.
     */
    final void handleResponse(String text, ProgressButton button) {
        final String response = new String(text);
        new StringBuilder("response:").append(response);
        AppUtils.noop();
        try {
            final JSONObject resultObject = new JSONObject(response);

            new StringBuilder("response:").append(response);
            AppUtils.noop();

            // A reply without status reads as 0 and takes the failure branch.
            final int code = resultObject.optInt("status", 0);

            String message = resultObject.optString("message");
            if (message == null)
                state = 0;

            // On success the tapped button is removed, whichever action it was.
            if (code == 200) {
                button.setIsOnProgress(false);
                button.setVisibility(View.GONE);

                // optString returns an empty string for a missing status_lang, so a successful
                // reply without it reaches the last branch and hides the whole row.
                if (resultObject.optString("status_lang") != null) {
                    if (resultObject.optString("status_lang").equalsIgnoreCase("voted")) {
                        // Marks the stored vote data as voted. Nothing changes when no vote data
                        // was bound or it has no action object.
                        final JSONObject voteState = this.postDetail != null ? this.postDetail.optJSONObject("action") : null;
                        if (voteState != null)
                            voteState.put("is_voted_up", true);
                    } else if (resultObject.optString("status_lang").equalsIgnoreCase("followed")) {
                        final JSONObject followState = this.userData != null ? this.userData.optJSONObject("action") : null;
                        if (followState != null)
                            followState.put("is_follow", true);
                    } else {
                        // Any other successful status hides the row and replaces the first two
                        // stored actions with ok entries, which populateActions would not turn
                        // into buttons. JSONArray.put pads the array with nulls if it is shorter
                        // than two.
                        this.container.setVisibility(View.GONE);

                        if (this.actions != null) {
                            final JSONObject ok1 = new JSONObject();
                            ok1.put("label_lang", "ok");

                            this.actions.put(0, ok1);

                            final JSONObject ok2 = new JSONObject();
                            ok2.put("label_lang", "ok");

                            this.actions.put(1, ok2);
                        }
                    }
                }

                if (listener != null) {

                    if (message == null || message.isEmpty())
                        message = "";

                    // state is 1 if an accept or reject button was built, otherwise 0. message is
                    // the server's message, or empty when it has none.
                    listener.onResult(state, message);
                }

            } else {
                // A non-200 reply shows the server message as a toast and also removes the button,
                // so this row offers no retry.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                button.setVisibility(View.GONE);
                button.setIsOnProgress(false);
            }
        } catch (JSONException ex) {
            button.setIsOnProgress(false);
        }
    }

    // Message for an action, picked by the "group/action/" part of its uri
    String actionMessage(String tagResult) {
        // tags and messages are parallel arrays: the message at an index belongs to the tag at the
        // same index, and several tags share one string.
        String[] tags = {"user/cancel/", "group/reject/", "group/decline/", "group/set_admin_reject/",
                "jpd/invite_reject/", "group/set_admin_accept/"};
        String[] messages = {getResources().getString(R.string.cancel_follow_this_user_),
                getResources().getString(R.string.cancel_reject),
                getResources().getString(R.string.cancel_reject), getResources().getString(R.string.cancel_new),
                getResources().getString(R.string.cancel_reject), getResources().getString(R.string.approved)};
        int position = Arrays.asList(tags).indexOf(tagResult);
        // An unlisted tag falls back by its text. For example "user/reject/" is not listed but
        // contains reject, so it gets entry 1, while "user/accept/" or an empty tag gets entry 3.
        if (position < 0) {
            if (tagResult.contains("reject")) {
                position = 1;
            } else {
                position = 3;
            }
        }
        return messages[position];
    }

    /**
     * Turns the button's spinner on, signs the request with the uri's first segment, then sends the
     * uri (a template whose placeholders ActionRequestCallback fills) with its method. The
     * signing-failure and transport-failure paths each turn the spinner off.
     */
    void sendAction(final String uri, String tagRequest, final ProgressButton button, final String method) {
        button.setIsOnProgress(true);
        new RequestSigner(tagRequest).prepareRequest(new ActionRequestCallback(this, uri, method, button));
    }

    /**
     * Opens the compose screen with the bound username as a mention, under request code 9999.
     * context must be an Activity. The reply button uses ReplyClickListener, which opens it as a
     * reply to the notification's post.
     */
    private View.OnClickListener defaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((ProgressButton) view).setIsOnProgress(true);
            // The spinner is turned off right after startActivityForResult, which returns without
            // waiting for the compose screen. Its outcome reaches the Activity's onActivityResult
            // with request code 9999.
            Bundle extras = new Bundle();
            extras.putString("mention", username);

            Intent intent = new Intent(context, NewPostActivity.class);
            intent.putExtra("parent_key", postId);
            intent.putExtra("parent_mode", mode);
            intent.putExtra("extras", extras);
            intent.putExtra("mode", "compose");

            ((Activity) context).startActivityForResult(intent, 9999);

            ((ProgressButton) view).setIsOnProgress(false);

        }
    };

}

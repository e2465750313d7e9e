/*
 * Renders one group as a list row showing its avatar, "+name", description or topic, member counts
 * and verified badge, plus one action button whose look and click behaviour depend on the group's
 * ownership, admin, follow and pending flags. After construction a caller must call setGroup or
 * setJson, which binds the child views in inflateLayout and then fills them in putfromGroup, which
 * ends by calling settingButton. A button click opens preset editing, asks to confirm a leave and
 * then sends a signed leave request, or routes a join through GroupJoinHelper, QuickPassActivity
 * or an info dialog. The held Group and jsonObject are shared state: leave results update the
 * group's follow flag, the "action" object inside jsonObject, and the button.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.actions.GroupActionType;
import com.fenvifen.fenvifen.actions.GroupJoinHelper;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.group.preset.ActivityEditPreset;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.activity.QuickPassActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ItemGroup extends LinearLayout {
    Group group;

    /**
     * Replaced by the context passed to setGroup, and used to start activities and show toasts.
     */
    Context myContext;

    private TextView txtTop, txtCenter, txtBottom, txtSubBottom;
    private ImageView imgIcon, imgVerified, imgHeader;
    SBImageButton btnProsess;

    private View optional;

    private LinearLayout relKonten;
    /**
     * Chooses between header plus topic and a trimmed description in putfromGroup, and decides
     * whether inflateLayout looks up imgHeader.
     */
    private boolean isNewDesign = false;
    /**
     * The group's JSON that leave results edit under its "action" key and that is handed to
     * GroupJoinHelper.
     */
    JSONObject jsonObject;

    /**
     * Self-reference given to GroupJoinHelper.setItemGroup when a pending request is cancelled. It
     * is assigned only in the two-argument constructor.
     */
    ItemGroup itemGroup;
    public ItemGroup(Context context) {
        super(context);
        myContext = context;

        // Uses the item_list layout, and isNewDesign stays false.
        LayoutInflater.from(myContext).inflate(R.layout.item_list, this);
    }


    public ItemGroup(Context context, boolean isNewDesign) {
        super(context);
        myContext = context;
        this.isNewDesign = isNewDesign;
        // Uses the alternate item_list_new_design layout, which must contain imgHeader.
        LayoutInflater.from(myContext).inflate(R.layout.item_list_new_design, this);
        itemGroup = this;
    }

    public void setNewDesign(boolean newDesign) {
        // Changes only the flag; the layout inflated by the constructor stays as it was.
        isNewDesign = newDesign;
    }

    public void setGroup(Context context, Group group) {
        setGroup(context, group, true);
    }

    public void setJson(Context context, JSONObject json) {
        // Builds a Group from the raw JSON through setJsonSimple before binding it.
        Group group = new Group();
        jsonObject = json;
        group.setJsonSimple(json);
        setGroup(context, group, false);
    }


    public void setGroup(Context context, Group group, boolean isCheckFollow) {

        // Replaces any JSON stored by setJson with the group's own JSON. This is the object that
        // leave results and GroupJoinHelper modify.
        jsonObject = group.getJSON();

        this.group = group;
        myContext = context;

        // Views must be bound before putfromGroup writes to them, or the fields are still null.
        inflateLayout();

        putfromGroup();
    }

    private void putfromGroup(){
        // Any exception thrown here is swallowed, so a failure at one step leaves the later views
        // and listeners unset.
        try {

            txtSubBottom.setVisibility(View.GONE);

            // Prefers getAvatarNew and falls back to getAvatar only when the newer value is null.
            ImageLoader.loadAvatar(myContext, group.getAvatarNew() != null ? group.getAvatarNew() : group.getAvatar(), imgIcon);

            String imgAvatar = group.getAvatarNew() != null ? group.getAvatarNew() : group.getAvatar();
            if (isNewDesign) {
                ImageLoader.loadHeader(myContext, group.getHeader_image(), this.imgHeader);
                txtCenter.setText(group.getTopic_label());
            } else {
                try {
                    if (!group.getDesc().isEmpty() && !group.getDesc().equalsIgnoreCase("")) {
                        txtCenter.setVisibility(View.VISIBLE);
                        // Cuts descriptions longer than 50 characters to their first 50 plus
                        // "...". A 60-character description shows 53 characters, and a null
                        // description hides the view through the caught NullPointerException.
                        txtCenter.setText(group.getDesc().length() > 50 ? group.getDesc().substring(0, 50).concat("...") : group.getDesc());
                    } else {
                        txtCenter.setVisibility(View.GONE);
                    }
                } catch (NullPointerException exc) {
                    txtCenter.setVisibility(View.GONE);
                }
            }

            try {
                // Prefixes the name with "+", so a name "abc" shows as "+abc".
                txtTop.setText("+" + group.getName());
            } catch (NullPointerException exc) {
                txtTop.setVisibility(View.GONE);
            }

            // A mutual count takes precedence over the plain count. The singular string is used
            // only for exactly one member. When both counts are zero, txtBottom keeps the GONE
            // state set in inflateLayout.
            if (group.getMutualMemberCount() > 0) {
                txtBottom.setVisibility(View.VISIBLE);
                txtBottom.setText(String.format(getContext().getString(R.string.member_count_mutual),
                        group.getGroupMemberCount(),
                        group.getMutualMemberCount()));
            } else if (group.getGroupMemberCount() > 0) {
                txtBottom.setVisibility(View.VISIBLE);
                if (group.getGroupMemberCount() == 1) {
                    txtBottom.setText(String.format(getContext().getString(R.string.member_count_s),
                            group.getGroupMemberCount()));
                } else {
                    txtBottom.setText(String.format(getContext().getString(R.string.member_count),
                            group.getGroupMemberCount()));
                }
            }

            // The badge is shown only when the group is verified and also has a badge image.
            if (group.getIs_verified() && group.getImageVerified() != null) {
                imgVerified.setVisibility(View.VISIBLE);
                ImageLoader.loadBadge(
                        myContext,
                        group.getImageVerified(),
                        imgVerified);
            } else {
                imgVerified.setVisibility(View.GONE);
            }

            group.getVisibility_policy();
            txtSubBottom.setVisibility(View.GONE);
            settingButton();

            // Tapping the row body opens GroupProfileActivity, keyed by the group name.
            relKonten.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    JSONObject post = new JSONObject();

                    try {
                        post.put("id", group.getIsfollow());
                        post.put("username", group.getName());
                        post.put("avatar", group.getAvatar());

                        Intent i = new Intent(getContext(), GroupProfileActivity.class);
                        i.putExtra("groupName", group.getName());
                        getContext().startActivity(i);
                    } catch (JSONException exc) {
                    }
                }
            });
        }catch (Exception exc){

        }
    }

    /**
     * Picks the button state in priority order: owner or admin gets settings, a non-member gets
     * pending or join depending on the pending flag, and a member gets joined.
     */
    private void settingButton(){
        if (group.getIs_own() || group.getIs_admin_group()) {
            btnProsess.setting_group();
        } else if (!group.getIsfollow()) {
            if (group.getIs_pending()) {
                btnProsess.pending();
            } else {
                btnProsess.join();
            }
        } else if (group.getIsfollow()) {
            btnProsess.joined();
        }

        // The listener re-reads the group flags at click time, so it follows changes that
        // LeaveGroup or batalJoinPrivateGroup make to the Group.
        btnProsess.setOnClickListener(new OnClickListener() {
            @Override

            public void onClick(View v) {
                if (group.getIs_own() || group.getIs_admin_group()) {
                    // Owners and admins go to preset editing in update mode (is_update 1), with an
                    // empty desc and tag and the group's JSON passed through.
                    Intent i = new Intent(getContext(),ActivityEditPreset.class);
                    i.putExtra("id_group",group.getId());
                    i.putExtra("nama_group",group.getName());
                    i.putExtra("desc","");
                    i.putExtra("jsonProfile",group.getSjson());
                    i.putExtra("tag","");
                    i.putExtra("is_update", 1);
                    getContext().startActivity(i);
                } else {

                    // A member must confirm in a dialog first; only the positive button calls
                    // LeaveGroup.
                    if (group.getIsfollow()) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(getContext().getString(R.string.leave) + " +" + group.getName()+"?");
                        builder.setMessage(String.format(getContext().getString(R.string.notif_message_leave), "+" + group.getName()));
                        builder.setPositiveButton(getContext().getString(R.string.leave), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                LeaveGroup(btnProsess, group.getId());
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = builder.show();

                    } else {
                        GroupJoinHelper groupJoinHelper = new GroupJoinHelper(group);

                        // A pending request is cancelled through GroupJoinHelper with CANCEL_JOIN,
                        // and the helper is given this row so that it can call
                        // batalJoinPrivateGroup.
                        if (group.getIs_pending()) {
                            groupJoinHelper.setItemGroup(itemGroup);
                            groupJoinHelper.confirmMembership(group.getId(),
                                    btnProsess,
                                    GroupActionType.CANCEL_JOIN,
                                    group.getName(),
                                    myContext,
                                    jsonObject);
                        } else {
                            // A group with is_bangsa 1 can be joined only when
                            // UserProfile.is_bangsa is also 1. Otherwise just an info dialog is
                            // shown.
                            if (group.getIs_bangsa() == 1) {
                                if (UserProfile.is_bangsa == 1) {
                                    // A visibility policy of 0 combined with a password sends the
                                    // user to QuickPassActivity with the group's quickpass_id and
                                    // records a tracking event. Every other combination joins
                                    // directly.
                                    if (group.getVisibility_policy() == 0) {
                                        if (group.getIs_password()) {
                                            Intent i = new Intent(myContext, QuickPassActivity.class);
                                            i.putExtra("quickpass_id", group.getQuickpass_id());
                                            myContext.startActivity(i);
                                            FenvifenApplication.getInstance().trackEvent("LIST KOMUNITAS", "QUICKPASS", "");
                                        } else {
                                            groupJoinHelper.joinGroup(group.getId(),
                                                    btnProsess,
                                                    group.getName(),
                                                    myContext,
                                                    jsonObject);
                                        }
                                    } else {
                                        groupJoinHelper.joinGroup(group.getId(),
                                                btnProsess,
                                                group.getName(),
                                                myContext,
                                                jsonObject);
                                    }
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(getContext().getString(R.string.You_are_not_bangsa_member));
                                    builder.setNeutralButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert = builder.show();
                                }
                            } else {
                                // Same join routing as the branch above, for groups whose
                                // is_bangsa is not 1.
                                if (group.getVisibility_policy() == 0) {
                                    if (group.getIs_password()) {
                                        Intent i = new Intent(myContext, QuickPassActivity.class);
                                        i.putExtra("quickpass_id", group.getQuickpass_id());
                                        myContext.startActivity(i);
                                        FenvifenApplication.getInstance().trackEvent("LIST KOMUNITAS", "QUICKPASS", "");
                                    } else {
                                        groupJoinHelper.joinGroup(group.getId(),
                                                btnProsess,
                                                group.getName(),
                                                myContext,
                                                jsonObject);
                                    }
                                } else {
                                    groupJoinHelper.joinGroup(group.getId(),
                                            btnProsess,
                                            group.getName(),
                                            myContext,
                                            jsonObject);

                                }
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the pending flag and reruns settingButton, so the button returns to join and gets a
     * fresh listener.
     */
    public void batalJoinPrivateGroup() {
        group.setIs_pending(false);
        settingButton();
    }


    /**
     * Looks up child views in whichever layout the constructor inflated. imgHeader exists only in
     * the new-design layout.
     */
    private void inflateLayout() {
        relKonten = (LinearLayout) findViewById(R.id.relKonten);
        imgIcon = (ImageView) findViewById(R.id.imgIcon);
        if (isNewDesign) {
            imgHeader = (ImageView) findViewById(R.id.imgHeader);
        }
        txtTop = (TextView) findViewById(R.id.txtTop);
        txtCenter = (TextView) findViewById(R.id.txtCenter);
        txtBottom = (TextView) findViewById(R.id.txtBottom);
        txtSubBottom = (TextView) findViewById(R.id.txtSubBottom);
        btnProsess = (SBImageButton) findViewById(R.id.btnProsess);
        imgVerified = (ImageView) findViewById(R.id.imgVerified);
        optional = findViewById(R.id.optional);

        // Hides both lower lines by default, so putfromGroup shows txtBottom only when there is a
        // count to display.
        txtBottom.setVisibility(GONE);
        txtSubBottom.setVisibility(GONE);
    }

    /**
     * Flips the button to join at once, then reverts it if the request cannot be prepared, fails,
     * or returns a status other than 200. The request is signed with the "group" scope before the
     * API call is made.
     */
    final void LeaveGroup(final SBImageButton button, final int groupId) {
        button.join();
        RequestSigner signer = new RequestSigner("group");
        signer.prepareRequest(new RequestCallback() {
            public void onRequestPrepared(String path, String query) {
                // An empty user key is sent as "0".
                String usr_key = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
                GroupAPI groupAPI = new ApiClient().restAdapter.create(GroupAPI.class);
                groupAPI.leaveGroup(path, query, usr_key, String.valueOf(groupId), new ApiCallback<String>() {
                    @Override
                    public void success(String json, Response response) {
                        try {
                            JSONObject root = new JSONObject(json);
                            // Only a body whose "status" is 200 counts as a successful leave. A
                            // missing status reads as 0 through optInt and restores the joined
                            // state.
                            if (root.optInt("status", 0) == 200) {
                                group.setIsfollow(false);
                                button.join();
                                Toast.makeText(myContext, myContext.getString(R.string.success_leave_group) + " +" + group.getName(), Toast.LENGTH_SHORT).show();
                                // Reloads the follow list for the current username after the leave
                                // succeeds.
                                GroupFollow.load(UserProfile.username);

                                if (jsonObject != null) {
                                    // Keeps the shared JSON in step with the new state. If
                                    // "action" is absent, the resulting NullPointerException is
                                    // caught below.
                                    jsonObject.optJSONObject("action").put("is_follow", false);
                                    jsonObject.optJSONObject("action").put("is_pending", false);
                                }
                            } else {
                                group.setIsfollow(true);
                                button.joined();

                                if (jsonObject != null) {
                                    jsonObject.optJSONObject("action").put("is_follow", true);
                                    jsonObject.optJSONObject("action").put("is_pending", false);
                                }
                            }

                            // Tells the home timeline to refresh group fragments whenever an
                            // instance exists, whatever the returned status was.
                            if (HomeTimelineActivity.getInstance() != null)
                                HomeTimelineActivity.getInstance().refreshGroupFragments(groupId, group.getName(), true);

                        } catch (JSONException ex) {
                        } catch (NullPointerException e) {
                        } finally {
                            // Calls the base callback in every case, including after a swallowed
                            // JSON or null error.
                            super.success(json, response);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or server error restores the member state and the JSON flags
                        // and shows a failure toast.
                        button.joined();
                        group.setIsfollow(true);

                        if (jsonObject != null) {
                            try {
                                jsonObject.optJSONObject("action").put("is_follow", true);
                                jsonObject.optJSONObject("action").put("is_pending", false);
                            } catch (JSONException ex) {
                            }
                        }

                        Toast.makeText(myContext, myContext.getString(R.string.failed_leave_group), Toast.LENGTH_SHORT).show();
                        super.failure(error);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }

            // Signing failed before any request was sent. The row reverts to joined just as on
            // failure, but no toast is shown.
            public void onRequestFailed(Throwable e, String string) {
                button.joined();
                group.setIsfollow(true);

                if (jsonObject != null) {
                    try {
                        jsonObject.optJSONObject("action").put("is_follow", true);
                        jsonObject.optJSONObject("action").put("is_pending", false);
                    } catch (JSONException ex) {
                    }
                }
            }
        });
    }

    /**
     * Only shows the optional view. Passing false leaves its current visibility unchanged.
     */
    public void isAddViewBottom(boolean is) {
        if (is) {
            optional.setVisibility(VISIBLE);
        }
    }

}

/*
 * Shows and edits the signed-in user's privacy settings. On creation it fetches the settings as a
 * list of key/value pairs, flattens them into one JSON object and passes that to
 * applyPrivacySettings, which fills the row labels, the int fields and the two switches. Tapping a
 * row or flipping a switch calls showPrivacyOptions with a type code. That dialog writes the
 * chosen value into the matching field and calls loadPrivacySettings, which sends the whole set
 * back and feeds the server's reply through applyPrivacySettings again. The int fields are the
 * state these steps share, and requestInProgress, privateToggledOn and trackLocationLoaded keep
 * dialog dismissals and programmatic switch changes from reverting or resending a value.
 */
package com.fenvifen.fenvifen.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.StartupActivity;
import com.fenvifen.fenvifen.customviews.BulletItemView;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.LoadingDialog;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * State lives in package-private fields so the static helpers below, which take the activity as a
 * parameter, can read and write it. Every helper touches views or dialogs, so each must run on the
 * UI thread.
 */
public class PrivacySettingActivity extends StartupActivity {
    /**
     * Tappable rows, one per setting. clickListener maps each row to the type code that
     * showPrivacyOptions switches on.
     */
    LinearLayout layoutJapriPrivacy, layoutGroupInvite, layoutPhone, layoutBio, layoutGender, layoutBirthPlace, layoutBirthDate, layoutDomicile, layoutRelationship,
            layoutEducation, layoutGroupList, layoutFollowing, layoutFollowers, layoutFavoritePosts, layoutFavoriteHashtags, layoutMediaDocuments;
    /**
     * Label views showing each setting's current value. applyPrivacySettings fills them by
     * indexing statusLabels with the server's value.
     */
    TextView  valueJapri, valueGroupInvite, valuePhone, valueBio, valueGender, valueBirthPlace, valueBirthDate, valueDomicile, valueRelationship,
            valueEducation, valueGroupList, valueFollowing, valueFollowers, valueFavoritePosts, valueFavoriteHashtags, valueMediaDocuments;
    SwitchCompat  switchTrackLocation;
    /**
     * Created afresh by each loadPrivacySettings call, so it is null until the first save.
     * onCreate's signing-failure path also reads it.
     */
    LoadingDialog loadingDialog;
    /**
     * Shown only while the initial settings fetch in onCreate runs, and dismissed from that
     * request's onFinish.
     */
    ProgressDialog waitDialog;
    /**
     * Five labels built in onCreate. A visibility value is an index into this array, in order of
     * the resources semua, hanya_saya, following, followers and teman_saling_ikut, so every value
     * displayed through it must be 0 to 4.
     */
    String[] statusLabels;
    /**
     * One int per server setting, holding the value that will be sent on the next save.
     * japriSetting and accountPrivate have no initializer but, as fields, also start at 0.
     */
    int japriSetting, accountPrivate, followersVisibility = 0, groupInviteSetting = 0, educationVisibility = 0, favoritePostsVisibility = 0, mediaDocumentsVisibility = 0,
            bioVisibility = 0, domicileVisibility = 0, groupListVisibility = 0, genderVisibility = 0, birthPlaceVisibility = 0, relationshipVisibility = 0,
            favoriteHashtagsVisibility = 0, phoneVisibility = 0, followingVisibility = 0, trackLocation = 0, birthDateVisibility = 0;
    /**
     * requestInProgress is set when a save starts and cleared in the success path.
     * privateToggledOn marks that the user just turned the private switch on, so the next save
     * applies the default visibilities first.
     */
    boolean requestInProgress = false, privateToggledOn = false;

    //SWITCHES
    SwitchCompat switchAccountPrivate;
    /**
     * These two labels show yes/no for the private account and on/off for location tracking,
     * rather than a statusLabels entry.
     */
    TextView valueAccountPrivate, valueTrackLocation;

    /**
     * Linear search by String.equals that returns -1 when the label is absent. The labels must
     * differ in text, because a duplicate would always match its first copy. For example, looking
     * up the followers label in {hanya_saya, followers, teman_saling_ikut} gives 1, and looking up
     * semua gives -1.
     */
    static int indexOfOption(String[] groups, String type) {
        List<String> sList = Arrays.asList(groups);
        return sList.indexOf(type);
    }

    /**
     * Sends every current setting in one request, not just the one that changed. Each field must
     * therefore already hold the server's value before a dialog edits one of them. Runs only after
     * RequestSigner has prepared the timestamp and signature.
     */
    static void loadPrivacySettings(final PrivacySettingActivity activity) {
        // Each call gets its own dialog. The callbacks below close that instance by reaching it
        // through the activity field.
        activity.loadingDialog = new LoadingDialog(activity);
        activity.loadingDialog.show();
        // Set synchronously, before signing starts, so that a dialog calling dismiss() right after
        // this method returns sees a save in progress and its onDismiss listener does not revert
        // the switch.
        activity.requestInProgress = true;
        // The request body is built only in onRequestPrepared, once the signer has supplied the
        // timestamp and signature the API call needs.
        RequestSigner signer = new RequestSigner("user");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                Map<String, String> params = new HashMap<>();

                // Runs only when the user has just switched to private. It overwrites the
                // visibility fields before they are copied into params below, so this call must
                // stay ahead of the puts.
                if (activity.accountPrivate == 1 && activity.privateToggledOn) {
                    // apply default privacy setting
                    applyDefaultPrivacy(activity);
                }

                // Each value goes out as its decimal string. For example, followersVisibility 3 is
                // sent as "3".
                params.put("show_follower", String.valueOf(activity.followersVisibility));
                params.put("receive_group_invite", String.valueOf(activity.groupInviteSetting));
                params.put("show_education", String.valueOf(activity.educationVisibility));
                params.put("show_fav_post", String.valueOf(activity.favoritePostsVisibility));
                params.put("show_media", String.valueOf(activity.mediaDocumentsVisibility));
                params.put("show_bio", String.valueOf(activity.bioVisibility));
                params.put("show_collection", String.valueOf(activity.collectionVisibility));
                params.put("show_domicile", String.valueOf(activity.domicileVisibility));
                params.put("show_group_list", String.valueOf(activity.groupListVisibility));
                params.put("show_gender", String.valueOf(activity.genderVisibility));
                params.put("show_birthplace", String.valueOf(activity.birthPlaceVisibility));
                params.put("show_birthdate", String.valueOf(activity.birthDateVisibility));
                params.put("show_relationship", String.valueOf(activity.relationshipVisibility));
                params.put("receive_japri", String.valueOf(activity.japriSetting));
                params.put("show_fav_stream", String.valueOf(activity.favoriteHashtagsVisibility));
                params.put("show_phone", String.valueOf(activity.phoneVisibility));
                params.put("show_following", String.valueOf(activity.followingVisibility));
                // By the time this runs, the switch listener or the confirm dialog has already set
                // accountPrivate to the state being requested.
                params.put("is_private", String.valueOf(activity.accountPrivate));
                params.put("track_location", String.valueOf(activity.trackLocation));

                ApiClient apiClient = new ApiClient();
                UserAPI api = apiClient.restAdapter.create(UserAPI.class);
                // The user key comes from the static UserProfile, so this assumes a signed-in
                // profile is loaded.
                api.updatePrivacySetting(timeStamp, signature, UserProfile.user_key, params, new ApiCallback<String>() {
                    @Override
                    public void success(String s, Response response) {
                        super.success(s, response);
                        try {
                            JSONObject res = new JSONObject(s);
                            // The success test is the "status" number inside the body, not the
                            // HTTP code. optInt yields 0 when the key is missing, which falls into
                            // the else branch.
                            if (res.optInt("status") == 200) {
                                // Feeding the reply back makes the labels, fields and switches
                                // match what the server stored, which may differ from what was
                                // sent, such as the defaults applied on going private.
                                applyPrivacySettings(activity, res.optJSONObject("result"));
                                new StringBuilder("privasi setting res : ").append(res);
                                AppUtils.noop();
                                // The private flag is mirrored into UserProfile's static field and
                                // its JSON here. This is the only place in this class that sets
                                // the cached flag to true.
                                if (res.optJSONObject("result").optInt("is_private") == 1) {
                                    UserProfile.is_private_account = true;
                                    UserProfile.json.put("is_private", 1);
                                } else {
                                    UserProfile.is_private_account = false;
                                    UserProfile.json.put("is_private", 0);
                                }

                                // Persists the updated profile, so the private flag survives
                                // beyond this screen.
                                UserProfile.save();
                                // Clearing this flag stops later saves from reapplying the
                                // defaults, and stops onDismiss from treating the private switch
                                // as unconfirmed.
                                activity.privateToggledOn = false;
                                activity.requestInProgress = false;
                                activity.loadingDialog.dismiss();
                            } else {
                                // A non-200 reply shows the server's message and closes the
                                // dialog. The fields keep the locally chosen values while the
                                // labels keep the last server values.
                                if (activity.loadingDialog != null) {
                                    activity.loadingDialog.setIcon(R.drawable.gagal_dialog);
                                    activity.loadingDialog.updateMessage(res.optString("message"));
                                    activity.loadingDialog.dismiss();
                                }
                            }
                        } catch (JSONException ex) {
                            // A body that is not valid JSON just closes the dialog, and the fields
                            // keep the local edits.
                            activity.loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (activity.loadingDialog != null) {
                            // Resyncs accountPrivate from what the switch shows, so the next
                            // toggle in checkedChangeListener compares against the visible state.
                            // trackLocation is not resynced here.
                            activity.accountPrivate = activity.switchAccountPrivate.isChecked() ? 1 : 0;
                            activity.loadingDialog.setIcon(R.drawable.gagal_dialog);
                            activity.loadingDialog.updateMessage(activity.getString(R.string.error_connection));
                            activity.loadingDialog.dismiss();
                        }
                        super.failure(error);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.setIcon(R.drawable.gagal_dialog);
                    activity.loadingDialog.updateMessage(message);
                    activity.loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Not set by applyPrivacySettings or any dialog, and private to this class, so it stays 0 and
     * every save sends show_collection as "0".
     */
    private int collectionVisibility = 0;

    /**
     * Copies one flat settings object into the UI and the fields, and is used for both the initial
     * fetch and each save reply. Keys are read with optInt, so a missing or non-numeric key counts
     * as 0. The views, switches and statusLabels must already be assigned, which onCreate does.
     */
    static void applyPrivacySettings(PrivacySettingActivity activity, JSONObject responseResult) {
        new StringBuilder("devuser ").append(responseResult.optInt("is_private")).append(" ")
                .append(responseResult.optInt("track_location"));
        AppUtils.noop();

        // Only 0 reads as "no" or "off". Any other number, not just 1, shows "yes" or "on".
        activity.valueAccountPrivate.setText(activity.getString(responseResult.optInt("is_private") == 0 ? R.string.no : R.string.yes));
        activity.valueTrackLocation.setText(activity.getString(responseResult.optInt("track_location") == 0 ? R.string.off : R.string.on));

        // The japri value indexes statusLabels directly. Value 4 shows the teman_saling_ikut label
        // and 2 shows following, matching the labels the japri dialog offers for those values.
        activity.valueJapri.setText(activity.statusLabels[responseResult.optInt("receive_japri")]);

        // Group invite stores 0, 1 or 4, which display as the semua, hanya_saya and
        // teman_saling_ikut labels.
        activity.valueGroupInvite.setText(activity.statusLabels[responseResult.optInt("receive_group_invite")]);
        activity.valuePhone.setText(activity.statusLabels[responseResult.optInt("show_phone")]);
        activity.valueBio.setText(activity.statusLabels[responseResult.optInt("show_bio")]);
        activity.valueGender.setText(activity.statusLabels[responseResult.optInt("show_gender")]);
        activity.valueBirthPlace.setText(activity.statusLabels[responseResult.optInt("show_birthplace")]);
        activity.valueBirthDate.setText(activity.statusLabels[responseResult.optInt("show_birthdate")]);
        activity.valueDomicile.setText(activity.statusLabels[responseResult.optInt("show_domicile")]);
        activity.valueRelationship.setText(activity.statusLabels[responseResult.optInt("show_relationship")]);
        activity.valueEducation.setText(activity.statusLabels[responseResult.optInt("show_education")]);
        activity.valueGroupList.setText(activity.statusLabels[responseResult.optInt("show_group_list")]);
        activity.valueFollowing.setText(activity.statusLabels[responseResult.optInt("show_following")]);
        activity.valueFollowers.setText(activity.statusLabels[responseResult.optInt("show_follower")]);
        activity.valueFavoritePosts.setText(activity.statusLabels[responseResult.optInt("show_fav_post")]);
        activity.valueFavoriteHashtags.setText(activity.statusLabels[responseResult.optInt("show_fav_stream")]);
        activity.valueMediaDocuments.setText(activity.statusLabels[responseResult.optInt("show_media")]);

        // Fields are written only after the labels. The int fields must also be written before the
        // switches are set below, because the switch listener compares against them.
        activity.followersVisibility = responseResult.optInt("show_follower");
        activity.groupInviteSetting = responseResult.optInt("receive_group_invite");
        activity.educationVisibility = responseResult.optInt("show_education");
        activity.favoritePostsVisibility = responseResult.optInt("show_fav_post");
        activity.mediaDocumentsVisibility = responseResult.optInt("show_media");
        activity.bioVisibility = responseResult.optInt("show_bio");
        activity.domicileVisibility = responseResult.optInt("show_domicile");
        activity.groupListVisibility = responseResult.optInt("show_group_list");
        activity.genderVisibility = responseResult.optInt("show_gender");
        activity.birthPlaceVisibility = responseResult.optInt("show_birthplace");
        activity.birthDateVisibility = responseResult.optInt("show_birthdate");
        activity.relationshipVisibility = responseResult.optInt("show_relationship");
        activity.japriSetting = responseResult.optInt("receive_japri");
        activity.favoriteHashtagsVisibility = responseResult.optInt("show_fav_stream");
        activity.phoneVisibility = responseResult.optInt("show_phone");
        activity.followingVisibility = responseResult.optInt("show_following");
        // accountPrivate must hold the server value before setChecked runs. Trace: server says 1
        // and the switch is off, so setChecked(true) fires the listener with isChecked true and
        // accountPrivate 1. Neither save branch matches, so no dialog opens and no request is
        // sent.
        activity.accountPrivate = responseResult.optInt("is_private");
        activity.trackLocation = responseResult.optInt("track_location");

        // A value other than 0 or 1 matches neither branch, which leaves the switch and the cached
        // profile flag unchanged.
        if (responseResult.optInt("is_private") == 1) {
            activity.switchAccountPrivate.setChecked(true);

            if (!activity.privacyLoaded) {
                activity.privacyLoaded = true;
            }
        } else if (responseResult.optInt("is_private") == 0) {
            activity.switchAccountPrivate.setChecked(false);
            if (!activity.privacyLoaded) {
                activity.privacyLoaded = true;
            }
            // Only the 0 case updates the cached flag here. The 1 case is cached by the save path
            // in loadPrivacySettings.
            UserProfile.is_private_account = false;
        }

        // setChecked runs before trackLocationLoaded is set. On the first load the flag is still
        // false, so if the check changes the switch, the listener takes its else branch and only
        // sets the flag, without opening the tracking dialog.
        if (responseResult.optInt("track_location") == 1) {
            activity.switchTrackLocation.setChecked(true);
            activity.trackLocationLoaded = true;
        } else {
            activity.switchTrackLocation.setChecked(false);
            activity.trackLocationLoaded = true;
        }

        // Stored as the string "true" or "false" under this preference key. Any value other than
        // 1, including a missing key, stores "false".
        AppUtils.setPrefString(activity.getApplicationContext(), "REKAM_LOKASI", responseResult.optInt("track_location") == 1 ? "true" : "false");
    }

    /**
     * Defaults applied when an account turns private. Value 3 is the followers entry of
     * statusLabels, japri 2 is following and group invite 1 is hanya_saya, so each default also
     * appears in the shorter private option lists. Only the fields change here; the labels update
     * when the save reply arrives.
     */
    static void applyDefaultPrivacy(PrivacySettingActivity activity) {
        activity.japriSetting = 2;
        activity.groupInviteSetting = 1;
        activity.bioVisibility = 3;
        activity.phoneVisibility = 3;
        activity.genderVisibility = 3;
        activity.birthPlaceVisibility = 3;
        activity.birthDateVisibility = 3;
        activity.domicileVisibility = 3;
        activity.relationshipVisibility = 3;
        activity.educationVisibility = 3;
        activity.groupListVisibility = 3;
        activity.followersVisibility = 3;
        activity.followingVisibility = 3;
        activity.favoritePostsVisibility = 3;
        activity.favoriteHashtagsVisibility = 3;
        activity.mediaDocumentsVisibility = 3;
    }

    /**
     * Builds and shows one dialog for a type code: 1 and 2 come from the switches, 3 to 18 from
     * the rows (see clickListener). Each choice handler writes its field, saves everything and
     * then dismisses the dialog. A type code with no case shows nothing.
     */
    static void showPrivacyOptions(final PrivacySettingActivity activity, final int type) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        String[] buttons = {activity.getApplicationContext().getString(R.string.cancel), activity.getApplicationContext()
                .getString(R.string.save)};
        final String[] options;
        final int[] values;
        // Shared by every dialog type and run after any dismissal, whether from a choice, a
        // button, Back or a tap outside. Because each handler saves before calling dismiss(),
        // requestInProgress is already true here when a choice was made.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reverts a private toggle that was closed without starting a save. Example: the
                // user flips the switch on (accountPrivate 1, privateToggledOn true) and then
                // presses Back. This sets accountPrivate to 0 first, so the resulting unchecked
                // event hits the listener's else branch and sends nothing.
                if (!activity.requestInProgress && activity.accountPrivate == 1 && activity.privateToggledOn) {
                    activity.accountPrivate = 0;
                    activity.switchAccountPrivate.setChecked(false);
                } else if (type == 2) {
                    // Same idea for tracking: closing the type 2 dialog without Save leaves the
                    // switch off. Clearing trackLocationLoaded first makes the listener swallow
                    // the uncheck instead of saving.
                    if (!activity.requestInProgress && activity.switchTrackLocation.isChecked()) {
                        activity.trackLocation = 0;
                        activity.trackLocationLoaded = false;
                        activity.switchTrackLocation.setChecked(false);
                    }
                }
            }
        });
        switch (type) {
            case 17:
                //Group invite
                options = new String[]{activity.getString(R.string.everyone), activity.getString(R.string.hanya_saya),
                        activity.getString(R.string.teman_saling_ikut)};
                // Maps stored values to dialog slots: 0 is slot 0, 1 is slot 1 and 4 is slot 2.
                // Any other value leaves slot 0 checked.
                int currentSelection = 0;
                if (activity.groupInviteSetting == 0) {
                    currentSelection = 0;
                } else if (activity.groupInviteSetting == 1) {
                    currentSelection = 1;
                } else if (activity.groupInviteSetting == 4) {
                    currentSelection = 2;
                }

                alertDialog.setTitle(activity.getApplicationContext()
                        .getString(R.string.siapa_yang_mengundang_saya_grup));
                alertDialog.setSingleChoiceItems(options, currentSelection, new DialogInterface.OnClickListener() {
                        @Override
                            public void onClick(DialogInterface dialog, int which) {
                            // Reverse of the mapping above. Slot 2 stores 4, which statusLabels
                            // shows as teman_saling_ikut.
                            if (which == 0) {
                                activity.groupInviteSetting = 0;
                            } else if (which == 1) {
                                activity.groupInviteSetting = 1;
                            } else if (which == 2) {
                                activity.groupInviteSetting = 4;
                            }
                            // There is no Save button here: tapping an option saves at once and
                            // then closes the dialog.
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            case 10:
                // Japri visibility; values map each option to its setting value
                if (activity.switchAccountPrivate.isChecked()) {
                    // a private account can't take messages from everyone
                    values = new int[]{ 1, 2, 4 };
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.following),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    values = new int[]{0, 1, 2, 4};
                    options = new String[]{activity.getString(R.string.semua), activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.following), activity.getString(R.string.teman_saling_ikut)};
                }
                // Turns the stored japri value into a position in the option list that is shown.
                int selected = 0;
                alertDialog.setTitle(activity.getApplicationContext()
                        .getString(R.string.siapa_yang_mengirim_saya_japri));

                // value 3 is not offered, so value 4 sits one slot earlier
                if (activity.switchAccountPrivate.isChecked()) {
                    // In the private list value 0 has no slot, so every value shifts down by one,
                    // and 4 shifts by two. For example, 1 selects 0, 2 selects 1 and 4 selects 2.
                    // A stored 0 gives -1, so no option is checked.
                    if (activity.japriSetting == 4) {
                        selected = activity.japriSetting - 2;
                    } else {
                        selected = activity.japriSetting - 1;
                    }
                } else {
                    // In the public list 0, 1 and 2 sit at their own index and 4 sits at 3.
                    if (activity.japriSetting == 4) {
                        selected = activity.japriSetting - 1;
                    } else {
                        selected = activity.japriSetting;
                    }
                }
                alertDialog.setSingleChoiceItems(options, selected, new DialogInterface.OnClickListener() {
                        @Override
                            public void onClick(DialogInterface dialog, int which) {
                            // values[which] reverses the position mapping. Picking position 1 in
                            // the private list stores 2.
                            activity.japriSetting = values[which];
                            new StringBuilder("JAPRIIII ").append(activity.japriSetting);
                            AppUtils.noop();
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            case 18:
                // a private account gets a shorter list; choices are stored as indexes into statusLabels
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    // Left null for public accounts. Every read of options below is behind the
                    // same isChecked test, so the full statusLabels list is used instead.
                    options = null;
                }

                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.Who_can_see_my_relationalship));
                // Private: the current value's label is looked up in the three options. For
                // example, value 3 (followers) checks slot 1, while value 0 or 2 is not in the
                // list, gives -1 and checks nothing. Public: the index equals the value itself.
                alertDialog.setSingleChoiceItems(
                        activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                        activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.relationshipVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.relationshipVisibility]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen label is turned back into its statusLabels index, so
                                // private slots 0, 1 and 2 store 1, 3 and 4, and public slots
                                // store their own index.
                                activity.relationshipVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                                activity.loadPrivacySettings(activity);
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();

                break;
            // Type 3, the phone row: it uses the same private and public option lists and the same
            // label-to-index mapping as case 18, applied to phoneVisibility.
            case 3:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }

                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.yang_bisa_melihat_no_saya));

                alertDialog.setSingleChoiceItems(
                        activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                        activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.phoneVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.phoneVisibility]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.phoneVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                                activity.loadPrivacySettings(activity);
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();

                break;
            // Type 4, the bio row: it uses the case 18 mapping on bioVisibility. The private list
            // again yields only values 1, 3 or 4.
            case 4:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }
                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.Who_can_see_my_biodata));
                
                alertDialog.setSingleChoiceItems(
                    activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                    activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.bioVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.bioVisibility]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.bioVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();

                break;
            // Type 5, the gender row: it uses the case 18 mapping on genderVisibility.
            case 5:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }

                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.Who_can_see_my_gender));
                
                alertDialog.setSingleChoiceItems(
                    activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                    activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.genderVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.genderVisibility]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.genderVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            case 6:
                // Birth place
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }

                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.Who_can_see_my_birth_place));

                alertDialog.setSingleChoiceItems(
                        activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                        activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.birthPlaceVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.birthPlaceVisibility]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.birthPlaceVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                                activity.loadPrivacySettings(activity);
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
                break;
            // Type 7, the birth-date row: it uses the case 18 mapping on birthDateVisibility.
            case 7:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }

                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.Who_can_see_my_date_of_birth));
                
                alertDialog.setSingleChoiceItems(
                    activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                    activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.birthDateVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.birthDateVisibility]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.birthDateVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            // Type 8, the domicile row: it uses the case 18 mapping on domicileVisibility.
            case 8:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }

                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.Who_can_see_my_domicile));
                
                alertDialog.setSingleChoiceItems(
                    activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                    activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.domicileVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.domicileVisibility]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.domicileVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            // Type 9, the education row: it uses the case 18 mapping on educationVisibility.
            case 9:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }
                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.Who_can_see_my_education));
                
                alertDialog.setSingleChoiceItems(
                    activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                    activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.educationVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.educationVisibility]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.educationVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            // Type 11, the following row: it uses the case 18 mapping on followingVisibility.
            case 11:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }
                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.siapa_yang_bisa_melihat_following));
                alertDialog.setSingleChoiceItems(
                    activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                    activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.followingVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.followingVisibility]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.followingVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            // Type 12, the followers row: it uses the case 18 mapping on followersVisibility.
            case 12:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }
                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.siapa_yang_bisa_melihat_follower));
                
                alertDialog.setSingleChoiceItems(
                    activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                    activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.followersVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.followersVisibility]), 
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.followersVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            // Type 13, the group-list row: it uses the case 18 mapping on groupListVisibility.
            case 13:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }
                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.Who_can_see_my_group_list));
                
                alertDialog.setSingleChoiceItems(
                    activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                    activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.groupListVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.groupListVisibility]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.groupListVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                break;
            // Type 14, the favorite-posts row: it uses the case 18 mapping on
            // favoritePostsVisibility.
            case 14:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }
                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.Who_can_see_my_favorite_posts_list));
                alertDialog.setSingleChoiceItems(
                    activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                    activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.favoritePostsVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.favoritePostsVisibility]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.favoritePostsVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            // Type 15, the favorite-hashtags row: it uses the case 18 mapping on
            // favoriteHashtagsVisibility.
            case 15:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }
                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.Who_can_see_my_favorite_hashtag_list));
                
                alertDialog.setSingleChoiceItems(
                    activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                    activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.favoriteHashtagsVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.favoriteHashtagsVisibility]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.favoriteHashtagsVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            // Type 16, the media row: it uses the case 18 mapping on mediaDocumentsVisibility.
            case 16:
                if (activity.switchAccountPrivate.isChecked()) {
                    final String[] newOptions = {activity.getString(R.string.hanya_saya),
                            activity.getString(R.string.followers),
                            activity.getString(R.string.teman_saling_ikut)};
                    options = newOptions;
                } else {
                    options = null;
                }
                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.Who_can_see_my_multimedia_document_list));
                
                alertDialog.setSingleChoiceItems(
                    activity.switchAccountPrivate.isChecked() ? options : activity.statusLabels,
                    activity.switchAccountPrivate.isChecked() ? indexOfOption(options, activity.statusLabels[activity.mediaDocumentsVisibility]) : indexOfOption(activity.statusLabels, activity.statusLabels[activity.mediaDocumentsVisibility]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.mediaDocumentsVisibility = indexOfOption(activity.statusLabels, activity.switchAccountPrivate.isChecked() ? options[which] : activity.statusLabels[which]);
                            activity.loadPrivacySettings(activity);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            // Confirm dialog for turning the account private. It is reached only from the switch
            // listener, which has already set accountPrivate to 1 and privateToggledOn to true.
            case 1:
                String[] messages = new String[3];
                messages[0] = activity.getString(R.string.private_account_message_1);
                messages[1] = activity.getString(R.string.private_account_message_2);
                messages[2] = activity.getString(R.string.private_account_message_3);

                // The inflated layout must contain a LinearLayout with id container, which
                // receives one bullet view per message.
                View content = View.inflate(activity, R.layout.alert_stop_join_bmi, null);
                LinearLayout layoutContainer = (LinearLayout) content.findViewById(R.id.container);

                for (int i = 0; i < messages.length; i++) {
                    BulletItemView bullet = new BulletItemView(activity);
                    bullet.setMessage(messages[i]);
                    // Padding goes below every bullet except the last. With three messages, the
                    // first two get 8dp, converted to pixels.
                    if (i < messages.length - 1) {
                        bullet.setPadding(0, 0, 0, AppUtils.dpToPixels(8f));
                    }
                    layoutContainer.addView(bullet);
                }

                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.akun_tertutup) + " " + activity.getString(R.string.on));
                alertDialog.setView(content);

                alertDialog.setPositiveButton(activity.getString(R.string.save),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saving while privateToggledOn is still true makes
                                // loadPrivacySettings apply the default visibilities before it
                                // sends.
                                activity.accountPrivate = 1;
                                activity.loadPrivacySettings(activity);
                                dialog.dismiss();
                            }
                        }
                );
                alertDialog.setNegativeButton(activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                        @Override
                            public void onClick(DialogInterface dialog, int which) {
                            // accountPrivate is reset before the switch is unchecked. The
                            // resulting event then matches neither save branch in the listener, so
                            // cancelling sends no request, and onDismiss finds nothing to revert.
                            activity.accountPrivate = 0;
                            activity.privacyLoaded = false;
                            activity.switchAccountPrivate.setChecked(false);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            // Confirm dialog for turning location tracking on. It is reached only from the switch
            // listener, after trackLocation was set to 1.
            case 2:
                alertDialog.setMessage(activity.getString(R.string.private_track_location));
                alertDialog.setTitle(activity.getApplicationContext().getString(R.string.rekam_lokasi_saya) + " " + activity.getString(R.string.on));
                alertDialog.setPositiveButton(activity.getString(R.string.save),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Save keeps trackLocation at 1 and sends the full set.
                                // requestInProgress is then true, so onDismiss leaves the switch
                                // checked.
                                activity.trackLocation = 1;
                                activity.loadPrivacySettings(activity);
                                dialog.dismiss();
                            }
                        }
                );
                alertDialog.setNegativeButton(activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                        @Override
                            public void onClick(DialogInterface dialog, int which) {
                            // Clearing trackLocationLoaded before unchecking makes the listener's
                            // else branch absorb this change and set the flag back to true, so no
                            // save is sent.
                            activity.trackLocation = 0;
                            activity.trackLocationLoaded = false;
                            activity.switchTrackLocation.setChecked(false);
                            dialog.dismiss();
                        }
                    });
                alertDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Sets up the toolbar and statusLabels, starts the settings fetch, then looks up the views and
     * attaches the listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.privacy));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String[] status = new String[]{getString(R.string.semua), getString(R.string.hanya_saya),
                getString(R.string.following), getString(R.string.teman_saling_ikut)};
        String[] accountStatus = new String[]{getString(R.string.hanya_saya),
                getString(R.string.teman_saling_ikut)};
        // The order of this array is the value encoding shared with the server and with
        // applyDefaultPrivacy, so reordering it changes what each stored number means.
        statusLabels = new String[]{getString(R.string.semua), getString(R.string.hanya_saya),
                getString(R.string.following), getString(R.string.followers),
                getString(R.string.teman_saling_ikut)};

        // The dialog is cancelable, so Back can close it, but the next line stops a tap outside
        // from closing it.
        waitDialog = ProgressDialog.show(PrivacySettingActivity.this, "", getString(R.string.wait), false, true);
        if (waitDialog != null) {
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.setCancelable(true);
        }

        // The fetch starts before the views below are looked up. applyPrivacySettings uses those
        // views, so its reply must be handled after onCreate has finished assigning them.
        RequestSigner signer = new RequestSigner("user");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                ApiClient apiClient = new ApiClient();
                UserAPI api = apiClient.restAdapter.create(UserAPI.class);
                api.getPrivacySettings(timeStamp, signature, UserProfile.user_key, new ApiCallback<String>() {
                    @Override
                    public void failure(RetrofitError error) {
                        if (getApplicationContext() != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                        }
                        super.failure(error);
                    }

                    @Override
                    public void onFinish() {
                        // The only place the wait dialog is closed. It runs whether the fetch
                        // succeeded or failed.
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                    }

                    @Override
                    public void success(String s, Response response) {
                        super.success(s, response);
                        try {
                            JSONObject res = new JSONObject(s);
                            // On any other status the labels keep their layout text and every
                            // field stays 0 until a save reply arrives.
                            if (res.optInt("status") == 200) {
                                JSONArray arrSetting = res.optJSONArray("result");

                                // flatten the key/value list into one object
                                JSONObject result = new JSONObject();
                                // Example: [{"setting_key":"show_bio","setting_value":3},
                                // {"setting_key":"is_private","setting_value":1}] becomes
                                // {"show_bio":3,"is_private":1}, the same shape a save reply's
                                // "result" has.
                                for (int i = 0; i < arrSetting.length(); i++) {
                                    JSONObject se = arrSetting.optJSONObject(i);
                                    // put replaces earlier entries, so a duplicated key keeps its
                                    // last value. A non-numeric setting_value is stored as 0
                                    // through optInt.
                                    result.put(se.optString("setting_key"), arrSetting.optJSONObject(i).optInt("setting_value"));
                                    new StringBuilder().append(se.optString("setting_key")).append(" : ")
                                            .append(arrSetting.optJSONObject(i).optInt("setting_value"));
                                    AppUtils.noop();
                                }

                                AppUtils.noop();
                                // From here on the fields hold the server's values, which every
                                // later save resends in full.
                                applyPrivacySettings(PrivacySettingActivity.this, result);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable error, String message) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

        // The switches get their listener only at the end of onCreate, after every view they might
        // touch has been assigned.
        switchAccountPrivate = (SwitchCompat) findViewById(R.id.switchAkunTertutup);
        switchTrackLocation = (SwitchCompat) findViewById(R.id.switchRekamLokasiSaya);

        valueAccountPrivate = (TextView) findViewById(R.id.txtPleceholderAkunTertutup);
        valueTrackLocation = (TextView) findViewById(R.id.txtPleceholderRecLokasi);
        valueJapri = (TextView) findViewById(R.id.txtPleceholderMengirimJapri);
        valueGroupInvite = (TextView) findViewById(R.id.txtPleceholderGroupInvite);
        valuePhone = (TextView) findViewById(R.id.txtPleceholderNoTelp);
        valueBio = (TextView) findViewById(R.id.txtPleceholderBiodata);
        valueGender = (TextView) findViewById(R.id.txtPleceholderJenisKelamin);
        valueBirthPlace = (TextView) findViewById(R.id.txtPleceholderTempatLahir);
        valueBirthDate = (TextView) findViewById(R.id.txtPleceholderTanggalLahir);
        valueDomicile = (TextView) findViewById(R.id.txtPleceholderDomisili);
        valueRelationship = (TextView) findViewById(R.id.txtPleceholderRelationalship);
        valueEducation = (TextView) findViewById(R.id.txtPleceholderPendidikan);
        valueGroupList = (TextView) findViewById(R.id.txtPleceholderGroup);
        valueFollowing = (TextView) findViewById(R.id.txtPleceholderMengikuti);
        valueFollowers = (TextView) findViewById(R.id.txtPlaceholderPengikut);
        valueFavoritePosts = (TextView) findViewById(R.id.txtPlaceholderPesanFavorit);
        valueFavoriteHashtags = (TextView) findViewById(R.id.txtPlaceholderTagarFavorit);
        valueMediaDocuments = (TextView) findViewById(R.id.txtPlaceholderMediaDokumen);

        layoutJapriPrivacy = (LinearLayout) findViewById(R.id.linMengirimJapri);
        layoutGroupInvite = (LinearLayout) findViewById(R.id.linGroupInvite);
        layoutPhone = (LinearLayout) findViewById(R.id.linNoTelp);
        layoutBio = (LinearLayout) findViewById(R.id.linBiodata);
        layoutGender = (LinearLayout) findViewById(R.id.linJenisKelamin);
        layoutBirthPlace = (LinearLayout) findViewById(R.id.linTempatLahir);
        layoutBirthDate = (LinearLayout) findViewById(R.id.linTanggalLahir);
        layoutDomicile = (LinearLayout) findViewById(R.id.linDomisili);
        layoutRelationship = (LinearLayout) findViewById(R.id.linRelationship);
        layoutEducation = (LinearLayout) findViewById(R.id.linPendidikan);
        layoutGroupList = (LinearLayout) findViewById(R.id.linGroup);
        layoutFollowing = (LinearLayout) findViewById(R.id.linMengikuti);
        layoutFollowers = (LinearLayout) findViewById(R.id.linPengikut);
        layoutFavoritePosts = (LinearLayout) findViewById(R.id.linPesanFavorit);
        layoutFavoriteHashtags = (LinearLayout) findViewById(R.id.linTagarFavorit);
        layoutMediaDocuments = (LinearLayout) findViewById(R.id.linMediaDokumen);

        // Every row shares one listener, which tells them apart by view identity.
        layoutJapriPrivacy.setOnClickListener(clickListener);
        layoutGroupInvite.setOnClickListener(clickListener);
        layoutPhone.setOnClickListener(clickListener);
        layoutBio.setOnClickListener(clickListener);
        layoutGender.setOnClickListener(clickListener);
        layoutBirthPlace.setOnClickListener(clickListener);
        layoutBirthDate.setOnClickListener(clickListener);
        layoutDomicile.setOnClickListener(clickListener);
        layoutRelationship.setOnClickListener(clickListener);
        layoutEducation.setOnClickListener(clickListener);
        layoutGroupList.setOnClickListener(clickListener);
        layoutFollowing.setOnClickListener(clickListener);
        layoutFollowers.setOnClickListener(clickListener);
        layoutFavoritePosts.setOnClickListener(clickListener);
        layoutFavoriteHashtags.setOnClickListener(clickListener);
        layoutMediaDocuments.setOnClickListener(clickListener);

        // One listener serves both switches, and compares buttonView against the two fields to
        // tell which one changed.
        switchAccountPrivate.setOnCheckedChangeListener(checkedChangeListener);
        switchTrackLocation.setOnCheckedChangeListener(checkedChangeListener);


        // The toolbar's up arrow just closes the screen; nothing is saved on exit, because each
        // choice has already been sent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The action_settings item is consumed here with no action. Other items go to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean pendingPrivate = false;
    boolean privacyLoaded = false;
    /**
     * Gates the tracking switch. While false, the next change of that switch only sets it back to
     * true. applyPrivacySettings and the cancel paths rely on this to change the switch without
     * opening the dialog or saving.
     */
    boolean trackLocationLoaded = false;
    /**
     * Handles user flips and also the programmatic setChecked calls elsewhere in this class. The
     * fields and flags decide which of the two it is.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            new StringBuilder("devuser ").append(pendingPrivate).append(" ").append(isChecked)
                    .append(" error_connection ");
            AppUtils.noop();
            if (buttonView == switchAccountPrivate) {
                // Switching on when the field still says public starts the confirm flow. The state
                // is set first so the dialog's Save sends 1 with defaults, and its cancel paths
                // have something to revert.
                if (isChecked && accountPrivate == 0) {
                    accountPrivate = 1;
                    privateToggledOn = true;
                    showPrivacyOptions(PrivacySettingActivity.this, 1);
                } else if (!isChecked && accountPrivate == 1) {
                    accountPrivate = 0;
                    loadPrivacySettings(PrivacySettingActivity.this);
                } else {
                    privacyLoaded = true;
                }
            } else if (buttonView == switchTrackLocation) {
                // Turning tracking on asks for confirmation first, while turning it off saves
                // directly. Both happen only once the initial load has set trackLocationLoaded.
                if (isChecked && trackLocationLoaded) {
                    trackLocation = 1;
                    showPrivacyOptions(PrivacySettingActivity.this, 2);
                } else if (!isChecked && trackLocationLoaded){
                    trackLocation = 0;
                    loadPrivacySettings(PrivacySettingActivity.this);
                } else {
                    trackLocationLoaded = true;
                }
            }
        }
    };

    /**
     * Maps each row to its showPrivacyOptions type code. The first matching branch wins, and a
     * view that matches no branch does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == layoutJapriPrivacy) {
                showPrivacyOptions(PrivacySettingActivity.this, 10);
            } else if (view == layoutGroupInvite) {
                showPrivacyOptions(PrivacySettingActivity.this, 17);
            } else if (view == layoutPhone) {
                showPrivacyOptions(PrivacySettingActivity.this, 3);
            } else if (view == layoutBio) {
                showPrivacyOptions(PrivacySettingActivity.this, 4);
            } else if (view == layoutGender) {
                showPrivacyOptions(PrivacySettingActivity.this, 5);
            } else if (view == layoutBirthPlace) {
                showPrivacyOptions(PrivacySettingActivity.this, 6);
            } else if (view == layoutBirthDate) {
                showPrivacyOptions(PrivacySettingActivity.this, 7);
            } else if (view == layoutDomicile) {
                showPrivacyOptions(PrivacySettingActivity.this, 8);
            } else if (view == layoutRelationship) {
                showPrivacyOptions(PrivacySettingActivity.this, 18);
            } else if (view == layoutEducation) {
                showPrivacyOptions(PrivacySettingActivity.this, 9);
            } else if (view == layoutFollowing) {
                showPrivacyOptions(PrivacySettingActivity.this, 11);
            } else if (view == layoutFollowers) {
                showPrivacyOptions(PrivacySettingActivity.this, 12);
            } else if (view == layoutFavoritePosts) {
                showPrivacyOptions(PrivacySettingActivity.this, 14);
            } else if (view == layoutFavoriteHashtags) {
                showPrivacyOptions(PrivacySettingActivity.this, 15);
            } else if (view == layoutMediaDocuments) {
                showPrivacyOptions(PrivacySettingActivity.this, 16);
            } else if (view == layoutGroupList) {
                showPrivacyOptions(PrivacySettingActivity.this, 13);
            } else if (view == layoutFollowers) {
                showPrivacyOptions(PrivacySettingActivity.this, 12);
            } else if (view == layoutFollowing) {
                showPrivacyOptions(PrivacySettingActivity.this, 11);
            }
        }
    };
}

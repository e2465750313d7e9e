/*
 * Lets a user manage a group's rooms on one of two screens, chosen by intent extras: a list screen
 * that shows the rooms passed in as a JSON array, and a form screen that creates a room or edits
 * one. The list screen's add action starts this same activity as a form with request code 1. The
 * form signs a request, calls the create or update endpoint and returns the saved room with
 * RESULT_OK. onActivityResult then merges that room into roomList and redraws the list. Leaving
 * the list screen hands the whole roomList back under "JSON_ROOM" with result code 15. roomList is
 * the shared state that rendering, removal callbacks and result merging read and replace.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.base.StartupActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.Toaster;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityGroupRoom extends StartupActivity {

    private Toolbar toolbar;

    /**
     * Working list of room objects keyed by room_id, room_name, password, hint and group_id; it is
     * null when the "json" extra does not parse as an array.
     */
    JSONArray roomList;

    int groupId;

    /**
     * Room being edited, taken from "id_room"; it defaults to 0 when the caller passes none.
     */
    int roomId;

    /**
     * True shows the create/edit form, false shows the room list; this also picks the menu and the
     * back behaviour.
     */
    boolean updateMode;

    /**
     * Inside form mode, true updates the room roomId and false creates a new one.
     */
    boolean editMode;

    private String groupName;

    private String roomName;

    /**
     * Stays null until onCreateOptionsMenu runs in list mode, which is why refreshRoomList checks
     * it before enabling it.
     */
    private MenuItem addMenuItem;

    private LinearLayout roomListLayout;

    private LinearLayout roomListContainer;

    private LinearLayout editRoomLayout;

    AppCompatEditText roomNameEdit;

    AppCompatEditText passwordEdit;

    AppCompatEditText hintEdit;

    private TextView readMoreView;

    private TextView passwordInfoView;

    private TextInputLayout hintInputLayout;

    private TextInputLayout passwordInputLayout;

    /**
     * Set when the server answers a save with a status other than 200; after that, back exits the
     * form without the save prompt.
     */
    boolean duplicateRoom = false;

    /**
     * Not read on this screen except to pass it on to the form screen started from the add action.
     */
    private boolean premium;


    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_room);
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        String json = getIntent().getStringExtra("json");
        updateMode = getIntent().getBooleanExtra("isUpdate" , false);
        editMode = getIntent().getBooleanExtra("isEditRoom" , false);
        groupId = getIntent().getIntExtra("id_group" , 0);
        roomId = getIntent().getIntExtra("id_room" , 0);
        groupName = getIntent().getStringExtra("groupName");
        roomName = getIntent().getStringExtra("room_name");
        premium = getIntent().getBooleanExtra("isPremium" , false);
        passwordInputLayout = (TextInputLayout) findViewById(R.id.text_input_layout_password_room);
        hintInputLayout = (TextInputLayout) findViewById(R.id.text_input_layout_hint_password_room);
        roomListLayout = (LinearLayout) findViewById(R.id.layRoomList);
        roomListContainer  = (LinearLayout) findViewById(R.id.layRoomList5);
        editRoomLayout = (LinearLayout) findViewById(R.id.layEditRoom);
        roomNameEdit = (AppCompatEditText) findViewById(R.id.editTextRoomName);
        readMoreView = (TextView) findViewById(R.id.text_view_read_more_room);
        passwordInfoView = (TextView) findViewById(R.id.text_info_room_password);
        hintEdit = (AppCompatEditText) findViewById(R.id.edit_text_hint_room);
        // The hint field starts disabled and becomes usable only once the password has non-blank
        // text.
        hintEdit.setEnabled(false);
        passwordEdit = (AppCompatEditText) findViewById(R.id.edit_text_password_room);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // The length is checked after trimming, so a password of only spaces counts as
                // empty and wipes any hint already typed.
                if (editable.toString().trim().length() > 0) {
                    hintEdit.setEnabled(true);
                } else {
                    hintEdit.setText("");
                    hintEdit.setEnabled(false);
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        roomNameEdit.addTextChangedListener(new RoomNameWatcher(this, roomNameEdit));
        readMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ActivityGroupRoom.this, DetailSenggolanActivity.class);
                intent.putExtra("id_senggolan", 1387218);
                startActivity(intent);
            }
        });

        new StringBuilder("isUpdate:").append(String.valueOf(updateMode));
        AppUtils.debug();
        new StringBuilder("isEditRoom:").append(String.valueOf(editMode));
        AppUtils.debug();
        new StringBuilder("jsonRoom : ").append(json);
        AppUtils.debugAlt();
        try {
            // A missing or malformed extra ends in the catch block and leaves roomList null
            // instead of an empty array.
            roomList = new JSONArray(json);
        } catch (Exception e) {
            new StringBuilder("=> ").append(e.getMessage());
            AppUtils.debugAlt();
            roomList = null;
        }
        // In form mode the list container is never filled, and the form fields are set up from
        // roomList and the extras.
        if (updateMode) {
            setupRoomView();
        } else {
            roomListLayout.setVisibility(View.VISIBLE);
            editRoomLayout.setVisibility(View.GONE);
            refreshRoomList();
            toolbar.setTitle(groupName);
            toolbar.setSubtitle(getString(R.string.subtitle_room_setting));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (!updateMode && !editMode) {
                        Intent intent = new Intent();
                        intent.putExtra("JSON_ROOM", roomList.toString());
                        setResult(15, intent);
                        finish();
                    }
                }
            });
        }
        // Once the toolbar becomes the support action bar, the navigation listener below is the
        // one in force, so every toolbar back tap goes through onBackPressed and its mode checks.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupRoomView () {
        roomListLayout.setVisibility(View.GONE);
        editRoomLayout.setVisibility(View.VISIBLE);
        toolbar.setTitle(groupName);
        toolbar.setSubtitle(getString(R.string.subtitle_room_setting));
        if (editMode) {
            // Finds the first entry whose room_id matches and pre-fills its password and hint. The
            // password is set first because the password watcher clears the hint whenever the
            // password is blank.
            for (int i = 0; i < roomList.length(); i++) {
                if (roomId == roomList.optJSONObject(i).optInt("room_id")) {
                    passwordEdit.setText(roomList.optJSONObject(i).optString("password"));
                    hintEdit.setText(roomList.optJSONObject(i).optString("hint"));
                    break;
                }
            }
            // Edit mode needs the "room_name" extra: its length is read here to put the cursor at
            // the end of the text.
            roomNameEdit.setText(roomName);
            roomNameEdit.setSelection(roomName.length());
            toolbar.setSubtitle(getString(R.string.edit_room));
            FenvifenApplication.getInstance().trackScreen("Komunitas - Edit Ruang");
            // When rooms exist but no room id was given, the password and hint inputs are hidden
            // and an explanatory text is shown instead.
            if (roomList != null && roomList.length() > 0 && roomId == 0){
                hintInputLayout.setVisibility(View.GONE);
                passwordInputLayout.setVisibility(View.GONE);
                passwordInfoView.setText(getString(R.string.info_room_password));
            }
        } else {
            toolbar.setSubtitle(getString(R.string.add_room));
            FenvifenApplication.getInstance().trackScreen("Komunitas - Tambah Ruang");
        }

    }

    /**
     * Rebuilds the list UI from scratch so that it always mirrors the current roomList; it draws
     * nothing when the list is null or empty.
     */
    void refreshRoomList () {
        new StringBuilder("ROOMLIST:").append(String.valueOf(roomList));
        AppUtils.debug();
        if (addMenuItem != null) {
            addMenuItem.setEnabled(true);
        } else if (addMenuItem != null) {
            addMenuItem.setEnabled(false);
        }
        // Old rows are removed first; otherwise each refresh would add a second copy of every
        // room.
        if (roomListContainer.getChildCount() > 0) {
            roomListContainer.removeAllViews();
        }
        if (roomList != null && roomList.length() > 0) {
            try {
                roomList.optJSONObject(0).optString("room_name", "null");
            } catch (Exception e) {}
            for (int i = 0; i < roomList.length(); i++) {
                try {
                    JSONObject json = roomList.getJSONObject(i);
                    // Entries without room_id get 0, and entries without a name show the literal
                    // text "null".
                    int roomId = json.optInt("room_id", 0);
                    GroupRoomView roomView = new GroupRoomView(this, roomId, roomList.optJSONObject(i));
                    roomView.setRoomName(json.optString("room_name", "null"));
                    roomView.setRoomId(roomId);
                    // Each row receives the whole list serialised as a string, not just its own
                    // entry.
                    roomView.loadItems(roomList.toString());
                    roomView.setGroupId(groupId);
                    roomView.setGroupName(groupName);
                    roomView.getRightButton().setLabelStyle(R.style.normalWhite);
                    // When a row reports that its action is done, every entry with that room_id is
                    // dropped into a new array. That array replaces roomList, and the list is
                    // rendered again from it.
                    roomView.setListener(new ActionCompletedListener() {
                        @Override
                        public final void onActionCompleted(int roomId, boolean result) {
                            JSONArray tmpRoomList = new JSONArray();
                            for (int j = 0; j < roomList.length(); j++) {
                                try {
                                    JSONObject o =  roomList.getJSONObject(j);
                                    if (o.optInt("room_id") != roomId) {
                                        tmpRoomList.put(o);
                                    }
                                } catch (JSONException e) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                }
                            }
                            roomList = tmpRoomList;
                            refreshRoomList();
                        }
                    });
                    roomList.optJSONObject(i).optString("room_name");
                    roomView.getLeftButton().setLabelStyle(R.style.normalBlack);
                    roomListContainer.addView(roomView);
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    @Override
    public void onBackPressed () {
        if (updateMode || editMode) {
            // The pattern ^\s*$ matches both "" and whitespace-only names such as "   ", so such
            // names skip the prompt and the screen just closes.
            if (!roomNameEdit.getText().toString().matches("^\\s*$") && !duplicateRoom) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGroupRoom.this);
                builder.setMessage(getString(R.string.confirm_cancel_setting));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        submitRoom();
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
                builder.show();
            } else {
                finish();
            }
        } else {
            // The list screen always returns its current roomList, including any removals and
            // merges, with result code 15 rather than RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("JSON_ROOM", roomList.toString());
            setResult(15, intent);
            finish();
        }

    }

    /**
     * Saving takes two asynchronous steps: RequestSigner first produces appUid and a signature,
     * and only then is the Retrofit call built and sent. Nothing happens if signing fails.
     */
    final void submitRoom() {
        // Password and hint are trimmed before sending, but the room name is sent exactly as
        // typed.
        final String password = passwordEdit.getText().toString().trim();
        final String hint = hintEdit.getText().toString().trim();
        RequestSigner signer = new RequestSigner("group");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public final void onRequestPrepared(String appUid, String signature) {
                GroupAPI createApi = new ApiClient().restAdapter.create(GroupAPI.class);
                // An update sends empty strings for a blank password or hint, while a create sends
                // null for them.
                if (editMode) {
                    createApi.updateRoom(appUid, signature, UserProfile.user_key,
                            String.valueOf(roomId),
                            String.valueOf(groupId),
                            roomNameEdit.getText().toString(),
                            (!password.isEmpty() ? password : ""),
                            (!hint.isEmpty() ? hint : ""), new ApiCallback<String>() {
                                @Override
                                public final void failure(RetrofitError error) {
                                    super.failure(error);
                                }

                                @Override
                                public final void success(String string, Response response) {
                                    super.success(string, response);
                                    // onRoomSaved decides from the body's status whether the
                                    // screen closes; the group profile timeline is then refreshed
                                    // if that screen's instance exists.
                                    onRoomSaved(string);

                                    if (GroupProfileActivity.instance != null) {
                                        new TimelineRefreshListener(GroupProfileActivity.instance).onRefresh();
                                    }

                                }

                                @Override
                                public final void onFinish() {

                                }
                            });
                } else {
                    createApi.createRoom(appUid, signature, UserProfile.user_key,
                            String.valueOf(groupId),
                            roomNameEdit.getText().toString(),
                            (!password.isEmpty() ? password : null),
                            (!hint.isEmpty() ? hint : null), new ApiCallback<String>() {
                                @Override
                                public final void failure(RetrofitError error) {
                                    super.failure(error);
                                }

                                @Override
                                public final void success(String string, Response response) {
                                    super.success(string, response);
                                    onRoomSaved(string);

                                    if (GroupProfileActivity.instance != null) {
                                        new TimelineRefreshListener(GroupProfileActivity.instance).onRefresh();
                                    }

                                }

                                @Override
                                public final void onFinish() {

                                }
                            });
                }

            }

            @Override
            public final void onRequestFailed(Throwable throwable, String s) {

            }
        });
    }

    // Handles the server reply after creating or updating a room and returns the result to the caller
    private void onRoomSaved(String string) {
        try {
            JSONObject json = new JSONObject(string);
            if (json.optInt("status" , 0) != 200) {
                duplicateRoom = true;
                Toaster.showToast(getApplicationContext(), getString(R.string.duplicate_room));
                return;
            }
            Intent intent = new Intent();
            if (editMode) {
                // Edit results are flat extras taken from the form fields; these password and hint
                // values are not trimmed, unlike the values that were sent.
                intent.putExtra("room_id", roomId);
                intent.putExtra("group_id", groupId);
                intent.putExtra("room_name", roomNameEdit.getText().toString());
                intent.putExtra("password", passwordEdit.getText().toString());
                intent.putExtra("hint", hintEdit.getText().toString());
            } else {
                // Create results copy the server's "result" object, renaming its "id" to
                // "room_id". For example, a reply whose result has id 12 and room_name "A" becomes
                // jsonResult
                // {"result":{"group_id":g,"hint":…,"room_name":"A","password":…,"room_id":12}}.
                JSONObject result = new JSONObject();
                result.put("group_id", groupId);
                result.put("hint", json.optJSONObject("result").optString("hint"));
                result.put("room_name", json.optJSONObject("result").optString("room_name"));
                result.put("password", json.optJSONObject("result").optString("password"));
                result.put("room_id", json.optJSONObject("result").optInt("id"));
                intent.putExtra("jsonResult", new JSONObject().put("result", result).toString());
            }

            setResult(RESULT_OK, intent);
            Toaster.showToast(getApplicationContext(), json.optString("message"));
            finish();
        } catch (JSONException e) {
            AppUtils.debugAlt();
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FenvifenApplication.getInstance().trackScreen("Komunitas - Pengaturan ruang");
    }

    /**
     * With update true, every entry whose room_id matches json's room_id is replaced in place and
     * order is kept. If nothing matches, the list stays unchanged and no refresh happens. With
     * update false, json is appended at the end.
     */
    private void updateRoomList (JSONObject json, boolean update) {
        if (update) {
            boolean remove = false;
            JSONArray tmpList = new JSONArray();

            for (int i = 0; i < roomList.length(); i++) {
                if (roomList.optJSONObject(i).optInt("room_id", 0) == json.optInt("room_id" , 0)) {
                    tmpList.put(json);
                    remove = true;
                } else {
                    tmpList.put(roomList.optJSONObject(i));
                }
            }
            if (remove) {
                roomList = new JSONArray();
                roomList = tmpList;
            }

            if (!remove) {
                return;
            }
        } else {
            roomList.put(json);
        }
        refreshRoomList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens leave roomList untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
            case 2:
                try {
                    if (requestCode == 1) {
                        // Request code 1 comes from the add action: the child's "jsonResult" is
                        // unwrapped and its "result" object is appended.
                        String jsonResult = data.getStringExtra("jsonResult");
                        JSONObject json = new JSONObject(jsonResult);
                        updateRoomList(json.optJSONObject("result"), false);
                    } else {
                        // Request code 2 rebuilds a room from separate extras and replaces the
                        // matching entry; String.valueOf turns a missing string extra into the
                        // text "null".
                        int roomId = data.getIntExtra("room_id", 0);
                        int groupId = data.getIntExtra("group_id", 0);
                        String password = data.getStringExtra("password");
                        JSONObject result = new JSONObject();
                        result.put("group_id", groupId);
                        result.put("room_name", String.valueOf(data.getStringExtra("room_name")));
                        result.put("password", String.valueOf(password));
                        result.put("hint", String.valueOf(data.getStringExtra("hint")));
                        result.put("room_id", roomId);
                        updateRoomList(result, true);
                    }
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    AppUtils.debugAlt();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Form mode shows Save when editing and Create when adding; list mode shows Add and keeps
        // a reference to it.
        if (updateMode) {
            if (editMode) {
                getMenuInflater().inflate(R.menu.header_menu_save, menu);
            } else {
                getMenuInflater().inflate(R.menu.header_menu_create_room, menu);
            }
        } else {
            getMenuInflater().inflate(R.menu.header_menu_add, menu);
            addMenuItem = menu.findItem(R.id.menu_add);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                // Starts this activity as a create form (isUpdate without isEditRoom), so its
                // result comes back through request code 1.
                Intent intent = new Intent(this, ActivityGroupRoom.class);
                intent.putExtra("isUpdate", true);
                intent.putExtra("id_group", groupId);
                intent.putExtra("groupName", groupName);
                intent.putExtra("isPremium" , premium);
                startActivityForResult(intent, 1);
                break;
            case R.id.menu_create:
                // Create and Save use the same check: an empty or whitespace-only name shows an
                // error on the field and sends nothing.
                boolean isEmptyString = roomNameEdit.getText().toString().matches("^\\s*$");
                if ((roomNameEdit.getText().length() <= 0) || isEmptyString) {
                    roomNameEdit.setError(getString(R.string.room_title));
                } else {
                    submitRoom();
                }
                break;

            case R.id.menu_save:
                boolean isEmptyStr = roomNameEdit.getText().toString().matches("^\\s*$");
                if ((roomNameEdit.getText().length() <= 0) || isEmptyStr) {
                    roomNameEdit.setError(getString(R.string.room_title));
                } else {
                    submitRoom();
                }
                break;
            // Home is handled here without any action, because the toolbar navigation listener
            // already sends it to onBackPressed.
            case android.R.id.home:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }
}

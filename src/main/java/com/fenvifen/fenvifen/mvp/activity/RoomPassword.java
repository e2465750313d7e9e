/*
 * Decides where a user going into a group room lands, asking for the room password when needed.
 * Without a user key it sends the user to LoginActivity with the group name and room id and stops.
 * Otherwise it hides the form, loads the group profile through KomunitasRequest and looks up
 * roomId in the returned room list: a member, or a room id not in the list, moves straight on,
 * while a non-member sees the password form. Moving on means GroupProfileActivity when no
 * status_id extra was given, or PostDetailActivityLite with a JSON holding that id otherwise. The
 * send button asks for the room timeline with the typed password and routes on the JSON status it
 * gets back.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.LoginActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.gcm.GcmRegistrationHelper;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.callback.ClickListener;
import com.fenvifen.fenvifen.mvp.model.entities.PojoProfileKomunitas;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.mvp.network.ResultCallback;
import com.fenvifen.fenvifen.mvp.network.StringCallback;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import java.util.HashMap;

import org.json.JSONObject;

public class RoomPassword extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    TextView hintText;
    TextView roomNameText;
    private Button sendButton;
    AppCompatEditText passwordInput;
    TextInputLayout passwordLayout;
    ProgressBar progressBar;
    LinearLayout formLayout;

    /**
     * Taken from the room_id extra; it must be a decimal integer string, because the profile
     * callback parses it with Integer.valueOf.
     */
    String roomId = "";
    String groupName = "";
    /**
     * Filled from the loaded group profile and used later by the join request in the not_follow
     * dialog.
     */
    String groupId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra("room_id");
        groupName = getIntent().getStringExtra("group_name");

        new StringBuilder("=> ").append(roomId);
        AppUtils.trace();
        new StringBuilder("=> ").append(groupName);
        AppUtils.trace();
        new StringBuilder("=> ").append(getIntent().getStringExtra("status_id"));
        AppUtils.trace();


        // The check runs before setContentView, and the return keeps the rest of onCreate from
        // touching views that were never inflated.
        if(UserProfile.user_key == null || UserProfile.user_key.isEmpty()){

            Intent intent = new Intent(RoomPassword.this,LoginActivity.class);
            intent.putExtra("is_from", "room_password");
            intent.putExtra("group_name", groupName);
            intent.putExtra("room_id", roomId);
            startActivity(intent);
            finish();

            return;
        }

        setContentView(R.layout.room_password_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_room_password);
        passwordLayout = (TextInputLayout) findViewById(R.id.text_input_pass_room);
        formLayout = (LinearLayout) findViewById(R.id.linear_room_password);
        // The form stays hidden and the spinner visible until the profile callback decides whether
        // a password is needed.
        formLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        toolbar.setTitle("+"+groupName);


        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sendButton = (Button) findViewById(R.id.btn_send_room);

        hintText = (TextView) findViewById(R.id.text_view_hint_room);
        roomNameText = (TextView) findViewById(R.id.text_view_room);


        sendButton = (Button) findViewById(R.id.btn_send_room);
        sendButton.setOnClickListener(this);

        passwordInput = (AppCompatEditText) findViewById(R.id.edit_text_room);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing clears the wrong-password error set after a failed send.
                passwordLayout.setErrorEnabled(false);
                passwordLayout.setError("");
            }
        });
        AppUtils.trace();

        // The push registration id is sent with "android" in the profile request.
        String regId = GcmRegistrationHelper.getRegistrationId(this);

        final KomunitasRequest parser = new KomunitasRequest();
        parser.loadProfile(groupName,"android",regId);
        parser.send("group");

        parser.setProfileCallback(new ResultCallback() {
            @Override
            public void onResult(Object result) {

                PojoProfileKomunitas resultSearch = (PojoProfileKomunitas) result;

                // A missing profile or missing result shows a toast and closes the screen before
                // any room lookup.
                if(resultSearch == null || resultSearch.result == null){

                    Toast.makeText(RoomPassword.this, "Data not found",Toast.LENGTH_SHORT).show();
                    finish();

                    return;
                }

                new StringBuilder("callBack ").append(resultSearch);
                AppUtils.trace();
                // Room ids in the profile are compared as ints, so "7" matches a room whose roomId
                // is 7.
                int roomNumber = Integer.valueOf(roomId);
                boolean roomFound = false;
                groupId = ""+resultSearch.result.id;

                // Only the first matching room is used; the break below ends the loop.
                for(int i =0; i < resultSearch.result.roomList.size(); i++){

                    if(roomNumber == resultSearch.result.roomList.get(i).roomId){
                        roomFound = true;
                        roomNameText.setText(getString(R.string.room_name,resultSearch.result.roomList.get(i).roomName));
                        hintText.setText(getString(R.string.guide_hint_room_pass,resultSearch.result.roomList.get(i).hint));
                        // The spinner is hidden only on a match; with no match the activity
                        // finishes below.
                        progressBar.setVisibility(View.GONE);

                        // An absent or empty status_id sends the user to the group profile; a
                        // non-empty one sends them to that post.
                        if(getIntent().getStringExtra("status_id") == null || getIntent().getStringExtra("status_id").isEmpty()){

                            if (resultSearch.result.roomList.get(i).isRoomMember){

                                Intent intent = new Intent(RoomPassword.this,GroupProfileActivity.class);
                                intent.putExtra("groupName",groupName);
                                intent.putExtra("room_id",roomId);
                                // The password extra is whatever the field holds now, trimmed,
                                // which is empty unless the user has already typed.
                                intent.putExtra("room_password", passwordInput.getText().toString().trim());
                                intent.putExtra("class_name", RoomPassword.class.getSimpleName());
                                startActivity(intent);
                                finish();
                            }else{
                                formLayout.setVisibility(View.VISIBLE);
                            }

                        }else{

                            if (resultSearch.result.roomList.get(i).isRoomMember){

                                JSONObject object = new JSONObject();
                                try{

                                    // Example: status_id "42" gives {"id":42}; if parsing fails
                                    // the error is only logged and "{}" is passed on.
                                    object.put("id", Integer.parseInt(getIntent().getStringExtra("status_id")));


                                }catch (Exception e){

                                    new StringBuilder("error => ").append(e.getMessage());
                                    AppUtils.trace();
                                }

                                Intent intent = new Intent(RoomPassword.this,PostDetailActivityLite.class);
                                intent.putExtra("JSON", object.toString());
                                startActivity(intent);
                                finish();


                            }else{
                                formLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    }
                }

                // A room id that is not in the group's list goes to the group profile with the
                // same extras as a member.
                if(!roomFound){

                    Intent intent = new Intent(RoomPassword.this,GroupProfileActivity.class);
                    intent.putExtra("groupName",groupName);
                    intent.putExtra("room_id",roomId);
                    intent.putExtra("room_password", passwordInput.getText().toString().trim());
                    intent.putExtra("class_name", RoomPassword.class.getSimpleName());
                    startActivity(intent);
                    finish();

                }



            }
        });



    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_send_room :

                // An empty or blank password sends no request.
                if(passwordInput.getText().toString().trim().isEmpty()){
                    return;
                }

                KomunitasRequest parser = new KomunitasRequest();
                // Asks for the room timeline with the trimmed password; the reply routes the user
                // the same way the profile check did.
                parser.loadRoomTimeline(groupName,roomId,"0",passwordInput.getText().toString().trim());
                parser.send("timeline");

                parser.setValueCallback(new ResultCallback() {
                    @Override
                    public void onResult(Object value) {

                        String result = (String) value;

                        try{

                            JSONObject object = new JSONObject(result);

                            // This check must come first, because the branch below also accepts
                            // any 401; only 401 together with not_follow offers to join.
                            if((object.optInt("status") == 401 && object.optString("status_lang").equals("not_follow"))){

                                HashMap<String,String> dataMap = new HashMap<String, String>();
                                dataMap.put("message",getString(R.string.join_for_see_post));
                                dataMap.put("positive",getString(R.string.join));
                                dataMap.put("negative", getString(R.string.nanti_saja));

                                // Only the choice whose text equals the join string acts; any
                                // other choice just closes the dialog.
                                AppUtils.showMapDialog(RoomPassword.this, dataMap, new ClickListener() {
                                    @Override
                                    public void onClick(Object result) {

                                        if(((String) result).equals(getString(R.string.join))){


                                                KomunitasRequest groupProfileRequest = new KomunitasRequest();
                                                // Joins with the groupId saved from the profile and
                                                // shows the server's message as a toast; the user
                                                // stays on this screen.
                                                groupProfileRequest.joinGroupRaw(groupId);
                                                groupProfileRequest.send("group");
                                                groupProfileRequest.setCallback(new StringCallback() {
                                                    @Override
                                                    public void callBack(String result) {

                                                        try{

                                                            if(result == null || result.isEmpty()){
                                                                Toast.makeText(RoomPassword.this,"data null",Toast.LENGTH_LONG).show();
                                                                return;
                                                            }

                                                            JSONObject object = new JSONObject(result);

                                                            Toast.makeText(RoomPassword.this,object.optString("message"),Toast.LENGTH_LONG).show();


                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }


                                                    }
                                                });
                                            }


                                    }
                                },0);

                                AppUtils.hideKeyboard(RoomPassword.this);


                            }else if (object.optInt("status") == 401 || object.optString("status_lang").equals("private_room")){

                                passwordLayout.setError(getString(R.string.wrong_password));
                                passwordLayout.setErrorEnabled(true);

                            }else{

                                    // Accepted password: same routing as for a room member, with
                                    // the typed password passed to the group profile.
                                    if(getIntent().getStringExtra("status_id") == null || getIntent().getStringExtra("status_id").isEmpty()){

                                        Intent intent = new Intent(RoomPassword.this,GroupProfileActivity.class);
                                        intent.putExtra("groupName",groupName);
                                        intent.putExtra("room_id",roomId);
                                        intent.putExtra("room_password", passwordInput.getText().toString().trim());
                                        intent.putExtra("class_name", RoomPassword.class.getSimpleName());
                                        startActivity(intent);
                                        finish();

                                    }else{

                                            JSONObject objectIntent = new JSONObject();
                                            try{

                                                objectIntent.put("id", Integer.parseInt(getIntent().getStringExtra("status_id")));


                                            }catch (Exception e){

                                                new StringBuilder("error => ").append(e.getMessage());
                                                AppUtils.trace();
                                            }

                                            Intent intent = new Intent(RoomPassword.this,PostDetailActivityLite.class);
                                            intent.putExtra("JSON", objectIntent.toString());
                                            startActivity(intent);
                                            finish();

                                    }


                            }



                        }catch (Exception e){
                            // A reply that is not valid JSON, or any other exception in this
                            // block, is only printed, so the screen stays as it was.
                            e.printStackTrace();
                        }
                    }
                });

                break;
            case R.id.toolbar_top :

                onBackPressed();
                break;
        }
    }

    /**
     * Connectivity changes do nothing on this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean isAuth) {
    }
}

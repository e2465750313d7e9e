/*
 * Routes an incoming link to the matching screen. If the intent carries a URI, the code rewrites
 * one older path prefix to its current form, splits the path into segments, and picks a target
 * activity from the segment count and the first segment. The chosen screen is started and the
 * router usually finishes, so it does not stay behind it on the back stack. A missing URI only
 * finishes the router. Zero segments, or more than five, open the community home; a few unmatched
 * shapes start nothing and return without finishing.
 */
package com.fenvifen.fenvifen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.ActivitySenggolanKomunitas;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.mvp.activity.RoomPassword;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * Has no layout of its own. All work happens once in onCreate, and the outcome depends only on the
 * intent's data URI.
 */
public class IntentFilterRouter extends Activity {
    /**
     * Set only in the community-senggolan branch, and kept as a field.
     */
    private Intent senggolanIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final Uri data = intent.getData();
        String strUri = null;
        new StringBuilder("data uri ").append(data);
        AppUtils.noop();
        new StringBuilder("data uri ").append(data);
        AppUtils.noopAlt();
        // Without a URI there is nothing to route, so the router just closes.
        if (data != null) {
            strUri = data.toString();
            if (strUri.contains("/post/view/")) {
                strUri = strUri.replace("/post/view/", "/detail/");
            }else if(strUri.contains("/group/")){
                strUri = strUri.replace("/group/", "/community/");
            }else if(strUri.contains("/timeline/detaillokasi/")){
                strUri = strUri.replace("/timeline/detaillokasi/", "/location/");
            }else if(strUri.contains("/senggolan")){
                // do nothing
            }else if(strUri.contains("/community")){
                // do nothing
            }
            // Parsing the rewritten string again makes the segments reflect the new prefix rather
            // than the original one.
            Uri convUri = Uri.parse(strUri);
            List<String> segments = convUri.getPathSegments();
            new StringBuilder("=> ").append(segments.size());
            AppUtils.noopAlt();
            for(int i=0; i<segments.size(); i++) {
                new StringBuilder("data ").append(i);
                new StringBuilder("=> ").append(segments.get(i));
                AppUtils.noopAlt();
            }
            // Dispatch is on the segment count first, then on the first segment's text. Counts 2
            // to 4 compare that text to known words, and most of those comparisons ignore case.
            if(segments.size() > 0){
                if(segments.size()==1){
                    try{
                        Intent intentB;
                        // A single segment with "+" is a group handle, and every "+" is removed
                        // from it. For example, /+foo opens the group profile with groupName
                        // "foo".
                        if(segments.get(0).contains("+"))
                        {
                            intentB = new Intent(getApplicationContext(), GroupProfileActivity.class);
                            final String groupName = segments.get(0).replace("+", "");
                            intentB.putExtra("groupName", groupName);
                        }
                        else if(segments.get(0).contains("panggung"))
                        {
                            // Any single segment containing "panggung" anywhere opens the main
                            // stage, with no extras.
                            intentB = new Intent(getApplicationContext(), PanggungUtamaActivity.class);
                        }
                        else
                        {
                            // user_profile_path
                            final JSONObject detailJsonData = new JSONObject();
                            // Any other single segment is taken as a username and wrapped in JSON.
                            // For example, /someuser sends JSON {"username":"someuser"} to the
                            // profile screen. JSONObject.put declares a checked JSONException,
                            // which is why this branch needs the surrounding try.
                            detailJsonData.put("username", String.valueOf(segments.get(0)));
                            intentB = new Intent(getApplicationContext(), UserProfileActivity.class);
                            intentB.putExtra("JSON", detailJsonData.toString());
                        }

                        // FLAG_ACTIVITY_CLEAR_TOP: if the target is already in the task, the
                        // activities above it are removed instead of stacking a second copy.
                        intentB.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentB);
                        finish();
                    }catch(Exception e){
                        new StringBuilder("s1:").append(e.getMessage());
                        AppUtils.noop();
                        finish();
                    }
                }else if(segments.size() == 2){
                    final String dataSegment = segments.get(0);
                    new StringBuilder("test-uri-segment:").append(dataSegment);
                    AppUtils.noop();
                    // An unmatched first segment with two segments starts nothing and does not
                    // finish the router.
                    if(dataSegment.equalsIgnoreCase("community")){
                        // community: /community/1
                        final String param = segments.get(1);
                        // Unlike the single-segment group route, this starts the group profile
                        // without CLEAR_TOP. The second segment is passed as it is.
                        final Intent intentB = new Intent(getApplicationContext(), GroupProfileActivity.class);
                        intentB.putExtra("groupName", param);
                        startActivity(intentB);
                        finish();
                    }else if(dataSegment.equalsIgnoreCase("location")){
                        // location: /location/1
                        final String param = segments.get(1);
                        final Intent intentB = new Intent(getApplicationContext(), LocationTimelineActivity.class);
                        // A non-numeric id such as /location/abc finishes without navigating.
                        try{
                            // The id is passed as an int extra, so the location screen receives a
                            // number rather than text. For example, /location/42 gives spot_id 42.
                            intentB.putExtra("spot_id", Integer.parseInt(param));
                            startActivity(intentB);
                        }catch(NumberFormatException ne){
                            ThrowableExtension.printStackTrace(ne);
                        }
                        finish();
                    }else if (dataSegment.equalsIgnoreCase("detail")){
                        // detail: /detail/1007353
                        final String param = segments.get(1);
                        new StringBuilder("test-uri-segment:").append(dataSegment).append("/").append(param);
                        AppUtils.noop();
                        // The id stays a String, the same type as the /post/view/ rewrite and the
                        // event route use for post_id_notif.
                        if(!param.isEmpty())
                        {
                            final Intent intentB = new Intent(getApplicationContext(), PostDetailActivityLite.class);
                            intentB.putExtra("post_id_notif", param);
                            startActivity(intentB);
                            finish();
                        }
                    }
                }else if(segments.size() == 3){
                    // senggolan mode
                    if(segments.get(0).equalsIgnoreCase("senggolan")){
                        try{
                            // The id is the third segment, and the second segment is not read. For
                            // example, /senggolan/x/42 opens the detail screen for id 42.
                            int senggolanid = Integer.parseInt(segments.get(2));
                            final Intent intentB = new Intent(this, DetailSenggolanActivity.class);
                            intentB.putExtra("id_senggolan", senggolanid);
                            // Tells the detail screen it was reached from a link rather than from
                            // inside the app.
                            intentB.putExtra("from_intent_filter_router", true);
                            startActivity(intentB);
                        }catch(NumberFormatException ne){
                            ThrowableExtension.printStackTrace(ne);
                        }

                        finish();
                    }else if(
                            segments.get(0).equalsIgnoreCase("community") &&
                            segments.get(2).equalsIgnoreCase("senggolan")){
                        try{
                            // Matches /community/<name>/senggolan. The community name is the
                            // second segment; the other extras are fixed values.
                            senggolanIntent = new Intent(this, ActivitySenggolanKomunitas.class);
                            senggolanIntent.putExtra("name_community", segments.get(1));
                            senggolanIntent.putExtra("group_id", "$abc");
                            senggolanIntent.putExtra("is_allowed_post", true);
                            senggolanIntent.putExtra("policy_label", "");
                            startActivity(senggolanIntent);
                        }catch (NumberFormatException ne){
                            ThrowableExtension.printStackTrace(ne);
                        }

                        finish();
                    }
                }else if(segments.size() == 4){
                    // changepass mode: /changepass/<username>/<magic_time>/<magic>
                    if(segments.get(0).equals("changepass")){
                        final Intent intentB = new Intent(getApplicationContext(), ChangeNewPasswordActivity.class);
                        // The three segments are forwarded unchanged as strings. The router does
                        // not check magic_time or magic itself.
                        intentB.putExtra("username", segments.get(1));
                        intentB.putExtra("magic_time", segments.get(2));
                        intentB.putExtra("magic", segments.get(3));
                        // Marks the password screen as opened from an e-mail link.
                        intentB.putExtra("from_mail", true);

                        intentB.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intentB);
                        finish();
                    }else if((segments.get(0).equals("community")) &&
                            (segments.get(2).equals("room"))){
                        // 1 community
                        // 2 => group name
                        // 3 => room
                        // 4 => room id

                        final Intent intentB = new Intent(getApplicationContext(), RoomPassword.class);
                        // Matches /community/<group>/room/<roomId>. Both values are forwarded as
                        // strings to the room password prompt.
                        intentB.putExtra("group_name", segments.get(1));
                        intentB.putExtra("room_id", segments.get(3));
                        intentB.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intentB);
                        finish();
                    }
                }
                else if(segments.size() == 5){
                    // event deep link: the event id is the fifth segment
                    try{
                        String urlRegisterEventUrl = segments.get(2);
                        try{
                            // Only the fifth segment decides the target. For example, /a/b/c/d/57
                            // opens post "57" as an event. An id of 0 or below starts nothing and
                            // returns without finishing.
                            int eventid = Integer.parseInt(segments.get(4));;
                            if(eventid > 0)
                            {
                                Intent urlRegEventIntent = new Intent(getApplicationContext(), PostDetailActivityLite.class);
                                urlRegEventIntent.putExtra("post_id_notif", String.valueOf(eventid));
                                urlRegEventIntent.putExtra("is_event", 1);
                                urlRegEventIntent.putExtra("FENVIFEN_MODE", 123);
                                startActivity(urlRegEventIntent);
                                finish();
                            }
                        }catch(NumberFormatException ne){
                            // A non-numeric event id closes the router without navigating.
                            finish();
                        }
                    }catch(Exception e){
                        finish();
                    }
                }else{
                    // Paths with more than five segments fall back to the community home, cleared
                    // to the top.
                    Intent intent1 = new Intent(getApplicationContext(), HomeKomunitas.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();

                }
            }else{
                // A URI with no path segments, such as a bare host, also opens the community home.
                Intent intent1 = new Intent(getApplicationContext(), HomeKomunitas.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();

            }
        }else{
            // No data URI: nothing to open, so the router closes.
            finish();
        }
    }
}

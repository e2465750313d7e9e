/*
 * Android sync adapter that refreshes the signed-in user's data from the server. onPerformSync
 * loads the saved profile and stops if there is no user key or no network. Otherwise it requests
 * the profile, clears the users table, and starts the follow-list, friends, groups and
 * followed-stream syncs. Every request is first signed by RequestSigner, whose callback supplies
 * the timestamp and signature. Replies are JSON whose status must be 200. Entries are saved
 * directly or through small Callables on RxJava's io scheduler, and paged lists chain their own
 * next-page calls.
 */
package com.fenvifen.fenvifen.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.ProfileAPI;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.eventbus.StatisticEventBus;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.Followers;
import com.fenvifen.fenvifen.objects.Following;
import com.fenvifen.fenvifen.objects.GroupFollow;
import com.fenvifen.fenvifen.objects.Groups;
import com.fenvifen.fenvifen.objects.StreamFollow;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.objects.Users;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class StreamSyncAdapter extends AbstractThreadedSyncAdapter
{
    /**
     * Ids of followed users, filled from UserProfile.list_jpp during onPerformSync. Each sync
     * appends to this list without clearing it first, so a second sync adds the same ids again.
     */
    public static ArrayList<String> userIds;
    
    static {
        StreamSyncAdapter.userIds = new ArrayList<String>();
    }
    
    /**
     * The autoInitialize argument is ignored; the superclass always receives true.
     */
    public StreamSyncAdapter(final Context context, final boolean autoInitialize) {
        super(context, true);
    }
    
    /**
     * Fetches the friend list for UserProfile.user_key and saves each friend through UserSaveTask
     * on an io thread. The HTTP call runs on an io thread, and onNext runs on the main thread.
     * When postStatistic is true, a "stream" StatisticEventBus is posted once the body parses,
     * whether or not the status was 200. An empty body, a network error or an unparsable body
     * posts nothing.
     */
    public static void syncFriends(final boolean postStatistic) {
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(final String timestamp, final String signature) {
                RetrofitFactory.createCustomService(EndpointRequest.class).getFriendList(timestamp, signature, UserProfile.user_key, "1")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                    }
            
                    @Override
                    public void onError(final Throwable t) {
                    }
            
                    @Override
                    public void onNext(final String body) {
                        if (body != null && !body.isEmpty()) {
                            try {
                                final JSONObject jsonObject = new JSONObject(body);
                                // Friends are stored only on status 200; a missing status reads as
                                // 0.
                                if (jsonObject.optInt("status", 0) == 200) {
                                    final JSONArray jsonArray = jsonObject.getJSONArray("friend_list");
                                    FenvifenApplication.getInstance();
                                    for (int i = 0; i < jsonArray.length(); ++i) {
                                        final JSONObject friend = jsonArray.optJSONObject(i);
                                        try {
                                            // The loop doesn't wait for saves. They run separately
                                            // on the io scheduler and may finish in any order
                                            // after onNext returns. An exception thrown while
                                            // subscribing is printed, and the loop continues.
                                            Observable.fromCallable(new UserSaveTask(friend)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
                                        }
                                        catch (Exception ex) {
                                            ThrowableExtension.printStackTrace(ex);
                                        }
                                    }
                                }
                                if (postStatistic) {
                                    EventBus.getDefault().post(new StatisticEventBus("stream"));
                                }
                            }
                            catch (JSONException ex2) {}
                        }
                    }
            
                    @Override
                    public void onSubscribe(final io.reactivex.disposables.Disposable disposable) {
                    }
                });
            }
            
            // A signing failure is ignored, so no friend request is made.
            @Override
            public void onRequestFailed(final Throwable t, final String message) {
            }
        });
    }
    
    /**
     * Pages through the groups that username follows, 100 per page, and saves each group on an io
     * thread. Page 1 replaces GroupFollow.allData and the stored groups; later pages append to
     * them. After any 200 reply, a GroupPageLoadTask is scheduled with the same username, page and
     * postStatistic. A "following" statistic is posted only when the status isn't 200 and
     * postStatistic is true.
     */
    public static void syncGroups(final String username, final int page, final boolean postStatistic) {
        new RequestSigner("group").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(final String timestamp, final String signature) {
                // An empty user key is sent as "0".
                String value;
                if (UserProfile.user_key.isEmpty()) {
                    value = "0";
                }
                else {
                    value = UserProfile.user_key;
                }
                RetrofitFactory.createCustomService(EndpointRequest.class).getFollowingGroup(timestamp, signature, value, username, String.valueOf(page), 100)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                    }
            
                    @Override
                    public void onError(final Throwable t) {
                    }
            
                    @Override
                    public void onNext(final String body) {
                        if (body != null && !body.isEmpty()) {
                            try {
                                final JSONObject jsonObject = new JSONObject(body);
                                // A reply that isn't 200 ends the call here, posting the statistic
                                // if asked, and schedules no further page.
                                if (jsonObject.optInt("status", 0) != 200) {
                                    if (postStatistic) {
                                        EventBus.getDefault().post(new StatisticEventBus("following"));
                                        return;
                                    }
                                }
                                else {
                                    if (page == 1) {
                                        final JSONArray jsonArray = jsonObject.getJSONArray("groups");
                                        // Stored groups are cleared only when the first page has
                                        // entries, so an empty first page keeps the groups saved
                                        // by an earlier sync.
                                        if (jsonArray.length() > 0) {
                                            Groups.clearGroups();
                                        }
                                        GroupFollow.allData = new JSONArray();
                                        // GroupFollow.allData now refers to this page's array,
                                        // which later pages extend with put.
                                        GroupFollow.allData = jsonArray;
                                        for (int i = 0; i < jsonArray.length(); ++i) {
                                            final JSONObject group = jsonArray.optJSONObject(i);
                                            try {
                                                Observable.fromCallable(new GroupSaveTask(group)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
                                            }
                                            catch (Exception ex) {
                                                ThrowableExtension.printStackTrace(ex);
                                            }
                                        }
                                    }
                                    else {
                                        final JSONArray groups = jsonObject.getJSONArray("groups");
                                        for (int j = 0; j < groups.length(); ++j) {
                                            // getJSONObject throws for a non-object entry. The
                                            // JSONException is swallowed by the outer catch, which
                                            // skips the rest of this page, its saves and the
                                            // next-page task.
                                            final JSONObject group = groups.getJSONObject(j);
                                            GroupFollow.allData.put(group);
                                        }
                                        for (int k = 0; k < groups.length(); ++k) {
                                            final JSONObject group = groups.optJSONObject(k);
                                            try {
                                                Observable.fromCallable(new GroupRefreshTask(group)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
                                            }
                                            catch (Exception ex2) {
                                                ThrowableExtension.printStackTrace(ex2);
                                            }
                                        }
                                    }
                                    try {
                                        // Scheduled for every 200 reply, carrying the page just
                                        // handled.
                                        Observable.fromCallable(new GroupPageLoadTask(username, page, postStatistic)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
                                    }
                                    catch (Exception ex3) {
                                        ThrowableExtension.printStackTrace(ex3);
                                    }
                                }
                            }
                            catch (JSONException ex4) {}
                        }
                    }
            
                    @Override
                    public void onSubscribe(final io.reactivex.disposables.Disposable disposable) {
                    }
                });
            }
            
            @Override
            public void onRequestFailed(final Throwable t, final String message) {
            }
        });
    }
    
    /**
     * Called once per user entry, often on a background thread; it leaves UserProfile's fields
     * alone, so a profile answer being taken in on the main thread is not overwritten.
     */
    public static void saveUser(final JSONObject jsonObject) {
        Users.insertOrUpdateUser(jsonObject);
    }
    
    /**
     * Loads the user's favorited streams page by page, 100 per page, and stores each name_stream
     * through StreamNameSaveTask. Nothing is requested unless both the username and the user key
     * are set. Every 200 reply schedules StreamPageLoadTask, which calls this method again with
     * page + 1. Paging therefore stops at the first reply that isn't 200, fails to parse, or
     * errors.
     */
    public static void syncFavoritedStreams(final int page) {
        if (UserProfile.username.isEmpty() || UserProfile.user_key.isEmpty()) {
            return;
        }
        new RequestSigner("stream").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(final String timestamp, final String signature) {
                // The HTTP call runs on an io thread and onNext runs on the main thread; the name
                // saves and the next-page load are pushed back to io threads.
                RetrofitFactory.createCustomService(EndpointRequest.class).getFavoritedStream(timestamp, signature, UserProfile.user_key, UserProfile.username, String.valueOf(page), 100)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                    }
            
                    @Override
                    public void onError(final Throwable t) {
                    }
            
                    @Override
                    public void onNext(final String body) {
                        // The body is parsed without a null or empty check. Any failure to parse
                        // is printed by the outer catch and ends the paging.
                        try {
                            final JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("status", 0) != 200) {
                                return;
                            }
                            final JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                final String streamName = jsonArray.getJSONObject(i).optString("name_stream");
                                try {
                                    Observable.fromCallable(new StreamNameSaveTask(streamName)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
                                }
                                catch (Exception ex) {
                                    ThrowableExtension.printStackTrace(ex);
                                }
                            }
                            try {
                                Observable.fromCallable(new StreamPageLoadTask(page)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
                            }
                            catch (Exception ex2) {
                                ThrowableExtension.printStackTrace(ex2);
                            }
                        }
                        catch (Exception ex3) {
                            ThrowableExtension.printStackTrace(ex3);
                        }
                    }
            
                    @Override
                    public void onSubscribe(final io.reactivex.disposables.Disposable disposable) {
                    }
                });
            }
            
            @Override
            public void onRequestFailed(final Throwable t, final String message) {
            }
        });
    }
    
    @Override
    public void onPerformSync(final Account account, final Bundle extras, final String authority, final ContentProviderClient provider, final SyncResult syncResult) {
        UserProfile.load();
        if (UserProfile.list_jpp != null) {
            // Each followed user's user_id is stored as a string; a missing id reads as 0 and is
            // stored as "0".
            for (int i = 0; i < UserProfile.list_jpp.length(); ++i) {
                final JSONObject followedUser = UserProfile.list_jpp.optJSONObject(i);
                StreamSyncAdapter.userIds.add(String.valueOf(followedUser.optInt("user_id")));
            }
        }
        // With no user key or no network connection, the sync stops once the id list is filled.
        if (UserProfile.user_key.isEmpty() || !AppUtils.isNetworkConnected(this.getContext())) {
            return;
        }
        if (!UserProfile.user_key.isEmpty()) {
            new RequestSigner("profile").prepareRequest(new RequestCallback() {
                @Override
                public void onRequestPrepared(final String timestamp, final String signature) {
                    // Uses the callback-based ApiClient REST adapter instead of RxJava. success
                    // and failure first call the ApiCallback base methods.
                    new ApiClient().restAdapter.create(ProfileAPI.class).viewProfile(timestamp, signature, UserProfile.user_key, UserProfile.username, null, null, new ApiCallback<String>() {
                        @Override
                        public void success(final String body, final Response response) {
                            super.success(body, response);
                            if (body == null) {
                                return;
                            }
                            if (!body.isEmpty()) {
                                try {
                                    final JSONObject jsonObject = new JSONObject(body);
                                    // Fields are copied into UserProfile's statics only on status
                                    // 200; optInt treats a missing status as 0.
                                    if (jsonObject.optInt("status") == 200) {
                                        final JSONObject profile = jsonObject.getJSONObject("results");
                                        UserProfile.name = profile.optString("name");
                                        UserProfile.bio = profile.optString("bio");
                                        // optJSONObject returns null when avatar, header or phone
                                        // is missing, and optJSONArray does the same for bangsa,
                                        // which makes these lines throw. The Exception handler
                                        // then returns before save, so fields already assigned
                                        // stay in memory but are not stored.
                                        UserProfile.avatar = profile.optJSONObject("avatar").optString("medium");
                                        UserProfile.header = profile.optJSONObject("header").optString("large");
                                        // "L" sets sex to 0, "P" to 1, and anything else,
                                        // including a missing value, to 2.
                                        if (profile.optString("jenis_kelamin").equals("L")) {
                                            UserProfile.sex = 0;
                                        }
                                        else if (profile.optString("jenis_kelamin").equals("P")) {
                                            UserProfile.sex = 1;
                                        }
                                        else {
                                            UserProfile.sex = 2;
                                        }
                                        UserProfile.date_of_birth = profile.optString("tanggal_lahir");
                                        UserProfile.place_of_birth = profile.optString("tempat_lahir");
                                        UserProfile.address = profile.optString("domisili");
                                        final JSONObject phone = profile.optJSONObject("phone");
                                        // Country code and number are joined with no separator;
                                        // for example, "44" and "7700" give "447700".
                                        UserProfile.phone = phone.optString("country_code") + phone.optString("number");
                                        UserProfile.is_email_verified = profile.optBoolean("email_verified");
                                        UserProfile.email = profile.optString("email");
                                        UserProfile.is_active = profile.optBoolean("is_active");
                                        // is_bangsa is 1 when the bangsa array has at least one
                                        // entry, otherwise 0.
                                        if (profile.optJSONArray("bangsa").length() > 0) {
                                            UserProfile.is_bangsa = 1;
                                        }
                                        else {
                                            UserProfile.is_bangsa = 0;
                                        }
                                        // Stored as the string "1" or "0", and "0" when is_twitter
                                        // is absent.
                                        UserProfile.twitter_post = (profile.optBoolean("is_twitter", false) ? "1" : "0");
                                        UserProfile.loaded = true;
                                        // The updated profile is persisted with save and then read
                                        // back with load.
                                        UserProfile.save();
                                        UserProfile.load();
                                    }
                                }
                                catch (JSONException ex) {}
                                catch (Exception ex2) {
                                    return;
                                }
                            }
                        }
                        
                        @Override
                        public void failure(final RetrofitError retrofitError) {
                            super.failure(retrofitError);
                        }
                        
                        @Override
                        public void onFinish() {
                        }
                    });
                }
                
                @Override
                public void onRequestFailed(final Throwable t, final String message) {
                }
            });
        }
        // Every stored user is deleted before the follow and friend requests start. Their replies
        // arrive later, so the users table is refilled from this sync's follow lists and friend
        // list.
        FenvifenApplication.getInstance().getUsersDao().deleteAll();
        // Following is fetched first; its last page triggers the followers sync, so followers are
        // requested after the final following page.
        this.syncFollowList(1, FollowType.FOLLOWING);
        // false suppresses the statistic events these syncs can post.
        syncFriends(false);
        syncGroups(UserProfile.username, 1, false);
        StreamFollow.Load(UserProfile.username);
    }
    
    /**
     * Fetches one page of followed accounts or followers, chosen by followType, and saves each
     * entry through saveUser inside the callback. Pages chain by calling this method again while
     * is_next_page is above 0. When the following list ends, page 1 of followers starts. For
     * example, following with two pages runs following 1, following 2, followers 1, and then any
     * further followers pages the replies flag.
     */
    final void syncFollowList(final int page, final int followType) {
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(final String timestamp, final String signature) {
                // The API flag is "1" for followers and "0" for following.
                int followers = 0;
                if (followType == FollowType.FOLLOWERS) {
                    followers = 1;
                }
                new ApiClient().restAdapter.create(UserAPI.class).syncFollowerFollowing(timestamp, signature, UserProfile.user_key, String.valueOf(followers), String.valueOf(page), new ApiCallback<String>() {
                    @Override
                    public void success(final String body, final Response response) {
                        super.success(body, response);
                        if (body == null) {
                            return;
                        }
                        if (!body.isEmpty()) {
                            try {
                                final JSONObject jsonObject = new JSONObject(body);
                                if (jsonObject.optInt("status", 0) == 200) {
                                    if (followType == FollowType.FOLLOWING) {
                                        // Each page replaces allData instead of adding to it, so
                                        // after paging it holds only the last page received.
                                        Following.allData = jsonObject.getJSONArray("friends");
                                    }
                                    else {
                                        Followers.allData = jsonObject.getJSONArray("friends");
                                    }
                                    JSONArray jsonArray;
                                    if (followType == FollowType.FOLLOWING) {
                                        jsonArray = Following.allData;
                                    }
                                    else {
                                        jsonArray = Followers.allData;
                                    }
                                    for (int i = 0; i < jsonArray.length(); ++i) {
                                        JSONArray jsonArray2;
                                        if (followType == FollowType.FOLLOWING) {
                                            jsonArray2 = Following.allData;
                                        }
                                        else {
                                            jsonArray2 = Followers.allData;
                                        }
                                        // Entries are saved directly in this callback, not through
                                        // UserSaveTask.
                                        saveUser(jsonArray2.optJSONObject(i));
                                    }
                                    if (jsonObject.optInt("is_next_page", 0) > 0) {
                                        syncFollowList(page + 1, followType);
                                    }
                                    // When the following list reports no next page, page 1 of
                                    // followers is requested. The followers chain has no such
                                    // follow-up, so it ends at its last page.
                                    if (jsonObject.optInt("is_next_page", 0) == 0 && followType == FollowType.FOLLOWING) {
                                        syncFollowList(1, FollowType.FOLLOWERS);
                                    }
                                }
                            }
                            catch (Exception ex) {}
                        }
                    }
                    
                    @Override
                    public void onFinish() {
                    }
                });
            }
            
            @Override
            public void onRequestFailed(final Throwable t, final String message) {
            }
        });
    }
}

package com.fenvifen.fenvifen.mvp.network;

import io.reactivex.Observer;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.PojoProfileKomunitas;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Holds one pending request in requestCallback. Every request method except loadTimelineFeed and
 * loadFeatured only replaces that request, so the caller must then call send to sign and
 * send it. Join, leave and cancel (joinGroup/joinGroupRaw, leaveGroup, cancelJoinGroup) answer
 * through callback, the profile (loadProfile) through profileCallback, a room timeline
 * (loadRoomTimeline) through valueCallback.
 */
public final class KomunitasRequest {
    private PojoKomunitasDetail detail;
    ResultCallback<PojoProfileKomunitas> profileCallback;
    ResultCallback<PojoKomunitas> komunitasListCallback;
    ResultCallback<PojoKomunitas> komunitasDetailCallback;
    ResultCallback<String> textCallback;
    ResultCallback<String> valueCallback;
    StringCallback callback;
    RequestCallback requestCallback;

    String komunitasId = "";

    public KomunitasRequest() {
    }

    public KomunitasRequest(String komunitasId) {
        this.komunitasId = komunitasId;
    }

    /**
     * Package-private so SenggolanRepository can install its own request on this signing flow. It
     * replaces any callback a load method has set.
     */
    final void setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    /**
     * Signs with the given category, then hands the timestamp and hash to whatever requestCallback
     * holds at that moment. A signing failure hands it empty strings, which most requests treat as
     * no token.
     */
    public final void send(final String categoryKomunitas) {
        new RequestSigner(categoryKomunitas).prepareRequest(new KomunitasRequest$8(this));
    }

    public final void setDetail(PojoKomunitasDetail detail){
        this.detail = detail;
    }
    public final void setCallback(StringCallback callback){
        this.callback = callback;
    }

    public final void joinGroup(final String groupId) {
        requestCallback = new KomunitasRequest$9(this, groupId);
    }

    public final void setKomunitasListCallback(ResultCallback<PojoKomunitas> komunitasListCallback) {
        this.komunitasListCallback = komunitasListCallback;
    }

    public final void setTextCallback(ResultCallback<String> textCallback) {
        this.textCallback = textCallback;
    }
    /**
     * The page is sent as its decimal string, e.g. 2 becomes "2".
     */
    public final void loadMyGroups(final int page, final String sortBy) {
        requestCallback = new KomunitasRequest$13(this, sortBy, page);
    }

    public final void loadPage(final int page) {
        requestCallback = new KomunitasRequest$14(this, page);
    }

    public final void joinGroupRaw(final String groupId) {
        requestCallback = new KomunitasRequest$10(this, groupId);
    }

    public final void setValueCallback(ResultCallback<String> valueCallback) {
        this.valueCallback = valueCallback;
    }

    /**
     * Room timeline of group groupName: roomId is the room ("-1" for all rooms), nextId the last
     * post id ("0" for the first page) and password the room password.
     */
    public final void loadRoomTimeline(final String groupName, final String roomId, final String nextId, final String password) {
        requestCallback = new KomunitasRequest$15(this, roomId, groupName, nextId, password);
    }

    public final void setProfileCallback(ResultCallback<PojoProfileKomunitas> profileCallback) {
        this.profileCallback = profileCallback;
    }

    public final void loadProfile(final String groupName, final String deviceType, final String deviceNumber) {
        requestCallback = new KomunitasRequest$2(this, groupName, deviceType, deviceNumber);
    }

    public final void setKomunitasDetailCallback(ResultCallback<PojoKomunitas> komunitasDetailCallback) {
        this.komunitasDetailCallback = komunitasDetailCallback;
    }

    public final void leaveGroup(final String groupId) {
        requestCallback = new KomunitasRequest$11(this, groupId);
    }

    public final void cancelJoinGroup(final String groupId) {
        requestCallback = new KomunitasRequest$12(this, groupId);
    }

    public final void skipRecommendationGroup(final String groupId) {
        requestCallback = new KomunitasRequest$3(this, groupId);
    }

    /**
     * Skips a suggested group; its id goes out as an int.
     */
    public final void skipSuggestionGroup(final int groupId) {
        requestCallback = new KomunitasRequest$4(this, groupId);
    }

    /**
     * The callback must be assigned before send runs, because send forwards to
     * the current requestCallback.
     */
    public final void loadTimelineFeed(final String next) {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getTimelineKomunitasNoPojo(UserProfile.user_key, timestampComplete, hash, null, next)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        };
        send("timeline");
    }

    /**
     * Sends at once; only the given callback hears the answer, null on failure.
     */
    public final void loadFeatured(final FeaturedCallback callback) {
        requestCallback = new KomunitasRequest$6(this, callback);
        send("featured");
    }

    public final void markFirstSenggolan() {
        requestCallback = new KomunitasRequest$7(this);
    }

    /**
     * Raw text of a timeline request, handed to valueCallback (null on failure).
     */
    final Observer<String> observer = new KomunitasRequest$1(this);
}

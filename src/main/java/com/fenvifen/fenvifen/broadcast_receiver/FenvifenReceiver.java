/*
 * Sends a locally stored draft (a post, a reply, an edit or a senggolan) to the server when a
 * broadcast with SEND_DRAFT and DRAFT_ID arrives. Then it updates the upload notification, any
 * open screens and the local statuses database. onReceive copies flags from the extras into fields
 * and calls Draft.load. It reads the draft through Draft's static fields, signs the request,
 * builds a string param map and a file map, and chooses the edit, senggolan or create-post
 * request; image files are uploaded first and their ids are sent as image_id. handlePostResponse
 * reads the post reply. On status 200 it posts TabItem events, refreshes open screens, writes
 * Statuses rows and deletes the draft; other statuses show a dialog, a toast or a notification.
 * The fields succeeded, notified and sentDraftId are shared by all the asynchronous callbacks, and
 * so is Draft's static state.
 */
package com.fenvifen.fenvifen.broadcast_receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenvifen.fenvifen.ActivationDialog;
import com.fenvifen.fenvifen.DraftListActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.api.interfaces.PostSenggolanAPI;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.group.timeline.GroupTimelinePagerActivity;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.activity.ActivitySenggolanKomunitas;
import com.fenvifen.fenvifen.mvp.activity.HomeKelolahSenggolan;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.HomeSenggolan;
import com.fenvifen.fenvifen.mvp.activity.PanggungUtamaActivity;
import com.fenvifen.fenvifen.mvp.model.entities.FinishCreatedSenggolan;
import com.fenvifen.fenvifen.objects.Draft;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.pojo.PojoRefreshConversation;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.sync.TabItem;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.PrivateConversationActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import de.greenrobot.dao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class FenvifenReceiver extends BroadcastReceiver {
	/**
	 * Kept so the asynchronous callbacks and handlePostResponse can still reach system services,
	 * resources and startActivity after onReceive has returned.
	 */
	Context context;
	/**
	 * Copied from the extras. Any of the first three makes the edit branch of handlePostResponse
	 * post a TAB_HOME TabItem keyed by the post id. shareVia stops the new-post branch from
	 * calling updateDetail on the open detail screen.
	 */
	boolean onGroupProfile, fromTanggapanDetail, fromTimeline, shareVia;
	/**
	 * Zero means no reshare. When it is nonzero, handlePostResponse keys its TabItem events by
	 * this id instead of the post's parent_id_1.
	 */
	int reshareOriginalId;
	/**
	 * Reset to false before signing and set to true only at the end of the 200 path of
	 * handlePostResponse. Each onFinish cancels the upload notification only while this is still
	 * false, so a completed success path keeps its success notification.
	 */
	boolean notified;
	/**
	 * When true, the request is always signed for "post" and goes through the post requests, even
	 * for a draft of type 1616.
	 */
	public boolean isFromReply = false;
	/**
	 * Reset for each draft. handlePostResponse sets it before reading the body; senggolanCallback
	 * sets it only on status 200. Every onFinish shows the failure notification while it is false.
	 */
	boolean succeeded = false;
	/**
	 * Lets handlePostResponse, which receives no draft id, delete the draft that this broadcast
	 * sent.
	 */
	Long sentDraftId;

	/**
	 * From "isEdit". Selects editPost or editSenggolan over the create calls, and for senggolan
	 * images it also adds the imageid_new/imageact replacement params.
	 */
	boolean editing = false;

	/**
	 * Does nothing unless the extras exist and SEND_DRAFT is true. All flag fields are refreshed
	 * from the extras first, so the callbacks read the values of this broadcast.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		this.context = context;

		final Bundle extras = intent.getExtras();
		if (extras != null) {
			isFromReply = extras.getBoolean("isFromReply1800");
			editing = extras.getBoolean("isEdit");
			onGroupProfile = extras.getBoolean("isStatusOnGroupProfile");
			fromTanggapanDetail = extras.getBoolean("isFromTanggapanDetail");
			fromTimeline = extras.getBoolean("isFromTimeline");
			reshareOriginalId = extras.getInt("idReshareOri", 0);
			shareVia = extras.getBoolean("shareVia", false);

			if (extras.getBoolean("SEND_DRAFT")) {
				String draftIdStr = extras.getString("DRAFT_ID");
				// A draft id of "0" or an empty id means there is nothing to send, so the method
				// returns before Long.parseLong runs.
				if (draftIdStr.equals("0") || draftIdStr.isEmpty()) return;

				final Long draftId = Long.parseLong(draftIdStr);
				sentDraftId = draftId;

				if (context == null) return;

				// Cleared before the send so that onFinish judges only this draft's outcome.
				succeeded = false;
				Draft.load(draftId);
				// Upload notification mode 0 with the post text while sending. In this class mode
				// 1 goes with success, 2 with failure and 3 with 409 conflict messages.
				SbFcmListenerService.showUploadNotification(context, 0, Draft.params.optString("post", ""), 0L);

				String url = "";
				// A senggolan (1616) signs for "senggolan"; every other type (100, a panic post
				// 911 ...) and a reply is a post and signs for "post".
				if(Draft.post_type!=1616 || isFromReply)
					url = "post";
				else if(Draft.post_type==1616)
					url = "senggolan";

				// prepareRequest is asynchronous. The timestamp and signature handed to
				// onRequestPrepared are used by every later request except the senggolan image
				// upload, which signs its own request.
				RequestSigner signer = new RequestSigner(url);
				notified = false;
				signer.prepareRequest(new RequestCallback() {
					@Override
					public void onRequestPrepared(final String timestamp, final String signature) {
						// Copies every Draft.params entry with a non-empty value except itemJSON.
						// Keys containing "url" are copied even when empty; for example
						// {"post":"hi","itemJSON":"[]","link_url":""} gives {post=hi,
						// link_url=""}.
						final Map<String, String> params = new HashMap<String, String>();
						Iterator<String> iter = Draft.params.keys();
						while (iter.hasNext()) {
							String k = iter.next();
							if(!Draft.params.optString(k, "").isEmpty() && !k.equals("itemJSON")) {
								params.put(k, Draft.params.optString(k, ""));
							}
							if(k.contains("url")){
								params.put(k, Draft.params.optString(k, ""));
							}
						}

						// Only files that exist on disk are added, each typed image/jpg; missing
						// paths are skipped without an error. The same key is also put into params
						// with its Draft.params value, which may be empty.
						final Map<String, TypedFile> fileMap = new HashMap<String, TypedFile>();
						final Iterator<String> iter2 = Draft.files.keys();

						// Set by any existing file whose key contains "imagefile", so one image is
						// enough. When true, the images are uploaded before the main request.
						boolean ismultipleimagefiles = false;
						while (iter2.hasNext()) {
							String k = iter2.next();
							if(!Draft.files.optString(k, "").isEmpty()) {

								File file = new File(Draft.files.optString(k));
								if(file.exists()){
									fileMap.put(k, new TypedFile("image/jpg", file));
									params.put(k, Draft.params.optString(k, ""));
									if(k.contains("imagefile"))
										ismultipleimagefiles = true;
								}
							}
						}

						final String filePlace = Draft.params.optString("post", "");
						// cancel kalau bukan check in, tanpa teks, bukan reshare,
						// dan jaga-jaga yang lokasinya tidak lengkap
						if( Draft.params.optInt("is_check_in") == 0 && filePlace.isEmpty() &&
							Draft.params.optInt("reshare_id",0)==0 &&
							Draft.post_type == 911 &&
							Draft.vars.optBoolean("jaga_jaga") &&
							(Draft.params.optString("pjj_lat").isEmpty() ||
							Draft.params.optString("pjj_long").isEmpty())) {
							// The draft is removed and nothing is sent. This only happens for a
							// type-911 draft with no text, no check-in and no reshare, whose vars
							// set jaga_jaga and whose latitude or longitude is empty.
							Draft.delete(draftId);
							return;
						}

						// The vars adjustments apply only when vars exists and is not the empty
						// object "{}".
						if (Draft.vars != null && !Draft.vars.toString().equals("{}")) {
							new StringBuilder("draft var: ").append(Draft.vars);
							AppUtils.log();
							new StringBuilder("draft params: ").append(Draft.params);
							AppUtils.log();
							// panggung dikirim tanpa group_id dan room_id
							if (Draft.vars.optString("group_name").equalsIgnoreCase("panggung")) {
								params.put("is_panggung", "1");
								params.remove("group_id");
								params.remove("room_id");
							}

							// A reshare drops is_panggung and room_id again. For example,
							// group_name "Panggung" with reshare_id "55" sends no is_panggung,
							// group_id or room_id.
							if (Draft.params.optString("reshare_id") != null && !Draft.params.optString("reshare_id").isEmpty()) {
								params.remove("is_panggung");
								params.remove("room_id");
							}
						}

						// This one client is captured by all the nested callbacks below, so the
						// image upload and the follow-up request share it.
						final ApiClient apiClient = new ApiClient();
						// Editing a post sends only params through editPost and returns, so the
						// image upload and senggolan branches never run for it.
						if (Draft.post_type != 1616 && editing) {
							PostAPI postAPI = apiClient.restAdapter.create(PostAPI.class);
							postAPI.editPost(timestamp, signature, UserProfile.user_key, params, new ApiCallback<String>() {
								@Override
								public void success(String o, Response response) {
									// SECOND selects the edit branch of handlePostResponse. It
									// runs before super.success, so succeeded is already set when
									// onFinish checks it.
									handlePostResponse(o, response.getStatus(), ReceiverStatus.SECOND);
									super.success(o, response);
								}

								@Override
								public void failure(RetrofitError error) {
									SbFcmListenerService.showUploadNotification(context, 2, context.getString(R.string.post_failed), draftId);
									super.failure(error);
								}

								@Override
								public void onFinish() {
									// With no success, a failure notification is shown for the
									// loaded draft. After a success whose 200 path did not
									// complete (notified is still false), only the upload
									// notification is cancelled.
									if (!succeeded) {
										SbFcmListenerService.showUploadNotification(context, 2, context.getString(R.string.post_failed), Draft.id);
									} else {
										if (!notified) {
											NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
											mNotificationManager.cancel(SbFcmListenerService.notificationId);
										}
									}
								}
							});
							return;
						}

						// As for posts, the body status (or the HTTP status when the body has
						// none) decides: only 200 marks the send as succeeded and deletes the
						// draft; otherwise the draft stays and onFinish offers it again.
						// Listeners get FinishCreatedSenggolan with status true only when the
						// body status is 200.
						final ApiCallback<String> senggolanCallback = new ApiCallback<String>() {
							@Override
							public void success(String o, Response response) {
								// Starts as the HTTP status and is replaced by a nonzero body
								// status. For example, HTTP 200 with body {"status":422} gives 422
								// and keeps the draft. A body with no status keeps 200 and deletes
								// the draft, but the event's status is then false, because optInt
								// returns 0.
								int status1 = response.getStatus();

								NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
								// The sending notification is cancelled before the body is read,
								// for any response.
								mNotificationManager.cancel(SbFcmListenerService.notificationId);
								// A null body posts no event and leaves succeeded false, so
								// onFinish reports a failure.
								if (o != null) {
									JSONObject response1 = null;
									try {
										response1 = new JSONObject(o);
										FinishCreatedSenggolan senggolan = new FinishCreatedSenggolan();
										senggolan.status = response1.optInt("status") == 200;
										EventBus.getDefault().post(senggolan);
									} catch (JSONException e) {
										e.printStackTrace();
									}

									if (response1 != null) {
										String message = response1.optString("message");
										status1 = response1.optInt("status", 0) != 0 ? response1.optInt("status") : status1;
									}

									if (status1 == 200) {
										succeeded = true;
										SbFcmListenerService.showUploadNotification(context, 1, context.getString(R.string.post_success), 0L);

										Draft.delete(draftId);
									}
								}

								super.success(o, response);
							}

							@Override
							public void failure(RetrofitError error) {
								// Listeners also receive a result when the request fails, with
								// status false.
								FinishCreatedSenggolan senggolan = new FinishCreatedSenggolan();
								senggolan.status = false;
								EventBus.getDefault().post(senggolan);
								super.failure(error);
							}

							@Override
							public void onFinish() {

								if (!succeeded) {
									SbFcmListenerService.showUploadNotification(context, 2, context.getString(R.string.post_failed), Draft.id);
								} else {
									if (!notified) {
										NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
										mNotificationManager.cancel(SbFcmListenerService.notificationId);
									}
								}
							}
						};

						// Only senggolan (1616) is sent from this branch; every other type goes on
						// to the post requests below.
						if(Draft.post_type==1616 && !isFromReply) {
							if (Draft.post_type == 1616) {
								// Open senggolan screens are refreshed before the request is even
								// sent. The is...Open checks guard the static instances and the
								// nested fields that are used directly here.
								if (isKelolahSenggolanOpen()) {
									HomeKelolahSenggolan.instance.listFragment.layout.swipeRefresh.setEnabled(true);
									HomeKelolahSenggolan.instance.listFragment.layout.swipeRefresh.setRefreshing(true);
								}
								if(isSenggolanKomunitasOpen()) {
									// An empty list gets a full reload; otherwise it is refreshed
									// with its spinner shown.
									if(ActivitySenggolanKomunitas.getInstance().adapter.getItems().size() == 0) {
										ActivitySenggolanKomunitas.getInstance().layout.reload();
									} else {
										ActivitySenggolanKomunitas.getInstance().onRefresh();
										ActivitySenggolanKomunitas.getInstance().layout.swipeRefresh.setRefreshing(true);
									}

								}
								if(isHomeSenggolanOpen()) {
									HomeSenggolan.getInstance().jelajahFragment.loadData(true);
								}
								final PostSenggolanAPI postSenggolanAPI = apiClient.restAdapter.create(PostSenggolanAPI.class);

								// The image upload gets its own "post" signature. The senggolan
								// request afterwards still uses the outer timestamp and signature signed for
								// "senggolan".
								if (ismultipleimagefiles) {
									// upload ke img server dulu
									RequestSigner signer = new RequestSigner("post");
									signer.prepareRequest(new RequestCallback() {
										@Override
										public void onRequestPrepared(String imageTimestamp, final String imageSignature) {
											PostAPI postAPI = apiClient.restAdapter.create(PostAPI.class);
											// On upload status 200, the result ids are joined for
											// a new senggolan or mapped into slots for an edit.
											// For example, result [{"image_id":5},{"image_id":9}]
											// gives imageIds "5,9" and imgid {"5","9"}.
											postAPI.uploadImage(imageTimestamp, imageSignature, UserProfile.user_key, fileMap, new ApiCallback<String>() {
												@Override
												public void success(String o, Response response) {
													new StringBuilder("=> ").append(o);
													AppUtils.log();
													try {
														JSONObject jsonObject = new JSONObject(o);
														int status = jsonObject.optInt("status");
														if (status == 200) {
															JSONArray images = jsonObject.optJSONArray("result");
															String imageIds = "";
															String[] imgid = new String[images.length()];
															int ii = 0;
															for (int i = 0; i < images.length(); i++) {
																imageIds += "" + images.optJSONObject(i).optLong("image_id");
																imgid[ii++] = "" + images.optJSONObject(i).optLong("image_id");
																if (images.length() > 1 && i < images.length() - 1) {
																	imageIds += ",";
																}
															}

															// The four image keys leave the file map, so the
															// senggolan request sends only ids for those images
															// plus any other files.
															fileMap.remove("imagefile1");
															fileMap.remove("imagefile2");
															fileMap.remove("imagefile3");
															fileMap.remove("imagefile4");

															// The uploaded ids go in order to the imagefileN
															// slots present in params. For example, with
															// imagefile1 and imagefile3 and ids [5,9], the
															// result is imageid_new1=5, imageact1=update,
															// imageid_new3=9, imageact3=update.
															if (editing) {
																int idx = 0;
																for (int i = 1; i < 5; i++) {
																	String item = params.get("imagefile" + i);
																	if (item != null) {
																		params.put("imageid_new" + i, imgid[idx]);
																		params.remove("imageact" + i);
																		params.put("imageact" + i, "update");
																		idx++;
																	}
																}

																postSenggolanAPI.editSenggolan(timestamp, signature, UserProfile.user_key, "100", params, fileMap, senggolanCallback);

															} else {
																params.put("image_id", imageIds);
																postSenggolanAPI.createSenggolan(timestamp, signature, UserProfile.user_key, "100", params, fileMap, senggolanCallback);
															}
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onFinish() {
												}
											});
										}

										@Override
										public void onRequestFailed(Throwable throwable, String response) {
										}
									});
									// The senggolan request is issued from inside the upload
									// callback, so this path must not fall through to the post
									// requests.
									return;
								} else {
									// Without images the senggolan request goes out at once with
									// the outer signature.
									if (editing) {
										postSenggolanAPI.editSenggolan(timestamp, signature, UserProfile.user_key, "100", params, fileMap, senggolanCallback);
									} else {
										postSenggolanAPI.createSenggolan(timestamp, signature, UserProfile.user_key, "100", params, fileMap, senggolanCallback);
									}
								}
							}
							return;
						}

						PostAPI postAPI = apiClient.restAdapter.create(PostAPI.class);
						new StringBuilder("=> ").append(ismultipleimagefiles);
						AppUtils.log();
						// If the post has image files, upload them first
						if (ismultipleimagefiles) {
							// Here the outer signature was made for "post", because this point is
							// reached only for non-1616 drafts or replies, so the upload reuses
							// it.
							postAPI.uploadImage(timestamp, signature, UserProfile.user_key, fileMap, new ApiCallback<String>() {
								@Override
								public void failure(RetrofitError error) {
									SbFcmListenerService.showUploadNotification(context, 2, context.getString(R.string.post_failed), draftId);
									super.failure(error);
								}

								@Override
								public void success(String o, Response response) {
									new StringBuilder("=> ").append(o);
									AppUtils.log();
									try {
										JSONObject jsonObject = new JSONObject(o);
										int status = jsonObject.optInt("status");

										// The ids are joined with commas, for example "5,9". Any
										// other upload status shows a failure notification, and no
										// post request is made.
										if (status == 200) {
											JSONArray images = jsonObject.optJSONArray("result");
											String imageIds = "";
											for (int i = 0; i < images.length(); i++) {
												imageIds += "" + images.optJSONObject(i).optLong("image_id");
												if (images.length() > 1 && i < images.length() - 1) {
													imageIds += ",";
												}
											}
											params.put("image_id", imageIds);
										}
										else{
											SbFcmListenerService.showUploadNotification(context, 2, context.getString(R.string.post_failed), draftId);
											return;
										}

										// The uploaded images are removed from the file map, so
										// createPost refers to them only through image_id.
										fileMap.remove("imagefile1");
										fileMap.remove("imagefile2");
										fileMap.remove("imagefile3");
										fileMap.remove("imagefile4");

										createPost(apiClient, params, timestamp, signature, draftId, fileMap);
									}
									catch (Exception e){
										e.printStackTrace();
										SbFcmListenerService.showUploadNotification(context, 2, context.getString(R.string.post_failed), draftId);
									}


								}

								@Override
								public void onFinish() {
								}
							});

						} else {
							createPost(apiClient, params, timestamp, signature, draftId, fileMap);

						}
					}

					@Override
					public void onRequestFailed(Throwable throwable, String response) {
						// If signing fails, nothing is sent and the notification switches to mode
						// 2 with the post text.
						SbFcmListenerService.showUploadNotification(context, 2, Draft.params.optString("post", ""), draftId);
					}
				});
			}
		}
	}

	/**
	 * Sends the create request with the prepared params and the remaining files. A success is
	 * handled by the new-post branch of handlePostResponse (FIRST); a failure or a missed success
	 * shows the failure notification.
	 */
	void createPost(ApiClient apiClient, Map<String, String> params, String timestamp, String signature, final Long draftId, Map<String, TypedFile> fileMap) {
		PostAPI postAPI = apiClient.restAdapter.create(PostAPI.class);
		postAPI.createPostNew(timestamp, signature, UserProfile.user_key, "100", params, fileMap, new ApiCallback<String>() {
			@Override
			public void success(String o, Response response) {
				handlePostResponse(o, response.getStatus(), ReceiverStatus.FIRST);
				super.success(o, response);
			}

			@Override
			public void failure(RetrofitError error) {
				SbFcmListenerService.showUploadNotification(context, 2, context.getString(R.string.post_failed), draftId);
				super.failure(error);
			}

			@Override
			public void onFinish() {
				if (!succeeded) {
					SbFcmListenerService.showUploadNotification(context, 2, context.getString(R.string.post_failed), Draft.id);
				} else {
					if (!notified) {
						NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						mNotificationManager.cancel(SbFcmListenerService.notificationId);
					}
				}
			}
		});
	}

	// Handles the server response of a created or edited post
	private void handlePostResponse(String o, int status, @ReceiverStatus int receiverStatus) {
		// succeeded is set and the upload notification cancelled before the body is parsed. For
		// onFinish, any response that reaches here therefore counts as delivered, whatever the
		// status inside.
		succeeded = true;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(SbFcmListenerService.notificationId);
		new StringBuilder("=> ").append(o);
		AppUtils.log();
		if (o != null) {
			try {

				JSONObject response1 = new JSONObject(o);
				String message = response1.optString("message");
				// The body status wins when nonzero. For example, HTTP 200 with
				// {"status":409,"status_lang":"data_exist"} goes to the 409 branch below.
				status = response1.optInt("status", 0) != 0 ? response1.optInt("status") : status;

				if (status == 200) {
					// FIRST is a newly created post; the else branch covers an edit (SECOND).
					if (receiverStatus == ReceiverStatus.FIRST) {

						new StringBuilder(":").append(context.getClass().getSimpleName());
						AppUtils.log();
						// Timelines are told about the new post under the reshared original, or
						// under parent_id_1. Public posts are also announced under parent_id.
						if (reshareOriginalId != 0) {
							EventBus.getDefault().post(new TabItem(response1.optJSONObject("post").toString(), TabItem.TAB_FOLLOWING, reshareOriginalId));
						} else {
							EventBus.getDefault().post(new TabItem(response1.optJSONObject("post").toString(), TabItem.TAB_FOLLOWING, response1.optJSONObject("post").optInt("parent_id_1")));
						}

						if (!response1.optJSONObject("post").optBoolean("is_private")) {
							EventBus.getDefault().post(new TabItem(response1.optJSONObject("post").toString(), TabItem.TAB_FOLLOWING, response1.optJSONObject("post").optInt("parent_id")));
						}

						// The open detail screen is updated in place only for a post with no
						// parent_id_2 that is neither a reshare nor a share-via.
						if (PostDetailActivityLite.getInstance() != null && response1.optJSONObject("post") != null && response1.optJSONObject("post").optInt("parent_id_2") == 0 && !Draft.params.optBoolean("isReshare", false) && !shareVia) {
							PostDetailActivityLite.getInstance().updateDetail(response1.optJSONObject("post"), true);
						}

						// An open group profile reloads the room named by the post's group, when
						// that group object is non-empty.
						if (GroupProfileActivity.instance != null) {
							if (response1.optJSONObject("post").optJSONObject("group") != null && response1.optJSONObject("post").optJSONObject("group").length() > 0) {
								GroupProfileActivity.instance.reloadTimelinePage(response1.optJSONObject("post").optJSONObject("group").optInt("room_id"), true);
							}
						}

					} else if (receiverStatus == ReceiverStatus.SECOND || response1.optJSONObject("post").optInt("parent_id") > 0) {

						new StringBuilder(":").append(context.getClass().getSimpleName());
						AppUtils.log();
						if (GroupProfileActivity.instance != null) {
							if (response1.optJSONObject("post").optJSONObject("group") != null && response1.optJSONObject("post").optJSONObject("group").length() > 0) {
								GroupProfileActivity.instance.reloadTimelinePage(response1.optJSONObject("post").optJSONObject("group").optInt("room_id"), true);
							}
						}
						new StringBuilder().append(response1.optJSONObject("post"));
						AppUtils.emptyString();
						AppUtils.log();
						if (onGroupProfile ||
								fromTanggapanDetail ||
								fromTimeline) {
							EventBus.getDefault().post(new TabItem(response1.optJSONObject("post").toString(), TabItem.TAB_HOME, response1.optJSONObject("post").optInt("id")));
						}
						if (reshareOriginalId != 0) {
							EventBus.getDefault().post(new TabItem(response1.optJSONObject("post").toString(), TabItem.TAB_HOME, reshareOriginalId));
						} else {
							EventBus.getDefault().post(new TabItem(response1.optJSONObject("post").toString(), TabItem.TAB_HOME, response1.optJSONObject("post").optInt("parent_id_1")));
						}

						if (PostDetailActivityLite.getInstance() != null) {
							PostDetailActivityLite.getInstance().reloadDetail();
						}

					}
					// These open screens refresh after any successful create or edit.
					if (UserProfileActivity.instance != null) {
						UserProfileActivity.instance.swipeRefresh.setEnabled(true);
						UserProfileActivity.instance.swipeRefresh.setRefreshing(true);
						UserProfileActivity.instance.loadTimeline(UserProfileActivity.instance.username);
					}
					if (StreamTimelinePagerActivity.getInstance() != null) {
						StreamTimelinePagerActivity.getInstance().swipeRefreshLayout.setRefreshing(true);
						StreamTimelinePagerActivity.getInstance().onRefresh();
					}
					if (PrivateConversationActivity.instance != null) {
						if (PrivateConversationActivity.instance.swipeRefresh.isRefreshing())
							PrivateConversationActivity.instance.swipeRefresh.setRefreshing(false);
						PrivateConversationActivity.instance.fetchPage(0);
					}
					if (PanggungUtamaActivity.instance != null) {
						if (PanggungUtamaActivity.instance.timelineAdapter != null) {
							PanggungUtamaActivity.instance.loadNewerItems();
							// The conversation is refreshed with the parent id as a string and the
							// new post's JSON.
							EventBus.getDefault().post(new PojoRefreshConversation(response1.optJSONObject("post").optInt("parent_id") + "", response1.optJSONObject("post").toString()));
						}
					}
					SbFcmListenerService.showUploadNotification(context, 1, context.getString(R.string.post_success), 0L);

					int postType = Draft.post_type;

					if (DraftListActivity.getInstance() != null) {
						DraftListActivity.getInstance().refresh();
					}

					// simpan ke db lokal
					if(response1.optJSONObject("post")!=null){
						// From here on, response1 is the post object whenever the body had one, so
						// the later reads take the post's fields.
						response1 = response1.optJSONObject("post");
					}

					boolean hasLocation = response1.optJSONObject("location") != null;
					int statusId = response1.optInt("id");
					int reshared_id = response1.optInt("reshared_id");
					int parent_id = response1.optInt("parent_id");



					// For public posts, the cached reshared status's share count goes up by one
					// (for example, 4 becomes 5) and is written back with its own timestamp. The
					// parent's reply count is increased the same way.
					if(!response1.optBoolean("is_private")) {
						StatusesDao dao = FenvifenApplication.getInstance().getStatusesDao();
						QueryBuilder<Statuses> query = dao.queryBuilder();
						query.where(StatusesDao.Properties.Status_id.eq(reshared_id));
						if(query.list().size()>0){
							try{
								JSONObject jsonObject = new JSONObject(query.list().get(0).getJson());
								JSONObject statistic = jsonObject.optJSONObject("statistic");
								statistic.put("share", statistic.optInt("share")+1);
								jsonObject.put("statistic", statistic);

								int createdOn = jsonObject.optInt("timestamp");
								com.fenvifen.fenvifen.objects.Statuses.update(jsonObject.toString(), reshared_id, createdOn);
							}
							catch (JSONException e){
								e.printStackTrace();
							}
						}
						incrementReplyCount(parent_id);
					}

					// Private posts trigger the ListJapri and DetailJapri callbacks.
					if(Draft.params.optInt("is_private",0)>0){
						FenvifenApplication.getInstance().runCallback("ListJapri");
						FenvifenApplication.getInstance().runCallback("DetailJapri");
					}
					// Only top-level, public, non-panggung posts with a positive id and type other
					// than 2 are written to the local timeline cache.
					if (Draft.params.optInt("is_panggung", 0) == 0 && statusId > 0 && parent_id == 0 && Draft.params.optInt("is_private", 0) == 0 && Draft.params.optInt("type", 0) != 2) {
						StatusesDao dao = FenvifenApplication.getInstance().getStatusesDao();

						// cek dulu apakah ini milik group, kalau iya masukkan ke list group
						JSONObject group = response1.optJSONObject("group");
						// Group posts update any cached rows with this status id. If there are
						// none, a "$Group" row is inserted carrying the group id; the open home
						// timeline then updates one status or reloads.
						if (group != null && group.length() > 0) {
							QueryBuilder<Statuses> query = dao.queryBuilder();
							query.where(StatusesDao.Properties.Status_id.eq(statusId));
							if(query.list().size()>0){
								for (Statuses item : query.list()) {
									item.setText(response1.optString("text"));
									item.setJson(response1.toString());
									dao.update(item);
								}

								if (HomeTimelineActivity.getInstance() != null) {
									HomeTimelineActivity.getInstance().updateStatusById(statusId);

									AppUtils.log();
								}
							}
							else {

								// A new row is inserted only when the draft itself had no
								// parent_id.
								if(Draft.params.optInt("parent_id", 0)==0) {
									Statuses statuses = new Statuses();
									statuses.setStatus_id(statusId);
									statuses.setUser_id(UserProfile.uid);
									statuses.setIs_read(0);
									statuses.setText(response1.optString("text"));
									statuses.setJson(response1.toString());
									statuses.setId_group(group.optInt("id"));
									statuses.setTag("$Group");

									dao.insertOrReplace(statuses);
								}

								if (HomeTimelineActivity.getInstance() != null) {
									HomeTimelineActivity.getInstance().forceReloadFragments(0);
									AppUtils.log();
								}

							}
						} else {
							// Non-group posts follow the same update-or-insert rule, using the
							// "$home" tag and no group id.
							QueryBuilder<Statuses> query = dao.queryBuilder();
							query.where(StatusesDao.Properties.Status_id.eq(statusId));
							if(query.list().size()>0){
								for (Statuses item : query.list()) {
									item.setText(response1.optString("text"));
									item.setJson(response1.toString());
									dao.update(item);
								}

								if (HomeTimelineActivity.getInstance() != null) {
									HomeTimelineActivity.getInstance().updateStatusById(statusId);

									new StringBuilder("log2 ").append(statusId);
									AppUtils.log();
								}
							}
							else {

								if(Draft.params.optInt("parent_id", 0)==0) {
									Statuses statuses = new Statuses();
									statuses.setStatus_id(statusId);
									statuses.setUser_id(UserProfile.uid);
									statuses.setIs_read(AppConstants.levelY);
									statuses.setText(response1.optString("text"));
									statuses.setJson(response1.toString());
									statuses.setTag("$home");

									dao.insertOrReplace(statuses);
								}

								if (HomeTimelineActivity.getInstance() != null) {
									HomeTimelineActivity.getInstance().reloadFragments(0);

									new StringBuilder("log1 ").append(statusId);
									AppUtils.log();
								}
							}
						}

						// Other open list screens reload once the cache has changed; the location
						// timeline reloads the post's location id, or 0 when it has none.
						if (HomeKomunitas.getInstance() != null) {
							HomeKomunitas.getInstance().refreshGroups();
						}
						if(StreamTimelinePagerActivity.getInstance()!=null)
							StreamTimelinePagerActivity.getInstance().loadStatusesFromDb();
						if(GroupTimelinePagerActivity.getInstance() != null)
							GroupTimelinePagerActivity.getInstance().onRefresh();
						if(LocationTimelineActivity.getInstance() != null)
							LocationTimelineActivity.getInstance().loadTimeline(hasLocation ? response1.optJSONObject("location").optInt("id") : 0);
					}
					// Marks the success path complete, so onFinish keeps the success notification
					// shown above instead of cancelling it.
					notified = true;
					try{
						// The group callback runs in its own try, so an error there still lets the
						// draft be deleted.
						if(Draft.params.optInt("group_id", 0)>0){
							FenvifenApplication.getInstance().runCallback("PostGroup");
						}
					}
					catch (Exception e){
						e.printStackTrace();
					}

					// The draft is deleted only after every refresh above has run. An exception
					// earlier leaves it stored.
					Draft.delete(sentDraftId);


				} else {
					// In every non-200 case the draft is kept, except for 409 data_exist. A 400
					// with pjj_active opens ActivationDialog with the message and post_id;
					// FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an
					// activity.
					String statusLang = response1.optString("status_lang");
					if (status == 400 && statusLang != null && statusLang.equalsIgnoreCase("pjj_active")) {

						Intent i = new Intent(context.getApplicationContext(), ActivationDialog.class);
						i.putExtra("context_message", message);
						i.putExtra("is_pjj_active", true);
						i.putExtra("post_id", response1.optInt("post_id", 0));
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						SbFcmListenerService.showUploadNotification(context, 1, "", 0L);
					} else if (status == 403 || status == 124) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					} else if (status == 409 && statusLang != null && statusLang.equalsIgnoreCase("data_exist")) {
						SbFcmListenerService.showUploadNotification(context, 3, message, 0L);
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Draft.delete(sentDraftId);
					} else if (status == 409) {
						SbFcmListenerService.showUploadNotification(context, 3, message, 0L);
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					} else
						SbFcmListenerService.showUploadNotification(context, 2, message, 0L);
				}
			} catch (Exception e) {
				// JSON errors or a missing post object end the handling here. The draft stays, and
				// succeeded remains true.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reads the first cached row with this status id, raises its statistic.reply by one (for
	 * example, 2 becomes 3), and writes that JSON and its timestamp into every matching row.
	 * Nothing happens when no row matches.
	 */
	static void incrementReplyCount(int postId) {
		StatusesDao dao = FenvifenApplication.getInstance().getStatusesDao();
		QueryBuilder<Statuses> query = dao.queryBuilder();
		query.where(StatusesDao.Properties.Status_id.eq(postId));
		if (query.list().size() > 0) {
			try {
				JSONObject args = new JSONObject(query.list().get(0).getJson());
				JSONObject statistic = args.optJSONObject("statistic");
				statistic.put("reply", statistic.optInt("reply") + 1);
				args.put("statistic", statistic);

				int createdOn = args.optInt("timestamp");

				for (int i = 0; i < query.list().size(); i++) {
					Statuses item = query.list().get(i);
					item.setJson(args.toString());
					item.setCreated_on(createdOn);
					dao.update(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True only when the instance, its list fragment and that fragment's layout all exist, since
	 * onReceive then uses swipeRefresh on that layout without further checks.
	 */
	public static boolean isKelolahSenggolanOpen() {
		return HomeKelolahSenggolan.instance != null && HomeKelolahSenggolan.instance.listFragment != null && HomeKelolahSenggolan.instance.listFragment.layout != null;
	}

	/**
	 * True only when the instance, its layout and its adapter exist, because onReceive reads the
	 * adapter's item count and reloads the layout.
	 */
	public static boolean isSenggolanKomunitasOpen() {
		return ActivitySenggolanKomunitas.getInstance() != null && ActivitySenggolanKomunitas.getInstance().layout != null && ActivitySenggolanKomunitas.getInstance().adapter != null;
	}

	/**
	 * True only when the instance, its jelajah fragment and that fragment's adapter exist before
	 * onReceive calls loadData(true) on it.
	 */
	public static boolean isHomeSenggolanOpen() {
		return HomeSenggolan.getInstance() != null && HomeSenggolan.getInstance().jelajahFragment != null && HomeSenggolan.getInstance().jelajahFragment.adapter != null;
	}
}

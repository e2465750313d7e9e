/*
 * Sends follow, unfollow and cancel-request calls for another user and keeps a follow button, the
 * user's JSON record and an optional listener in step with each reply. Each call first gets a
 * timestamp and signature from RequestSigner, then calls a UserAPI method through a new ApiClient,
 * and handles the JSON "status" in a callback. Two parallel paths exist, one for SbButton and one
 * for SBImageButton, and each path only ever calls its own dialogs and follow methods. The
 * confirmation dialogs link the paths together: a followed or pending button's click opens a
 * dialog, and that dialog's positive button runs the matching unfollow or cancel call. The fields
 * followStatus and pendingStatus are shared by every callback and hold the latest reported state.
 */
package com.fenvifen.fenvifen.actions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.LoginAltActivity;
import com.fenvifen.fenvifen.LoginChoiceActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.Following;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.SbButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds one context and one listener for every call it starts; callbacks from different requests
 * write the same two status fields.
 */
public final class FollowManager {
	/**
	 * Is 1 only after a follow reply with status 200 and is 0 otherwise. Every follow and cancel
	 * reply resets it, but unfollow replies change it only on 200.
	 */
	int followStatus = 0;
	/**
	 * Is 1 after a reply with status 202, or after any cancel reply that is not 200; it is reset
	 * at the start of each parsed reply.
	 */
	int pendingStatus = 0;
	
	/**
	 * Optional; when it is null, replies still update the button and JSON but nobody is told.
	 */
	UserActionListener listener;
	/**
	 * Used for toasts and dialogs; both dialog methods cast it to Activity, so it must be an
	 * Activity before a dialog can be shown.
	 */
	Context context;
	
	public FollowManager(Context context) {
		this.context = context;
	}

	public final void setListener(UserActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Follows userId from an image button. Status 401 shows the server message and resets the
	 * button to follow, 200 marks it followed, 202 marks it pending, 409 opens the unfollow dialog
	 * straight away, and 138 only shows the message.
	 */
	public final void followUser(final int userId, final String username, final SBImageButton button, final JSONObject userData) {
		RequestSigner signer = new RequestSigner("user");
		signer.prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(String timestamp, String signature) {
				// An empty stored user key is sent as "0", so the request always carries some key
				// value.
				String userKey = UserProfile.user_key;
				if(UserProfile.user_key.equals(""))userKey = "0";
				ApiClient client = new ApiClient();
				UserAPI service = client.restAdapter.create(UserAPI.class);
				service.followUser(timestamp, signature, userKey, String.valueOf(userId),
					new ApiCallback<String>() {
						@Override
						public void success(String response, Response raw) {
							// A null body returns before the base handler and the listener, so
							// nobody is notified.
							if (response == null) return;
							super.success(response, raw);
							try{
								JSONObject json = new JSONObject(response);
								int status = json.optInt("status");
								// Both flags are cleared before the branches, so a status that
								// matches no branch reports (0, 0).
								followStatus = 0;
								pendingStatus = 0;
								if(status == 401){
									Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
									button.follow();
								}else if(status == 200){
									followStatus = 1;
									// The "action" object is created if it is missing before the
									// flag is written, and the caller's JSON object is changed in
									// place.
									if(userData!=null){
										if(userData.optJSONObject("action") == null)
											userData.put("action", new JSONObject());
										userData.optJSONObject("action").put("is_follow", true);
									}
									button.followed();
									// Once the user is followed, the button's click no longer
									// follows again; it opens the unfollow confirmation in ENABLED
									// mode.
									button.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											showImageFollowDialog(userId, username, button, ButtonMode.ENABLED, userData);
										}
									});
								} else if(status == 202){
									pendingStatus = 1;
									if(userData!=null){
										if(userData.optJSONObject("action") == null)
											userData.put("action", new JSONObject());
										userData.optJSONObject("action").put("is_pending", true);
									}
									button.pending();
									// A pending button opens the dialog in DISABLED mode, which
									// offers to cancel the request instead of unfollowing.
									button.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											showImageFollowDialog(userId, username, button, ButtonMode.DISABLED, userData);
										}
									});
								}else if(status == 409)
									showImageFollowDialog(userId, username, button, ButtonMode.ENABLED, userData);
								else if(status == 138){
									// Only this branch checks context for null, and a failing
									// toast here is logged rather than thrown.
									if(context!=null){
										try{
											Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
										}catch (Exception e){
											ThrowableExtension.printStackTrace(e);
										}
									}
								}
								// Runs for every reply that parses, including 401, 409 and
								// statuses with no branch; the last argument is always true.
								if(listener!=null)
									listener.OnUserActionComplete(followStatus, pendingStatus, true);
							}catch (NullPointerException ne){
								// These catches end the handler silently, so the listener is
								// skipped when parsing or a JSON write fails.
								ThrowableExtension.printStackTrace(ne);
							}catch (JSONException je){
								ThrowableExtension.printStackTrace(je);
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {
							super.failure(retrofitError);
							// A transport failure puts the button back to its follow look and
							// shows the failed-follow message.
							button.follow();
							Toast.makeText(context, context.getString(R.string.failed_follow), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
						}
					});
			}
			// If signing fails, no request is sent and neither the button nor the listener hears
			// about it.
			@Override
			public void onRequestFailed(Throwable t, String reason) {
			}
		});
	}

	/**
	 * Does the same as followUser for an SbButton, but it switches the button to FOLLOWED before
	 * the request is even signed.
	 */
	public final void followUserWithButton(final int userId, final String username, final SbButton button, final JSONObject userData) {
		// This early switch gives instant feedback; the 401 and failure paths later set it back to
		// FOLLOW.
		button.setButtonType(SbButton.SBButtonType.FOLLOWED);
		RequestSigner signer = new RequestSigner("user");
		signer.prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(String timestamp, String signature) {
				String userKey = UserProfile.user_key;
				if(UserProfile.user_key.equals(""))userKey = "0";
				ApiClient client = new ApiClient();
				UserAPI service = client.restAdapter.create(UserAPI.class);
				service.followUser(timestamp, signature, userKey, String.valueOf(userId),
					new ApiCallback<String>() {
						@Override
						public void success(String response, Response raw) {
							if (response == null) return;
							super.success(response, raw);
							try{
								JSONObject json = new JSONObject(response);
								int status = json.optInt("status");
								followStatus = 0;
								pendingStatus = 0;
								if(status == 401){
									Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
									button.setButtonType(SbButton.SBButtonType.FOLLOW);
								}else if(status == 200) {
									followStatus = 1;
									if(userData!=null){
										if(userData.optJSONObject("action") == null)
											userData.put("action", new JSONObject());
										userData.optJSONObject("action").put("is_follow", true);
									}
									button.setButtonType(SbButton.SBButtonType.FOLLOWED);
									button.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Clicking a followed SbButton opens the SbButton
											// dialog in ENABLED (unfollow) mode.
											showFollowDialog(userId, username, button, ButtonMode.ENABLED, userData);
										}
									});
								} else if(status == 202){
									pendingStatus = 1;
									if(userData!=null){
										if(userData.optJSONObject("action") == null)
											userData.put("action", new JSONObject());
										userData.optJSONObject("action").put("is_pending", true);
									}
									button.setButtonType(SbButton.SBButtonType.PENDING);
									button.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Clicking a pending SbButton opens the dialog in
											// DISABLED mode, whose positive button calls
											// unfollowUser.
											showFollowDialog(userId, username, button, ButtonMode.DISABLED, userData);
										}
									});
								}else if(status == 409)
									showFollowDialog(userId, username, button, ButtonMode.ENABLED, userData);
								else if(status == 138){
									if(context!=null){
										try{
											Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
										}catch (Exception e){
											ThrowableExtension.printStackTrace(e);
										}
									}
								}
								if(listener!=null)
									listener.OnUserActionComplete(followStatus, pendingStatus, true);
							}catch (NullPointerException ne){
								ThrowableExtension.printStackTrace(ne);
							}catch (JSONException je){
								ThrowableExtension.printStackTrace(je);
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {
							super.failure(retrofitError);
							// Undoes the early FOLLOWED switch made before the request.
							button.setButtonType(SbButton.SBButtonType.FOLLOW);
							Toast.makeText(context, context.getString(R.string.failed_follow), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
						}
					});
			}
			@Override
			public void onRequestFailed(Throwable t, String reason) {
			}
		});
	}

	/**
	 * Shows a confirm dialog for an SbButton. ENABLED mode asks to unfollow and calls unfollowUser
	 * on the UserAPI itself; any other followCode asks to cancel a pending request and hands off
	 * to unfollowUser, which uses the cancel endpoint.
	 */
	public final void showFollowDialog(final int userId, final String username, final SbButton button, final int followCode, final JSONObject userData){
		// The cast needs an Activity; a closing Activity gets no dialog, because showing one there
		// would try to attach a window that is going away.
		if (!((Activity)context).isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Index 0 is the positive "yes" label and index 1 is the negative "cancel" label, in
			// both modes.
			final String[] buttonText = {context.getString(R.string.yes), context.getString(R.string.cancel)};
			if(followCode == ButtonMode.ENABLED){
				builder.setTitle(context.getString(R.string.unfollow) + " @" + username + "?");
				// The "@username" text fills the placeholder in the localized unfollow message.
				builder.setMessage(String.format(context.getString(R.string.notif_message_unfollow), "@" + username));
				builder.setIcon(R.drawable.alert);
				builder.setPositiveButton(buttonText[0], new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
						// The button shows FOLLOW as soon as the user confirms; a failure later
						// sets it back to FOLLOWED.
						button.setButtonType(SbButton.SBButtonType.FOLLOW);
						RequestSigner signer = new RequestSigner("user");
						signer.prepareRequest(new RequestCallback() {
							@Override
							public void onRequestPrepared(String timestamp, String signature) {
								String userKey = UserProfile.user_key;
								if(UserProfile.user_key.equals(""))userKey = "0";
								ApiClient client = new ApiClient();
								UserAPI service = client.restAdapter.create(UserAPI.class);
								service.unfollowUser(timestamp, signature, userKey, String.valueOf(userId),
									new ApiCallback<String>() {
										@Override
										public void success(String response, Response raw) {
											if (response == null) return;
											super.success(response, raw);
											try{
												JSONObject json = new JSONObject(response);
												int status = json.optInt("status");
												// Only pendingStatus is reset here, so a status
												// other than 200 or 202 reports the followStatus
												// left from the previous reply.
												pendingStatus = 0;
												if(status == 200){
													followStatus = 0;
													if(userData!=null){
														// Unlike the 202 branch, this branch catches JSON
														// errors locally, so the button and the local record
														// are still updated if the write fails.
														try{
															if(userData.optJSONObject("action") == null)
																userData.put("action", new JSONObject());
															userData.optJSONObject("action").put("is_pending", false);
															userData.optJSONObject("action").put("is_follow", false);
														}catch (JSONException e){
															ThrowableExtension.printStackTrace(e);
														}
													}
													button.setButtonType(SbButton.SBButtonType.FOLLOW);
													button.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															// After an unfollow, the next click sends a new
															// follow through the SbButton path.
															followUserWithButton(userId, username, button, userData);
														}
													});
													try{
														// Removes the stored following entry for this user,
														// and any error is only logged so the UI update
														// still stands.
														Following.deleteFollowing(userId);
													}catch(Exception e){
														ThrowableExtension.printStackTrace(e);
													}
												}else if(status == 202){
													// A 202 reply to an unfollow leaves the user marked
													// both pending and followed, and the button shows
													// PENDING.
													pendingStatus = 1;
													if(userData!=null){
														if(userData.optJSONObject("action") == null)
															userData.put("action", new JSONObject());
														userData.optJSONObject("action").put("is_pending", true);
														userData.optJSONObject("action").put("is_follow", true);
													}
													button.setButtonType(SbButton.SBButtonType.PENDING);
													button.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															showFollowDialog(userId, username, button, ButtonMode.DISABLED, userData);
														}
													});
												}
												// Reports (0, 0) after a 200, (previous follow
												// value, 1) after a 202, and (previous follow value,
												// 0) for other statuses.
												if(listener!=null)
													listener.OnUserActionComplete(followStatus, pendingStatus, true);
											}catch(JSONException e){
													ThrowableExtension.printStackTrace(e);
											}
										}

										@Override
										public void failure(RetrofitError retrofitError) {
											super.failure(retrofitError);
											// Network failure restores FOLLOWED, which undoes the
											// change made when the user confirmed.
											button.setButtonType(SbButton.SBButtonType.FOLLOWED);
											Toast.makeText(context, context.getString(R.string.failed_unfollow), Toast.LENGTH_SHORT).show();
										}
										@Override
										public void onFinish() {
										}
									});
					  		}
							@Override
							public void onRequestFailed(Throwable t, String reason) {
							}
						});
	                    // The dialog closes as soon as the request has been handed to the signer;
	                    // the reply is handled later by the callbacks above.
	                    dialog.dismiss();
	                }
	            });
				builder.setNegativeButton(buttonText[1], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
			}else{
				// The cancel-request dialog has only a message, with no title or icon.
				builder.setMessage(context.getString(R.string.cancel_follow_this_user_) + " @" + username +"?");
				builder.setPositiveButton(buttonText[0], new DialogInterface.OnClickListener() {
					@Override
	                 public void onClick(DialogInterface dialog, int which) {
						// Runs the cancel endpoint, not unfollow, for a request that is still
						// pending.
						unfollowUser(userId, username, button, userData);
						dialog.dismiss();
	                 }
	            });
				builder.setNegativeButton(buttonText[1], new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int id) {
	                	//User cancelled the dialog
	                	dialog.dismiss();
	                }
	            });
			}
			// Reached in both modes, so the dialog is built and shown only while the Activity is
			// not finishing.
			builder.show();
		}
	}

	/**
	 * Mirrors showFollowDialog for SBImageButton, using follow(), followed() and pending() instead
	 * of button types, and sends DISABLED mode to unfollowImageUser.
	 */
	public final void showImageFollowDialog(final int userId, final String username, final SBImageButton button, final int followCode, final JSONObject userData){
		if (!((Activity)context).isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			final String[] buttonText = {context.getString(R.string.yes), context.getString(R.string.cancel)};
			if(followCode == ButtonMode.ENABLED){
				builder.setTitle(context.getString(R.string.unfollow) + " @" + username + "?");
				builder.setMessage(String.format(context.getString(R.string.notif_message_unfollow), "@" + username));
				builder.setIcon(R.drawable.alert);
				builder.setPositiveButton(buttonText[0], new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
						// The image button shows its follow look right away; failure() calls
						// followed() to undo this.
						button.follow();
						RequestSigner signer = new RequestSigner("user");
						signer.prepareRequest(new RequestCallback() {
							@Override
							public void onRequestPrepared(String timestamp, String signature) {
								String userKey = UserProfile.user_key;
								if(UserProfile.user_key.equals(""))userKey = "0";
								ApiClient client = new ApiClient();
								UserAPI service = client.restAdapter.create(UserAPI.class);
								service.unfollowUser(timestamp, signature, userKey, String.valueOf(userId),
									new ApiCallback<String>() {
										@Override
										public void success(String response, Response raw) {
											if(response == null) return;
											super.success(response, raw);
											try{
												JSONObject json = new JSONObject(response);
												int status = json.optInt("status");
												// As in the SbButton dialog, followStatus keeps its
												// old value unless the reply is 200.
												pendingStatus = 0;
												if(status == 200){
													followStatus = 0;
													if(userData!=null){
														try{
															if(userData.optJSONObject("action") == null)
																userData.put("action", new JSONObject());
															userData.optJSONObject("action").put("is_pending", false);
															userData.optJSONObject("action").put("is_follow", false);
														}catch (JSONException e){
															ThrowableExtension.printStackTrace(e);
														}
													}
													button.follow();
													button.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															// The re-follow click goes back through followUser,
															// so this button stays on the image-button path.
															followUser(userId, username, button, userData);
														}
													});
													try{
														// Clears the stored following entry; errors are
														// logged and do not undo the button change.
														Following.deleteFollowing(userId);
													}catch(Exception e){
														ThrowableExtension.printStackTrace(e);
													}
												}else if(status == 202){
													pendingStatus = 1;
													if(userData!=null){
														if(userData.optJSONObject("action") == null)
															userData.put("action", new JSONObject());
														userData.optJSONObject("action").put("is_pending", true);
														userData.optJSONObject("action").put("is_follow", true);
													}
													// Here the image button shows pending and its click
													// reopens this dialog in DISABLED mode.
													button.pending();
													button.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															showImageFollowDialog(userId, username, button, ButtonMode.DISABLED, userData);
														}
													});
												}
												if(listener!=null)
													listener.OnUserActionComplete(followStatus, pendingStatus, true);
											}catch(JSONException e){
												ThrowableExtension.printStackTrace(e);
											}
										}

										@Override
										public void failure(RetrofitError retrofitError) {
											super.failure(retrofitError);
											button.followed();
											Toast.makeText(context, context.getString(R.string.failed_unfollow), Toast.LENGTH_SHORT).show();
										}
										@Override
										public void onFinish() {
										}
									});
					  		}
							@Override
							public void onRequestFailed(Throwable t, String reason) {
							}
						});
	                    // Closes right after the signed request starts; the outcome arrives
	                    // through the callbacks.
	                    dialog.dismiss();
	                }
	            });
				builder.setNegativeButton(buttonText[1], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
			}else{
				builder.setMessage(context.getString(R.string.cancel_follow_this_user_) + " @" + username +"?");
				builder.setPositiveButton(buttonText[0], new DialogInterface.OnClickListener() {
					@Override
	                 public void onClick(DialogInterface dialog, int which) {
						// Confirming the cancel runs the image-button cancel call, which can only
						// reset the button to follow on status 200.
						unfollowImageUser(userId, username, button, userData);
						dialog.dismiss();
	                 }
	            });
				builder.setNegativeButton(buttonText[1], new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int id) {
	                	//User cancelled the dialog
	                	dialog.dismiss();
	                }
	            });
			}
			builder.show();
		}
	}

	/**
	 * Cancels a pending follow request through cancelFollowUser. Status 200 clears both JSON
	 * flags, sets the button to FOLLOW and rebinds it to followUserWithButton; any other status
	 * leaves the button alone and reports pendingStatus 1.
	 */
	public final void unfollowUser(final int userId, final String username, final SbButton button, final JSONObject userData){
		RequestSigner signer = new RequestSigner("user");
		signer.prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(String timestamp, String signature) {
				String userKey = UserProfile.user_key;
				if(UserProfile.user_key.equals(""))userKey = "0";
				ApiClient client = new ApiClient();
				UserAPI service = client.restAdapter.create(UserAPI.class);
				service.cancelFollowUser(timestamp, signature, userKey, String.valueOf(userId),
					new ApiCallback<String>() {
						@Override
						public void success(String response, Response raw) {
							if (response == null) return;
							super.success(response, raw);
							try{
								JSONObject json = new JSONObject(response);
								int status = json.optInt("status");
								// Cleared first, so after a 200 the listener always gets (0, 0).
								followStatus = 0;
								pendingStatus = 0;
								if(status == 200){
									pendingStatus = 0;
									if(userData!=null){
										if(userData.optJSONObject("action") == null)
											userData.put("action", new JSONObject());
										userData.optJSONObject("action").put("is_pending", false);
										userData.optJSONObject("action").put("is_follow", false);
									}
									button.setButtonType(SbButton.SBButtonType.FOLLOW);
									button.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// After a cancel, tapping the button sends a fresh
											// follow request.
											followUserWithButton(userId, username, button, userData);
										}
									});
								}else{
									// For example, a reply with status 409 reports (0, 1), so the
									// listener still sees the request as pending.
									pendingStatus = 1;
								}
								if(listener!=null) listener.OnUserActionComplete(followStatus, pendingStatus, true);
							}catch(JSONException e){
								ThrowableExtension.printStackTrace(e);
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {
							// Only the base handler runs on failure; the button and listener are
							// left as they were.
							super.failure(retrofitError);
						}

						@Override
						public void onFinish() {

						}
					});
			}

			@Override
			public void onRequestFailed(Throwable t, String reason) {

			}
		});
	}

	// Cancels a pending follow request shown on an image button
	private void unfollowImageUser(final int userId, final String username, final SBImageButton button, final JSONObject userData){
		// Uses the same status handling as unfollowUser, but resets an SBImageButton and rebinds
		// it to followUser.
		RequestSigner signer = new RequestSigner("user");
		signer.prepareRequest(new RequestCallback() {
			@Override
			public void onRequestPrepared(String timestamp, String signature) {
				String userKey = UserProfile.user_key;
				if(UserProfile.user_key.equals(""))userKey = "0";
				ApiClient client = new ApiClient();
				UserAPI service = client.restAdapter.create(UserAPI.class);
				service.cancelFollowUser(timestamp, signature, userKey, String.valueOf(userId),
					new ApiCallback<String>() {
						@Override
						public void success(String response, Response raw) {
							if (response == null) return;
							super.success(response, raw);
							try{
								JSONObject json = new JSONObject(response);
								int status = json.optInt("status");
								// As in unfollowUser, a 200 ends as (0, 0) and any other parsed
								// status ends as (0, 1).
								followStatus = 0;
								pendingStatus = 0;
								if(status == 200){
									pendingStatus = 0;
									if(userData!=null){
										if(userData.optJSONObject("action") == null)
											userData.put("action", new JSONObject());
										userData.optJSONObject("action").put("is_pending", false);
										userData.optJSONObject("action").put("is_follow", false);
									}
									button.follow();
									button.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Keeps the image path: a later tap follows through
											// followUser, not followUserWithButton.
											followUser(userId, username, button, userData);
										}
									});
								}else{
									pendingStatus = 1;
								}
								if(listener!=null) listener.OnUserActionComplete(followStatus, pendingStatus, true);
							}catch(JSONException e){
								ThrowableExtension.printStackTrace(e);
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {
							super.failure(retrofitError);
						}

						@Override
						public void onFinish() {

						}
					});
			}

			@Override
			public void onRequestFailed(Throwable t, String reason) {

			}
		});
	}
	
	/**
	 * Uses the context passed in, not the field, for the builder, the strings and starting the
	 * login screen.
	 */
	public final void showLoginDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.need_to_login));
		builder.setPositiveButton(context.getString(R.string.login), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				// The application's appMode picks the screen: mode 1 opens LoginChoiceActivity
				// with ChoiceType "login", and any other mode opens LoginAltActivity with
				// button_type 1.
				if(FenvifenApplication.getInstance().appMode == 1)
					intent.setClass(context, LoginChoiceActivity.class).putExtra("ChoiceType", "login");
				else intent.setClass(context, LoginAltActivity.class).putExtra("button_type", 1);
				context.startActivity(intent);
				// The dialog is closed after the login screen has been asked to start; cancel only
				// closes it.
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}

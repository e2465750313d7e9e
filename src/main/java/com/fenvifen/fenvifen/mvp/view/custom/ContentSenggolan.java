/*
 * A FrameLayout that shows one senggolan item from a PojoSenggolanDetail and wires up its tap,
 * edit and overflow actions. The constructors call initView, which inflates the item layout and
 * builds the SenggolanHolder; bind must come after that, because it reads the holder without null
 * checks. setOptionsVisible shows or hides the edit and more buttons and records a position, and
 * the overflow popup compares that position with the bind index to decide where it appears. The
 * popup's delete option signs a request and posts a PojoDeleteSenggolan event on success. Its end
 * option signs a request, calls the end endpoint through RxJava and marks the item ended in the
 * managing list.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.editor.createsenggolan.CreateSenggolanActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKelolahSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoDeleteSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.SenggolanEndDelete;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONObject;

import retrofit.client.Response;

public class ContentSenggolan extends FrameLayout {
	/**
	 * Stays null if no inflater was available or inflation threw; setOptionsVisible checks for
	 * this, bind does not.
	 */
	public SenggolanHolder views;
	Context context;
	LayoutInflater inflater;
	/**
	 * Replaced on each tap of the more button; the delete and end listeners dismiss whichever
	 * popup is current.
	 */
	PopupWindow popup;
	/**
	 * The last detail passed to bind; its ended flag is set in place when an end request succeeds.
	 */
	PojoSenggolanDetail senggolan;
	/**
	 * Written only when setOptionsVisible is called with visible true, and read when the popup is
	 * placed.
	 */
	int position = 0;
	
	public ContentSenggolan(Context context) {
		super(context);
		
		initView(context);
	}

	public ContentSenggolan(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);

	}

	public ContentSenggolan(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	/**
	 * Inflates the item layout into this view and builds the holder; an exception or an
	 * OutOfMemoryError is caught and printed, which leaves views null.
	 */
	private void initView(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null)
			return;
		
		try {
			inflater.inflate(R.layout.layout_item_senggolan,
					this);
			views = new SenggolanHolder(this ,this);
		} catch (Exception ex) {
			ex.toString();
			AppUtils.noopAlt();
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
		} catch (OutOfMemoryError error) {
			error.toString();
			AppUtils.noopAlt();
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
		}
	}

	/**
	 * Does nothing if inflation failed or a button is missing; hiding the buttons leaves the
	 * stored position unchanged.
	 */
	public final void setOptionsVisible(boolean visible, final int position) {
		if(views == null || views.editButton == null || views.moreButton == null){
			return;
		}
		
		if (visible) {
			this.position = position;
			views.moreButton.setVisibility(View.VISIBLE);
			views.editButton.setVisibility(View.VISIBLE);
		} else {
			views.moreButton.setVisibility(View.GONE);
			views.editButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns early when detail or its senggolan is null; otherwise the author, group, category,
	 * statistic, media and action fields are dereferenced directly.
	 */
	public final void bind(final PojoSenggolanDetail detail, final int index) {
		if (detail == null || detail.senggolan == null) {
			return;
		}
		senggolan = detail;

		// The status row is hidden when status or remaining is missing, or when the type is 2 and
		// remaining is "0" or empty. Type 1 shows value with a percent sign, so value 40 gives
		// "40%"; any other type shows remaining as is.
		if (detail.senggolan.status != null && detail.senggolan.status.remaining != null) {
			if (detail.senggolan.status.senggolanStatusType == 2
					&& (detail.senggolan.status.remaining.equals("0") || detail.senggolan.status.remaining.isEmpty())) {
				setActionsVisible(false);
			} else {
				if (detail.senggolan.status.senggolanStatusType == 1) {
					setActionsVisible(true);
					views.statusText.setText(detail.senggolan.status.value + "%");

				} else {
					setActionsVisible(true);
					views.statusText.setText(detail.senggolan.status.remaining);
				}
			}

		} else {
			setActionsVisible(false);
		}
		// Private titles get two leading spaces, and an ImageSpan over range 0 to 1 replaces the
		// first space with an unlock or lock icon.
		if (detail.senggolan.mAction.isPrivate) {
			SpannableStringBuilder builder = new SpannableStringBuilder("  " + detail.senggolan.mTitle);
			if (detail.senggolan.mAction.isUnlocked) {
				builder.setSpan(new ImageSpan(context, R.drawable.v5_icon_unlock_green), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				builder.setSpan(new ImageSpan(context, R.drawable.v5_icon_private_grey), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			views.titleView.setText(builder, TextView.BufferType.SPANNABLE);
		} else {
			views.titleView.setText(detail.senggolan.mTitle);
		}

		final String username = detail.author.username;

		// With a label, the author line reads "@name (label)", with the label in orange through
		// Html.fromHtml; without one, only the bare username is shown, with no @.
		if (detail.author.userLabel != null && !detail.author.userLabel.isEmpty()) {
			views.authorView.setText(Html.fromHtml("@" + username + " <font color=\"#fba128\">" + "(" + detail.author.userLabel + ")" + "</font>"));

		} else {
			views.authorView.setText(username);
		}
		views.groupNameView.setText("+"+detail.group.name);
		views.categoryView.setText(detail.senggolan.mCategory.label);
		// The rating is turned into text by string concatenation, and the same number drives the
		// rating bar.
		String rating = "" + detail.senggolan.mStatistic.mRating;
		views.ratingView.setText(rating);
		views.ratingBar.setRating(detail.senggolan.mStatistic.mRating);

		// Only the first image's medium file is loaded; with an empty list the image view is left
		// untouched.
		if (detail.media.image.size() > 0) {
			String imageUrl = detail.media.image.get(0).medium.fileUrl;
			final ImageView _iv = views.imageView;

			try {
				Glide.with(context).load(imageUrl).asBitmap().placeholder(R.drawable.asb_standart).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(_iv);
			} catch (IllegalArgumentException e) {
				Glide.clear(_iv);
			}
		}

		ImageLoader.loadAvatar(context, detail.author.avatar.medium, views.userIconView);

		// Opens the detail screen and passes the item id under the extra "id_senggolan".
		views.itemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailSenggolanActivity.class);
				intent.putExtra("id_senggolan", detail.id);
				context.startActivity(intent);
			}
		});

		// Each tap inflates a fresh popup layout; the end option is hidden once the item is
		// already ended.
		views.moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View anchorView) {
				View popupView = inflater.inflate(R.layout.popup_hapus_edit_senggolan, null);
				
				TextView deleteText = (TextView) popupView.findViewById(R.id.text_delete);
				final TextView endText = (TextView) popupView.findViewById(R.id.text_end);
				if (detail.senggolan.mAction.isEnded) {
					endText.setVisibility(View.GONE);
				}
				deleteText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup closes before the confirm dialog, and the delete request runs
						// only from the confirmation runnable.
						popup.dismiss();
						AppUtils.showConfirmDialog(context, context.getString(R.string.delete_senggolan_title), context.getString(R.string.delete_senggolan_message), new Runnable() {
							@Override
							public void run() {
								// This non-cancelable progress dialog is dismissed either in
								// onRequestFailed or in the API callback's onFinish.
								final ProgressDialog dialog = new ProgressDialog(context);
								dialog.setCancelable(false);
								dialog.setMessage(context.getString(R.string.wait));
								dialog.show();
								// The request is signed under "post", then deletePost sends the
								// timestamp, signature, user key and the id as a string.
								RequestSigner signer = new RequestSigner("post");
								signer.prepareRequest(new RequestCallback() {
									@Override
									public void onRequestFailed(Throwable throwable, String reason) {
										dialog.dismiss();
									}

									@Override
									public void onRequestPrepared(String timestamp, String signature) {
										ApiClient apiClient = new ApiClient();
										PostAPI api = apiClient.restAdapter.create(PostAPI.class);
										api.deletePost(timestamp, signature, UserProfile.user_key, String.valueOf(detail.id), new ApiCallback<String>() {
											@Override
											public void onFinish() {
												dialog.dismiss();
											}

											@Override
											public void success(String s, Response response) {
												super.success(s, response);

												try {
													JSONObject json = new JSONObject(s);

													// The message from the response is shown as a toast
													// whatever the status. The delete event is posted
													// only for status 200, and only while the managing
													// screen and its list fragment exist.
													if (json.optInt("status") == 200) {
														Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();

														if (HomeKelolahSenggolan.instance != null && HomeKelolahSenggolan.instance.listFragment != null) {
															PojoDeleteSenggolan deleteSenggolan = new PojoDeleteSenggolan();
															deleteSenggolan.status = true;
															deleteSenggolan.idSenggolan = detail.id;
															org.greenrobot.eventbus.EventBus.getDefault().post(deleteSenggolan);
														}
													} else {
														Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
													}

												} catch (Exception e) {
													// A JSON parse failure appears as a toast carrying
													// the exception message.
													Toast.makeText(context, "Something wrong " + e.getMessage(), Toast.LENGTH_SHORT).show();
												}
											}
										});
									}
								});
							}
						}, 0);
					}
				});
				endText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popup.dismiss();
						AppUtils.showConfirmDialog(context, context.getString(R.string.end_senggolan_title), context.getString(R.string.end_senggolan_message), new Runnable() {
							@Override
							public void run() {
								final ProgressDialog dialog = new ProgressDialog(context);
								dialog.setCancelable(false);
								dialog.setMessage(context.getString(R.string.wait));
								dialog.show();
								// Ending is signed under "senggolan" and goes through the RxJava
								// EndpointRequest service: the network call runs on the io
								// scheduler and the results arrive on the main thread.
								RequestSigner signer = new RequestSigner("senggolan");
								signer.prepareRequest(new RequestCallback() {
									@Override
									public void onRequestFailed(Throwable throwable, String reason) {
										AppUtils.noop();
										dialog.dismiss();
									}

									@Override
									public void onRequestPrepared(final String timestamp, final String signature) {
										EndpointRequest senggolanEndpoint = RetrofitFactory.createService(EndpointRequest.class);
										senggolanEndpoint.endSenggolan(timestamp, signature, UserProfile.user_key, detail.id)
												.subscribeOn(io.reactivex.schedulers.Schedulers.io())
												.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
												.subscribe(new io.reactivex.Observer<SenggolanEndDelete>() {
													@Override
													public void onComplete() {
														dialog.dismiss();
													}

													@Override
													public void onError(Throwable e) {
														dialog.dismiss();
														// On error the dialog closes and the current
														// SenggolanStatusView instance is notified with code
														// 101.
														SenggolanStatusView.currentInstance.onSenggolanStatusChanged(101);
														
														new StringBuilder("=> ").append(e.getMessage());
														AppUtils.noopAlt();
													}

													@Override
													public void onNext(SenggolanEndDelete senggolanEndDelete) {
														AppUtils.noop();

														// On status 200, the list entry at index and this
														// view's bound detail are both marked ended. The
														// adapter is then refreshed so the rows rebind
														// without the end option and with a disabled edit
														// button. All of this is skipped when the managing
														// screen is absent.
														if (senggolanEndDelete.status == 200) {
															if (HomeKelolahSenggolan.instance != null && HomeKelolahSenggolan.instance.listFragment != null) {
																HomeKelolahSenggolan.instance.listFragment.senggolanList.get(index).senggolan.mAction.isEnded = true;
																senggolan.senggolan.mAction.isEnded = true;
																HomeKelolahSenggolan.instance.listFragment.adapter.notifyDataSetChanged();
															}
														}
														new StringBuilder("endSenggolan ").append(senggolanEndDelete.status);
														AppUtils.noop();
													}

													@Override
													public void onSubscribe(io.reactivex.disposables.Disposable d) {

													}
												});
									}

									
								});
							}
						}, 0);
					}
				});

				// The width is 210 dp converted to pixels and the height wraps its content;
				// passing true makes the popup focusable so it takes the touches.
				popup = new PopupWindow(popupView, AppUtils.dpToPixels(210.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
				
				popup.setAnimationStyle(android.R.style.Animation_Dialog);
				popup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.transparent));
				popup.setOutsideTouchable(false);
				
				// Near the end of a longer list the popup is shown at the bottom instead of below the anchor
				if (position > 4 && (position - 1) == index) {
					// For example, with position 8 and index 7 the popup opens at the bottom of
					// the screen, while with index 6 it drops below the button.
					popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
				} else {
					popup.showAsDropDown(anchorView);
				}
			}
		});

		// Ended items show the status view and a grey edit button that is made non-clickable.
		if (detail.senggolan.mAction.isEnded) {
			views.statusView.setVisibility(View.VISIBLE);
			views.editButton.setTextColor(ContextCompat.getColor(context, R.color.grey1));
			views.editButton.setBackgroundResource(R.drawable.border_grey_no_selector);
			views.editButton.setClickable(false);
		} else {
			views.editButton.setClickable(true);
			views.statusView.setVisibility(View.GONE);
			views.editButton.setTextColor(ContextCompat.getColor(context, R.color.black));
			// Edit serializes the whole detail to JSON with Gson and starts the editor for a
			// result with request code 1. The context is cast to an Activity for that call.
			views.editButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Gson gson = new Gson();
					String dataSenggolanJson = gson.toJson(detail);
					Intent intent = new Intent(context, CreateSenggolanActivity.class);
					intent.putExtra("isEdit", true);
					intent.putExtra("dataSenggolan", dataSenggolanJson);

					((Activity)context).startActivityForResult(intent,1);
				}
			});
		}

		// The official badge uses the Indonesian banner when the profile language is "id" and the
		// default banner otherwise.
		if(detail.senggolan.mAction.isOfficial) {
			views.officialIcon.setVisibility(View.VISIBLE);
			if (UserProfile.lang.equalsIgnoreCase("id")) {
				views.officialIcon.setImageResource(R.drawable.official_banner_id);
			} else {
				views.officialIcon.setImageResource(R.drawable.official_banner);
			}
		} else {
			views.officialIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows or hides the four status-row views together.
	 */
	private void setActionsVisible(boolean isVisible) {
		if (isVisible) {
			views.statusLine.setVisibility(ImageView.VISIBLE);
			views.statusText.setVisibility(ImageView.VISIBLE);
			views.statusIcon.setVisibility(ImageView.VISIBLE);
			views.percentageView.setVisibility(TextView.VISIBLE);
		} else {
			views.statusLine.setVisibility(ImageView.GONE);
			views.statusText.setVisibility(ImageView.GONE);
			views.statusIcon.setVisibility(ImageView.GONE);
			views.percentageView.setVisibility(TextView.GONE);
		}
	}
}

/*
 * Renders one PojoSenggolanDetail inside an inflated layout and drives the actions on it: joining
 * or cancelling a join, joining its group, rating, ending, sharing and opening detail screens.
 * Callers construct the view, set the mode flags (group, room, input, edit lock), then call
 * setDetail, which fills the shared header and then one of three body layouts. Body text goes
 * through computeCutIndex and then either splitTextParts and renderUrlParts, which build child
 * views, or renderText and linkifyText, which turn url tokens, mentions, hashtags and emoji names
 * into spans. Joins and leaves are applied locally first by the instance methods, and the static
 * request methods revert them when the server does not confirm. Changes to detail are pushed to
 * open list screens through notifyListeners.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.mvp.activity.ActivitySenggolanKomunitas;
import com.fenvifen.fenvifen.mvp.activity.DetailRatingActivity;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.model.entities.Author;
import com.fenvifen.fenvifen.mvp.model.entities.Group;
import com.fenvifen.fenvifen.mvp.model.entities.PojoAktifitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.SenggolanPost;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.StringCallback;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKuFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanRiwayatFragment;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class SenggolanStatusView extends FrameLayout {

   /**
    * Holds the most recently constructed view; each constructor call overwrites it.
    */
   public static SenggolanStatusView currentInstance;

   /**
    * The post being shown. It is set by setDetail and read by the render, request and dialog
    * methods, which therefore must run after setDetail.
    */
   public PojoSenggolanDetail detail;
   /**
    * Width of the status bar track, captured by updateStatusProgress when the bar is filled.
    */
   private int layoutWidth;
   /**
    * Follow dialog shown by showUserFollowDialog; its dismiss listener resets this to null.
    */
   AlertDialog dialog;
   /**
    * Holds the inflated child views. It is created in the constructor, so it exists before any
    * setter that touches views can run.
    */
   public SenggolanViewHolder viewHolder;
   /**
    * Mode flags read by setDetail and applyModeLayout, so they must be set before setDetail runs.
    * In the body branch groupMode is checked first, so it wins when both flags are set.
    */
   boolean groupMode = false;
   private boolean roomMode = false;
   /**
    * Passed to updateInputVisibility by setDetail in room mode; a later setShowInput call does not
    * re-render.
    */
   private boolean showInput;
   String statusText;
   /**
    * Updated on every global layout of the password input in room mode. It is true when the part
    * of the root view below the visible frame exceeds 15% of the root height.
    */
   boolean isKeyboardVisible;

   Context context;

   /**
    * When true, setDetail ends by calling hideActionButtons, even for the author of an open post.
    */
   private boolean isEditLocked;

   public void setStatusText(String text) {
      statusText = text;
   }

   /**
    * Shows or hides the passwordError view. When showing, it also fills the password input with
    * DetailSenggolanActivity.pendingTag and places the cursor after its last character.
    */
   public void updateInputVisibility(boolean show) {
      if (!show) {
         viewHolder.passwordError.setVisibility(GONE);
      } else {
         viewHolder.passwordError.setVisibility(VISIBLE);
         viewHolder.passwordInput.setText(DetailSenggolanActivity.pendingTag);
         viewHolder.passwordInput.setSelection(DetailSenggolanActivity.pendingTag.length());
      }
   }

   public void setEditLocked(boolean locked) {
      isEditLocked = locked;
   }

   public void enableGroupMode() {
      groupMode = true;
   }

   public void enableRoomMode() {
      roomMode = true;
   }

   public void setShowInput(boolean showInput) {
      this.showInput = showInput;
   }

   /**
    * Fills every view from detail in a fixed order: first the header (category, counts, names,
    * label, title, avatar, badge) in all modes, then exactly one of the group, room or normal
    * branches, then the edit-button decision. That last step can hide edit controls that the
    * normal branch or updateParticipants had shown.
    */
   public void setDetail(PojoSenggolanDetail detail) {
      this.detail = detail;
      boolean isVisible = false;
      // Ended posts move the category to the left slot and show the challenge status, while open
      // posts use the right slot. Both paths set all three views, so the result does not depend on
      // the previous call.
      if (this.detail.senggolan.mAction.isEnded) {
         viewHolder.category.setVisibility(INVISIBLE);
         viewHolder.leftCategory.setVisibility(VISIBLE);
         viewHolder.challengeStatus.setVisibility(VISIBLE);
         viewHolder.leftCategory.setText(this.detail.senggolan.mCategory.label);
      } else {
         viewHolder.category.setVisibility(VISIBLE);
         viewHolder.leftCategory.setVisibility(INVISIBLE);
         viewHolder.challengeStatus.setVisibility(INVISIBLE);
         viewHolder.category.setText(this.detail.senggolan.mCategory.label);
      }
      viewHolder.viewerLabel.setText("" + this.detail.senggolan.mStatistic.mViews);
      viewHolder.communityLabel.setText("+" + this.detail.group.name);
      viewHolder.username.setText("@" + this.detail.author.username);
      // A name made only of spaces counts as blank, so the username is shown in place of the full
      // name.
      if (this.detail.author.name.trim().equals("")) {
         viewHolder.fullName.setText(this.detail.author.username);
      } else {
         viewHolder.fullName.setText(this.detail.author.name);
      }

      // The label is shown lowercased in parentheses, so "Admin" becomes "(admin)". A blank label
      // hides the view.
      String label = this.detail.author.userLabel;
      if (!label.trim().equals("")) {
         viewHolder.label.setText("(" + label.toLowerCase() + ")");
      } else {
         viewHolder.label.setVisibility(GONE);
      }

      // isPrivate is a nullable Boolean, so null counts as not private. The two leading spaces
      // give the ImageSpan a character to draw over: span 0..1 puts the icon on the first space,
      // and the second space keeps a gap before the title.
      if (this.detail.senggolan.mAction.isPrivate != null && this.detail.senggolan.mAction.isPrivate) {
         SpannableStringBuilder ssb = new SpannableStringBuilder("  " + this.detail.senggolan.mTitle);
         if (this.detail.senggolan.mAction.isUnlocked) {
            ssb.setSpan(
                    new ImageSpan(context, R.drawable.v5_icon_unlock_green),
                    0,
                    1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
         } else {
            ssb.setSpan(
                    new ImageSpan(context, R.drawable.v5_icon_private_grey),
                    0,
                    1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
         }
         viewHolder.titleLabel.setText(ssb, TextView.BufferType.SPANNABLE);
      } else if (roomMode) {
         SpannableStringBuilder ssb = new SpannableStringBuilder("  " + this.detail.senggolan.mTitle);
         ssb.setSpan(
                 new ImageSpan(context, R.drawable.v5_icon_private_grey),
                 0,
                 1,
                 Spanned.SPAN_INCLUSIVE_INCLUSIVE
         );
         viewHolder.titleLabel.setText(ssb, TextView.BufferType.SPANNABLE);
      } else {
         viewHolder.titleLabel.setText(this.detail.senggolan.mTitle);
      }

      ImageLoader.loadAvatar(this.getContext(), this.detail.author.avatar.small, viewHolder.avatar);
      if (this.detail.senggolan.mAction.isOfficial) {
         viewHolder.officialBadge.setVisibility(VISIBLE);
         // Language code "id" picks the localized banner image; any other language gets the
         // default image.
         if (UserProfile.lang.equalsIgnoreCase("id")) {
            viewHolder.officialBadge.setImageResource(R.drawable.official_banner_id);
         } else {
            viewHolder.officialBadge.setImageResource(R.drawable.official_banner);
         }
      } else {
         viewHolder.officialBadge.setVisibility(GONE);
      }
      if (groupMode) {
         viewHolder.statusText.setText(this.detail.text);
         applyModeLayout();
      } else if (roomMode) {
         viewHolder.statusText.setText(this.detail.text);
         applyModeLayout();
         // This listener is never removed, so it recomputes isKeyboardVisible on each layout pass.
         // Example: a root height of 2000 with the visible frame ending at 1400 leaves 600 hidden
         // pixels, which is above the 300 threshold, so the keyboard counts as visible.
         ViewTreeObserver viewTreeObserver = viewHolder.passwordInput.getViewTreeObserver();
         viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
               Rect r = new Rect();
               viewHolder.passwordInput.getWindowVisibleDisplayFrame(r);

               int screenHeight = viewHolder.passwordInput.getRootView().getHeight();
               int keypadHeight = screenHeight - r.bottom;

               isKeyboardVisible = (keypadHeight > screenHeight * 0.15);
            }
         });
         updateInputVisibility(showInput);
         // Focus is requested only on API level 18 and below.
         if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            viewHolder.passwordInput.requestFocus();
         }
      } else {

         String datestring = AppUtils.formatIndonesianDate(this.detail.timestamp);
         String hourstring = AppUtils.formatClockTime(this.detail.timestamp);
         // When the post was updated, the lowercased "edited" string is appended after the time,
         // giving "date - time edited".
         String editstring = this.detail.action.isUpdated ? " " + context.getString(R.string.edited).toLowerCase() : "";
         String dateTimeEdited = datestring + " - " + hourstring + editstring;
         viewHolder.createdText.setText(dateTimeEdited);
         boolean haveUrl = false;

         // true only when every url has an extracted media type
         if (detail.url != null && detail.url.size() > 0) {
            for (PojoSenggolanDetail.Url temp : detail.url) {
               if (temp.mExtractMediaType == null) {
                  haveUrl = false;
                  break;
               }
               haveUrl = true;
            }
         }

         // When every url has a media type, the body is built as child views in statusLayout and
         // statusText is hidden. Otherwise statusLayout is hidden and statusText shows spanned
         // text. Either way, a text longer than 1000 characters starts truncated with a more link.
         if (haveUrl) {
            List<String> urlParts = new ArrayList<>();

            if (detail.textUrl.length() > 1000) {
               urlParts = splitTextParts("more");
            } else {
               urlParts = splitTextParts("full");
            }
            renderUrlParts(urlParts);
            viewHolder.statusText.setVisibility(GONE);
         } else {
            viewHolder.statusLayout.setVisibility(GONE);
            if (detail.textUrl.length() > 1000) {
               renderText("more");
            } else {
               renderText("full");
            }
         }

         // A null status label means the post has no progress status, so the status block and its
         // separator are hidden.
         if (this.detail.senggolan.status.label == null) {
            viewHolder.statusContainer.setVisibility(GONE);
            viewHolder.separator.setVisibility(GONE);
         } else {
            viewHolder.statusLabel.setText(this.detail.senggolan.status.label);
            if (this.detail.author.id == UserProfile.uid && !this.detail.senggolan.mAction.isEnded) {
               viewHolder.editStatusButton.setVisibility(VISIBLE);
            }

            // The bar width depends on the container's width, which is zero before layout. The
            // listener waits for a layout pass that finds the container visible, fills the bar
            // once, then removes itself.
            ViewTreeObserver viewTreeObserver = viewHolder.greenbarContainer.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               public void onGlobalLayout() {
                  if (viewHolder.greenbarContainer != null && viewHolder.greenbarContainer.getVisibility() == VISIBLE) {
                     updateStatusProgress(detail.senggolan.status.value);
                     viewHolder.greenbarContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                  }
               }
            });
         }

         viewHolder.eyeIcon.setVisibility(VISIBLE);
         viewHolder.viewerLabel.setVisibility(VISIBLE);
         viewHolder.ratingText.setText("" + this.detail.senggolan.mStatistic.mRating);
         viewHolder.responseValue.setText("" + this.detail.statistic.mReply);
         viewHolder.responseLabel.setText(context.getResources().getString(R.string.discussion));
         // Default color of the response label, reused so the non-destructive end states match it.
         int colorResponseDefault = viewHolder.responseLabel.getTextColors().getDefaultColor();
         // The end control has three states: the author of an open post sees the red end action,
         // the author of an ended post sees the ended state, and everyone else gets the
         // send-private action.
         if (this.detail.author.id == UserProfile.uid && !this.detail.senggolan.mAction.isEnded) {
            viewHolder.endText.setText(context.getResources().getString(R.string.end_senggolan_title));
            viewHolder.endText.setTextColor(ContextCompat.getColor(context, R.color.sb_normal_red));
            viewHolder.endIcon.setImageResource(R.drawable.v4_seng_end);
         } else if (this.detail.author.id == UserProfile.uid && this.detail.senggolan.mAction.isEnded) {
            viewHolder.endText.setText(context.getResources().getString(R.string.senggolan_ended));
            viewHolder.endText.setTextColor(colorResponseDefault);
            viewHolder.endIcon.setImageResource(R.drawable.v4_seng_ended);
         } else {
            viewHolder.endText.setText(context.getResources().getString(R.string.send_private));
            viewHolder.endText.setTextColor(colorResponseDefault);
            viewHolder.endIcon.setImageResource(R.drawable.v4_icon_japri_orange);
         }

         // -- rating -----------------------------------------------------------------
         viewHolder.ratingBar.setRating(this.detail.senggolan.mStatistic.mRating);
         // Consuming every touch makes the bar display-only here; the shown value changes through
         // applyRating.
         viewHolder.ratingBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               return true;
            }
         });

         // Passing false keeps the current visibility of the avatar slots and only hides slots
         // beyond the list size.
         updateParticipants(false);

         // group.action may be null; the user is then treated as a non-member and sees the join
         // prompt with the group name. Members, admins and owners see no footer, and pending
         // requests show the waiting text and icon.
         if (this.detail.group.action != null && (this.detail.group.action.isMember || this.detail.group.action.isAdmin || this.detail.group.action.isOwner)) {
            viewHolder.joinContainer.setVisibility(GONE);
         } else {
            if (this.detail.group.action != null && this.detail.group.action.isPending) {
               viewHolder.joinContainer.setVisibility(VISIBLE);
               viewHolder.footerText.setText(context.getString(R.string.waiting_approval));
               if (viewHolder.i_group != null) {
                  viewHolder.i_group.setImageResource(R.drawable.i_waiting);
               }
            } else {
               viewHolder.joinContainer.setVisibility(VISIBLE);
               viewHolder.footerText.setText(context.getString(R.string.seng_join, detail.group.name));
            }
         }
      }


      // Only the author of a non-ended post, with editing not locked, keeps the edit controls. In
      // every other case hideActionButtons hides the edit, edit-status and edit-participant
      // buttons, overriding any VISIBLE set above or in updateParticipants.
      if (this.detail.author.id == UserProfile.uid && !this.detail.senggolan.mAction.isEnded && !isEditLocked) {
         viewHolder.editButton.setVisibility(VISIBLE);
         isVisible = true;
      }
      if (!isVisible) {

         hideActionButtons();
      }
   }

   public void hideActionButtons() {
      viewHolder.editButton.setVisibility(GONE);
      viewHolder.editStatusButton.setVisibility(GONE);
      viewHolder.editParticipantButton.setVisibility(GONE);
   }

   /**
    * Called only from the group and room branches of setDetail. It paints the main layout of
    * DetailSenggolanActivity.instance white, so that activity must be live. It then hides the date
    * line, statistics, participants and status parts in both modes.
    */
   private void applyModeLayout() {
      if (groupMode) {
         viewHolder.joinContainer.setVisibility(VISIBLE);
         DetailSenggolanActivity.instance.getMainLayout().setBackgroundColor(ContextCompat.getColor(context, R.color.white));

         // A pending join request turns the footer into an uppercased waiting message in dark text
         // on a transparent button background.
         if (detail.group.action.isPending) {
            viewHolder.footerText.setText(context.getString(R.string.waiting_approval_join).toUpperCase());
            viewHolder.footerText.setTextColor(ContextCompat.getColor(context, R.color.trans_black_87percent));
            viewHolder.joinGroupContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_button_jawaban_senggolan_b_transparent));
         }
      } else if (roomMode) {
         DetailSenggolanActivity.instance.getMainLayout().setBackgroundColor(ContextCompat.getColor(context, R.color.white));
         viewHolder.joinContainer.setVisibility(GONE);
         viewHolder.passwordContainer.setVisibility(VISIBLE);
         // An empty hint hides the hint line; otherwise the hint is inserted into the guide
         // string.
         if (detail.senggolan.hint.isEmpty()) {
            viewHolder.passwordHint.setVisibility(GONE);
         } else {
            viewHolder.passwordHint.setText(context.getString(R.string.guide_hint_room_pass, detail.senggolan.hint));
         }
      } else {
         viewHolder.joinContainer.setVisibility(GONE);
      }

      viewHolder.createdText.setVisibility(GONE);
      viewHolder.separator2.setVisibility(GONE);
      viewHolder.statisticLayout.setVisibility(GONE);
      viewHolder.participantsBox.setVisibility(GONE);
      viewHolder.statusContainer.setVisibility(GONE);
      viewHolder.separator.setVisibility(GONE);
   }

   /**
    * Rebuilds statusLayout from the parts made by splitTextParts, adding one child view per part
    * in order. A part that is exactly a token "[sbgsurlN]" with a numeric N becomes a view for url
    * N chosen by its media type. Any other part, including a token with a non-numeric suffix, is
    * shown as text.
    */
   private void renderUrlParts(List<String> urlParts) {
      if (viewHolder.statusLayout.getChildCount() > 0) {
         viewHolder.statusLayout.removeAllViews();
      }

      for (String tmp : urlParts) {
         if (tmp.contains("[sbgsurl")) {
            if (tmp.startsWith("[sbgsurl") && tmp.endsWith("]")) {
               int imageIndex = -1;
               try {
                  // Strips the prefix and the closing bracket, so "[sbgsurl2]" parses to 2. A
                  // parse failure leaves -1, which sends the part to the text view below.
                  imageIndex = Integer.parseInt(tmp.replace("[sbgsurl", "").replace("]", ""));
               } catch (NumberFormatException e) {

               }

               if (imageIndex >= 0) {
                  // Image and gif get an image view, and mp4 and embed get a video view. A url
                  // with both an extracted title and provider name gets a link preview, and
                  // anything else shows the raw token as text. The two widths passed are the
                  // current measured widths of communityLabel and statisticLayout.
                  if (detail.url.get(imageIndex).mExtractMediaType.equals("image") || detail.url.get(imageIndex).mExtractMediaType.equals("gif")) {
                     viewHolder.statusLayout.addView(new ImageStatusView(context, imageIndex, viewHolder.communityLabel.getMeasuredWidth(), viewHolder.statisticLayout.getMeasuredWidth()));
                  } else if (detail.url.get(imageIndex).mExtractMediaType.equals("mp4") || detail.url.get(imageIndex).mExtractMediaType.equals("embed")) {
                     viewHolder.statusLayout.addView(new VideoStatusView(context, imageIndex, viewHolder.communityLabel.getMeasuredWidth(), viewHolder.statisticLayout.getMeasuredWidth()));
                  } else if (!detail.url.get(imageIndex).mExtractTitle.isEmpty() && !detail.url.get(imageIndex).mExtractProviderName.isEmpty()) {
                     viewHolder.statusLayout.addView(new StatusUrlView(context, imageIndex));
                  } else {
                     viewHolder.statusLayout.addView(new StatusTextView(context, tmp));
                  }
               } else {
                  viewHolder.statusLayout.addView(new StatusTextView(context, tmp));
               }
            } else {
               viewHolder.statusLayout.addView(new StatusTextView(context, tmp));
            }
         } else {
            viewHolder.statusLayout.addView(new StatusTextView(context, tmp));
         }
      }
   }

   private SpannableString linkifyText(String text, SpannableString result) {

      // Emoji candidates are split from the text before url replacement, on spaces, newlines, !, ?
      // and commas.
      String[] emojiTokens = result.toString().split(" |\\n|!|\\?|\\,");
      int sIndex = 0;

      List<PojoSenggolanDetail.Url> imageParts = detail.url;
      try {
         if (text.contains("[sbgsurl")) {
            String replacedText = result.toString();
            String[] imageURLs = new String[imageParts.size()];
            int[] si_array = new int[imageParts.size()];
            int i_index = 0;

            // For each url i in order, this records where "[sbgsurl<i>]" starts in the text as
            // rewritten so far, then replaces every copy with mUrlOriShort. Example: "a [sbgsurl0]
            // b" with short url "x.io/1" records 2 and yields "a x.io/1 b". An exception stops the
            // loop, and later entries stay null or zero.
            try {
               for (int i = 0; i < imageParts.size(); i++) {
                  imageURLs[i_index] = imageParts.get(i_index).mUrlOriShort;
                  si_array[i_index] = replacedText.indexOf("[sbgsurl" + i_index + "]");
                  replacedText = replacedText.replace("[sbgsurl" + i_index + "]", imageURLs[i_index]);
                  i_index++;
               }
            } catch (Exception e) {
            }
            result = new SpannableString(replacedText);

            for (int i = 0; i < imageURLs.length; i++) {
               String url = imageParts.get(i).mShortUrl;
               if (url.startsWith("www")) {
                  url = "http://" + url;
               } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                  url = "http://" + url;
               }
               final String linkUrl = url;
               result.setSpan(

                       new com.textspan.click.DebouncedClickListener() {
                          @Override
                          public void onClick(View widget) {
                             new UrlRouter(context, Uri.parse(linkUrl)).open();
                          }
                       }, si_array[i], si_array[i] + imageURLs[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

               );
               result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.context_green)), si_array[i], si_array[i] + imageURLs[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
         }
      } catch (Exception e) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }

      List<PojoAktifitasDetail.User> users = detail.mentions.user;
      List<Group> groups = detail.mentions.group;
      List<PojoSenggolanDetail.Hastag> hastags = detail.mentions.hastag;

      // linkify user by userhandle
      if (users != null) {
         // Usernames match without regard to case because both the text and the handle are
         // lowercased. Every occurrence gets a click span to the user profile and a green color
         // span.
         for (int i = 0; i < users.size(); i++) {
            PojoAktifitasDetail.User temp = users.get(i);
            com.textspan.click.DebouncedClickListener[] userhandleClickableSpans = new com.textspan.click.DebouncedClickListener[users.size()];
            if (temp != null) {
               final PojoAktifitasDetail.User tempUser = temp;
               final String userhandle = "@" + temp.mUsername.toLowerCase();
               int iStart = 0;
               // indexOf from iStart both tests for and locates the next match. Moving iStart past
               // the handle keeps a match from being linked twice and ends the loop when no later
               // match exists.
               while ((iStart = result.toString().toLowerCase().indexOf(userhandle, iStart)) >= 0) {
                  int index = result.toString().toLowerCase().indexOf(userhandle, iStart);
                  userhandleClickableSpans[i] = new com.textspan.click.DebouncedClickListener() {
                     @Override
                     public void onClick(View widget) {
                        // A mention named Anonymous, in any case, shows a toast instead of opening
                        // a profile.
                        if (tempUser.mUsername.equalsIgnoreCase("Anonymous") && tempUser.mUsername.equalsIgnoreCase("anonymous")) {
                           Toast.makeText(context, context.getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();

                        } else {
                           Intent intent = new Intent();
                           intent.setClass(getContext(), UserProfileActivity.class);
                           intent.putExtra("username", tempUser.mUsername);
                           getContext().startActivity(intent);
                        }
                     }
                  };
                  result.setSpan(userhandleClickableSpans[i], index, index + userhandle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.context_green)), index, index + userhandle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                  iStart = index + userhandle.length();
               }
            }
         }
      }

      // linkify group by +name
      if (groups != null) {
         // Group handles match without regard to case, like user handles, and open the group
         // profile by name.
         for (int i = 0; i < groups.size(); i++) {
            Group temp = groups.get(i);
            com.textspan.click.DebouncedClickListener[] groupClickableSpans = new com.textspan.click.DebouncedClickListener[groups.size()];
            if (temp != null) {
               final String groupHandle = "+" + temp.name.toLowerCase();
               final String groupName = temp.name;
               int iStart = 0;
               while ((iStart = result.toString().toLowerCase().indexOf(groupHandle, iStart)) >= 0) {
                  int index = result.toString().toLowerCase().indexOf(groupHandle, iStart);
                  groupClickableSpans[i] = new com.textspan.click.DebouncedClickListener() {
                     @Override
                     public void onClick(View widget) {
                        Intent intent = new Intent(getContext(), GroupProfileActivity.class);
                        intent.putExtra("groupName", groupName);
                        getContext().startActivity(intent);
                     }
                  };
                  result.setSpan(groupClickableSpans[i], index, index + groupHandle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  result.setSpan(
                          new ForegroundColorSpan(ContextCompat.getColor(context, R.color.context_green)),
                          index,
                          index + groupHandle.length(),
                          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                  );
                  iStart = index + groupHandle.length();
               }
            }
         }
      }

      if (hastags != null) {
         // Hashtags match with case taken into account, against "#" plus the stored name. The
         // click opens the stream timeline with the name minus its '#' and with the stream id.
         for (int i = 0; i < hastags.size(); i++) {
            PojoSenggolanDetail.Hastag temp = hastags.get(i);
            com.textspan.click.DebouncedClickListener[] streamline = new com.textspan.click.DebouncedClickListener[hastags.size()];
            if (temp != null) {
               final String senddata = "#" + temp.name;
               final int streamId = temp.id;
               int iStart = 0;
               while ((iStart = result.toString().indexOf(senddata, iStart)) >= 0) {
                  int index = result.toString().indexOf(senddata, iStart);
                  streamline[i] = new com.textspan.click.DebouncedClickListener() {
                     @Override
                     public void onClick(View widget) {
                        Intent intent = new Intent(getContext(), StreamTimelinePagerActivity.class);
                        intent.putExtra("streamName", senddata.substring(1));
                        intent.putExtra("streamId", streamId);
                        getContext().startActivity(intent);
                     }
                  };
                  result.setSpan(streamline[i], index, index + senddata.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.context_green)), index, index + senddata.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                  iStart = index + senddata.length();
               }
            }

         }
      }

      // Each token that names a known emoji is searched from sIndex onward in the uppercased text
      // and drawn as its image. Because sIndex moves past each match, repeated tokens map to
      // successive occurrences.
      for (int i = 0; i < emojiTokens.length; i++) {
         if (EmojiIcons.getInstance().getIconResId(emojiTokens[i].toUpperCase()) > 0) {
            sIndex = result.toString().toUpperCase().indexOf(emojiTokens[i].toUpperCase(), sIndex);
            result.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(emojiTokens[i])), sIndex, sIndex + emojiTokens[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sIndex = sIndex + emojiTokens[i].length();
         }
      }

      return result;
   }

   /**
    * Rebuilds the child-view body from the untruncated text.
    */
   public void showFullText() {
      renderUrlParts(splitTextParts("full"));
   }

   /**
    * Splits textUrl into alternating text and token parts for renderUrlParts, after first
    * inserting a space before every token. With type "more", the text is cut at computeCutIndex
    * and ends with the more string plus the marker "%&@^", and only tokens inside the cut are
    * counted. With "full", every url counts.
    */
   private List<String> splitTextParts(String type) {
      String tempUrlText = detail.textUrl.replaceAll("\\[sbgsurl", "\\ [sbgsurl");
      int countImage = detail.url.size();
      int withoutUrl = 0;
      if (type.equals("more")) {
         withoutUrl = computeCutIndex();
         tempUrlText = tempUrlText.substring(0, withoutUrl) + " " + getContext().getString(R.string.more) + "%&@^";
         String[] wordsList = tempUrlText.replace("\n", " ").split(" ");
         countImage = 0;
         for (String temp : wordsList) {
            if (temp.trim().startsWith("[sbgsurl") && temp.trim().endsWith("]")) {
               countImage++;
            }
         }
      }
      List<String> urlParts = new ArrayList<>();
      if (countImage > 0) {
         for (int i = 0; i < countImage; i++) {
            // Url i gets its own part when it has a media type, a title plus a provider name, or
            // an .mp4 url with an https preview image. Otherwise its token stays inside the
            // surrounding text.
            if (!detail.url.get(i).mExtractMediaType.isEmpty() || (!detail.url.get(i).mExtractTitle.isEmpty() && !detail.url.get(i).mExtractProviderName.isEmpty()) || detail.url.get(i).mUrl != null && detail.url.get(i).mUrl.endsWith(".mp4") && detail.url.get(i).mExtractImageUrl != null && detail.url.get(i).mExtractImageUrl.startsWith("https")) {
               String imgUrl = "[sbgsurl" + i + "]";
               // The text before the token becomes one trimmed part, skipped when blank, followed
               // by the token itself, and the search continues after the token. Example: "hi
               // [sbgsurl0] bye" gives "hi", "[sbgsurl0]", then "bye". When the token is missing,
               // substring throws and that url is skipped.
               int index = tempUrlText.indexOf(imgUrl);
               try {
                  String firstHalf = tempUrlText.substring(0, index);
                  if (firstHalf.trim().length() > 0) {
                     urlParts.add(firstHalf.trim());
                     urlParts.add(imgUrl.trim());
                  } else {
                     urlParts.add(imgUrl.trim());
                  }
                  tempUrlText = tempUrlText.substring(index + imgUrl.length());
               } catch (IndexOutOfBoundsException e) {
               }
            }
         }
         // The remainder is tested before trimming, so a remainder of only spaces adds an empty
         // part. When no url counts, the whole trimmed text is the only part.
         if (tempUrlText.length() > 0) {
            urlParts.add(tempUrlText.trim());
         }
      } else {
         urlParts.add(tempUrlText.trim());
      }
      return urlParts;
   }

   /**
    * Sets statusText to the linkified text. With "more", the text is cut at computeCutIndex and
    * ends with a space and the more string. That string gets a click span that re-renders with
    * "full" and a green color. LinkMovementMethod lets the click spans receive taps.
    */
   private void renderText(String type) {
      String temp = "";
      SpannableString spanText;

      String rawText = detail.textUrl;
      if (type.equals("more")) {

         temp = getContext().getString(R.string.more);
         int withoutUrl = computeCutIndex();
         rawText = rawText.substring(0, withoutUrl) + " " + temp;
      }
      spanText = new SpannableString(rawText);
      spanText = linkifyText(rawText, spanText);

      final String finalS = temp;
      if (type.equals("more")) {
         // The span runs from the first occurrence of the more string to the end of the text.
         spanText.setSpan(new com.textspan.click.DebouncedClickListener() {
            @Override
            public void onClick(View widget) {
               renderText("full");
            }
         }, spanText.toString().indexOf(finalS), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.context_green)), spanText.toString().indexOf(finalS), spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      viewHolder.statusText.setMovementMethod(LinkMovementMethod.getInstance());
      viewHolder.statusText.setText(spanText, TextView.BufferType.SPANNABLE);
   }

   /**
    * Finds a word boundary at which to cut texts longer than 1000 characters. Words split on
    * spaces add their length plus one until the total passes 1000. The cut is that total minus
    * one, plus one for each counted word containing a token. Example: 101 words of 9 characters
    * reach 1010, so the cut is 1009; two token words make it 1011.
    */
   private int computeCutIndex() {
      int withoutUrl = 0;
      int countPicture = 0;
      String statusText = detail.textUrl;
      if (statusText.length() > 1000) {
         String wordsList[] = statusText.split(" ");
         int charCount = 0;

         for (String temp : wordsList) {
            if (temp.contains("[sbgsurl")) {
               countPicture++;
            }
            charCount += (temp.length() + 1);
            if (charCount > 1000) {
               break;
            }
         }
         withoutUrl = charCount - 1;
      }
      // Short texts never enter the loop, so withoutUrl is still 0 and becomes the full length.
      if (withoutUrl <= 0) {
         withoutUrl = statusText.length();
      }
      withoutUrl += countPicture;
      return withoutUrl;
   }

   /**
    * Refreshes the join button, the count line and up to seven avatars from mPeserta and the
    * statistics. The main block is skipped when mPeserta is null.
    */
   private void updateParticipants(boolean scrollToUser) {
      if (detail.senggolan.mPeserta != null) {
         int participantCount = detail.senggolan.mStatistic.mPeserta;
         // Joined users see the filled green button; others see the outlined secondary style.
         if (detail.senggolan.mAction.isPeserta) {
            viewHolder.joinButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.joinButton.setBackgroundColor(ContextCompat.getColor(context, R.color.green_fenvifen));
            viewHolder.joinButton.setText(context.getResources().getString(R.string.mendukung).toUpperCase());

         } else {
            viewHolder.joinButton.setTextColor(ContextCompat.getColor(context, R.color.color_text_scondary));
            viewHolder.joinButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.joinButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.asb_selector_button_secondary2));
            viewHolder.joinButton.setText(context.getResources().getString(R.string.dukung).toUpperCase());

         }
         // A post without a join button, or an ended post, hides the button, the count and their
         // container.
         if (!detail.senggolan.mAction.isJoinButton || detail.senggolan.mAction.isEnded) {
            viewHolder.joinButton.setVisibility(GONE);
            viewHolder.totalParticipants.setVisibility(GONE);
            viewHolder.buttonContainer.setVisibility(GONE);
         }

         // The author cannot press the join button on their own post.
         if (detail.author.id == UserProfile.uid) {
            viewHolder.joinButton.setClickable(false);
         }

         // Example: 3 participants with a language other than "id" gives total_peserta formatted
         // with 3, then "s", then " - ". A count of 1, or language "id", adds no "s".
         String joinerText = context.getString(R.string.total_peserta, participantCount) + (participantCount > 1 && !UserProfile.lang.equalsIgnoreCase("id") ? "s" : "") + " - ";
         viewHolder.totalParticipants.setText(joinerText);


         // With no participants, a post without a join button hides the whole block. A post with a
         // join button keeps the button and hides only the avatar strip and the view-all link.
         if (detail.senggolan.mPeserta.size() == 0) {
            if (!detail.senggolan.mAction.isJoinButton) {
               viewHolder.participantsContainer.setVisibility(GONE);
            } else {
               viewHolder.avatarLayout.setVisibility(GONE);
               viewHolder.viewAllText.setVisibility(GONE);
            }
         } else {
            viewHolder.avatarLayout.setVisibility(VISIBLE);
            viewHolder.viewAllText.setVisibility(VISIBLE);

            ArrayList<ImageView> avatarViews = new ArrayList<>();
            avatarViews.add(viewHolder.avatar1);
            avatarViews.add(viewHolder.avatar2);
            avatarViews.add(viewHolder.avatar3);
            avatarViews.add(viewHolder.avatar4);
            avatarViews.add(viewHolder.avatar5);
            avatarViews.add(viewHolder.avatar6);
            avatarViews.add(viewHolder.avatar7);

            // scrollToUser makes all seven slots visible before reloading, so slots hidden by an
            // earlier call for a shorter list come back when the list grows.
            if (scrollToUser) {
               for (ImageView view : avatarViews) {
                  view.setVisibility(VISIBLE);
               }
            }

            List<Author> data = detail.senggolan.mPeserta;
            // At most seven avatars load. Slots from the list size onward become INVISIBLE, which
            // keeps their space; for example, 3 participants fill slots 0-2 and hide slots 3-6.
            int showCount = data.size();
            if (showCount > 7) {
               showCount = 7;
            }
            for (int i = 0; i < showCount; i++) {
               ImageLoader.loadAvatar(getContext(), data.get(i).avatar.medium, avatarViews.get(i));
            }
            if (showCount <= 7) {
               for (int i = data.size(); i < avatarViews.size(); i++) {
                  avatarViews.get(i).setVisibility(INVISIBLE);
               }
            }
         }

         if (detail.author.id == UserProfile.uid && !detail.senggolan.mAction.isEnded) {
            viewHolder.editParticipantButton.setVisibility(VISIBLE);
         }

      }
      // Exactly one participant and no join button also hides the whole block.
      if (detail.senggolan.mPeserta != null && detail.senggolan.mPeserta.size() == 1 && !detail.senggolan.mAction.isJoinButton) {
         viewHolder.participantsContainer.setVisibility(GONE);
      }
   }

   /**
    * Sets the green bar to the given percentage of the container's current width; for example, 25
    * on a 400-pixel container gives 100 pixels. Status type 1 shows the percentage, and other
    * types show the remaining text. A container that has not been laid out yet gives a width of 0.
    */
   public void updateStatusProgress(int status_percentage) {
      this.layoutWidth = viewHolder.greenbarContainer.getWidth();
      viewHolder.greenbarLayout.getLayoutParams().width = (int) (((double) layoutWidth) * ((double) status_percentage / 100));
      viewHolder.greenbarLayout.requestLayout();
      if (detail.senggolan.status.senggolanStatusType == 1) {
         viewHolder.greenbarValue.setText(status_percentage + "%");
      } else {
         viewHolder.greenbarValue.setText(detail.senggolan.status.remaining);
      }
   }

   /**
    * Inflates layout_senggolan_status as children of this view before the holder looks them up,
    * then records this view as currentInstance.
    */
   public SenggolanStatusView(Context context) {
      super(context);
      this.context = context;
      LayoutInflater layoutInflater = (LayoutInflater)
              context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      layoutInflater.inflate(R.layout.layout_senggolan_status, this);

      viewHolder = new SenggolanViewHolder(this, this);

      currentInstance = this;

   }

   @Override
   public void onWindowFocusChanged(boolean hasWindowFocus) {
      super.onWindowFocusChanged(hasWindowFocus);
   }

   /**
    * Pushes detail and an action name to each list screen whose static instance is set. This class
    * uses the names "join", "peserta", "rating" and "akhiri".
    */
   private void notifyListeners(String action) {
      SenggolanKomunitasFragment komunitasList = SenggolanKomunitasFragment.instance;
      if (komunitasList != null) {
         komunitasList.updateItem(detail, action);
      }
      ActivitySenggolanKomunitas komunitas = ActivitySenggolanKomunitas.current;
      if (komunitas != null) {
         komunitas.updateItem(detail, action);
      }
      SenggolanFragment senggolanList = SenggolanFragment.instance;
      if (senggolanList != null) {
         senggolanList.updateSenggolan(detail, action);
      }
      SenggolanRiwayatFragment riwayatList = SenggolanRiwayatFragment.instance;
      if (riwayatList != null) {
         riwayatList.updateItem(detail, action);
      }
      SenggolanKuFragment ku = SenggolanKuFragment.instance;
      if (ku != null) {
         ku.updateItem(detail, action);
      }
   }

   /**
    * Copies the follow and pending flags from temp onto the first participant with an equal id; a
    * null id matches only another null id. When nothing matches, the list is unchanged.
    */
   public void updateParticipantAction(Author temp) {
      List<Author> data = detail.senggolan.mPeserta;
      for (int i = 0; i < data.size(); i++) {
         if (data.get(i).id != null ? data.get(i).id.equals(temp.id) : temp.id == null) {
            data.get(i).action.isFollow = temp.action.isFollow;
            data.get(i).action.isPending = temp.action.isPending;
            break;
         }
      }
   }

   /**
    * Runs only while DetailSenggolanActivity has a live instance with a loaded detail. It
    * serializes this view's detail with Gson, converts it through PostJsonMapper, and starts the
    * post screen for a result with request code 999. context must be an Activity for the cast.
    */
   public void openInPostDetail() {

      if (DetailSenggolanActivity.instance != null && DetailSenggolanActivity.instance.detail != null) {
         Gson gson = new GsonBuilder().create();
         String json = gson.toJson(detail);
         JSONObject obj = new PostJsonMapper().parsePost(json, true);

         Intent i = new Intent(getContext(), PostDetailActivityLite.class);
         i.putExtra("JSON", obj.toString());
         i.putExtra("inReplyTo", detail.author.username);
         i.putExtra("isFromDetailSenggolan", true);
         // isMemberGroup is false when group.action is null.
         i.putExtra("isMemberGroup", detail.group.action != null && detail.group.action.isMember);
         if (detail != null && detail.statistic != null) {
            i.putExtra("jumlahTanggapan", detail.statistic.mReply);
         }
         i.putExtra("TAG", "TAG");
         i.putExtra("anim id in", R.anim.fade_in);
         i.putExtra("anim id out", R.anim.left_out);
         ((Activity) context).startActivityForResult(i, 999);
      }
   }

   /**
    * Applies the result of an end request. Status 200 shows the ended state and marks the post
    * ended. Any other status restores the open state, shows the edit-status button again to the
    * author and reports the failure.
    */
   public void onSenggolanStatusChanged(int status) {
      if (status == 200) {
         viewHolder.category.setVisibility(INVISIBLE);
         viewHolder.leftCategory.setVisibility(VISIBLE);
         viewHolder.challengeStatus.setVisibility(VISIBLE);
         viewHolder.leftCategory.setText(detail.senggolan.mCategory.label);

         int colorResponseDefault = viewHolder.responseLabel.getTextColors().getDefaultColor();
         viewHolder.endText.setText(context.getResources().getString(R.string.senggolan_ended));
         viewHolder.endText.setTextColor(colorResponseDefault);
         viewHolder.endIcon.setImageResource(R.drawable.v4_seng_ended);
         detail.senggolan.mAction.isEnded = true;

         viewHolder.editStatusButton.setVisibility(GONE);

      } else {

         viewHolder.category.setVisibility(VISIBLE);
         viewHolder.leftCategory.setVisibility(INVISIBLE);
         viewHolder.challengeStatus.setVisibility(INVISIBLE);
         viewHolder.category.setText(detail.senggolan.mCategory.label);

         viewHolder.endText.setText(context.getResources().getString(R.string.end_senggolan_title));
         viewHolder.endText.setTextColor(ContextCompat.getColor(context, R.color.sb_normal_red));
         viewHolder.endIcon.setImageResource(R.drawable.v4_seng_end);

         if (detail.author.id == UserProfile.uid) {
            viewHolder.editStatusButton.setVisibility(VISIBLE);
         }

         Snackbar.make(viewHolder.avatar, context.getString(R.string.senggolan_ended_failed), Snackbar.LENGTH_LONG).show();
         detail.senggolan.mAction.isEnded = false;

      }
   }

   /**
    * Confirms the end, tells the list screens with action "akhiri" and disables edit items on
    * DetailSenggolanActivity.instance, which must be set.
    */
   public void onSenggolanEnded() {
      Snackbar.make(viewHolder.avatar, context.getString(R.string.senggolan_ended), Snackbar.LENGTH_LONG)
              .show();
      notifyListeners("akhiri");

      DetailSenggolanActivity.instance.disableEditItems();
   }

   /**
    * Records the user's rating locally: the given value replaces mRating and the rater count goes
    * up by one, then the lists receive action "rating".
    */
   public void applyRating(float rating) {
      detail.senggolan.mAction.isRating = true;
      detail.senggolan.mStatistic.mRating = rating;
      detail.senggolan.mStatistic.mPesertaRating++;
      viewHolder.ratingText.setText("" + rating);
      viewHolder.ratingBar.setRating(rating);
      notifyListeners("rating");
   }

   public void openShareDialog() {
      new SenggolanConfirmDialog(getContext(), false, detail.id, "", false, false);
   }

   public void openRatingDetail() {
      try {
         // Does nothing unless the detail activity is live with a detail and ensureGroupMembership
         // returns true.
         if (DetailSenggolanActivity.instance != null && DetailSenggolanActivity.instance.detail != null) {
            if (!DetailSenggolanActivity.instance.ensureGroupMembership()) {
               return;
            }
            Intent intent = new Intent(context, DetailRatingActivity.class);
            intent.putExtra("post_id", detail.id);
            // Ended posts, and the author's own posts, open the rating screen with rating
            // disabled.
            if (detail.senggolan.mAction.isEnded || detail.author.id == UserProfile.uid) {
               intent.putExtra("disable_rating", true);
            }
            if (detail.senggolan.mAction.isEnded) {
               intent.putExtra("is_senggolan_ended", true);
            }
            if (detail.author.id == UserProfile.uid) {
               intent.putExtra("is_author", true);
            }
            // Only the integer part of the rating is tested, so 0.5 with raters does not set
            // is_rating_exist, while 3.2 with 5 raters does.
            if ((int) detail.senggolan.mStatistic.mRating != 0 && detail.senggolan.mStatistic.mPesertaRating != 0) {
               intent.putExtra("is_rating_exist", true);
            }

            context.startActivity(intent);
         }
      } catch (NullPointerException e) {
         AppUtils.noop();
      }
   }

   /**
    * Asks whether to cancel the join request to the post's group. Yes sends the cancel request; on
    * result "200" it reports success and reloads the post through
    * DetailSenggolanActivity.instance, and other results show nothing. Both buttons dismiss the
    * dialog.
    */
   static void showCancelJoinDialog(final SenggolanStatusView instance) {
      AlertDialog.Builder builder = new AlertDialog.Builder(instance.context);
      final String[] items = {instance.context.getString(R.string.yes), instance.context.getString(R.string.cancel)};
      builder.setMessage(instance.context.getString(R.string.cancel_join) + " +" + instance.detail.group.name + "?");

      builder.setPositiveButton(items[0], new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            KomunitasRequest request = new KomunitasRequest();
            request.cancelJoinGroup("" + instance.detail.group.id);
            request.send("group");
            request.setCallback(new StringCallback() {
               @Override
               public void callBack(String result) {
                  if (result.equals("200")) {
                     Snackbar.make(
                             instance.viewHolder.joinGroupContainer,
                             instance.context.getString(R.string.cancel_join_group) + " +" + instance.detail.group.name,
                             Snackbar.LENGTH_SHORT
                     ).show();
                     DetailSenggolanActivity.instance.loadSenggolan(instance.detail.id);
                  }
               }
            });
            dialog.dismiss();
         }
      });
      builder.setNegativeButton(items[1], new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
         }
      });
      builder.show();
   }

   /**
    * Sends a join request for the post's group and handles three outcomes. "200" marks membership,
    * hides the footer and reloads the post; "401" marks the request pending and shows the waiting
    * footer; anything else only shows a failure message. Flags change only when group.action
    * exists.
    */
   static void joinGroup(final SenggolanStatusView instance) {
      KomunitasRequest request = new KomunitasRequest(GroupProfileActivity.class.getSimpleName());
      request.joinGroup("" + instance.detail.group.id);
      request.send("group");
      request.setCallback(new StringCallback() {
         @Override
         public void callBack(String result) {
            switch (result) {
               case "200": {
                  if (instance.detail.group.action != null) {
                     instance.detail.group.action.isMember = true;
                  }
                  Snackbar.make(instance.viewHolder.joinGroupContainer, instance.context.getString(R.string.success) + " " + instance.context.getString(R.string.join_community), Snackbar.LENGTH_SHORT)
                          .show();
                  instance.notifyListeners("join");
                  instance.viewHolder.joinContainer.setVisibility(GONE);
                  DetailSenggolanActivity.instance.loadSenggolan(instance.detail.id);
                  break;
               }
               case "401": {
                  if (instance.detail.group.action != null) {
                     instance.detail.group.action.isPending = true;
                  }
                  Snackbar.make(
                          instance.viewHolder.joinGroupContainer,
                          instance.context.getString(R.string.pending_group_information),
                          Snackbar.LENGTH_SHORT
                  ).show();
                  instance.notifyListeners("join");
                  instance.viewHolder.footerText.setText(instance.context.getString(R.string.waiting_approval));
                  if (instance.viewHolder.i_group != null) {
                     instance.viewHolder.i_group.setImageResource(R.drawable.i_waiting);
                  }
                  break;
               }
               default: {
                  Snackbar.make(
                          instance.viewHolder.joinGroupContainer,
                          instance.context.getString(R.string.failed_joined),
                          Snackbar.LENGTH_SHORT
                  ).show();
                  break;
               }
            }
         }
      });
   }

   /**
    * Shows the follow dialog for author, then sizes its window to 70% of the screen width with
    * wrapped height; for example, 1080 pixels wide gives 756.
    */
   static void showUserFollowDialog(final SenggolanStatusView instance, Author author) {
      instance.dialog = new UserFollowDialog(instance.context, DetailSenggolanActivity.instance, instance, author).create();

      instance.dialog.show();

      // Resize dialog
      DisplayMetrics dm = new DisplayMetrics();
      ((Activity) instance.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
      int dialogWith = (int) Math.round(dm.widthPixels * 0.7);

      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      params.copyFrom(instance.dialog.getWindow().getAttributes());
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      params.width = dialogWith;
      instance.dialog.getWindow().setAttributes(params);
      instance.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface dialogInterface) {
            instance.dialog = null;
         }
      });
   }

   /**
    * Undoes the local removal made by leaveSenggolan when the server does not confirm. The request
    * is signed first, the call runs on the io scheduler, and results arrive on the main thread. A
    * signing failure does nothing, so the local removal stays.
    */
   static void cancelJoinSenggolan(final SenggolanStatusView instance, final int senggolanId) {
      new RequestSigner("senggolan").prepareRequest(new RequestCallback() {
         @Override
         public void onRequestPrepared(String timestamp, String token) {
            EndpointRequest endpointRequest = RetrofitFactory.createService(EndpointRequest.class);
            endpointRequest.batalJoinSenggolan(timestamp, token, UserProfile.user_key, senggolanId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer() {

                       @Override
                       public void onSubscribe(io.reactivex.disposables.Disposable d) {

                       }

                       @Override
                       public void onNext(Object model) {
                          SenggolanPost temp = (SenggolanPost) model;
                          AppUtils.noop();
                          if (temp.status == 200) {
                             Snackbar.make(instance.viewHolder.avatar,
                                     instance.context.getString(R.string.cancel_join_senggolan), Snackbar.LENGTH_LONG)
                                     .show();
                          } else {
                             // Any status but 200 restores the user: self at index 0, isPeserta
                             // true, count plus one, then a participant refresh, a list
                             // notification and the count text set again.
                             instance.detail.senggolan.mPeserta.add(0, createSelfAuthor());
                             instance.detail.senggolan.mAction.isPeserta = true;
                             instance.detail.senggolan.mStatistic.mPeserta++;
                             instance.updateParticipants(true);
                             instance.notifyListeners("peserta");

                             int participantCount = instance.detail.senggolan.mStatistic.mPeserta;
                             String joinerText = instance.context.getString(R.string.total_peserta, participantCount) + (participantCount > 1 && !UserProfile.lang.equalsIgnoreCase("id") ? "s" : "") + " - ";
                             instance.viewHolder.totalParticipants.setText(joinerText);
                             Snackbar.make(instance.viewHolder.avatar,
                                     instance.context.getString(R.string.error_cancel_join_senggolan), Snackbar.LENGTH_LONG)
                                     .show();
                          }
                       }

                       @Override
                       public void onError(Throwable e) {
                          new StringBuilder("=> ").append(e.getMessage());
                          AppUtils.onRequestError();
                          Snackbar.make(instance.viewHolder.avatar,
                                  instance.context.getString(R.string.error_cancel_join_senggolan), Snackbar.LENGTH_LONG)
                                  .show();

                          {
                             // An error rolls back the same way as a non-200 status, after the
                             // error message is shown.
                             instance.detail.senggolan.mPeserta.add(0, createSelfAuthor());
                             instance.detail.senggolan.mAction.isPeserta = true;
                             instance.detail.senggolan.mStatistic.mPeserta++;
                             instance.updateParticipants(true);
                             instance.notifyListeners("peserta");

                             int participantCount = instance.detail.senggolan.mStatistic.mPeserta;
                             String joinerText = instance.context.getString(R.string.total_peserta, participantCount) + (participantCount > 1 && !UserProfile.lang.equalsIgnoreCase("id") ? "s" : "") + " - ";
                             instance.viewHolder.totalParticipants.setText(joinerText);
                          }
                       }

                       @Override
                       public void onComplete() {
                          AppUtils.noop();
                       }
                    });
         }

         @Override
         public void onRequestFailed(Throwable e, String message) {
            AppUtils.noop();
         }
      });
   }

   /**
    * Server side of the join shown by joinSenggolan(). Any status but 200, or an error, removes
    * the user again, clears isPeserta, decrements the count and refreshes the view and the lists.
    * A signing failure leaves the local join in place.
    */
   static void joinSenggolan(final SenggolanStatusView instance, final int senggolanId) {
      new RequestSigner("senggolan").prepareRequest(new RequestCallback() {
         @Override
         public void onRequestPrepared(String timestamp, String token) {
            EndpointRequest endpointRequest = RetrofitFactory.createService(EndpointRequest.class);
            endpointRequest.joinSenggolan(timestamp, token, UserProfile.user_key, senggolanId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer() {

                       @Override
                       public void onSubscribe(io.reactivex.disposables.Disposable d) {

                       }

                       @Override
                       public void onNext(Object model) {
                          SenggolanPost temp = (SenggolanPost) model;
                          AppUtils.noop();
                          if (temp.status == 200) {
                             Snackbar.make(instance.viewHolder.avatar,
                                     instance.context.getString(R.string.success_join_senggolan), Snackbar.LENGTH_LONG)
                                     .show();
                          } else {
                             // Removes only the first entry whose id equals the user's id.
                             for (int i = 0; i < instance.detail.senggolan.mPeserta.size(); i++) {
                                if (instance.detail.senggolan.mPeserta.get(i).id == UserProfile.uid) {
                                   instance.detail.senggolan.mPeserta.remove(i);
                                   break;
                                }
                             }
                             instance.detail.senggolan.mAction.isPeserta = false;
                             instance.detail.senggolan.mStatistic.mPeserta--;
                             instance.updateParticipants(true);
                             instance.notifyListeners("peserta");

                             int participantCount = instance.detail.senggolan.mStatistic.mPeserta;
                             String joinerText = instance.context.getString(R.string.total_peserta, participantCount) + (participantCount > 1 && !UserProfile.lang.equalsIgnoreCase("id") ? "s" : "") + " - ";
                             instance.viewHolder.totalParticipants.setText(joinerText);

                             Snackbar.make(instance.viewHolder.avatar,
                                     instance.context.getString(R.string.error_join_senggolan), Snackbar.LENGTH_LONG)
                                     .show();
                          }
                       }

                       @Override
                       public void onError(Throwable e) {
                          new StringBuilder("=> ").append(e.getMessage());
                          AppUtils.onRequestError();
                          Snackbar.make(instance.viewHolder.avatar,
                                  instance.context.getString(R.string.error_join_senggolan),
                                  Snackbar.LENGTH_LONG).show();
                          for (int i = 0; i < instance.detail.senggolan.mPeserta.size(); i++) {
                             if (instance.detail.senggolan.mPeserta.get(i).id == UserProfile.uid) {
                                instance.detail.senggolan.mPeserta.remove(i);
                                break;
                             }
                          }
                          instance.detail.senggolan.mAction.isPeserta = false;
                          instance.detail.senggolan.mStatistic.mPeserta--;
                          instance.updateParticipants(true);
                          instance.notifyListeners("peserta");

                          int participantCount = instance.detail.senggolan.mStatistic.mPeserta;
                          String joinerText = instance.context.getString(R.string.total_peserta, participantCount) + (participantCount > 1 && !UserProfile.lang.equalsIgnoreCase("id") ? "s" : "") + " - ";
                          instance.viewHolder.totalParticipants.setText(joinerText);
                       }

                       @Override
                       public void onComplete() {
                          AppUtils.noop();
                       }
                    });
         }

         @Override
         public void onRequestFailed(Throwable e, String message) {
            AppUtils.noop();
         }
      });
   }

   /**
    * The join as the user sees it at once: the user heads the participant list. The request
    * (joinSenggolan(view, id)) takes it back when it fails.
    */
   void joinSenggolan() {
      detail.senggolan.mPeserta.add(0, createSelfAuthor());
      detail.senggolan.mAction.isPeserta = true;
      detail.senggolan.mStatistic.mPeserta++;
      // Passing true makes all avatar slots visible before the reload, so a slot hidden for a
      // shorter list can show the new avatar.
      updateParticipants(true);
      notifyListeners("peserta");
   }

   /** The inverse of joinSenggolan(), undone by cancelJoinSenggolan when the request fails. */
   void leaveSenggolan() {
      // Removes only the first entry with the user's id; the count drops by one even when no entry
      // matched.
      for (int i = 0; i < detail.senggolan.mPeserta.size(); i++) {
         if (detail.senggolan.mPeserta.get(i).id == UserProfile.uid) {
            detail.senggolan.mPeserta.remove(i);
            break;
         }
      }
      detail.senggolan.mAction.isPeserta = false;
      detail.senggolan.mStatistic.mPeserta--;
      updateParticipants(true);
      notifyListeners("peserta");
   }

   /**
    * Builds a participant for the signed-in user from UserProfile's id, avatar, username and name;
    * the avatar goes into the medium slot that updateParticipants loads.
    */
   private static Author createSelfAuthor() {
      Author user = new Author();
      user.id = UserProfile.uid;
      user.avatar.medium = UserProfile.avatar;
      user.username = UserProfile.username;
      user.name = UserProfile.name;
      return user;
   }
}

/*
 * Fills one activity-feed row from a PojoAktifitasDetail. It shows the message with bolded mention
 * words, the time since the update and the actor avatar, then the post text preview, up to four
 * images, a sticker, an audio summary and up to three target avatars. Click listeners open a user
 * profile, group profile, post detail, reply detail or actor-list screen, or toggle the fragment's
 * bottom sheet. The holder is built once in the constructor, and bindItem reads it on every call.
 * setListView must be called before bindItem, because bindItem and the listeners read
 * listView.items and listView.bottomSheet.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.activity.AktifitasListActor;
import com.fenvifen.fenvifen.mvp.model.entities.PojoAktifitasDetail;
import com.fenvifen.fenvifen.mvp.view.activities.ActivitiesFragment;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class AktifitasItemView extends FrameLayout {

    /**
     * Supplies the shared item list and bottom sheet that the click listeners change; it stays
     * null until setListView runs, and bindItem then fails at the items check.
     */
    ActivitiesFragment listView;
    /**
     * Created once over this view's own inflated children, so every bind reuses the same view
     * references.
     */
    private AktifitasViewHolder holder;
    Context context;

    public AktifitasItemView(Context context) {
        super(context);
        this.context = context;

        // The layout must be inflated into this FrameLayout before the holder is built, or the
        // holder's findViewById lookups would find no children.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.content_aktifitas, this);

        holder = new AktifitasViewHolder(this, this);
    }

    public final void setListView(ActivitiesFragment listView) {
        this.listView = listView;
    }

    /**
     * position must be a valid index into listView.items whenever that list is non-empty, because
     * it is used to mark that entry visible and the click listeners capture it.
     */
    public final void bindItem(final PojoAktifitasDetail detail, int position) {

        /**
         * ================================================
         * Show formatted text (if mentions has been included)
         */

        String[] message;
        String messageSplited = "";
        String messageFromServer = detail.mMessage;

        // Only messages with '@' or '+' go through HTML parsing; any other message is set as plain
        // text unchanged.
        if (messageFromServer.contains("@") || messageFromServer.contains("+")) {

            // Splits on single spaces, wraps each word containing '@' or '+' in bold tags and
            // rejoins with a trailing space, e.g. "@ani liked this" becomes "<b>@ani</b> liked
            // this ".
            message = messageFromServer.split(" ");

            for (int i = 0; i < message.length; i++) {
                if (message[i].contains("@") || message[i].contains("+"))
                    message[i] = "<b>" + message[i] + "</b>";
                messageSplited += message[i] + " ";
            }

            holder.messageText.setText(Html.fromHtml(messageSplited));
        } else {
            holder.messageText.setText(messageFromServer);
        }

        /**
         * ================================================
         * Show time ago (when the activity was last updated)
         */

        holder.activityTimeText.setText(AppUtils.timeAgo(detail.updatedAt));

        /**
         * ================================================
         * Show avatar
         */

        ImageLoader.loadAvatar(this.context, detail.mIcon.mMedium, holder.avatarImage);

        holder.avatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String image_url = detail.mIcon.mMedium;
                String[] img_url = image_url.split("/");

                // A segment containing ".png" makes the tap do nothing. Otherwise the profile
                // opens only when the first object is a user, and any other case shows the toast.
                if (!img_url[4].contains(".png")) {
                    if (detail.mObjectList != null && detail.mObjectList.size() > 0
                            && detail.mObjectList.get(0).mType.equalsIgnoreCase("user")) {
                        Intent intent = new Intent(context, UserProfileActivity.class);
                        intent.putExtra("username", img_url[4]);
                        context.startActivity(intent);
                        return;
                    }
                    Toast.makeText(context, "username kosong y", Toast.LENGTH_SHORT).show();
                }
            }
        });

        /**
         * ================================================
         * Show content image (if available)
         */

        PojoAktifitasDetail.PostDetail postDetail = detail.mPostDetail;

        // Visibility is set to visible first so a row that earlier hid its text shows it again
        // when this detail has text.
        holder.postText.setVisibility(View.VISIBLE);
        if (postDetail == null || postDetail.mText == null || postDetail.mText.length() <= 0) {
            holder.postText.setVisibility(View.GONE);
        } else {
            this.bindPostText(postDetail);
        }

        // Every image frame and play icon is hidden before the count-based branch below shows only
        // the slots this detail needs.
        holder.imagesLayout.setVisibility(GONE);
        holder.imageFrame1.setVisibility(GONE);
        holder.imageFrame2.setVisibility(GONE);
        holder.imageFrame3.setVisibility(GONE);
        holder.imageFrame4.setVisibility(GONE);
        holder.playIcon1.setVisibility(GONE);
        holder.playIcon2.setVisibility(GONE);
        holder.playIcon3.setVisibility(GONE);
        holder.playIcon4.setVisibility(GONE);

        if (postDetail != null && postDetail.mMedia != null) {

            // Exactly one to four images fill that many slots in order. With five or more, the
            // images layout becomes visible but no branch matches, so no frame is shown.
            if (postDetail.mMedia.mImage != null && postDetail.mMedia.mImage.size() > 0) {
                holder.imagesLayout.setVisibility(VISIBLE);

                if (postDetail.mMedia.mImage.size() == 1) {
                    holder.imageFrame1.setVisibility(VISIBLE);
                    ImageLoader.loadImage(this.context, postDetail.mMedia.mImage.get(0).mMedium.mFileUrl, holder.image1);

                    // mIsAnimated equal to 1 adds the play overlay on that slot.
                    if (postDetail.mMedia.mImage.get(0).mIsAnimated == 1) {
                        holder.playIcon1.setVisibility(VISIBLE);
                    }

                } else if (postDetail.mMedia.mImage.size() == 2) {
                    holder.imageFrame1.setVisibility(VISIBLE);
                    holder.imageFrame2.setVisibility(VISIBLE);

                    ImageLoader.loadImage(this.context, postDetail.mMedia.mImage.get(0).mMedium.mFileUrl, holder.image1);
                    ImageLoader.loadImage(this.context, postDetail.mMedia.mImage.get(1).mMedium.mFileUrl, holder.image2);

                    if (postDetail.mMedia.mImage.get(0).mIsAnimated == 1) {
                        holder.playIcon1.setVisibility(VISIBLE);
                    }

                    if (postDetail.mMedia.mImage.get(1).mIsAnimated == 1) {
                        holder.playIcon2.setVisibility(VISIBLE);
                    }

                } else if (postDetail.mMedia.mImage.size() == 3) {
                    holder.imageFrame1.setVisibility(VISIBLE);
                    holder.imageFrame2.setVisibility(VISIBLE);
                    holder.imageFrame3.setVisibility(VISIBLE);

                    ImageLoader.loadImage(this.context, postDetail.mMedia.mImage.get(0).mMedium.mFileUrl, holder.image1);
                    ImageLoader.loadImage(this.context, postDetail.mMedia.mImage.get(1).mMedium.mFileUrl, holder.image2);
                    ImageLoader.loadImage(this.context, postDetail.mMedia.mImage.get(2).mMedium.mFileUrl, holder.image3);

                    if (postDetail.mMedia.mImage.get(0).mIsAnimated == 1) {
                        holder.playIcon1.setVisibility(VISIBLE);
                    }

                    if (postDetail.mMedia.mImage.get(1).mIsAnimated == 1) {
                        holder.playIcon2.setVisibility(VISIBLE);
                    }

                    if (postDetail.mMedia.mImage.get(2).mIsAnimated == 1) {
                        holder.playIcon3.setVisibility(VISIBLE);
                    }
                } else if (postDetail.mMedia.mImage.size() == 4) {
                    holder.imageFrame1.setVisibility(VISIBLE);
                    holder.imageFrame2.setVisibility(VISIBLE);
                    holder.imageFrame3.setVisibility(VISIBLE);
                    holder.imageFrame4.setVisibility(VISIBLE);

                    ImageLoader.loadImage(this.context, postDetail.mMedia.mImage.get(0).mMedium.mFileUrl, holder.image1);
                    ImageLoader.loadImage(this.context, postDetail.mMedia.mImage.get(1).mMedium.mFileUrl, holder.image2);
                    ImageLoader.loadImage(this.context, postDetail.mMedia.mImage.get(2).mMedium.mFileUrl, holder.image3);
                    ImageLoader.loadImage(this.context, postDetail.mMedia.mImage.get(3).mMedium.mFileUrl, holder.image4);

                    if (postDetail.mMedia.mImage.get(0).mIsAnimated == 1) {
                        holder.playIcon1.setVisibility(VISIBLE);
                    }

                    if (postDetail.mMedia.mImage.get(1).mIsAnimated == 1) {
                        holder.playIcon2.setVisibility(VISIBLE);
                    }

                    if (postDetail.mMedia.mImage.get(2).mIsAnimated == 1) {
                        holder.playIcon3.setVisibility(VISIBLE);
                    }

                    if (postDetail.mMedia.mImage.get(3).mIsAnimated == 1) {
                        holder.playIcon4.setVisibility(VISIBLE);
                    }
                }
            }
        }

        // Runs before the row click listeners are attached on the next lines.
        this.bindTargets(detail);

        // The content area and the post text share one listener, so a tap on either behaves the
        // same.
        OnClickListener onClickRelative = createItemClickListener(detail, position);
        holder.contentLayout.setOnClickListener(onClickRelative);
        holder.postText.setOnClickListener(onClickRelative);

        // Clears the hidden flag that an earlier collapsed-sheet tap may have set on this entry.
        if (listView.items != null && listView.items.size() > 0) {
            if (listView.items.get(position) != null) {
                listView.items.get(position).setHidden(false);
            }
        }

        // Hidden by default and shown only when every condition below holds.
        holder.viewPostButton.setVisibility(GONE);
        // The split test needs at least three '@' with text after the last one: "a@b@c@d" gives
        // four parts, but a trailing '@' adds no empty part. The message must also contain the
        // lowercased post string and one of the replies, tanggapan or comment strings.
        if (detail.mMessage.contains("@") && detail.mMessage.split("@").length >= 4 &&
                (detail.mMessage.contains(context.getString(R.string.post).toLowerCase()) &&
                        (detail.mMessage.contains(context.getString(R.string.replies).toLowerCase()) ||
                                detail.mMessage.contains(context.getString(R.string.tanggapan).toLowerCase()) ||
                                detail.mMessage.contains(context.getString(R.string.comment).toLowerCase()))
                )
        ) {
            holder.viewPostButton.setVisibility(VISIBLE);
            holder.viewPostButton.setOnClickListener(createItemClickListener(detail, position));
            // When the button is shown, it replaces the post text preview.
            holder.postText.setVisibility(GONE);
        }


        /*
        *
        * sticker image
        * */
        if (detail.mPostDetail != null && detail.mPostDetail.mSticker != null
                && detail.mPostDetail.mSticker.fileName != null) {
            holder.imagesLayout.setVisibility(VISIBLE);
            holder.stickerPreviewImage.setVisibility(VISIBLE);
            // The sticker path is built as fileName + AppUtils.iconSize + fileExtension.
            ImageLoader.loadSticker(this.context, detail.mPostDetail.mSticker.fileName + AppUtils.iconSize +
                    detail.mPostDetail.mSticker.fileExtension, holder.stickerPreviewImage);

        }

        if (detail.mPostDetail != null && detail.mPostDetail.mMedia != null && detail.mPostDetail.mMedia.mAudio != null &&
            detail.mPostDetail.mMedia.mAudio.size() > 0
        ) {
            holder.imagesLayout.setVisibility(VISIBLE);
            holder.audioLayout.setVisibility(VISIBLE);

            // Only the first audio entry is shown. Its duration is truncated to whole seconds and
            // multiplied by 1000 for formatDuration, e.g. 12.7 becomes 12 and then 12000 ms.
            final int audioPlayingDuration = detail.mPostDetail.mMedia.mAudio.get(0).duration.intValue();
            holder.audioDurationText.setText(AppUtils.formatDuration((long) (audioPlayingDuration*1000)) + " " + getResources().getString(R.string.second));
            holder.audioListenerText.setText(detail.mPostDetail.mMedia.mAudio.get(0).playCount+" "+context.getString(R.string.pendengar));
        }


        boolean isSensitiveContent = false;

        // A null mPostDetail or mAction throws here, is caught and leaves the flag false, so such
        // rows show as not sensitive.
        try {
            isSensitiveContent = detail.mPostDetail.mAction.isSpam;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Runs last, so it overrides the post text and media set above with an italic grey notice
        // and hides the target avatars and media area.
        if (isSensitiveContent){
            SpannableString spanTxt = new SpannableString(context.getString(R.string.sensitive_content_desc_short));
            spanTxt.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanTxt.length(), 0);
            spanTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.abu_abu)), 0, spanTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.postText.setText(spanTxt);
            holder.userImagesLayout.setVisibility(GONE);
            holder.imagesLayout.setVisibility(GONE);
        }
    }

    /**
     * A detail with a non-empty mOtherTargetStr and a positive mOtherTarget toggles the bottom
     * sheet. Any other detail navigates: to post detail when post text exists, otherwise to the
     * profile of the last object.
     */
    private OnClickListener createItemClickListener(final PojoAktifitasDetail detail, final int position)
    {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!detail.mOtherTargetStr.isEmpty() && detail.mOtherTarget > 0L) {

                    // An expanded sheet collapses. A collapsed sheet first hides every list entry
                    // except this position and then expands. Dragging, settling or other states do
                    // nothing.
                    switch (listView.bottomSheet.getState())
                    {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            listView.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            break;

                        case BottomSheetBehavior.STATE_COLLAPSED:
                            for(int i=0; i < listView.items.size(); i++)
                            {
                                new StringBuilder("position ").append(position);
                                new StringBuilder("=> ").append(i);
                                AppUtils.noopAlt();

                                if (i == position)
                                {
                                    listView.items.get(i).setHidden(false);
                                    new StringBuilder("visible ").append(listView.items.get(i).getId());
                                    AppUtils.noopAlt();
                                }
                                else
                                {
                                    listView.items.get(i).setHidden(true);
                                }
                            }
                            listView.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                            break;

                        default:
                            break;
                    }

                } else {
                    boolean isReplies = false;
                    // Post ids are narrowed from long to int, so values above the int range wrap.
                    if (detail.mPostDetail != null && detail.mPostDetail.mText != null) {

                        Integer post_id = Integer.valueOf((int)detail.mPostDetail.mId.longValue());
                        Integer mJumpTo = Integer.valueOf((int)detail.mPostDetail.mParentId1.longValue());

                        Intent intent;
                        Integer id_post = Integer.valueOf((int)detail.mPostDetail.mId.longValue());
                        final Integer parent_id = Integer.valueOf((int)detail.mPostDetail.mParentId.longValue());
                        final Integer parent_id_1 = Integer.valueOf((int)detail.mPostDetail.mParentId1.longValue());
                        final Integer parent_id_2 = Integer.valueOf((int)detail.mPostDetail.mParentId2.longValue());
                        final boolean isReply = detail.filter.equalsIgnoreCase("conversations");
                        final boolean isFromDetailSenggolan = detail.mSenggolan != null;

                        // A non-zero parent_id_1 or parent_id_2 marks a reply and opens the reply
                        // detail screen. Otherwise the plain post detail opens.
                        if (parent_id_1 != 0 || parent_id_2 != 0)
                            intent = new Intent(context, TanggapanDetailActivity.class);
                        else
                            intent = new Intent(context, PostDetailActivityLite.class);

                        JSONObject jsonObject = new JSONObject();
                        isReplies = true;
                        try {
                            // Uses the post's own id when parent_id_2 is 0, else parent_id_1. For
                            // example, mId 30, parent 1 of 20 and parent 2 of 10 give "id" 20,
                            // while parent 2 of 0 gives 30.
                            jsonObject.put("id", (parent_id_2 == 0 ? id_post : parent_id_1));
                            jsonObject.put("parent_id", parent_id);
                            jsonObject.put("parent_id_1", parent_id_1);
                            jsonObject.put("parent_id_2", parent_id_2);
                            intent.putExtra("isRepliesBottom", isReplies);
                            jsonObject.put("isReply", isReply);
                        } catch (JSONException e) {
                            new StringBuilder("error => ").append(e.getMessage());
                            AppUtils.noopAlt();
                        }

                        // The JSON payload and the plain extras travel together, and the receiving
                        // screens read both from the intent.
                        intent.putExtra("post_id_notif", id_post);
                        intent.putExtra("JSON", jsonObject.toString());
                        intent.putExtra("focused_id", id_post);
                        intent.putExtra("isFromDetailSenggolan", isFromDetailSenggolan);

                        new StringBuilder("act-to-detil:").append(jsonObject.toString());
                        AppUtils.noop();
                        new StringBuilder("test-jump-to:itemJson:").append(jsonObject.toString());
                        AppUtils.noop();

                        context.startActivity(intent);

                    } else {
                        if (detail.mObjectList != null && detail.mObjectList.size() > 0) {

                            // Only the last object decides the target. "group" opens the group
                            // profile by name, "user" opens the user profile, and any other type
                            // does nothing.
                            if (detail.mObjectList.get(detail.mObjectList.size() - 1).mType.equalsIgnoreCase("group")) {
                                Intent intent = new Intent(context, GroupProfileActivity.class);
                                intent.putExtra("groupName", detail.mObjectList.get(detail.mObjectList.size() - 1).mName);
                                context.startActivity(intent);

                            } else if (detail.mObjectList.get(detail.mObjectList.size() - 1).mType.equalsIgnoreCase("user")) {
                                Intent intent = new Intent(context, UserProfileActivity.class);
                                intent.putExtra("username", detail.mObjectList.get(detail.mObjectList.size() - 1).mName);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Shows the target avatars and the "other targets" link. It only acts when there is at least
     * one object and more than one target.
     */
    private void bindTargets(final PojoAktifitasDetail detail) {

        String userOther = "";

        if (detail.mObjectList != null && detail.mObjectList.size() > 0) {

            // Only the last index can satisfy the check, so userOther becomes the last object's
            // name, or stays empty when mOtherTargetStr is empty.
            for (int i=0; i<detail.mObjectList.size(); i++)
            {
                if (i == detail.mObjectList.size() - 1 && !detail.mOtherTargetStr.isEmpty()) {
                    userOther = detail.mObjectList.get(i).mName;
                }
            }

            if (detail.mTargetList != null && detail.mTargetList.size() > 1) {

                // With two or three targets and no other-target name, both row views are marked
                // not clickable.
                if (detail.mTargetList.size()<=3 && userOther.isEmpty())
                {
                    holder.contentLayout.setClickable(false);
                    holder.postText.setClickable(false);
                }

                holder.userImagesLayout.setVisibility(VISIBLE);

                if (!userOther.isEmpty()) {
                    holder.otherStatusText.setVisibility(VISIBLE);
                    holder.otherStatusText.setText(detail.mOtherTargetStr);
                    holder.otherStatusText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AppUtils.noopAlt();
                            Intent aktifitasListActor = new Intent(context, AktifitasListActor.class);
                            Bundle bundle = new Bundle();

                            // The activity id is passed as a string, and mode target_list is
                            // passed with it.
                            bundle.putString("id_activities", "" + detail.idActivities);
                            bundle.putString("mode", "target_list");
                            aktifitasListActor.putExtras(bundle);

                            context.startActivity(aktifitasListActor);

                            // One second after the actor list starts, the fragment's sheet is
                            // collapsed if it is still expanded. The Handler posts to the looper
                            // of the clicking thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (listView.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED)
                                    {
                                        listView.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    }

                                }
                            }, 1000L);
                        }
                    });
                }

                // Only the first three targets get avatar slots, and any later ones are ignored.
                // Each avatar opens its own target through createTargetClickListener.
                for (int i=0; i<detail.mTargetList.size(); i++)
                {
                    if (i == 0) {
                        holder.user1Image.setVisibility(VISIBLE);
                        holder.user1Image.setOnClickListener(createTargetClickListener(detail.mTargetList.get(i)));
                        ImageLoader.loadAvatar(this.context, detail.mTargetList.get(i).mAvatar.mMedium, holder.user1Image);

                    } else if (i == 1) {
                        holder.user2Image.setVisibility(VISIBLE);
                        holder.user2Image.setOnClickListener(createTargetClickListener(detail.mTargetList.get(i)));
                        ImageLoader.loadAvatar(this.context, detail.mTargetList.get(i).mAvatar.mMedium, holder.user2Image);

                    } else if (i == 2) {
                        holder.user3Image.setVisibility(VISIBLE);
                        holder.user3Image.setOnClickListener(createTargetClickListener(detail.mTargetList.get(i)));

                        ImageLoader.loadAvatar(this.context, detail.mTargetList.get(i).mAvatar.mMedium, holder.user3Image);
                    }
                }
            }
        }
    }

    private OnClickListener createTargetClickListener(final PojoAktifitasDetail.TargetList targetList)
    {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A target with both a bio and a username is treated as a user. Any other target
                // opens a group profile by its mName.
                if (targetList.mBio != null && targetList.mUsername != null) {
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra("username", targetList.mUsername);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, GroupProfileActivity.class);
                    intent.putExtra("groupName", targetList.mName);
                    context.startActivity(intent);
                }

            }

        };
    }

    /**
     * Builds the post preview from mTextUrl, where links appear as "[sbgsurl" placeholders. It
     * then applies hashtag highlighting, linkifies up to linkCount placeholders from mUrl and adds
     * icon spans.
     */
    private void bindPostText(final PojoAktifitasDetail.PostDetail postDetail) {

        String iklikPost;
        int linkCount = 0;

        // Only text longer than 80 characters is cut. Shorter text is kept whole and linkifies one
        // placeholder per mUrl entry.
        if (postDetail.mTextUrl.length() > 80)
        {
            iklikPost = postDetail.mTextUrl.substring(0, 80);

            StringBuilder preview = new StringBuilder();
            int total_char = 0;
            int total_link = 0;
            String[] iklik = iklikPost.split(" ");

            // Cut the preview after the first word that goes past 70 characters
            for(String str: iklik)
            {
                // Each word adds its length plus one for the separating space. For example,
                // ten-letter words reach 77 after seven words, which passes 70, so 77 characters
                // of the full text are kept before "...".
                total_char += str.length() + 1;

                // Placeholders are counted before the break check, so a link in the word that
                // crosses 70 still counts. linkCount then limits linkifying to the links inside the kept
                // text.
                if(str.contains("[sbgsurl"))
                {
                    total_link++;
                }

                if (total_char > 70)
                {
                    break;
                }
            }

            // The cut is taken from the full mTextUrl. Because the text is longer than 80
            // characters, total_char, at most 81, stays within bounds.
            preview.append(postDetail.mTextUrl.substring(0, total_char));
            preview.append("...");
            iklikPost = preview.toString();
            linkCount = total_link;
        }
        else
        {
            iklikPost = postDetail.mTextUrl;
            linkCount = postDetail.mUrl.size();
        }

        SpannableStringBuilder text = new SpannableStringBuilder(iklikPost);

        try {

            if (text.toString().contains("#")) {
                text = AppUtils.highlightHashtags(context, text);
            }

            // Placeholder indices 0 to linkCount-1 map one-to-one onto mUrl entries, pairing each
            // short display URL with its full target.
            if (text.toString().contains("[sbgsurl")) {
                for (int i = 0; i < linkCount; i++) {
                    text = AppUtils.linkifyPlaceholder(context, text, i,
                            postDetail.mUrl.get(i).mUrlOriShort,
                            postDetail.mUrl.get(i).mUrl
                    );
                }
            }
            text = AppUtils.applyIconSpans(text);

        } catch (Exception e) {
            new StringBuilder("=> ").append(e.getMessage()).append(" teks: ").append(postDetail.mTextUrl);
            AppUtils.noopAlt();
        }

        // LinkMovementMethod is what lets the clickable link spans respond to taps inside the
        // TextView.
        holder.postText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.postText.setText(text, TextView.BufferType.SPANNABLE);

        // Displayed text of 243 or more characters gets a further "..." appended after the spans
        // are set.
        if (holder.postText.getText().toString().length() >= 243) {
            holder.postText.append("...");
        }
    }
}

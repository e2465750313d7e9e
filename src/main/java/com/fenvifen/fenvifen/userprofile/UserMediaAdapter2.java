/*
 * Binds activity.mediaItems to list rows and caches each row's views in a ViewHolder stored as the
 * view's tag, so a recycled row skips the lookups. File rows pick a type icon from the item's
 * extension, and a tap opens PostDetailActivityLite with the JSON of the matching
 * activity.mediaPosts entry. Voice rows turn words that have emoji icons into inline images, show
 * the formatted duration and a badge chosen by fileType, and hand playback of the item's URL to
 * activity.playMedia. Any exception while binding is logged, and the partly bound row is still
 * returned.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

/**
 * Adapter over the activity's mediaItems. A positive activity.mediaType shows file rows; otherwise it
 * shows voice rows with a play button.
 */
final class UserMediaAdapter2 extends BaseAdapter
{

    /**
     * Private; callers use the package constructor below, whose byte argument is ignored.
     */
    private UserMediaAdapter2(UserMediaVoiceActivity userMediaVoiceActivity)
    {
        super();
        activity = userMediaVoiceActivity;
    }

    UserMediaAdapter2(UserMediaVoiceActivity userMediaVoiceActivity, byte byte0)
    {
        this(userMediaVoiceActivity);
    }

    public final int getCount()
    {
        return activity.mediaItems.size();
    }

    public final Object getItem(int position)
    {
        return activity.mediaItems.get(position);
    }

    public final long getItemId(int position)
    {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    /**
     * A recycled row keeps the holder of the layout it was inflated with. This relies on
     * activity.mediaType staying fixed while rows are recycled, because the other layout's holder
     * fields stay null.
     */
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewholder;
        // A holder is created only when no recycled view is passed, and its layout depends on
        // mediaType at that moment.
        if (convertView == null)
        {
            viewholder = new ViewHolder(this, (byte)0);
            if (activity.mediaType > 0)
            {
                // Passing the parent without attaching gives the row the parent's layout params
                // while leaving attachment to the list.
                convertView = activity.getLayoutInflater().inflate(R.layout.item_files, parent, false);
                viewholder.typeIcon = (ImageView)convertView.findViewById(R.id.imgTypeFile);
                viewholder.titleText = (TextView)convertView.findViewById(R.id.txtTitleFile);
                viewholder.sizeText = (TextView)convertView.findViewById(R.id.txtSizeFile);
                viewholder.fileAction = (TextView)convertView.findViewById(R.id.view);
            } else
            {
                convertView = activity.getLayoutInflater().inflate(R.layout.row_usermedia_images, parent, false);
                viewholder.playIcon = (ImageView)convertView.findViewById(R.id.icon_play);
                viewholder.badgeIcon = (ImageView)convertView.findViewById(R.id.badge911);
                viewholder.audioTitle = (TextView)convertView.findViewById(R.id.audio_title);
                viewholder.timeText = (TextView)convertView.findViewById(R.id.time);
                viewholder.itemAction = (TextView)convertView.findViewById(R.id.view);
            }
            convertView.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)convertView.getTag();
        }
        // Binding errors, such as a position past the end of mediaItems or a null fileType, fall
        // to the catch below instead of failing the list.
        try
        {
            if (activity.mediaType > 0)
            {
                MediaItem mediaitem = activity.mediaItems.get(position);
                viewholder.titleText.setText(mediaitem.getTitle());
                viewholder.sizeText.setText(mediaitem.getSize());
                // Extensions are compared ignoring case, so PDF and pdf match alike; any type not
                // listed, txt included, gets the txt icon.
                if (mediaitem.getFileType().equalsIgnoreCase("pdf"))
                {
                    viewholder.typeIcon.setImageResource(R.drawable.lampiran_pdf);
                } else if (mediaitem.getFileType().equalsIgnoreCase("doc"))
                {
                    viewholder.typeIcon.setImageResource(R.drawable.lampiran_doc);
                } else if (mediaitem.getFileType().equalsIgnoreCase("docx"))
                {
                    viewholder.typeIcon.setImageResource(R.drawable.lampiran_docx);
                } else if (mediaitem.getFileType().equalsIgnoreCase("xls"))
                {
                    viewholder.typeIcon.setImageResource(R.drawable.lampiran_xls);
                } else if (mediaitem.getFileType().equalsIgnoreCase("xlsx"))
                {
                    viewholder.typeIcon.setImageResource(R.drawable.lampiran_xlsx);
                } else
                {
                    viewholder.typeIcon.setImageResource(R.drawable.lampiran_txt);
                }
                viewholder.fileAction.setVisibility(View.VISIBLE);
                viewholder.fileAction.setOnClickListener(new View.OnClickListener()
                {
                    public final void onClick(View v)
                    {
                        // mediaPosts is read at the same position, so it must stay parallel to
                        // mediaItems.
                        Intent intent = new Intent(activity.getApplicationContext(), PostDetailActivityLite.class);
                        intent.putExtra("JSON", activity.mediaPosts.get(position).toString());
                        activity.startActivity(intent);
                    }
                });
                viewholder.sizeText.setTextColor(activity.getResources().getColor(R.color.abu_abu_a7));
            } else
            {
                String title = activity.mediaItems.get(position).getTitle();
                SpannableString spannable = new SpannableString(title);
                // Words are split on spaces, newlines, !, ? and commas, so good night,friend gives
                // good, night and friend.
                String[] words = spannable.toString().split(" |\\n|!|\\?|\\,");
                int searchFrom = 0;
                // Replace every word that has an emoji icon with that icon
                for (int wordIndex = 0; wordIndex < words.length; wordIndex++)
                {
                    // The lookup key is upper-cased, so a word matches its icon whatever its case.
                    if (EmojiIcons.getInstance().getIconResId(words[wordIndex].toUpperCase()) > 0)
                    {
                        // The word is searched in the upper-cased title from searchFrom, which
                        // advances only past words that got an icon: for ok ok with both matching,
                        // the first span covers 0 to 2, searchFrom becomes 2 and the second is
                        // found at 3.
                        int start = spannable.toString().toUpperCase().indexOf(words[wordIndex].toUpperCase(), searchFrom);
                        // The drawable is looked up with the word's original case.
                        spannable.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(words[wordIndex])), start, words[wordIndex].length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        searchFrom = start + words[wordIndex].length();
                    }
                }
                viewholder.audioTitle.setText(spannable);
                // Every field is set on each bind because the holder may have shown another item
                // before.
                viewholder.timeText.setText(AppUtils.formatDuration(activity.mediaItems.get(position).getDuration()));
                viewholder.itemAction.setOnClickListener(new View.OnClickListener()
                {
                    public final void onClick(View v)
                    {
                        Intent intent = new Intent(activity.getApplicationContext(), PostDetailActivityLite.class);
                        // Voice rows open the same detail screen with the same mediaPosts entry as
                        // file rows.
                        intent.putExtra("JSON", activity.mediaPosts.get(position).toString());
                        activity.startActivity(intent);
                    }
                });
                // fileType "1" shows the badge_911 drawable and a red play icon; any other value
                // hides the badge and uses the green icon.
                if (activity.mediaItems.get(position).getFileType().equalsIgnoreCase("1"))
                {
                    viewholder.badgeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.badge_911));
                    viewholder.badgeIcon.setVisibility(View.VISIBLE);
                    viewholder.playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_red));
                } else
                {
                    viewholder.badgeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.badge_core));
                    viewholder.badgeIcon.setVisibility(View.GONE);
                    viewholder.playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_green));
                }
                // Captured so that playMedia receives the row that showed this item when the
                // listener was bound.
                final View rowView = convertView;
                viewholder.playIcon.setOnClickListener(new View.OnClickListener()
                {
                    public final void onClick(View v)
                    {
                        // The player is shared by all rows, so while anything plays, a tap pauses
                        // it rather than starting this item. Otherwise the icon switches to pause
                        // in the item's color, and the activity plays the item's URL for this row
                        // and position.
                        if (activity.mediaPlayer.isPlaying())
                        {
                            if (activity.mediaPlayer != null)
                            {
                                activity.mediaPlayer.pause();
                                return;
                            }
                        } else if (activity.mediaPlayer != null)
                        {
                            if (activity.mediaItems.get(position).getFileType().equals("1"))
                            {
                                viewholder.playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pause_red));
                            } else
                            {
                                viewholder.playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pause_green));
                            }
                            new StringBuilder("AF log sound ").append(activity.mediaItems.get(position).getUrl());
                            AppUtils.debugLog();
                            activity.playMedia(activity.mediaItems.get(position).getUrl(), rowView, position);
                        }
                    }
                });
            }
        } catch (Exception e)
        {
            // Only the message is logged; the row is returned in whatever state binding reached.
            Log.e("why", ": " + e.getMessage());
        }
        return convertView;
    }

    /**
     * Source of the item and post lists, the shared media player, the inflater and the resources.
     */
    private final UserMediaVoiceActivity activity;
}

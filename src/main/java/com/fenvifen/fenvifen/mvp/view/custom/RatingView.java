/*
 * Inflates a review item; showRating then fills it from one rating: the author's name in bold,
 * shortened if long, followed by the rest of the message, plus the avatar image and an avatar tap
 * that opens that user's profile.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.MessagePesertaRating;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

public final class RatingView
  extends FrameLayout
{
  Context context;
  public RatingViewHolder holder;
  
  public RatingView(Context context)
  {
    super(context);
    this.context = context;
    ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_ulasan, this);
    this.holder = new RatingViewHolder(this, this);
  }
  
  public final void showRating(final MessagePesertaRating rating){
    String username = rating.pesertaRating.author.username;
    String displayName = username;
    // A name over 30 characters keeps its first 29 and gains "...": a 35-character name shows as
    // 32 characters.
    if (username.length() > 30) {
      displayName = username.substring(0, 29) + "...";
    }
    // Expects the message to begin with the full username and cuts exactly that many characters,
    // so the text after the name stays whole even when the shown name is shortened.
    String messageRest = rating.pesertaRating.message.substring(username.length());
    SpannableString nameAndMessage = new SpannableString(displayName + messageRest);
    // Bold only the (possibly shortened) user name at the start
    nameAndMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, displayName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.holder.userNameText.setText(nameAndMessage);
    ImageLoader.loadAvatar(this.context.getApplicationContext(), rating.pesertaRating.author.avatar.medium, this.holder.avatarImage);
    // A new listener replaces any earlier one, so a reused view opens the profile of the last
    // rating shown.
    this.holder.avatarImage.setOnClickListener(new OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("username", rating.pesertaRating.author.username);
        context.startActivity(intent);
      }
    });
  }
}

/*
 * An adapter for the options dialog that draws each row from labels and marks it usable or not. A
 * black, non-clickable row stays selectable. A grey, clickable row takes the touch itself, so the
 * list's click listener does not fire for it. The choice depends on the activity's author and
 * group restriction flags, post privacy, share restriction, whether the current page's image file
 * is loaded, and forceShow, and later checks override earlier ones.
 */
package com.fenvifen.fenvifen;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class DisplayImageActivity$33 extends ArrayAdapter<String>
{
  private DisplayImageActivity activity;
  private boolean forceShow;
  private String[] labels;
  private String[] shareOptions;

  DisplayImageActivity$33(DisplayImageActivity activity, Context context, int resource, String[] items, boolean forceShow, String[] labels, String[] shareOptions)
  {
    // The row count comes from items but the text comes from labels[position], so labels must be
    // at least as long as items.
    super(context, android.R.layout.simple_list_item_1, items);
    this.activity = activity;
    this.forceShow = forceShow;
    this.labels = labels;
    this.shareOptions = shareOptions;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = this.activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
    TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
    if (((!this.activity.isPrivateAuthor()) && (!this.activity.groupReshareRestricted) && (!this.activity.groupVisibilityRestricted)) || (this.forceShow))
    {
      new StringBuilder("=> ").append(this.labels[position]);
      AppUtils.noopAlt();
      // On a private post, the share-via row and shareOptions entries 0, 1 and 4 need a loaded
      // image and no share restriction. For example, entry 0 is drawn grey while the current image
      // file is still null.
      if ((this.labels[position] != null) && ((this.labels[position].equalsIgnoreCase(this.activity.getString(R.string.share_via))) || (this.labels[position].equalsIgnoreCase(this.shareOptions[0])) || (this.labels[position].equalsIgnoreCase(this.shareOptions[1])) || (this.labels[position].equalsIgnoreCase(this.shareOptions[4]))) && (this.activity.isPrivatePost))
      {
        if ((this.labels[position].equalsIgnoreCase(this.activity.getString(R.string.share_via))) && (this.activity.isShareRestricted()))
        {
          textView.setText(Html.fromHtml(String.format("<font color='#878787'>%s</font>", this.labels[position])));
          textView.setClickable(true);
        }
        else if ((this.activity.imageLoaders[DisplayImageActivity.currentIndex].imageFile != null) && (!this.activity.isShareRestricted()))
        {
          textView.setText(Html.fromHtml(String.format("<font color='#000000'>%s</font>", this.labels[position])));
          textView.setClickable(false);
        }
        else
        {
          textView.setText(Html.fromHtml(String.format("<font color='#878787'>%s</font>", this.labels[position])));
          textView.setClickable(true);
        }
      }
      else if (this.labels[position] != null)
      {
        textView.setText(Html.fromHtml(String.format("<font color='#000000'>%s</font>", this.labels[position])));
        textView.setClickable(false);
      }
    }
    else
    {
      // Under any author or group restriction without forceShow, every row starts black here, and
      // only the checks below can grey it.
      textView.setText(Html.fromHtml(String.format("<font color='#000000'>%s</font>", this.labels[position])));
      textView.setClickable(false);
    }
    if (((this.activity.groupVisibilityRestricted) || (this.activity.groupReshareRestricted)) && (this.labels[position].toLowerCase().contains("fav")))
    {
      textView.setText(Html.fromHtml(String.format("<font color='#878787'>%s</font>", this.labels[position])));
      textView.setClickable(true);
    }
    // forceShow re-enables rows containing fav, even after the group rule above greyed them. It
    // does the same for the save-image row in either of its two literal spellings.
    if (this.forceShow)
    {
      if (this.labels[position].toLowerCase().contains("fav"))
      {
        textView.setText(Html.fromHtml(String.format("<font color='#000000'>%s</font>", this.labels[position])));
        textView.setClickable(false);
      }
      if ((this.labels[position].equals("Save image")) || (this.labels[position].equals("Simpan Gambar")))
      {
        textView.setText(Html.fromHtml(String.format("<font color='#000000'>%s</font>", this.labels[position])));
        textView.setClickable(false);
      }
    }
    return convertView;
  }
}

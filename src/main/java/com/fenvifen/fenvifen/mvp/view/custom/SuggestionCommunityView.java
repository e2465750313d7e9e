/*
 * Holds a section of community suggestions whose heading text is set on creation. showSuggestions
 * fills its container once with a GroupSuggestionView: with status 200 it holds every suggestion,
 * otherwise it holds a centered empty-state layout.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.SuggestionGroup;

public final class SuggestionCommunityView
  extends FrameLayout
{
  private Context context;
  public CommunitySuggestionHolder section;
  
  public SuggestionCommunityView(Context context)
  {
    super(context);
    this.context = context;
    ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wadah_suggestion_komunitas, this);
    this.section = new CommunitySuggestionHolder(this, this);
    this.section.interestText.setText(getResources().getString(R.string.based_on_your_activities));
  }
  
  public final void showSuggestions(SuggestionGroup suggestionGroup)
  {
    if (suggestionGroup.status == 200)
    {
      // Only an empty container is filled, so later calls leave the first result in place whatever
      // their status.
      if (this.section.suggestionContainer.getChildCount() <= 0)
      {
        GroupSuggestionView suggestionView = new GroupSuggestionView(this.context);
        for (int i = 0; i < suggestionGroup.suggestion.size(); i++)
        {
          new StringBuilder().append("=> ").append(i);
          AppUtils.noopAlt();
          suggestionView.addSuggestion(suggestionGroup.suggestion.get(i));
        }
        suggestionView.hideView();
        this.section.suggestionContainer.addView(suggestionView);
      }
    }
    else if (this.section.suggestionContainer.getChildCount() <= 0)
    {
      GroupSuggestionView suggestionView = new GroupSuggestionView(this.context);
      suggestionView.hideView();
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflated with a null parent, so layout params from the empty_suggestions root are not
      // applied; setMinimumHeight sets 400 in pixels.
      View emptyView = inflater.inflate(R.layout.empty_suggestions, null);
      emptyView.setMinimumHeight(400);
      TextView statusText = (TextView)emptyView.findViewById(R.id.status);
      statusText.setGravity(Gravity.CENTER);
      // The wrapper gets centered wrap-content params before it is added to the container.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.gravity = Gravity.CENTER;
      suggestionView.setLayoutParams(layoutParams);
      suggestionView.addView(emptyView);
      this.section.suggestionContainer.addView(suggestionView);
    }
  }
}

/*
 * Shows favorite streams as list rows, each with a button that favorites or unfavorites the stream
 * through StreamFavoriteHelper. Every getView inflates a fresh item_list row, puts the stream name
 * in the top text, and hides the icon and the other two texts. The shown name comes from this
 * adapter's own streams list. The favorite state, the id and the removal use activity.streams at
 * the same position, so both lists must hold the same items in the same order. A confirmed
 * unfavorite removes the item from activity.streams and refreshes activity.adapter.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.actions.StreamFavoriteHelper;
import com.fenvifen.fenvifen.objects.FavoriteStream;
import com.fenvifen.fenvifen.objects.SBImageButton;

import java.util.ArrayList;

final class FavoriteStreamAdapter extends ArrayAdapter<FavoriteStream>
{

	final UserStreamTimelineActivity activity;
	/**
	 * Backs getCount and the displayed names; it is set once from the constructor's list.
	 */
	private ArrayList<FavoriteStream> streams;

	public FavoriteStreamAdapter(UserStreamTimelineActivity userStreamTimelineActivity, Context context, int resource, ArrayList streamList)
	{
		// The resource argument is ignored, and getView never asks the superclass for a row, so
		// row_follower is not what gets shown.
		super(context, R.layout.row_follower, streamList);
		activity = userStreamTimelineActivity;
		streams = streamList;
	}

	public final void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	public final int getCount()
	{
		return streams.size();
	}

	public final View getView(final int position, View convertView, ViewGroup parent)
	{
		FavoriteStream favoriteStream = streams.get(position);
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is never reused, so each call inflates a new row; with a null parent the row
		// root's layout params are not applied.
		View row = inflater.inflate(R.layout.item_list, null);

		ImageView iconView = (ImageView) row.findViewById(R.id.imgIcon);
		TextView topView = (TextView) row.findViewById(R.id.txtTop);
		TextView centerView = (TextView) row.findViewById(R.id.txtCenter);
		TextView bottomView = (TextView) row.findViewById(R.id.txtBottom);
		final SBImageButton favoriteBtn = (SBImageButton) row.findViewById(R.id.btnProsess);

		iconView.setVisibility(View.GONE);
		topView.setText(favoriteStream.getNameStream());
		centerView.setVisibility(View.GONE);
		bottomView.setVisibility(View.GONE);

		// Drops the first character, so a name like xmusic becomes music; an empty name makes
		// substring throw, so every name needs at least one character.
		final String streamName = activity.streams.get(position).getNameStream().substring(1, activity.streams.get(position).getNameStream().length());
		if (activity.streams.get(position).getIsFavorite())
		{
			favoriteBtn.favorited();
			favoriteBtn.setOnClickListener(new View.OnClickListener()
			{
				public final void onClick(View view)
				{
					StreamFavoriteHelper streamfavoritehelper = new StreamFavoriteHelper();
					streamfavoritehelper.setListener(new ActionCompletedListener()
					{

						public final void onActionCompleted(int streamId, boolean actionStatus)
						{
							// On completion the item at the position captured at bind time is
							// removed, whatever streamId and actionStatus report. The list must not have shifted
							// since this row was built.
							activity.streams.remove(position);
							activity.adapter.notifyDataSetChanged();
						}
					});
					// The confirmation gets the shortened name, while favoriteStream below gets
					// the full name.
					streamfavoritehelper.confirmUnfavorite((SBImageButton)view, activity.streams.get(position).getIdStream(), streamName, activity);
				}
			});
		} else
		{
			favoriteBtn.addFavorite();
			favoriteBtn.setOnClickListener(new View.OnClickListener()
			{
				public final void onClick(View view)
				{
					StreamFavoriteHelper streamfavoritehelper = new StreamFavoriteHelper();
					streamfavoritehelper.favoriteStream(activity.streams.get(position).getIdStream(), (SBImageButton)view, activity.streams.get(position).getNameStream(), activity);
				}
			});
		}
		return row;
	}
}

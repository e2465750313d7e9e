/*
 * Counts down the play time left on one voice row while the activity's media player is playing.
 * bind must run before execute to supply the row's views, its item position and the full duration.
 * When playing stops, the time text goes back to the full duration and the play icon back to red
 * or green.
 */
package com.fenvifen.fenvifen.userprofile;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class PlaybackProgressTask extends AsyncTask
{
	int remaining;
	int position;
	ImageView iconView;
	TextView timeView;

	private PlaybackProgressTask(UserMediaVoiceActivity context)
	{
		this.position = 0;
		this.remaining = 0;
		this.activity = context;
	}

	/**
	 * The byte argument is ignored.
	 */
	PlaybackProgressTask(UserMediaVoiceActivity userMediaVoiceActivity, byte byte0)
	{
		this(userMediaVoiceActivity);
	}

	protected final Object doInBackground(Object[] params)
	{
		return trackProgress();
	}

	protected final void onProgressUpdate(Object[] values)
	{
		Integer[] remainingValues = (Integer[]) values;
		this.timeView.setText(AppUtils.formatDuration(remainingValues[0].intValue()));
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
	}

	private Long trackProgress()
	{
		try
		{
			// A null or stopped player ends the loop, and a NullPointerException or
			// IllegalStateException from the player ends it the same way, silently.
			while (((this.activity.mediaPlayer != null) && (this.activity.mediaPlayer.isPlaying())))
			{
				// Time left is remaining minus the player position plus one: with remaining 30000
				// and position 10000 it publishes 20001.
				publishProgress(new Integer[]
				{
					Integer.valueOf(this.remaining - this.activity.mediaPlayer.getCurrentPosition() + 1)
				});
				try
				{
					Thread.sleep(500L);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
		catch (NullPointerException e)
		{
		}
		catch (IllegalStateException e)
		{
		}
		return 0L;
	}

	protected final void onPostExecute(Object result)
	{
		this.timeView.setText(AppUtils.formatDuration(this.remaining));
		// position must still index activity.mediaItems when playback ends; fileType "1" selects
		// the red icon.
		if (this.activity.mediaItems.get(this.position).getFileType().equals("1"))
		{
			this.iconView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.play_red));
			return;
		}
		this.iconView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.play_green));
	}

	void bind(int duration, int itemPosition, View rowView)
	{
		this.remaining = duration;
		this.position = itemPosition;
		this.timeView = (TextView) rowView.findViewById(R.id.time);
		this.iconView = (ImageView) rowView.findViewById(R.id.icon_play);
	}

	private UserMediaVoiceActivity activity;

}

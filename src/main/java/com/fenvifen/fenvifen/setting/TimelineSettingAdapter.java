/*
 * Lists the activity's timeline entries as checkbox rows, each of which the user can switch on or
 * off within limits. A row's label comes from its entry's tag: a user gets "@", a hashtag "#" and
 * a group "+" before the title. Any other tag, including the default home entry, shows the
 * following label with a fixed caption and a disabled checkbox. An accepted toggle writes the
 * entry's used flag through the DAO and changes the activity's shared timelineCount. It then
 * refreshes the count display and calls sendResult(true). The adapter reads timelineInfos and
 * timelineCount straight from the activity, so both must be set before the list is shown.
 */
package com.fenvifen.fenvifen.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.TimelineFragmentInfo;

@SuppressWarnings("WeakerAccess")
final class TimelineSettingAdapter extends BaseAdapter {

	final TimelineSettingActivity activity;

	TimelineSettingAdapter(TimelineSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Row count always follows the activity's list size.
		return this.activity.timelineInfos.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int id) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {

		// A fresh row is inflated on each call rather than reusing the passed view, so each row
		// carries its own listener bound to its own entry.
		view = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.row_timeline_setting, null);
		TextView settingLabel = (TextView) view.findViewById(R.id.label_setting);
		TextView selectedItemLabel = (TextView) view.findViewById(R.id.label_selected_item);
		view.findViewById(R.id.vLabel);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		ImageView arrowIcon = (ImageView) view.findViewById(R.id.ic_arrow);
		final TimelineFragmentInfo info = this.activity.timelineInfos.get(position);
		String tagString = info.getTAG();
		String following = this.activity.getString(R.string.following_new);

		// Tags that match none of these branches keep the default following label, e.g. "$home"
		// with id 2 also gets the caption and a disabled box.
		if (tagString.equals("$home") && info.getId().longValue() == 1L) {
			following = this.activity.getString(R.string.following_new);

		} else if (tagString.equals("$user")) {
			following = "@" + info.getTitle();
		} else if (tagString.equals("$CustomHashtag")) {
			following = "#" + info.getTitle();
		} else if (tagString.equals("$CustomGroup")) {
			following = "+" + info.getTitle();
		}

		// Compares the label text, so every row left with the default label is treated as the
		// fixed home entry.
		if (following.equals(this.activity.getString(R.string.following_new))) {
			selectedItemLabel.setVisibility(View.VISIBLE);
			selectedItemLabel.setText(this.activity.getString(R.string.all_account_follow));
			checkBox.setEnabled(false);
		} else {
			selectedItemLabel.setVisibility(View.GONE);
		}

		arrowIcon.setVisibility(View.GONE);
		checkBox.setVisibility(View.VISIBLE);
		settingLabel.setText(following);

		// Set before the listener is attached, so filling the row does not count as a user toggle.
		checkBox.setChecked(info.getUsed());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Checking is refused once the count is 7 or more: the box is unchecked again
					// and a toast is shown.
					if (TimelineSettingAdapter.this.activity.timelineCount >= 7) {
						checkBox.setChecked(false);
						TimelineSettingAdapter.this.activity.showCantAddMoreToast(TimelineSettingAdapter.this.activity
								.getString(R.string.cant_add_more_than_7_timeline));
						return;
					}

					info.setUsed(true);
					// The flag is saved through the DAO before the count changes.
					FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().update(info);
					TimelineSettingAdapter.this.activity.timelineCount++;
					TimelineSettingAdapter.this.activity.updateTimelineCount();
					TimelineSettingAdapter.this.activity.sendResult(true);


				} else {
					// Unchecking is refused while the count is 1 or less, so the box is rechecked
					// and a toast is shown.
					if (TimelineSettingAdapter.this.activity.timelineCount <= 1) {
						checkBox.setChecked(true);
						TimelineSettingAdapter.this.activity.showCantAddMoreToast(TimelineSettingAdapter.this.activity
								.getString(R.string.cant_remove_less_than_2_timeline));
						return;
					}

					info.setUsed(false);
					FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().update(info);
					TimelineSettingAdapter.this.activity.timelineCount--;
					TimelineSettingAdapter.this.activity.updateTimelineCount();
					TimelineSettingAdapter.this.activity.sendResult(true);
				}
			}
		});
		return view;
	}

}

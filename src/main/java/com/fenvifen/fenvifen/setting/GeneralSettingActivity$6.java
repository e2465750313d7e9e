/*
 * Confirmed clear-cache action: it deletes files through clearCache, then resets app-level state
 * (the Statuses store, the error counter, saved custom streams, the search history and some
 * timeline tab records) before closing the dialog.
 */
package com.fenvifen.fenvifen.setting;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.Statuses;

final class GeneralSettingActivity$6 implements DialogInterface.OnClickListener {
		private GeneralSettingActivity activity;
		GeneralSettingActivity$6(final GeneralSettingActivity activity) {
			this.activity = activity;
		}
		
			
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			activity.clearCache();
			Statuses.clear();
			FenvifenApplication.getInstance().errorCount = 1;

			FenvifenApplication.getInstance().getCustomStreamDao().deleteAll();

			// Search history is reset to an empty JSON array rather than removed, so the stored
			// value is still a parseable list.
			AppUtils.setPrefString(activity.getApplicationContext(), "search_history", "[]");

			// Only rows with parent id 3 and a non-empty title are deleted, and other tab records
			// survive; the ascending title order does not change which rows go.
			TimelineFragmentInfoDao timelineFragmentInfoDao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
			timelineFragmentInfoDao.deleteInTx(timelineFragmentInfoDao.queryBuilder().where(TimelineFragmentInfoDao.Properties.Parent_id.eq(3),
																				 TimelineFragmentInfoDao.Properties.Title.notEq("")).orderAsc(TimelineFragmentInfoDao.Properties.Title).list());
			dialog.cancel();
		}
	}

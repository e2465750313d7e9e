/*
 * A background thread that reads up to 20 cached bulletin statuses for GroupBulletinActivity's
 * current group from the greenDAO Statuses table. It then hands the list to the given Handler. Its
 * filters come from the activity's static groupId and lastStatusId, which are read when run
 * executes, so they must be set before start.
 */
package com.fenvifen.fenvifen.group.timeline;

import de.greenrobot.dao.query.QueryBuilder;

import android.os.Handler;
import android.os.Message;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;

import java.util.List;

final class BulletinLoaderThread extends Thread {
	private Handler handler;
	BulletinLoaderThread(Handler handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		QueryBuilder<Statuses> q = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
		// SQL LIKE with no wildcard matches the tag "bulletin" as a whole value. A lastStatusId of
		// 0 lets every non-negative id through.
		q.where(StatusesDao.Properties.Tag.like("bulletin"), StatusesDao.Properties.Id_group.eq(GroupBulletinActivity.groupId),
				StatusesDao.Properties.Is_sticky.eq(1), StatusesDao.Properties.Status_id.ge(GroupBulletinActivity.lastStatusId));
		// Rows are newest first, so the oldest loaded id is the last element. The activity's
		// handler reads it back as lastStatusId.
		q.orderDesc(StatusesDao.Properties.Status_id);
		q.limit(20);
		
		List<Statuses> statuses= q.list();
		Message message = handler.obtainMessage();
		// The activity's handler does not inspect arg1; it only casts obj to the list.
		message.arg1 = 2;
		message.obj = statuses;
		handler.sendMessage(message);
	}
}

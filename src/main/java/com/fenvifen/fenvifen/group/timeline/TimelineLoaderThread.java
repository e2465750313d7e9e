/*
 * A background thread that reads up to 20 cached statuses for GroupTimelinePagerActivity's tag,
 * group and current room, newest first, keeping ids at or above nextStatusId. It posts the list to
 * the given Handler in msg.obj. All filters are read from the pager's static state when run
 * executes, so that state must be set before start.
 */
package com.fenvifen.fenvifen.group.timeline;

import de.greenrobot.dao.query.QueryBuilder;

import android.os.Handler;
import android.os.Message;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;

import java.util.List;

final class TimelineLoaderThread extends Thread {
	private Handler handler;
	TimelineLoaderThread(Handler handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		QueryBuilder<Statuses> q = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
		// The room condition means only posts for the room that is current when the thread runs
		// are loaded.
		q.where(StatusesDao.Properties.Tag.like(GroupTimelinePagerActivity.tag), StatusesDao.Properties.Id_group.eq(GroupTimelinePagerActivity.groupId),
				StatusesDao.Properties.Id_room.eq(GroupTimelinePagerActivity.getCurrentRoomId()),
				StatusesDao.Properties.Status_id.ge(GroupTimelinePagerActivity.nextStatusId));
		q.orderDesc(StatusesDao.Properties.Status_id);
		// The limit is applied after the descending sort, so the 20 newest matching rows are
		// returned.
		q.limit(20);
		
		List<Statuses> statuses= q.list();
		Message message = handler.obtainMessage();
		message.arg1 = 2;
		message.obj = statuses;
		handler.sendMessage(message);
	}
}

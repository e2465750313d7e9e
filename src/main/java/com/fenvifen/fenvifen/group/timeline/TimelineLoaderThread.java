package com.fenvifen.fenvifen.group.timeline;

import de.greenrobot.dao.query.QueryBuilder;

import android.os.Handler;
import android.os.Message;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;

import java.util.List;

/**
 * Reads cached rows for GroupTimelinePagerActivity's tag, group and current room from nextStatusId
 * off the main thread. Those static fields must be set before start.
 */
final class TimelineLoaderThread extends Thread {
	private Handler handler;
	TimelineLoaderThread(Handler handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		QueryBuilder<Statuses> q = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
		q.a(StatusesDao.Properties.Tag.a(GroupTimelinePagerActivity.tag), StatusesDao.Properties.Id_group.a(GroupTimelinePagerActivity.groupId),
				StatusesDao.Properties.Id_room.a(GroupTimelinePagerActivity.getCurrentRoomId()),
				StatusesDao.Properties.Status_id.e(GroupTimelinePagerActivity.nextStatusId));
		q.b(StatusesDao.Properties.Status_id);
		q.a(20);
		
		List<Statuses> statuses= q.c();
		Message message = handler.obtainMessage();
		message.arg1 = 2;
		message.obj = statuses;
		handler.sendMessage(message);
	}
}

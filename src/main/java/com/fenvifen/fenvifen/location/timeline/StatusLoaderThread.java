/*
 * Reads, off the main thread, at most 20 cached statuses, newest first, for UserProfile.uid,
 * LocationTimelineFragment's sortOrder tag and its static spotId, then posts the list as msg.obj
 * to the handler given at construction. The fragment's handler shows these rows only while its
 * list is still empty.
 */
package com.fenvifen.fenvifen.location.timeline;

import de.greenrobot.dao.query.QueryBuilder;

import android.os.Handler;
import android.os.Message;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.List;

/**
 * Thread to load status records from database
 */
final class StatusLoaderThread extends Thread {

    private Handler handler;

    StatusLoaderThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        QueryBuilder<Statuses> qb = FenvifenApplication.getInstance()
                .getStatusesDao().queryBuilder();
        qb.where(StatusesDao.Properties.User_id.eq(UserProfile.uid),
                StatusesDao.Properties.Tag.like(LocationTimelineFragment.sortOrder),
                        StatusesDao.Properties.Spot_id.eq(LocationTimelineFragment.spotId));

        // start from begining
        qb.orderDesc(StatusesDao.Properties.Status_id);

        qb.limit(20);
        List<Statuses> results = qb.list();

        // obtainMessage ties the message to this handler, so sendMessage delivers it on the
        // handler's looper thread.
        Message msg = handler.obtainMessage();
        msg.arg1 = 2;
        msg.obj = results;
        handler.sendMessage(msg);
    }
}

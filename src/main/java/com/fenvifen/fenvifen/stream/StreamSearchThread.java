/*
 * Searches recent statuses off the main thread for ones that mention the activity's stream name,
 * then hands the matches back to the UI. run reads the 20 newest rows by Status_id from the
 * statuses DAO and keeps those whose text contains activity.streamName. It then posts the list to
 * the handler given at construction, so only the handler's thread touches the results. Matches
 * older than those 20 rows are never found.
 */
package com.fenvifen.fenvifen.stream;

import de.greenrobot.dao.query.QueryBuilder;

import android.os.Handler;
import android.os.Message;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.Statuses;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

final class StreamSearchThread extends Thread {
    private Handler handler;
    private final StreamTimelinePagerActivity activity;

    StreamSearchThread(final StreamTimelinePagerActivity streamTimelinePagerActivity, final Handler handler) {
        this.activity = streamTimelinePagerActivity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final QueryBuilder<Statuses> queryBuilder = FenvifenApplication.getInstance().getStatusesDao().queryBuilder();
        queryBuilder.orderDesc(StatusesDao.Properties.Status_id);
        queryBuilder.limit(20);
        final List<Statuses> list = new ArrayList<Statuses>();
        for (final Statuses statuses : queryBuilder.list()) {
            // Plain, case-sensitive substring match against the activity's stream name.
            if (statuses.getText().contains(activity.streamName)) {
                list.add(statuses);
                new StringBuilder("heuuuu : ").append(statuses.getText());
                AppUtils.noop();
            }
        }
        final Message obtainMessage = this.handler.obtainMessage();
        // The handler tells this reply apart from its other messages by arg1 being 2.
        obtainMessage.arg1 = 2;
        obtainMessage.obj = list;
        this.handler.sendMessage(obtainMessage);
    }
}

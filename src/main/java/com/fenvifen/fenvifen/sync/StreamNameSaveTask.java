/*
 * Stores one favorited stream name in the Streams table off the main thread. syncFavoritedStreams
 * creates one task per name, and the task returns true for Observable.fromCallable.
 */
package com.fenvifen.fenvifen.sync;

import de.greenrobot.dao.query.QueryBuilder;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.Streams;
import com.fenvifen.fenvifen.db.StreamsDao;

import java.util.concurrent.Callable;

final class StreamNameSaveTask implements Callable {
    private final String name_stream;

    StreamNameSaveTask(String name_stream) {
        this.name_stream = name_stream;
    }

    @Override
    public final Object call() {
        StreamsDao streamsDao = FenvifenApplication.getInstance().getDaoSession().getStreamsDao();
        QueryBuilder<Streams> queryBuilder = streamsDao.queryBuilder();
        queryBuilder.where(StreamsDao.Properties.Name.eq(this.name_stream));
        // only insert streams that are not stored yet
        if (queryBuilder.count() == 0L) {
            Streams streams = new Streams();
            streams.setName(this.name_stream);
            streamsDao.insertOrReplace(streams);
        }
        return true;
    }
}

/*
 * Cache of stream names kept in the local Streams table: Save inserts a name when no row matches
 * it, and load copies every stored name into the static streams array.
 */
package com.fenvifen.fenvifen.objects;

import de.greenrobot.dao.query.QueryBuilder;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.StreamsDao;

import java.util.List;

public class Streams {
    public static String[] streams;

    public static void load() {
        final List<com.fenvifen.fenvifen.db.Streams> list = FenvifenApplication.getInstance().getStreamsDao().queryBuilder().list();
        // The array is rebuilt in the order the DAO returns rows, and it stays null until load
        // first runs.
        Streams.streams = new String[list.size()];
        for (int index = 0; index < list.size(); ++index) {
            Streams.streams[index] = list.get(index).getName();
        }
    }

    public static void Save(final String name) {
        if (name != null) {
            final StreamsDao streamsDao = FenvifenApplication.getInstance().getStreamsDao();
            final QueryBuilder queryBuilder = streamsDao.queryBuilder();
            queryBuilder.where(StreamsDao.Properties.Name.like(name));
            // Save does not update the array, so call load afterward to see the new name.
            if (queryBuilder.count() == 0L) {
                final com.fenvifen.fenvifen.db.Streams stream = new com.fenvifen.fenvifen.db.Streams();
                stream.setName(name);
                streamsDao.insertOrReplace(stream);
            }
        }
    }
}

/*
 * Handles the reply to the followed-streams request. When the body's status field is 200, it
 * stores the result array in StreamFollow.allData, adds each named stream to the local Streams
 * table if absent, and reloads the Streams cache. A failure or parse error resets allData to empty
 * and still sets loaded.
 */
package com.fenvifen.fenvifen.objects;

import de.greenrobot.dao.query.QueryBuilder;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.db.StreamsDao;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class StreamFollow$1$1 extends ApiCallback<String> {
    final StreamFollow$1 owner;

    StreamFollow$1$1(StreamFollow$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void failure(final RetrofitError retrofitError) {
        StreamFollow.allData = new JSONArray();
        StreamFollow.loaded = true;
        super.failure(retrofitError);
    }

    @Override
    public void success(final String body, final Response response) {
        super.success(body, response);
        // A null body, or a status other than 200, leaves allData and loaded untouched.
        if (body != null) {
            try {
                final JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.optInt("status", 0) == 200) {
                    StreamFollow.loaded = true;
                    // getJSONArray throws when result is missing; the catch below then resets
                    // allData and still marks the load done.
                    StreamFollow.allData = jsonObject.getJSONArray("result");
                    final JSONArray jsonArray = jsonObject.getJSONArray("result");
                    final StreamsDao streamsDao = FenvifenApplication.getInstance().getStreamsDao();
                    for (int index = 0; index < jsonArray.length(); ++index) {
                        // Names are lowercased before lookup and storage; an empty or missing name
                        // is skipped.
                        final String lowerCase = jsonArray.optJSONObject(index).optString("name", "").toLowerCase();
                        if (!lowerCase.isEmpty()) {
                            final QueryBuilder queryBuilder = streamsDao.queryBuilder();
                            // LIKE without wildcards acts as an equality test that SQLite makes
                            // case-insensitive for ASCII, so an existing 'Music' row blocks
                            // inserting 'music'.
                            queryBuilder.where(StreamsDao.Properties.Name.like(lowerCase));
                            if (queryBuilder.count() == 0L) {
                                final com.fenvifen.fenvifen.db.Streams streams = new com.fenvifen.fenvifen.db.Streams();
                                streams.setName(lowerCase);
                                streamsDao.insertOrReplace(streams);
                            }
                        }
                    }
                    // Runs after the inserts, so Streams.streams includes the new names.
                    com.fenvifen.fenvifen.objects.Streams.load();
                }
            }
            catch (Exception ex) {
                StreamFollow.allData = new JSONArray();
                StreamFollow.loaded = true;
            }
        }
    }
}

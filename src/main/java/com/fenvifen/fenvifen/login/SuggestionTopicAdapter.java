/*
 * Fills a list widget with rows built from a JSONArray of topic objects, using the
 * SuggestionListTopic screen for both its layout inflater and its string resources. The screen
 * fills the topics field, and getCount and getItem read that field directly, so the list shows
 * whatever array it holds when it next asks for rows. Each row shows the topic name with a "~"
 * prefix, plus a count line built from the users_count and grup_count values.
 */
package com.fenvifen.fenvifen.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

import org.json.JSONArray;

public final class SuggestionTopicAdapter extends BaseAdapter {
    /**
     * The owning screen, used to inflate rows and to look up the user, group and streams labels.
     */
    private SuggestionListTopic topic;
    /** The topics SuggestionListTopic fetched, empty until they arrive. */
    JSONArray topics = new JSONArray();
    public SuggestionTopicAdapter(SuggestionListTopic topic) {
        this.topic = topic;
    }
    public final int getCount() {
        return topics.length();
    }
    public final Object getItem(int position) {
        return topics.optJSONObject(position);
    }
    public final long getItemId(int position) {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }
    /**
     * A recycled convertView is reused, so the count line's visibility is set again for every row.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = topic.getLayoutInflater();
            convertView = inflater.inflate(R.layout.row_suggestion_topic, parent, false);
        }
        TextView topicName = (TextView) convertView.findViewById(R.id.txtTopicName);
        TextView topicStatisticUser = (TextView) convertView.findViewById(R.id.txtTopicStatisticuser);
        try {
            // optInt gives 0 when a key is missing or is not a number, so a topic without counts
            // falls into the zero branches below.
            int group = topics.optJSONObject(position).optInt("grup_count");
            int user = topics.optJSONObject(position).optInt("users_count");
            topicName.setText("~"+topics.optJSONObject(position).optString("name"));
            topicStatisticUser.setVisibility(View.VISIBLE);
            // Example: users_count 3 and grup_count 2 give "3 <cari_user> 2 <group> <streams>".
            if (user > 0 && group > 0) {
                topicStatisticUser.setVisibility(View.VISIBLE);
                topicStatisticUser.setText(user + " " + topic.getString(R.string.cari_user) + " " + group + " " + topic.getString(R.string.group) + " " + topic.getString(R.string.streams));
            } else if (user > 0 && group > 0) {
                topicStatisticUser.setText(user + " " + topic.getString(R.string.cari_user) + " " + group + " " + topic.getString(R.string.group));
            } else if (user > 0 && group == 0) {
                // Example: users_count 3 and grup_count 0 show only "3 <cari_user>".
                topicStatisticUser.setText(user + " " + topic.getString(R.string.cari_user));
            } else if (user == 0 && group > 0) {
                topicStatisticUser.setText(group + " " + topic.getString(R.string.group) + " " + topic.getString(R.string.streams));
            } else if (user == 0 && group == 0) {
                // With both counts at 0 the line is hidden. Negative counts reach the final else
                // and are hidden too.
                topicStatisticUser.setVisibility(View.GONE);
            } else if (user == 0 && group > 0) {
                topicStatisticUser.setVisibility(View.GONE);
            } else {
                topicStatisticUser.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}
        return convertView;
    }
}

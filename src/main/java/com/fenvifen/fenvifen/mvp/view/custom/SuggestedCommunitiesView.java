/*
 * Shows community suggestions grouped by topic. bindTopics builds one GroupSuggestionView card per
 * topic that has groups and appends it to the holder's container. Each suggested group is also
 * written to the local TimelineFragmentInfo table with title index 909, unless exactly one
 * matching row exists. When no card results, an empty placeholder card is shown: straight away on
 * the early-return path, and 500 ms later on the normal path, with addedCount tracking what was
 * added.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.TimelineFragmentInfo;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasByTopik;

import java.util.List;

public final class SuggestedCommunitiesView extends FrameLayout {
    public SuggestionViewHolder holder;
    Context context;
    /**
     * Incremented for each topic card and for the delayed placeholder; bindTopics never resets it.
     */
    public int addedCount = 0;

    public SuggestedCommunitiesView(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wadah_suggestion_komunitas, this);
        this.holder = new SuggestionViewHolder(this, this);
    }

    public final void showHeaderText() {
        this.holder.interestLabel.setText(this.getResources().getString(R.string.based_on_your_interests));
    }

    public final void bindTopics(PojoKomunitasByTopik topics) {
        try {
            int days;
            // Binding happens once: if the container already has children, later calls add
            // nothing. With null results on an empty container, only the placeholder card is
            // added.
            if(this.holder.suggestionContainer.getChildCount() != 0 || topics.results == null) {
                // nothing to bind: show the empty card if the container is still empty
                if(this.holder.suggestionContainer.getChildCount() == 0) {
                    GroupSuggestionView dummyView = new GroupSuggestionView(this.context);
                    View suggestionCard = dummyView.createEmptyView();
                    this.holder.suggestionContainer.addView(suggestionCard);
                }
                return;
            }

            for (days = 0; days < topics.results.size(); days++) {  //iterate over topics
                GroupSuggestionView groupSuggestionView = new GroupSuggestionView(this.context);

                String topicLabel = topics.results.get(days).topicLabel;
                String topicId = String.valueOf(topics.results.get(days).topicId);
                groupSuggestionView.holder.communityLabel.setText(topicLabel);
                // The see-more link is given this card, the topic id as a string and the label.
                groupSuggestionView.holder.seeMoreText.setOnClickListener(new TopicClickListener(groupSuggestionView, topicId, topicLabel));

                // Topics whose group list is empty get no card and do not add to addedCount.
                if (topics.results.get(days).groups.size() > 0) {
                    for (int j = 0; j < topics.results.get(days).groups.size(); j++) { //iterating over groups
                        TimelineFragmentInfoDao dao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
                        de.greenrobot.dao.query.QueryBuilder<TimelineFragmentInfo> queryBuilder = dao.queryBuilder();

                        TimelineFragmentInfo info = new TimelineFragmentInfo();
                        // The row key is the group id, so insertOrReplace overwrites any row
                        // already stored under that id.
                        info.setId(Long.valueOf(topics.results.get(days).groups.get(j).id));
                        info.setFragment_id(topics.results.get(days).groups.get(j).id);
                        info.setTitle_array_index(909);

                        // The lookup uses the same fragment id and index 909 as the row being
                        // stored.
                        List<TimelineFragmentInfo> timelineInfoList = queryBuilder.where(
                                TimelineFragmentInfoDao.Properties.Fragment_id.eq(Integer.valueOf(topics.results.get(days).groups.get(j).id)),
                                TimelineFragmentInfoDao.Properties.Title_array_index.eq(Integer.valueOf(909)))
                                .list();

                        // store the group unless exactly one matching entry already exists
                        if (timelineInfoList.size() != 1) {
                            try {
                                dao.insertOrReplace(info);
                            } catch (Exception e) {
                                // a failed insert is ignored
                            }
                        }

                        // j, the group's position within its topic, is passed along with the topic
                        // id.
                        groupSuggestionView.addSuggestionWithTopic(topics.results.get(days).groups.get(j), String.valueOf(topics.results.get(days).topicId), j);
                    }

                    this.holder.suggestionContainer.addView(groupSuggestionView);
                    addedCount++;   //increment the counter for number of suggestion cards added to holder
                }
            }

            // show the empty card if no suggestion card was added
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder("=> ").append(SuggestedCommunitiesView.this.addedCount);
                    AppUtils.logVerbose();

                    // Runs after 500 ms on the Looper of the thread that called bindTopics.
                    // Because addedCount is cumulative, cards added by an earlier call also
                    // suppress the placeholder. For example, three topics with empty group lists
                    // leave it at 0, so one placeholder is added.
                    if(SuggestedCommunitiesView.this.addedCount == 0) {
                        GroupSuggestionView dummyView = new GroupSuggestionView(SuggestedCommunitiesView.this.context);
                        SuggestedCommunitiesView.this.holder.suggestionContainer.addView(dummyView.createEmptyView());
                        // Counting the placeholder keeps a later delayed check from adding a
                        // second one.
                        SuggestedCommunitiesView.this.addedCount++;
                    }
                }
            }, 500L);
        } catch (Exception e) {
            // binding errors are ignored
        }
    }
}

/*
 * Renders one poll question with one row per choice and collects the user's picks. bind fills the
 * header and builds the rows; they start in voting mode unless a choice is already marked selected
 * or the view is read-only. ChoiceHolder taps feed selectChoice and deselectChoice, toJson
 * serializes the picks, and updateResults or refreshChoices redraw the rows as results. setPostId
 * and enableClick must be called before bind, because each row reads those values only when it is
 * created.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

import java.util.ArrayList;
import java.util.List;

public final class PollingView extends FrameLayout {

    private QuestionViewHolder header;
    private List<PollingChoiceView> choiceViews;
    private PojoSenggolanDetail.Polling polling;
    private List<PojoSenggolanDetail.Pilihan> selectedChoices;
    private Context context;
    private int index;
    private int postId;
    private SenggolanInfoView adapter;
    private boolean readOnly;
    private boolean clickEnabled;

    public PollingView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.layout_show_pooling, this);
        header = new QuestionViewHolder(this, this);
        choiceViews = new ArrayList<PollingChoiceView>();
        selectedChoices = new ArrayList<PojoSenggolanDetail.Pilihan>();
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void bind(SenggolanInfoView adapter, PojoSenggolanDetail.Polling polling, int index, boolean readOnly) {
        this.adapter = adapter;
        this.polling = polling;
        // The argument is the 1-based number shown in the header, and the stored index is 0-based.
        // Example: question 3 shows "3" and reports index 2 to the adapter.
        this.index = index - 1;
        header.numberText.setText(index + "");
        header.questionText.setText(polling.mPernyataan);
        this.readOnly = readOnly;
        addChoices();
    }

    public void enableClick() {
        clickEnabled = true;
    }

    private void addChoices() {
        boolean shown = false;
        // If any choice is already marked mSelect the user has voted, so every row shows results
        // instead of taking votes.
        for (PojoSenggolanDetail.Pilihan p : polling.mPilihan) {
            if (p.mSelect) {
                shown = true;
                break;
            }
        }

        for (int i=0; i<polling.mPilihan.size(); i++) {
            PollingChoiceView choiceView = new PollingChoiceView(context);
            if (this.clickEnabled) {
                choiceView.setIds(postId, polling.mId);
                choiceView.enableClick();
            }
            header.answerContainer.addView(choiceView);
            choiceViews.add(choiceView);
            if (shown || readOnly) {
                choiceView.refreshResult(polling.mPilihan.get(i));
            } else {
                // Rows that go straight to results never get bind, so they have no parent link,
                // index or choice.
                choiceView.bind(this, i, polling.mPilihan.get(i), polling.mType.equals("single"));
            }

        }
    }

    public void refreshChoices() {
        for (int i=0; i<polling.mPilihan.size(); i++) {
            choiceViews.get(i).refreshResult(polling.mPilihan.get(i));
        }
    }

    public void selectChoice(int position) {
        selectedChoices.add(polling.mPilihan.get(position));
        // A single-choice poll locks every row after the first pick and reports that pick to the
        // adapter at once. Multiple-choice picks only accumulate here.
        if (polling.mType.equals("single")) {
            for (PollingChoiceView choiceView : choiceViews) {
                choiceView.setClickable(false);
            }
            adapter.selectChoice(index, position);
        }

        logSelected();
    }

    public void resetChoices() {
        for (PollingChoiceView choiceView : choiceViews) {
            choiceView.setClickable(true);
            choiceView.reset();
        }
    }

    private void logSelected() {
        AppUtils.noop();
        for (PojoSenggolanDetail.Pilihan p: selectedChoices) {
            new StringBuilder().append(polling.mId).append(" --> ").append(p.mChoice);
            AppUtils.noop();
        }
    }

    /**
     * Returns "pollId":"c1,c2" in pick order, or an empty string when nothing is picked. Example:
     * picks 3 then 7 on poll 12 give "3,7,", then "3,7,t", and removing ",t" leaves "3,7", so the
     * result is "12":"3,7".
     */
    public String toJson() {

        String selected = "";
        for (int i=0; i<selectedChoices.size(); i++) {
            selected = selected + selectedChoices.get(i).mChoice + ",";
        }
        // strip the trailing comma
        if (!selected.equals("")) {
            selected += 't';
            selected = selected.replace(",t", "");
        }
        String json = "\"" + polling.mId + "\":\"" + selected + "\"";
        if (selected.equals("")) {
            return selected;
        }
        return json;
    }

    public List<PojoSenggolanDetail.Pilihan> getSelectedChoices() {
        // Returns the live list, so later picks show up in it and changes made by callers affect
        // this view.
        return selectedChoices;
    }

    public void deselectChoice(int position) {
        // Removal goes by equals, so only the first matching choice is removed; a choice that is
        // not in the list is ignored.
        selectedChoices.remove(polling.mPilihan.get(position));
        logSelected();
    }

    /**
     * Uses the passed polling rather than the stored one and writes the percentages into its
     * choices. Rows are matched to those choices by position.
     */
    public void updateResults(PojoSenggolanDetail.Polling polling) {
        int count = polling.mTotalCount;
        int total = 0;
        // Example: counts 1, 1, 1 out of 3 round to 33 and 33, and the last choice gets 100 - 66 =
        // 34.
        for (int i=0; i<polling.mPilihan.size()-1; i++) {
            polling.mPilihan.get(i).mPercentage = (int) Math.round(((double) polling.mPilihan.get(i).mCount) / ((double) count) * 100d);
            total += polling.mPilihan.get(i).mPercentage;
        }
        // the last choice takes the remainder so the percentages add up to 100
        polling.mPilihan.get(polling.mPilihan.size()-1).mPercentage = 100 - total;

        for (int i=0; i<choiceViews.size(); i++) {
            choiceViews.get(i).showResult(polling.mPilihan.get(i));
        }
    }

    public void clearSelected() {
        // Empties the picks without changing how the rows look.
        selectedChoices.clear();
    }
}

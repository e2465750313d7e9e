/*
 * Draws one answer row of a poll, inflated into itself and wrapped by a ChoiceHolder that reads
 * this view's package fields when tapped. bind puts the row into voting mode, with the parent
 * PollingView and the row index used for selection. showResult switches it to result mode with
 * percentage, voter count, a progress bar sized by ChoiceWidthRunnable or ChoiceLayoutListener,
 * and optional taps into the participant list. reset returns it to voting mode.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

public final class PollingChoiceView extends FrameLayout{

    public ChoiceHolder views;
    private PojoSenggolanDetail.Pilihan choice;
    PollingView polling;
    boolean singleChoice;
    int index;
    boolean clickable;
    int postId;
    int pollId;
    Context context;
    /**
     * Set by enableClick; it must be set before showResult for result rows to open the participant
     * list.
     */
    private boolean clickEnabled;

    /**
     * Set by ChoiceLayoutListener once a measured width is applied; from then on showResult no
     * longer posts ChoiceWidthRunnable.
     */
    boolean widthApplied = false;

    public PollingChoiceView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.layout_show_jawaban, this);
        views = new ChoiceHolder(this, this);
    }

    public void bind(PollingView polling, int index, PojoSenggolanDetail.Pilihan choice, boolean singleChoice) {
        this.choice = choice;
        this.views.choiceText.setText(choice.mText);
        this.setClickable(true);
        this.polling = polling;
        this.singleChoice = singleChoice;
        this.index = index;
        // Vote counts stay hidden until showResult makes them visible.
        this.views.countLayout.setVisibility(View.GONE);
    }

    public void setIds(int postId, int pollId) {
        this.postId = postId;
        this.pollId = pollId;
    }

    public void enableClick() {
        clickEnabled = true;
    }

    public void showResult(final PojoSenggolanDetail.Pilihan choice) {

        views.countLayout.setVisibility(View.VISIBLE);

        views.percentText.setVisibility(View.VISIBLE);
        views.percentText.setText(choice.mPercentage + "%");
        views.voterText.setVisibility(View.VISIBLE);
        views.voterText.setText(choice.mCount + " " + context.getString(R.string.voices).toLowerCase());
        new StringBuilder("jawaban : ").append(choice.mText).append(" selected : ").append(choice.mSelect)
                .append(" percent : ").append(choice.mPercentage);
        AppUtils.noop();

        ViewTreeObserver observer = views.container.getViewTreeObserver();
        // Each call registers another listener; each removes itself once it has applied a width.
        observer.addOnGlobalLayoutListener(new ChoiceLayoutListener(this, choice));

        if (!widthApplied) {
            views.container.post(new ChoiceWidthRunnable(this, choice));
        }

        views.choiceText.setTextColor(ContextCompat.getColor(context, R.color.color_text_scondary));

        if (choice.mSelect) {
            // trailing spaces leave room for the "selected" icon
            String text = choice.mText.length()>65 ? choice.mText.substring(0, 64) + "...    " : choice.mText + "    ";
            Spannable word = new SpannableString(text);
            Drawable icDrawable = ContextCompat.getDrawable(context, R.drawable.v4_seng_polling_terpilih);
            icDrawable.setBounds(0,0,icDrawable.getIntrinsicWidth(), icDrawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(icDrawable, ImageSpan.ALIGN_BOTTOM);
            word.setSpan(imageSpan, word.length() - 2, word.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            views.choiceText.setText(word);
        } else {
            views.choiceText.setText(choice.mText);
        }
        views.container.setBackgroundResource(R.drawable.selector_button_jawaban_senggolan_b_transparent);

        // Taps on a result row are switched off unless clickEnabled turns the container back on
        // below with a ChoiceClickListener.
        views.container.setClickable(false);
        this.setClickable(false);

        if (clickEnabled) {
            views.container.setClickable(true);
            views.container.setOnClickListener(new ChoiceClickListener(this, choice));
        }

    }

    public void refreshResult(final PojoSenggolanDetail.Pilihan choice) {
        showResult(choice);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Needs bind to have run, since it reads choice and polling. It restores the plain text,
     * empties the bar, hides the counts, puts ChoiceHolder back as the container's listener and
     * drops this row from the poll's picks.
     */
    public void reset() {
        this.setClickable(true);
        views.clicked = false;
        views.unhighlight();
        views.choiceText.setText(choice.mText);
        views.progressLayout.getLayoutParams().width = 0;
        views.progressLayout.requestLayout();
        views.percentText.setVisibility(View.INVISIBLE);
        views.voterText.setVisibility(View.INVISIBLE);
        views.container.setClickable(true);
        views.attachClickListener();
        this.polling.deselectChoice(index);
    }
}

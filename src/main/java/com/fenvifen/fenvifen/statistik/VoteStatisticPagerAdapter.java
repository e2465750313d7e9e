/*
 * Supplies the four tabs of the vote statistics pager, each titled by an icon instead of text.
 * getItem creates each tab's fragment on first request and returns the same instance afterwards.
 * getPageTitle builds a one-space SpannableString that carries that tab's icon as an ImageSpan.
 * From position 0 to 3 the tabs are VoteUpFragment2, VoteStatisticFragment, VoteDownFragment and
 * VoteUpFragment, with the reshare, upvote, downvote and favorit icons.
 */
package com.fenvifen.fenvifen.statistik;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.fenvifen.fenvifen.R;

public final class VoteStatisticPagerAdapter extends FragmentPagerAdapter {

    private VoteDownFragment downvotesFragment;
    private VoteStatisticFragment votesFragment;
    private VoteUpFragment favoritesFragment;
    private VoteUpFragment2 resharesFragment;

    /**
     * Indexed by tab position, so its order must match getItem's cases and its length must match
     * getCount.
     */
    private Drawable tabIcons[];

    public VoteStatisticPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        tabIcons = new Drawable[4];
        tabIcons[0] = ContextCompat.getDrawable(context, R.drawable.actsmall_reshare);
        tabIcons[1] = ContextCompat.getDrawable(context, R.drawable.actsmall_upvote);
        tabIcons[2] = ContextCompat.getDrawable(context, R.drawable.actsmall_downvote);
        tabIcons[3] = ContextCompat.getDrawable(context, R.drawable.actsmall_favorit);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 return null; getCount keeps the pager within that range.
        switch (position) {
            case 0:
                if (resharesFragment == null) {
                    resharesFragment = new VoteUpFragment2();
                }

                return resharesFragment;
            case 1:
                if (votesFragment == null) {
                    votesFragment = new VoteStatisticFragment();
                }

                return votesFragment;
            case 2:
                if (downvotesFragment == null) {
                    downvotesFragment = new VoteDownFragment();
                }

                return downvotesFragment;
            case 3:
                if (favoritesFragment == null) {
                    favoritesFragment = new VoteUpFragment();
                }

                return favoritesFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Bounds are the icon's intrinsic size plus 20 px in each direction, e.g. a 24x24 icon is
        // drawn at 44x44; the bounds are set again on the same drawable each time the title is
        // built.
        tabIcons[position].setBounds(
                0,
                0,
                tabIcons[position].getIntrinsicWidth() + 20,
                tabIcons[position].getIntrinsicHeight() + 20);

        ImageSpan imageSpan = new ImageSpan(tabIcons[position], ImageSpan.ALIGN_BOTTOM);
        // The single space is the character the icon span replaces, which is why the span runs
        // from 0 to 1.
        SpannableString viewTitle = new SpannableString(" ");
        viewTitle.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return viewTitle;
    }

    @Override
    public int getCount() {
        return 4;
    }
}

/*
 * Supplies the home screen's ViewPager with a fixed list of TimelineFragment pages and their tab
 * titles, adding a small image after a title when that page's badgeResources entry is non-zero.
 * The activity owns the title array, badge array and fragment list passed in. It writes
 * badgeResources and selectedIndex directly, then calls notifyDataSetChanged so the titles are
 * built again.
 */
package com.fenvifen.fenvifen.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.List;

public final class HomePagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    /**
     * One entry per page. A non-zero value only acts as a flag: getPageTitle always draws
     * R.drawable.new_group.
     */
    public int[] badgeResources;
    private List<TimelineFragment> fragments;
    private Context context;
    /**
     * Page whose badge clearGroupBadge clears; 0 unless setupViewPager finds a "$Group" page.
     */
    public int selectedIndex;

    public HomePagerAdapter(Context context, FragmentManager fm, String[] titles, int[] badgeResources,
                            List<TimelineFragment> fragments) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.badgeResources = badgeResources;
        this.fragments = fragments;
    }

    @Override
    public final CharSequence getPageTitle(int position) {

        // An empty badge array means no titles at all, even when titles exist.
        if (badgeResources.length == 0) {
            return "";
        }

        if (badgeResources[position] == 0) {
            return titles[position % titles.length];
        }

        // Title plus one space, then a second space that the image replaces. For "+news": builder
        // "+news " has length 6, the text "+news  " has length 7, and the span covers [6,7).
        String builder = titles[position % titles.length] + " ";
        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.new_group);
        // The badge is drawn at a fixed 15 by 15 pixels.
        drawable.setBounds(0, 0, 15, 15);
        ImageSpan indicator = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

        SpannableString profileName = new SpannableString("" + builder + " ");
        profileName.setSpan(indicator, builder.length(), builder.length() + " ".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return profileName;
    }

    @Override
    public final Fragment getItem(int position) {
        // Positions past the end of the list give null instead of throwing.
        return fragments.size() > 0 ? (position < fragments.size() ? fragments.get(position) : null) : null;
    }

    @Override
    public final int getCount() {
        return UserProfile.is_bangsa == 0 ? fragments.size() : fragments.size();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // An IllegalStateException while the page is torn down is only printed, so the pager keeps
        // running.
        try {
            super.destroyItem(container, position, object);

        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}

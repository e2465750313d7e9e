/*
 * Base FragmentPagerAdapter that builds custom tab views showing an icon, a title or both, from
 * arrays passed to one of its two constructors. Here getItem returns null and getCount returns 0,
 * so the adapter yields no pages unless a subclass overrides both.
 */
package com.fenvifen.fenvifen.helpers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public class TabPagerAdapter extends FragmentPagerAdapter
{
    private Context context;
    private int[] iconIds;
    private String[] titles;

    /**
     * The array not passed in stays empty rather than null, which lets getTabView tell icon-only
     * tabs from title-only ones.
     */
    public TabPagerAdapter(final Context _ctx, final FragmentManager fm, final int[] _iconIds) {
        super(fm);
        this.iconIds = new int[0];
        this.titles = new String[0];
        this.context = _ctx;
        this.iconIds = _iconIds;
    }

    public TabPagerAdapter(final Context _ctx, final FragmentManager fm, final String[] _titles) {
        super(fm);
        this.iconIds = new int[0];
        this.titles = new String[0];
        this.context = _ctx;
        this.titles = _titles;
    }

    public Fragment getItem(final int position) {
        return null;
    }

    /**
     * Example: when built with only icon ids, titles is empty, so the text view is hidden and
     * iconIds[i] is shown. The last branch reads both arrays, so it needs an entry at index i in
     * each.
     */
    protected View getTabView(final int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.custom_tab_layout, null);
        ImageView iconTv = (ImageView)inflate.findViewById(R.id.imgView);
        TextView textTv = (TextView)inflate.findViewById(R.id.tabText);
        ImageView tabIcon = (ImageView)inflate.findViewById(R.id.tabIcon);
        if (this.titles.length == 0 && this.iconIds.length > 0) {
            textTv.setVisibility(View.GONE);
            iconTv.setImageResource(this.iconIds[i]);
        }
        else if (this.iconIds.length == 0 && this.titles.length > 0) {
            iconTv.setVisibility(View.GONE);
            textTv.setText(this.titles[i]);
        }
        else {
            textTv.setText(this.titles[i]);
            iconTv.setImageResource(this.iconIds[i]);
        }
        // The extra tabIcon image is hidden for every tab.
        tabIcon.setVisibility(View.GONE);
        return inflate;
    }

    public int getCount() {
        return 0;
    }

}

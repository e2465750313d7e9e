/*
 * Adapts a SuggestUserFragment's suggested users to its list, with two fixed rows ahead of them: a
 * zero-height preloader row and the fragment's header container. Rows from index 2 map to users at
 * position minus 2. Each user row's close action removes that user and may ask the fragment for
 * another page in the background.
 */
package com.fenvifen.fenvifen.explore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.PreloaderViewTimeline;
import com.fenvifen.fenvifen.objects.User;

public final class SuggestUserAdapter extends BaseAdapter {

    final SuggestUserFragment fragment;

    public SuggestUserAdapter(SuggestUserFragment suggestUserFragment) {
        this.fragment = suggestUserFragment;

    }

    @Override
    public int getCount() {
        // Counts two fixed rows plus one per user, so an empty list still reports 2, which the
        // fragment checks to tell that no users are shown.
        return fragment.users.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Only positions 2 and up map to a user; positions 0 and 1 give a negative index and
        // throw.
        return fragment.users.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;

        // Row 0 is a preloader view with its vPreloader height set to 0, leaving an empty leading
        // row.
        if (position == 0) {
            PreloaderViewTimeline preloaderViewTimeline = new PreloaderViewTimeline(fragment.getActivity());
            LinearLayout linearLayout = (LinearLayout) preloaderViewTimeline.findViewById(R.id.vPreloader);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            params.height = 0;
            rowView = preloaderViewTimeline;
        } else if (position == 1) {
            // Row 1 returns the same container view every time, holding the header the fragment
            // builds.
            return (fragment.container);
        } else {
            // A new row view is built on every call, and convertView is not reused.
            rowView = new ItemUser(fragment.getActivity());
            User user = fragment.users.get(position - 2);
            user.setIs_page("add_suggestion");
            ((ItemUser) rowView).setUser(fragment.getActivity(), user);
            ((ItemUser) rowView).setClose_suggestion_user(new Runnable() {
                @Override
                public void run() {
                    fragment.users.remove(position - 2);
                    notifyDataSetChanged();
                    if (fragment.users.size() < 5 && fragment.loadComplete)
                        fragment.loadSuggestions(fragment.listView.getPagingNumber() + 1, true);
                }
            });
            rowView.setId(user.getUser_id());
        }
        return rowView;
    }

}

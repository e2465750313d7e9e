/*
 * Draws the mixed suggestion list held in NestedSearchActivity.suggestionItems, choosing a row
 * widget by each item's type. Users (type 1) and groups (type 3) are rebuilt from the item's
 * stored JSON string into ItemUser and ItemGroup views. Streams (type 2) use the item_list layout
 * and show only the hashtag text. A new view is built on every call, and convertView is not
 * reused.
 */
package com.fenvifen.fenvifen.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.Group;
import com.fenvifen.fenvifen.objects.ItemGroup;
import com.fenvifen.fenvifen.objects.ItemUser;
import com.fenvifen.fenvifen.objects.SBImageButton;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchResultAdapter extends BaseAdapter {

    private NestedSearchActivity activity;

    SearchResultAdapter(NestedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null array counts as empty.
        return activity.suggestionItems == null ? 0 : activity.suggestionItems.length;
    }

    @Override
    public final Object getItem(int position) {
        return activity.suggestionItems[position];
    }

    @Override
    public final long getItemId(int position) {
        // id is a boxed Long that is unboxed here, so an item with a null id throws
        // NullPointerException when the list asks for its id.
        return activity.suggestionItems[position].id;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup arg2) {

        // An item of any other type gets this plain empty View.
        View v = new View(activity);

        AppUtils.noopAlt();

        if (activity.suggestionItems[position].type == 1) { // user

            AppUtils.noopAlt();

            final ItemUser item_user = new ItemUser(activity);
            final SearchResultItem selected_item = activity.suggestionItems[position];

            v = item_user;

            try {
                // Malformed JSON is swallowed, which leaves the ItemUser unfilled but still
                // returned as the row.
                JSONObject json = new JSONObject(selected_item.json);

                item_user.setJSON(activity, json, false);

            } catch (JSONException ignored) {
            }
        } else if (activity.suggestionItems[position].type == 3) { // group

            AppUtils.noopAlt();

            final ItemGroup item_group = new ItemGroup(activity, true);
            final SearchResultItem selected_item = activity.suggestionItems[position];

            v = item_group;

            try {

                JSONObject json = new JSONObject(selected_item.json);

                Group group = new Group();
                // setJsonV3 fills the Group from the parsed object before the Group is handed to
                // the row widget.
                group.setJsonV3(json);

                item_group.setGroup(activity, group, false);


            } catch (JSONException ignored) {
            }
        } else if (activity.suggestionItems[position].type == 2) { // stream

            AppUtils.noopAlt();

            LayoutInflater vi = activity.getLayoutInflater();
            v = vi.inflate(R.layout.item_list, arg2, false);


            ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);

            SBImageButton button = (SBImageButton) v.findViewById(R.id.btnProsess);
            TextView txtCenter = (TextView) v.findViewById(R.id.txtCenter);
            TextView txtBottom = (TextView) v.findViewById(R.id.txtBottom);
            // A stream row uses only txtTop, so the icon, the button and the two other text lines
            // are hidden.
            imgIcon.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            txtCenter.setVisibility(View.GONE);
            txtBottom.setVisibility(View.GONE);

            TextView txtTop = (TextView) v.findViewById(R.id.txtTop);
            // A stream titled travel shows as #travel.
            txtTop.setText("#" + activity.suggestionItems[position].text);

        }

        return v;
    }
}

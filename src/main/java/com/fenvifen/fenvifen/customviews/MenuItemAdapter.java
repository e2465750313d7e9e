/*
 * Supplies the rows of a post's context menu and decides which rows look and act enabled. The
 * constructor compacts the given items by dropping nulls. getView inflates or reuses a row, shows
 * its text and icon, and greys out entries based on the post JSON (author, group, policy) and
 * UserProfile.username. isEnabled applies similar rules to decide which rows accept clicks.
 * Entries are matched by comparing their text, ignoring case, with string resources, so both
 * methods depend on item texts equal to those strings.
 */
package com.fenvifen.fenvifen.customviews;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.IconText;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONObject;

@SuppressWarnings("all")
/**
 * Adapter for the context menu of a post.
 * Each entry is enabled or disabled depending on the post data and the current user.
 * Set read only when the post can't be bookmarked or reshared.
 *
 * @see IconText
 */
public final class MenuItemAdapter extends BaseAdapter {
    /**
     * Holds only the non-null menu items, in their original order; adapter positions index into
     * this array.
     */
    private IconText[] items;
    private Context context;
    private JSONObject postData;
    /**
     * Read on every getView and isEnabled call, so a change applies to rows bound or checked
     * afterwards.
     */
    private boolean readOnly = false;

    /**
     * Create constructor for selected dialog menu item
     *
     * @param context    application context
     * @param menuItems  menu items; null entries are left out
     * @param jsonObject post data
     */
    public MenuItemAdapter(Context context, IconText[] menuItems, JSONObject jsonObject) {
        this.context = context;

        // The first pass counts non-null entries so the array can be sized exactly; for {A, null,
        // B} k becomes 2.
        int k = 0;
        for (IconText t : menuItems) {
            if (t != null) {
                k++;
            }
        }

        this.items = new IconText[k];

        // The second pass reuses k as the write index, copying A to slot 0 and B to slot 1.
        k = 0;
        for (IconText t : menuItems) {
            if (t != null) {
                this.items[k] = t;
                k++;
            }
        }

        this.postData = jsonObject;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * return an array of menu items
     *
     * @return IconText
     * @see IconText
     */
    public IconText[] getItems() {
        // Returns the internal array itself, so changes made to it show up in the adapter.
        return this.items;
    }

    /**
     * get count item from array
     */
    @Override
    public int getCount() {
        return items.length;
    }

    /**
     * Get an item object from array
     *
     * @see MenuItemAdapter#getCount() length of item
     */
    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Bind a view to specific row.
     * The text is enabled or greyed out depending on the post and the current user.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater)
                context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;

        // A recycled convertView still carries the enabled state of the item it last showed, which
        // is why the text is reset to enabled further down.
        if (convertView == null) {
            view = layoutInflater
                    .inflate(R.layout.sb_select_dialog_item_material, null);
        } else {
            view = convertView;
        }

        TextView textView = view.findViewById(R.id.text1);
        ImageView imageView = view.findViewById(R.id.img1);
        textView.setText(items[position].text);

        // Only a positive resource id sets an icon; otherwise the image view is left as it is.
        if (items[position].icon > 0) {
            imageView.setImageResource(items[position].icon);
        }

        JSONObject stat;
        final JSONObject action;
        JSONObject owner;

        // optJSONObject yields null for a missing key. The author object read here is used without
        // a null check by the report, vote, reshare and unbookmark rules, so the post data is
        // expected to carry one.
        stat = postData.optJSONObject("statistic");
        action = postData.optJSONObject("action");
        owner = postData.optJSONObject("author");

        // Every row starts enabled, so a disabled state left on a recycled view does not carry
        // over.
        textView.setEnabled(true);

        // Bookmark and unbookmark rows are coloured by readOnly alone: grey and disabled when it
        // is set, black and enabled otherwise.
        if (items[position].text.equalsIgnoreCase(context.getString(R.string.bookmark))
                || items[position].text.equalsIgnoreCase(context.getString(R.string.unbookmark))) {
            if (readOnly) {
                AppUtils.noopAlt();

                textView.setEnabled(false);
                textView.setTextColor(ContextCompat.getColor(context, R.color.abu_abu_muda));
            } else {
                AppUtils.noopAlt();

                textView.setEnabled(true);
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }

        if (items[position].text.equalsIgnoreCase(context.getString(R.string.menu_comment))) {
            textView.setTextColor(Color.BLACK);
        }

        // Users cannot report their own post; the username comparison ignores case.
        if (items[position].text.equalsIgnoreCase(context.getString(R.string.report))) {
            if (owner.optString("username").equalsIgnoreCase(UserProfile.username)) {
                textView.setEnabled(false);
                textView.setTextColor(ContextCompat.getColor(context, R.color.abu_abu_muda));
            }
        } else if (items[position].text.equalsIgnoreCase(context.getString(R.string.vote_up)) ||
                items[position].text.equalsIgnoreCase(context.getString(R.string.vote_down))) {
            if (owner.optString("username").equalsIgnoreCase(UserProfile.username)) {
                // This repeats the outer text test, so inside this branch it always holds, and
                // voting on one's own post is greyed out.
                if (items[position].text.equalsIgnoreCase(context.getString(R.string.vote_up)) ||
                        items[position].text.equalsIgnoreCase(context.getString(R.string.vote_down))) {
                    textView.setEnabled(false);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.abu_abu_muda));
                }
            }
        } else if (items[position].text.equalsIgnoreCase(context.getString(R.string.menu_reshare))) {
            // readOnly greys out reshare before any group or privacy rule is looked at.
            if (readOnly) {
                textView.setEnabled(false);
                textView.setTextColor(ContextCompat.getColor(context, R.color.abu_abu_muda));
            } else {
                owner = postData.optJSONObject("author");

                boolean ownerPosterIsPrivate = owner.optBoolean("is_private");
                boolean posterIsHimself = UserProfile
                        .username.equalsIgnoreCase(owner.optString("username"));

                final JSONObject group = postData.optJSONObject("group");

                // a group policy that allows resharing overrides the other checks
                if (group == null || group.optJSONObject("policy") == null
                        || group.optJSONObject("policy").optInt("reshare_policy") != 1) {
                    // A private author's post can be reshared only by that author; this path
                    // disables the text but leaves its colour unchanged.
                    if (ownerPosterIsPrivate && !posterIsHimself) {
                        textView.setEnabled(false);
                        return view;
                    }
                    // Outside a named group nothing more is checked, so the row stays enabled from
                    // the reset above.
                    if (group == null || group.optString("group_name", "").isEmpty()) {
                        return view;
                    }
                    // This reads the group's own top-level reshare_policy, not the one inside
                    // policy; a missing value or 0 greys the row out, so a named group without the
                    // key disables reshare.
                    int reshare_policy = group.optInt("reshare_policy", 0);
                    if (reshare_policy == 0) {
                        textView.setEnabled(false);
                        textView.setTextColor(ContextCompat.getColor(context, R.color.abu_abu_muda));
                        return view;
                    }
                }
                // Reached when the group policy allows resharing or the named group's
                // reshare_policy is non-zero.
                textView.setEnabled(true);
            }
        } else if (items[position].text.equalsIgnoreCase(context.getString(R.string.unbookmark))) {
            // For the author's own post the unbookmark row is set enabled, while its colour still
            // comes from the readOnly rule above.
            if (owner.optString("username").equalsIgnoreCase(UserProfile.username)) {
                textView.setEnabled(true);
            }
        }
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    /**
     * Check wheter current item is disabled or not
     *
     * @param position position in the list
     * @return boolean; false for entries the current user may not use on this post
     */
    @Override
    public boolean isEnabled(int position) {
        // Own posts cannot be reported.
        if (items[position].text.equalsIgnoreCase(context.getString(R.string.report))) {
            final JSONObject owner = postData.optJSONObject("author");
            if (owner.optString("username").equalsIgnoreCase(UserProfile.username)) {
                return false;
            }
        } else if (items[position].text.equalsIgnoreCase(context.getString(R.string.vote_up)) ||
                items[position].text.equalsIgnoreCase(context.getString(R.string.vote_down))) {
            final JSONObject owner = postData.optJSONObject("author");

            if (owner.optString("username").equalsIgnoreCase(UserProfile.username)) {
                // As in getView, the repeated text test always holds here, so votes on one's own
                // post are refused.
                if (items[position].text.equalsIgnoreCase(context.getString(R.string.vote_up)) ||
                        items[position].text.equalsIgnoreCase(context.getString(R.string.vote_down))) {
                    return false;
                }
            }
        } else if (items[position].text.equalsIgnoreCase(context.getString(R.string.menu_reshare))) {
            // readOnly refuses reshare before any other check.
            if (readOnly) {
                return false;
            } else {
                JSONObject group = postData.optJSONObject("group");

                // A group whose policy object has reshare_policy 1 allows resharing outright and
                // skips the privacy checks below.
                if (group != null) {
                    if (group.optJSONObject("policy") != null) {
                        if (group.optJSONObject("policy").optInt("reshare_policy") == 1) {
                            return true;
                        }
                    }
                }

                JSONObject owners = postData.optJSONObject("author");

                boolean ownerPosterIsPrivate = owners.optBoolean("is_private");
                // Unlike the other checks, this comparison is case-sensitive, so "User" and "user"
                // count as different people.
                boolean posterIsHimself = owners.optString("username").equals(UserProfile.username);

                if (ownerPosterIsPrivate && !posterIsHimself) {
                    return false;
                }

                // Ownership here is judged from the post's own top-level username and is_private
                // fields, not from the author object.
                boolean currentIsNotOwner = !UserProfile.username
                        .equalsIgnoreCase(postData.optString("username"));

                boolean isPrivate = postData.optBoolean("is_private");

                // A private post that is in no group can be reshared only by its owner.
                if (isPrivate && currentIsNotOwner && group == null) {
                    return false;
                }

                // In a named group the group's top-level reshare_policy decides: 0 or missing
                // refuses, any other value allows; for example, 2 returns true.
                if (group != null && !group.optString("group_name", "").isEmpty()) {
                    int reshare_policy = group.optInt("reshare_policy", 0);

                    return reshare_policy != 0;
                }
            }
        } else if (items[position].text.equalsIgnoreCase(context.getString(R.string.penanganan))) {
            // The entry matching R.string.penanganan is enabled for the post's author; for anyone
            // else the default result is used.
            if (postData.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
                return true;
            }
        } else if (items[position].text.equalsIgnoreCase(context.getString(R.string.bookmark))) {
            AppUtils.noopAlt();

            // readOnly refuses bookmarking; otherwise the author's own post returns true and other
            // posts fall through to the default.
            if (readOnly) {
                return false;
            } else {
                AppUtils.noopAlt();
                JSONObject author = postData.optJSONObject("author");
                if (author.optString("username").equalsIgnoreCase(UserProfile.username)) {
                    return true;
                }
            }
        }
        // BaseAdapter's default isEnabled returns true, so entries with no matching rule stay
        // clickable.
        return super.isEnabled(position);
    }
}

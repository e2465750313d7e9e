/*
 * Lists the groups in the owning MoreGroupActivity's groups JSON array as recycled item_list rows.
 * getView fills each row from its JSON object and picks one of three click listeners for the
 * action button from is_member and is_pending. Those listeners, through their result callbacks,
 * write is_member or is_pending back into the same JSON object, and the row shows the new state
 * the next time getView binds it.
 */
package com.fenvifen.fenvifen.explore;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;

public final class MoreGroupAdapter extends BaseAdapter
{
    /**
     * Package-visible so the click listeners and their callbacks can reach the activity's groups
     * array and its showDialog.
     */
    final MoreGroupActivity activity;

    public MoreGroupAdapter(MoreGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int getCount()
    {
        // A null groups array gives an empty list instead of a NullPointerException.
        if (this.activity.groups == null)
          return 0;
        return this.activity.groups.length();
    }

    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public final Object getItem(int position)
    {
        return this.activity.groups.optJSONObject(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_list, parent, false);
        }

        ImageView imgIcon    = (ImageView)  convertView.findViewById(R.id.imgIcon);
        TextView txtTop      = (TextView)   convertView.findViewById(R.id.txtTop);
        TextView txtBottom   = (TextView)   convertView.findViewById(R.id.txtBottom);
        TextView txtCenter   = (TextView)   convertView.findViewById(R.id.txtCenter);
        SBImageButton button = (SBImageButton) convertView.findViewById(R.id.btnProsess);

        try
        {
            String name = this.activity.groups.optJSONObject(position).getString("name");
            String image = this.activity.groups.optJSONObject(position).getString("avatar");
            ImageLoader.loadImage(activity.getApplicationContext(), image, imgIcon);

            // Group names are shown with a leading "+".
            txtTop.setText("+" + name);
            String users_count = this.activity.groups.optJSONObject(position).optString("users_count");

            // When is_bangsa is 0 the bottom line is the plain member count. Otherwise the count
            // is prefixed with a bold name taken from data_bangsa element 0 or, when that array is
            // empty, from bangsa_name. If both are empty, the plain count is used.
            if (UserProfile.is_bangsa == 0)
            {
                // Pluralising example: with users_count "3" and lang "en" the text is "3 " plus
                // member_without_s plus "s"; with "1" or any other language no "s" is added. A
                // missing count makes optString return "", and parseInt then throws into the catch
                // below.
                users_count = users_count + " " + this.activity.getResources().getString(R.string.member_without_s) + (Integer.parseInt(users_count) > 1 && UserProfile.lang.equalsIgnoreCase("en") ? "s" : "");
                txtBottom.setText(users_count);

            }
            else
            {
                JSONArray data_bangsa = this.activity.groups.optJSONObject(position).getJSONArray("data_bangsa");
                String bangsa_name = this.activity.groups.optJSONObject(position).getString("bangsa_name");
                AppUtils.noop();

                if (data_bangsa.length() > 0 && data_bangsa != null)
                {
                    // Html.fromHtml renders the <b> tags, so "X . " appears bold, followed by the
                    // count and the member_without_s text.
                    String group = "<b>" + this.activity.groups.optJSONObject(position).getJSONArray("data_bangsa").getJSONObject(0).getString("name") + " . " + "</b>" + users_count + " " + this.activity.getResources().getString(R.string.member_without_s) + (Integer.parseInt(users_count) > 1 && UserProfile.lang.equalsIgnoreCase("en") ? "s" : "");
                    txtBottom.setText(Html.fromHtml(group));
                }
                else if (!bangsa_name.equals(""))
                {
                    String group = "<b>" + bangsa_name + " . " + "</b>" + users_count + " " + this.activity.getResources().getString(R.string.member_without_s) + (Integer.parseInt(users_count) > 1 && UserProfile.lang.equalsIgnoreCase("en") ? "s" : "");
                    txtBottom.setText(Html.fromHtml(group));
                }
                else
                {
                    users_count = users_count + " " + this.activity.getResources().getString(R.string.member_without_s) + (Integer.parseInt(users_count) > 1 && UserProfile.lang.equalsIgnoreCase("en") ? "s" : "");
                    txtBottom.setText(users_count);
                }
            }
            // getString throws when description is missing, which skips the rest of the binding,
            // including the button setup.
            String description = this.activity.groups.optJSONObject(position).getString("description");
            txtCenter.setText(description);
            // GONE collapses the center line when the description is empty, so no blank space is
            // left in the row.
            txtCenter.setVisibility(!this.activity.groups.optJSONObject(position).getString("description").equals("") ? View.VISIBLE : View.GONE);

            // is_member uses optInt and reads 0 when missing, while id and is_pending use getInt
            // and throw into the catch when missing.
            int is_member  = this.activity.groups.optJSONObject(position).optInt("is_member");
            int group_id   = this.activity.groups.optJSONObject(position).getInt("id");
            int is_pending = this.activity.groups.optJSONObject(position).getInt("is_pending");

            // is_member is checked first, so a row with both flags at 1 gets the joined state.
            // Each bind attaches a new listener carrying this row's id, name and position,
            // replacing whatever listener the recycled view held.
            if (is_member == 1)
            {
                button.setVisibility(View.VISIBLE);
                button.joined();
                button.setOnClickListener(new JoinClickListener(this, group_id, button, name, position));
            }
            else if (is_pending == 1)
            {
                button.setVisibility(View.VISIBLE);
                button.pending();
                button.setOnClickListener(new PendingClickListener(this, group_id, button, name, position));
            }
            else
            {
                button.setVisibility(View.VISIBLE);
                button.join();
                button.setOnClickListener(new LeaveClickListener(this, group_id, button, name, position));
            }
        }
        catch (Exception e)
        {
        }

        // Exceptions above are swallowed, so the row is returned with whatever was set before the
        // failing step.
        return convertView;
    }
}

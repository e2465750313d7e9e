/*
 * Backs a drag-and-drop list of sticker categories held in the activity's categories JSON array,
 * which two header rows with category_id 0 divide into sections. Position 0 heads the visible
 * section and position categoryCount + 1 heads the hidden one. Visible entries fill positions 1
 * through categoryCount, and hidden entries follow the second header. A drop rebuilds the array
 * and adjusts categoryCount when an item crosses the divider. It then saves the order through the
 * activity, redraws, and starts a signed request that sends both id lists.
 */
package com.fenvifen.fenvifen.setting.sticker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.terlici.dragndroplist.DragNDropAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StickerManagementAdapter extends BaseAdapter implements DragNDropAdapter
{
	final StickerManagementActivity activity;

	StickerManagementAdapter(final StickerManagementActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public long getItemId(int position)
	{
		// Stays 0 when the row can't be read as an object, the same id the header rows carry.
		int categoryId = 0;
		try
		{
			JSONObject category = activity.categories.getJSONObject(position);
			categoryId = category.optInt("category_id", 0);
		}
		catch(JSONException e)
		{

		}

		return categoryId;
	}

	@Override
	public int getCount()
	{
		return activity.categories.length();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Only the two header rows are disabled; with categoryCount 3, positions 0 and 4 are
		// disabled.
		return position != 0 && position != activity.categoryCount + 1;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup)
	{
		// A recycled view of any other class is replaced, because the lookups below need the ids
		// from the item layout.
		if (view == null || !view.getClass().getSimpleName().equalsIgnoreCase(StickerManagementItemView.class.getSimpleName()))
		{
			view = new StickerManagementItemView(activity.getBaseContext());
		}

		RelativeLayout stickerItemView = (RelativeLayout) view.findViewById(R.id.layItem);
		LinearLayout stickerStatusView = (LinearLayout) view.findViewById(R.id.layStatus);

		try
		{
			JSONObject category = activity.categories.getJSONObject(position);

			// A zero or missing category_id marks one of the two header rows.
			if (category.optInt("category_id", 0) == 0)
			{
				stickerItemView.setVisibility(View.GONE);
				stickerStatusView.setVisibility(View.VISIBLE);

				TextView statusText = (TextView)view.findViewById(R.id.txtStatus);
				LinearLayout borderView = (LinearLayout)view.findViewById(R.id.layBorder);
				TextView placeholderText = (TextView)view.findViewById(R.id.txtPlaceholder);

				if (position == 0)
				{
					statusText.setText(activity.getString(R.string.visible));

					// The placeholder and border show only while the visible section has no
					// entries.
					if (activity.categoryCount == 0)
					{
						placeholderText.setVisibility(View.VISIBLE);
						borderView.setVisibility(View.VISIBLE);
						placeholderText.setText(activity.getString(R.string.drop_here_to_show));
					}
					else
					{
						placeholderText.setVisibility(View.GONE);
						borderView.setVisibility(View.GONE);
					}
				}
				else
				{
					statusText.setText(activity.getString(R.string.hidden));

					// The array length minus the two headers is the number of real categories, so
					// this holds when none are hidden: 5 entries with categoryCount 3.
					if (activity.categoryCount == activity.categories.length() - 2)
					{
						placeholderText.setVisibility(View.VISIBLE);
						placeholderText.setText(activity.getString(R.string.drop_here_to_hide));
						borderView.setVisibility(View.VISIBLE);
					}
					else
					{
						placeholderText.setVisibility(View.GONE);
						borderView.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				stickerItemView.setVisibility(View.VISIBLE);
				stickerStatusView.setVisibility(View.GONE);

				TextView labelText = (TextView)view.findViewById(R.id.txtTitle);
				TextView newText = (TextView)view.findViewById(R.id.txtNew);
				ImageView iconView = (ImageView)view.findViewById(R.id.imgIcon);

				// Entries up to categoryCount are in the visible section and show file_name_col;
				// those after the hidden header show file_name_bw.
				if (position <= activity.categoryCount)
				{
					labelText.setText(category.getString("category_name"));
					ImageLoader.display(activity, category.getString("file_name_col"), iconView);
				}
				else
				{
					labelText.setText(category.getString("category_name"));
					ImageLoader.display(activity, category.getString("file_name_bw"), iconView);
				}

				// The badge shows only when is_new is true, and a missing flag counts as false.
				newText.setVisibility(category.optBoolean("is_new", false) ? View.VISIBLE : View.GONE);
			}
		}
		catch (JSONException e)
		{

		}

		return view;
	}

	@Override
	public void onItemDrop(int positionFrom, int positionTo)
	{
		try
		{
			// Copies every entry except the dragged one, inserting the dragged one right after the
			// entry at positionTo; moving index 1 of [A,B,C,D] to 3 gives [A,C,D,B].
			JSONArray newCategories = new JSONArray();

			for (int i = 0; i < activity.categories.length(); i++)
			{
				if (i != positionFrom)
				{
					newCategories.put(activity.categories.getJSONObject(i));

					if (i == positionTo)
					{
						newCategories.put(activity.categories.getJSONObject(positionFrom));
					}
				}
			}

			activity.categories = newCategories;
		}
		catch (JSONException e)
		{

		}

		// Moving an item from the visible side (position up to categoryCount) to past it shrinks
		// the count, and the reverse grows it; with categoryCount 3, a drop from 2 to 5 leaves 2.
		if (positionFrom <= activity.categoryCount && positionTo > activity.categoryCount)
		{
			activity.categoryCount--;
		}
		else if (positionFrom > activity.categoryCount && positionTo <= activity.categoryCount)
		{
			activity.categoryCount++;
		}

		// The new order is saved locally and the list redrawn, and only then is it sent to the
		// server.
		activity.saveCategoryOrder();
		notifyDataSetChanged();

		// The id lists are built from the updated array and count in StickerOrderRequestListener
		// once the request is signed.
		RequestSigner rs = new RequestSigner("user");
		rs.prepareRequest(new StickerOrderRequestListener(this));
	}
}

/*
 * Backs the "more results" list with activity.results, a JSON array read fresh on every call, and
 * picks the row view from activity.searchType. That type can be post or multimedia, user, group,
 * Senggolan or stream. Each branch reuses convertView by casting it to its own view class, so a
 * recycled view must come from the same branch. This holds while searchType stays fixed for the
 * list. A searchType matching no branch yields a null view.
 */
package com.fenvifen.fenvifen.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.view.custom.ContentSenggolan;
import com.fenvifen.fenvifen.objects.FavoriteStream;
import com.fenvifen.fenvifen.objects.Group;
import com.fenvifen.fenvifen.objects.ItemGroup;
import com.fenvifen.fenvifen.objects.ItemStream;
import com.fenvifen.fenvifen.objects.ItemUser;

import org.json.JSONObject;

final class NestedSearchMoreAdapter extends BaseAdapter{
	final NestedSearchMoreActivity activity;
	NestedSearchMoreAdapter(NestedSearchMoreActivity context) {
		activity = context;
	}
	@Override
	public int getCount() {
		// results must already be set; the count follows its current length.
		return activity.results.length();
	}

	@Override
	public Object getItem(int position) {
		return activity.results.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's "id" field, or 0 when it is missing, since optLong defaults to 0.
		return activity.results.optJSONObject(position).optLong("id");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (activity.searchType == NestedSearchActivity.typePost || activity.searchType == NestedSearchActivity.typeMultimedia){
			
			SearchPostView view = (SearchPostView) convertView;
			if (view == null){
				view = new SearchPostView(activity);
			}
			view.setPost(activity.results.optJSONObject(position));
			
			// A new listener is made on each bind so it carries the current position even when the
			// view is recycled.
			View.OnClickListener listener = new NestedSearchMoreItemClickListener(this, position);
			view.setStatusOnClickListener(listener);
			
			return view;
		}else if (activity.searchType == NestedSearchActivity.typeUser){
			ItemUser iUser = (ItemUser)convertView;
			if (iUser == null){
				iUser = new ItemUser(activity);
			}
			iUser.setJSON(activity, activity.results.optJSONObject(position));
			return iUser;
		}else if (activity.searchType == NestedSearchActivity.typeGroup){
			ItemGroup group = (ItemGroup)convertView;
			if (group == null){
				group = new ItemGroup(activity, true);
			}
			// A new Group is parsed from the row's JSON on every bind; the ItemGroup view itself
			// is reused.
			Group g = new Group();
			g.setJsonV3(activity.results.optJSONObject(position));
			group.setGroup(activity, g, false);
			return group;
		}else if (activity.searchType == NestedSearchActivity.typeSenggolan){
			ContentSenggolan item = (ContentSenggolan) convertView;
			if (item == null){
				item = new ContentSenggolan(activity);
			}
			Gson g = new Gson();
			// The row JSON is turned into a string and parsed by Gson into PojoSenggolanDetail, so
			// field matching follows Gson's rules for that class.
			PojoSenggolanDetail pojo = g.fromJson(activity.results.optJSONObject(position).toString(), PojoSenggolanDetail.class);
			item.bind(pojo, 0);
			return item;
		}else if (activity.searchType == NestedSearchActivity.typeStream){
			FavoriteStream stream = new FavoriteStream();
			final JSONObject json = activity.results.optJSONObject(position);
			// The name gets a "#" prefix; id defaults to 0, and is_favorite is set only when an
			// "action" object exists.
			stream.setNameStream("#" + json.optString("name"));
			stream.setImageStream(json.optString("avatar"));
			stream.setIdStream(json.optInt("id", 0));
			if (json.optJSONObject("action") != null){
				stream.setIsFavorite(json.optJSONObject("action").optBoolean("is_favorite", false));
			}
			ItemStream t = (ItemStream)convertView;
			// A recycled ItemStream keeps the JSON it was built with; only setStream refreshes
			// what it shows.
			if (t == null)
				t = new ItemStream(activity, json);
			t.setStream(stream);
			return t;
		}
		return null;
	}


}

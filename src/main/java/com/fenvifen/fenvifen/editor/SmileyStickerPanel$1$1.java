/*
 * Handles the sticker list reply for one category. Each entry in "data_sticker" is merged into the
 * local sticker table for the current user and category. After that, the tab's loading state is
 * cleared, StickerCache reloads its URLs and the panel rebuilds its grid for the category.
 * onFinish clears the loading state again and ignores any error. outer supplies the panel, the
 * category id and the tab index.
 */
package com.fenvifen.fenvifen.editor;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.db.Sticker;
import com.fenvifen.fenvifen.db.StickerDao;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.StickerCache;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONObject;

import retrofit.client.Response;

final class SmileyStickerPanel$1$1 extends ApiCallback<String>
{

	public final void success(String s, Response response)
	{
		super.success(s, response);
		try
		{
			// Read once, so every stored URL in this reply uses the same size.
			int iconSize = AppUtils.iconSize;
			JSONObject json = new JSONObject(s);
			// If "data_sticker" is missing, optJSONArray gives null and this throws; the outer
			// catch then returns without rebuilding the grid.
			if (json.optJSONArray("data_sticker").length() > 0)
			{
				StickerDao stickerDao = FenvifenApplication.getInstance().getStickerDao();
				for (int k = 0; k < json.optJSONArray("data_sticker").length(); k++)
				{
					JSONObject stickerJson = json.optJSONArray("data_sticker").optJSONObject(k);
					QueryBuilder<Sticker> queryBuilder = stickerDao.queryBuilder();
					int stickerId = stickerJson.optInt("sticker_id");
					// Matching on user, category and sticker id makes a repeat fetch update the
					// existing row instead of adding another.
					queryBuilder.where(StickerDao.Properties.User_id.eq(Integer.valueOf(UserProfile.uid)), new WhereCondition[] {
						StickerDao.Properties.Category_id.eq(Integer.valueOf(outer.categoryId)), StickerDao.Properties.Sticker_id.eq(Integer.valueOf(stickerId))
					});
					Sticker sticker = new Sticker();
					try
					{
						// If the query fails it is ignored and the fresh Sticker is kept, so it is
						// written as a new row.
						if (queryBuilder.count() > 0L)
							sticker = queryBuilder.list().get(0);
					}
					catch (Exception exception) { }
					sticker.setUser_id(UserProfile.uid);
					sticker.setCategory_id(outer.categoryId);
					sticker.setCategory_name(stickerJson.optString("label"));
					sticker.setSticker_id(stickerJson.optInt("sticker_id"));
					// Joins file_name, the icon size and file_extension with no separator; for
					// example "a_", 96 and ".png" give "a_96.png".
					sticker.setUrl((new StringBuilder()).append(stickerJson.optString("file_name")).append(iconSize).append(stickerJson.optString("file_extension")).toString());
					sticker.setUrutan(stickerJson.optInt("urutan"));
					try
					{
						// A failed write skips only this sticker, and the loop goes on.
						stickerDao.insertOrReplace(sticker);
					}
					catch (Exception exception1) { }
				}
			}
			// Also reached with an empty array, so the spinner stops and the grid is rebuilt even
			// when no stickers came back.
			outer.panel.tabs[outer.tabIndex].setLoading(false);
			StickerCache.getInstance().loadStickerUrls();
			SmileyStickerPanel.rebuildStickerGrid(outer.panel, outer.categoryId);
			return;
		}
		catch (Exception exception2)
		{
			return;
		}
	}

	public final void onFinish()
	{
		try
		{
			// Any exception is swallowed, for example a tabIndex past the end of a tabs array that
			// buildTabs has since made shorter.
			outer.panel.tabs[outer.tabIndex].setLoading(false);
			return;
		}
		catch (Exception exception) { }
	}

	private SmileyStickerPanel$1 outer;

	 SmileyStickerPanel$1$1(SmileyStickerPanel$1 requestCallback)
	{
		super();
		outer = requestCallback;
	}
}

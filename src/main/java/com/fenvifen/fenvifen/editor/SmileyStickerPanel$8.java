/*
 * Inserts a tapped emoji code into the post input at the cursor and records the use in the current
 * user's recent emoji table. items is the code array the grid was built from, so position indexes
 * it directly. The recent table is keyed by the lowercased code, and each tap raises its count by
 * one.
 */
package com.fenvifen.fenvifen.editor;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.RecentEmot;
import com.fenvifen.fenvifen.db.RecentEmotDao;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.objects.UserProfile;

final class SmileyStickerPanel$8
	implements android.widget.AdapterView.OnItemClickListener
{

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The recent and mongklung modes both reset the activity's pendingIndex to 0; other modes
		// leave it unchanged.
		if (panel.panelMode == PanelTab.TAB_RECENT)
			NewPostActivity.getInstance().pendingIndex = 0;
		else
		if (panel.panelMode == PanelTab.TAB_MONGKLUNG)
			NewPostActivity.getInstance().pendingIndex = 0;
		EditText editText = panel.headerLayout.postInput;
		// Empty text gets the code and a trailing space, with no leading space.
		if (editText.getText().length() == 0)
			editText.getText().insert(editText.getSelectionEnd(), (new StringBuilder()).append(items[position]).append(" ").toString());
		else
		{
			int start;
			// start is one before the cursor, clamped to 0. At cursor 0 the substring is empty, so a
			// leading space is added.
			if (editText.getSelectionEnd() == 0 || editText.getSelectionEnd() <= 0)
				start = 0;
			else
				start = -1 + editText.getSelectionEnd();
			// Only the single character before the cursor is checked. For example, with text "hi"
			// and the cursor at 2 that character is "i", so a space, the code and a space are
			// inserted.
			if (editText.getText().toString().substring(start, editText.getSelectionEnd()).equalsIgnoreCase(" "))
				editText.getText().insert(editText.getSelectionEnd(), (new StringBuilder()).append(items[position]).append(" ").toString());
			else
				editText.getText().insert(editText.getSelectionEnd(), (new StringBuilder(" ")).append(items[position]).append(" ").toString());
		}
		EmojiIcons.getInstance();
		String code = items[position];
		RecentEmotDao recentEmotDao = FenvifenApplication.getInstance().getRecentEmotDao();
		QueryBuilder<RecentEmot> queryBuilder = recentEmotDao.queryBuilder();
		// The code is stored and matched in lowercase, so different spellings of the same code
		// share one count per user.
		queryBuilder.where(RecentEmotDao.Properties.User_id.eq(Integer.valueOf(UserProfile.uid)), new WhereCondition[] {
			RecentEmotDao.Properties.Code.eq(code.toLowerCase())
		});
		RecentEmot recentEmot = new RecentEmot();
		// An existing row gains one, so a third tap stores 3; a code not used before starts at 1.
		if (queryBuilder.list().size() > 0)
		{
			recentEmot = queryBuilder.list().get(0);
			recentEmot.setCount(Integer.valueOf(1 + recentEmot.getCount().intValue()));
		} else
		{
			recentEmot.setUser_id(UserProfile.uid);
			recentEmot.setCode(code.toLowerCase());
			recentEmot.setCount(Integer.valueOf(1));
		}
		// Replaces the row loaded above, or inserts the new one.
		recentEmotDao.insertOrReplace(recentEmot);
		EmojiIcons.getRecentCodes();
	}

	private SmileyStickerPanel panel;
	private String items[];

	 SmileyStickerPanel$8(SmileyStickerPanel panel, String codes[])
	{
		this.panel = panel;
		items = codes;
	}
}

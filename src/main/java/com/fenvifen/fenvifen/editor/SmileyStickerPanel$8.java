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

	/**
	 * Inserts the tapped emoji code at the cursor and bumps its usage count for the recent tab.
	 */
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Both these modes reset pendingIndex to 0. Other modes leave it unchanged.
		if (panel.panelMode == PanelTab.TAB_RECENT)
			NewPostActivity.getInstance().pendingIndex = 0;
		else
		if (panel.panelMode == PanelTab.TAB_MONGKLUNG)
			NewPostActivity.getInstance().pendingIndex = 0;
		EditText edittext = panel.headerLayout.postInput;
		// A space always follows the code. One is also prepended unless the text is empty or the
		// character before the cursor is a space.
		if (edittext.getText().length() == 0)
			edittext.getText().insert(edittext.getSelectionEnd(), (new StringBuilder()).append(items[position]).append(" ").toString());
		else
		{
			int start;
			// start is one before the cursor, clamped to 0. At cursor 0 the substring is empty, so a
			// leading space is added.
			if (edittext.getSelectionEnd() == 0 || edittext.getSelectionEnd() <= 0)
				start = 0;
			else
				start = -1 + edittext.getSelectionEnd();
			if (edittext.getText().toString().substring(start, edittext.getSelectionEnd()).equalsIgnoreCase(" "))
				edittext.getText().insert(edittext.getSelectionEnd(), (new StringBuilder()).append(items[position]).append(" ").toString());
			else
				edittext.getText().insert(edittext.getSelectionEnd(), (new StringBuilder(" ")).append(items[position]).append(" ").toString());
		}
		EmojiIcons.getInstance();
		String code = items[position];
		RecentEmotDao recentemotdao = FenvifenApplication.getInstance().getRecentEmotDao();
		QueryBuilder<RecentEmot> querybuilder = recentemotdao.queryBuilder();
		// Rows are keyed by user and lower-cased code, so codes differing only in case share one
		// count.
		querybuilder.where(RecentEmotDao.Properties.User_id.eq(Integer.valueOf(UserProfile.uid)), new WhereCondition[] {
			RecentEmotDao.Properties.Code.eq(code.toLowerCase())
		});
		RecentEmot recentemot = new RecentEmot();
		if (querybuilder.list().size() > 0)
		{
			recentemot = querybuilder.list().get(0);
			recentemot.setCount(Integer.valueOf(1 + recentemot.getCount().intValue()));
		} else
		{
			recentemot.setUser_id(UserProfile.uid);
			recentemot.setCode(code.toLowerCase());
			recentemot.setCount(Integer.valueOf(1));
		}
		recentemotdao.insertOrReplace(recentemot);
		// Reloads recent codes so the recent tab reflects the new count.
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

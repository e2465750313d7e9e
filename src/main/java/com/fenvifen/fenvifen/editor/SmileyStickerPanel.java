/*
 * A panel of emoji and sticker tabs with a horizontal tab bar over two grids. Tabs 0 and 1 are the
 * recent and full emoji lists, and tab k from 2 on is the sticker category at StickerCache
 * position k − 2. buildTabs must run before selectTab, resetPanel or setTabIcon, since they all
 * index tabs. Selecting a tab shows its grid, hides the other grid, updates the icons and tells
 * headerLayout whether the grid opened or closed. A category with no stored stickers is fetched
 * first, and the reply rebuilds the grid.
 */
package com.fenvifen.fenvifen.editor;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.StickerCache;

public final class SmileyStickerPanel extends RelativeLayout
{

	// Lets the sticker request callback rebuild the sticker grid.
	static void rebuildStickerGrid(SmileyStickerPanel panel, int categoryId)
	{
		panel.setupStickerGrid(categoryId);
	}

	/**
	 * Reports the tab bar's visibility rather than the panel's own; setVisibility sets both.
	 */
	public final int getVisibility()
	{
		return scrollView.getVisibility();
	}

	public final void setVisibility(int visibility)
	{
		scrollView.setVisibility(visibility);
		super.setVisibility(visibility);
	}

	/**
	 * true rebuilds all category tabs and leaves the grids as they are; false rebuilds with the
	 * emoji tabs only, then hides both grids and the tab bar.
	 */
	public final void setExpanded(boolean withStickers)
	{
		if (withStickers)
		{
			buildTabs(false);
			return;
		} else
		{
			buildTabs(true);
			resetPanel(true);
			return;
		}
	}

	/**
	 * Stickers are fetched from the server only when none are stored locally.
	 */
	private void loadTab(int categoryId)
	{
		// The cache's position for the category is used directly as the index into tabs.
		int tabPosition = StickerCache.getInstance().getCategoryPosition(categoryId);
		setTabIcon(tabPosition, true);
		if (StickerCache.getInstance().countStickers(categoryId) == 0L)
		{
			// The grid is not built here; the request callback rebuilds it once the reply is
			// stored.
			tabs[tabPosition].setLoading(true);
			(new RequestSigner("user")).prepareRequest(new SmileyStickerPanel$1(this, categoryId, tabPosition));
			return;
		}
		try
		{
			tabs[tabPosition].setLoading(false);
			setupStickerGrid(categoryId);
			return;
		}
		catch (Exception exception)
		{
			return;
		}
	}

	private void setupStickerGrid(int categoryId)
	{
		// A new adapter on each call; its selected index holds the category id, which selectTab
		// compares to spot a repeat tap.
		stickerAdapter = new StickerGridAdapter(getContext(), categoryId);
		stickerGrid.setAdapter(stickerAdapter);
		stickerAdapter.setSelectedIndex(categoryId);
		// The listeners are replaced each time because they capture the category id.
		stickerGrid.setOnItemClickListener(new SmileyStickerPanel$3(this, categoryId));
		stickerGrid.setOnTouchListener(new SmileyStickerPanel$4(this));
		stickerGrid.setOnItemLongClickListener(new SmileyStickerPanel$5(this, categoryId));
		if (headerLayout.stickerAjahView != null)
			headerLayout.stickerAjahView.setOnClickListener(new SmileyStickerPanel$6(this));
	}

	public final void bindToggleListener()
	{
		if (headerLayout.stickerAjahView != null)
			headerLayout.stickerAjahView.setOnClickListener(new SmileyStickerPanel$7(this));
	}

	public final void showTab(int tab)
	{
		String codes[];
		// Tab 0 shows the recent codes; any other index shows the full shortcode list.
		if (tab == 0)
		{
			EmojiIcons.getInstance();
			codes = EmojiIcons.getRecentCodes();
		} else
		{
			codes = EmojiIcons.getInstance().getShortcodes();
		}
		setTabIcon(tab, true);
		SmileyGridAdapter smileyAdapter = new SmileyGridAdapter(getContext(), codes);
		// Records which emoji tab filled the grid, so selectTab can tell a repeat tap.
		smileyAdapter.setSelectedPosition(tab);
		// With null codes the grid keeps its old adapter and listener, even though the tab icon is
		// already set to selected.
		if (codes != null)
		{
			smileyGrid.setAdapter(smileyAdapter);
			smileyGrid.setOnItemClickListener(new SmileyStickerPanel$8(this, codes));
		}
	}

	/**
	 * Hides the grid that does not belong to the tab, then resets every other tab's icon.
	 * gridClosed resets the tab's own icon too.
	 */
	private void updateTabs(int tab, boolean gridClosed)
	{
		if (tab < 2)
			stickerGrid.setVisibility(View.GONE);
		else
		if (tab >= 2)
		{
			smileyGrid.setVisibility(View.GONE);
			tabs[tab].setActive(true);
		}
		// For example, tab 3 with gridClosed false keeps its selected icon and every other tab is
		// reset; with gridClosed true all tabs are reset.
		for (int j = 0; j < tabs.length; j++)
			if (j != tab || gridClosed)
				setTabIcon(j, false);

	}

	public final void hide(boolean flag)
	{
		resetPanel(false);
	}

	public final void resetPanel(boolean hideTabBar)
	{
		// Only the first active tab found is made inactive.
		for (int i = 0; i < tabs.length; i++)
			if (tabs[i].isActive())
			{
				tabs[i].setActive(false);
				break;
			}

		// Hides the sticker grid and resets every icon except tab 0's; both grids are then hidden
		// explicitly.
		updateTabs(0, false);
		smileyGrid.setVisibility(View.GONE);
		stickerGrid.setVisibility(View.GONE);
		headerLayout.setSmileyBackground(R.drawable.icon_smiley_postpage);
		if (hideTabBar)
			scrollView.setVisibility(View.GONE);
	}

	public final void refreshStickers()
	{
		// Posts through the Activity context, so the panel's context must be an Activity.
		if (stickerAdapter != null)
			((Activity)getContext()).runOnUiThread(new SmileyStickerPanel$10(this));
	}

	public final boolean isPanelShowing()
	{
		return smileyGrid.getVisibility() == View.VISIBLE || stickerGrid.getVisibility() == View.VISIBLE;
	}

	/**
	 * emojiOnly true gives only the two emoji tabs; false adds one tab per category. With no categories
	 * and no ordered ones, one placeholder tab is shown loading and unclickable.
	 */
	public final void buildTabs(boolean emojiOnly)
	{
		categoryCount = StickerCache.getInstance().getCategoryCount();
		long orderedCount = StickerCache.getInstance().countOrderedCategories();
		boolean noCategories;
		int k;
		if (categoryCount + orderedCount == 0L)
			noCategories = true;
		else
			noCategories = false;
		// Fakes one category so that a single placeholder tab follows the two emoji tabs; with
		// emojiOnly the formula drops it again.
		if (noCategories)
			categoryCount = 1;
		// With 3 categories, emojiOnly false gives 5 tabs and emojiOnly true gives 2.
		tabs = new SmileyBarItemView[categoryCount + 2 - (emojiOnly ? categoryCount : 0)];
		tabBar.removeAllViews();
		k = 0;
		while (k < tabs.length) 
		{
			tabs[k] = new SmileyBarItemView(getContext());
			if (noCategories && k >= 2)
			{
				tabs[k].setClickable(false);
				tabs[k].setLoading(true);
			} else
			{
				setTabIcon(k, false);
				tabs[k].setOnClickListener(new SmileyStickerPanel$2(this, k));
			}
			tabBar.addView(tabs[k]);
			// The 2 px separator between the emoji tabs and the category tabs is not stored in
			// tabs, so tab indexes stay aligned.
			if (k == 1)
			{
				ImageView separator = new ImageView(getContext());
				separator.setBackgroundResource(R.drawable.line_separator);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(AppUtils.dpToPixels(10F), 0, 0, 0);
				separator.setLayoutParams(layoutParams);
				separator.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				tabBar.addView(separator);
			}
			k++;
		}
		// Stored so that SmileyStickerPanel$9 can rebuild with the same setting.
		this.emojiOnly = emojiOnly;
	}

	/**
	 * Opens the tab's grid. If it is already showing with the same selection and reload is false,
	 * it closes it instead; reload true forces a reload.
	 */
	public final void selectTab(int tab, boolean reload)
	{
		tabs[tab].setActive(true);
		// Set only when the already open grid of this tab gets closed.
		boolean gridClosed = false;
		int categoryId;
		// A tap on the other emoji tab while the grid is open swaps its content rather than
		// closing it.
		if (tab <= 1)
		{
			if (smileyGrid.getVisibility() == View.GONE)
			{
				showTab(tab);
				smileyGrid.setVisibility(View.VISIBLE);
				headerLayout.applyStickerAction(panelMode, false);
			} else
			if (smileyGrid.getVisibility() == View.VISIBLE)
				if (((SmileyGridAdapter)smileyGrid.getAdapter()).getSelectedPosition() == tab && !reload)
				{
					gridClosed = true;
					smileyGrid.setVisibility(View.GONE);
					headerLayout.applyStickerAction(panelMode, true);
				} else
				{
					showTab(tab);
				}
		} else
		if (tab >= 2 && headerLayout != null)
		{
			categoryId = StickerCache.getInstance().getCategoryId(tab - 2);
			if (stickerGrid.getVisibility() == View.GONE)
			{
				// loadTab errors are ignored, and the grid is shown anyway, possibly with its
				// earlier adapter.
				try
				{
					loadTab(categoryId);
				}
				catch (Exception exception) { }
				stickerGrid.setVisibility(View.VISIBLE);
				headerLayout.applyStickerAction(panelMode, false);
			} else
			if (stickerGrid.getVisibility() == View.VISIBLE)
			{
				boolean hidden = false;
				try
				{
					// Closes the grid only on a repeat tap of the same category without reload;
					// another category, or reload, loads it again.
					if (stickerGrid.getAdapter() != null && ((StickerGridAdapter)stickerGrid.getAdapter()).getSelectedIndex() == categoryId && !reload)
					{
						stickerGrid.setVisibility(View.GONE);
						hidden = true;
					} else
					{
						loadTab(categoryId);
					}
				}
				catch (Exception exception1) { }
				if (hidden)
				{
					gridClosed = true;
					try
					{
						headerLayout.applyStickerAction(panelMode, true);
					}
					catch (Exception exception2) { }
				}
			}
		}
		updateTabs(tab, gridClosed);
		// The footer is shown even when the grid was just closed.
		headerLayout.footerLayout.setVisibility(View.VISIBLE);
	}

	public final void openDefaultTab()
	{
		EmojiIcons.getInstance();
		// The recent tab is preferred whenever it has at least one entry.
		if (EmojiIcons.getRecentCount() > 0)
		{
			selectTab(0, false);
			return;
		} else
		{
			selectTab(1, false);
			return;
		}
	}

	private void setTabIcon(int tab, boolean selected)
	{
		try
		{
			// Tabs 0 and 1 use the fixed icon arrays. Others use category row tab − 2: column 0 when
			// selected, column 1 otherwise. Out-of-range indexes are swallowed.
			if (tab < 2 && tab < tabs.length)
			{
				if (selected)
					tabs[tab].setIconResource(selectedIcons[tab]);
				else
					tabs[tab].setIconResource(unselectedIcons[tab]);
			} else
			{
				if (!selected)
				{
					tabs[tab].loadIconUrl(StickerCache.getInstance().loadCategories(false)[tab - 2][1]);
					return;
				}
				tabs[tab].loadIconUrl(StickerCache.getInstance().loadCategories(false)[tab - 2][0]);
			}
		}
		catch (Exception exception) { }
	}

	public final void refreshRecent()
	{
		if (headerLayout != null)
			headerLayout.showStickerMenu(panelMode);
	}

	private GridView smileyGrid;
	private GridView stickerGrid;
	private HorizontalScrollView scrollView;
	private LinearLayout tabBar;
	/**
	 * Tab views in bar order, replaced on each buildTabs.
	 */
	SmileyBarItemView tabs[];
	StickerBarController headerLayout;
	boolean emojiOnly;
	private final int unselectedIcons[] = {
		R.drawable.selector_recently_used_bw, R.drawable.selector_mongklung_bw
	};
	private final int selectedIcons[] = {
		R.drawable.selector_recently_used_color, R.drawable.selector_mongklung_color
	};
	private int categoryCount = 0;
	/**
	 * Passed to the header methods and compared with the PanelTab constants.
	 */
	int panelMode;
	Context context;
	StickerGridAdapter stickerAdapter;
	AlertDialog.Builder dialogBuilder;

	public SmileyStickerPanel(Context context, int panelMode)
	{
		super(context);
		this.panelMode = panelMode;
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_footer_smileysticker, this);
		smileyGrid = (GridView)findViewById(R.id.gridSMilley);
		stickerGrid = (GridView)findViewById(R.id.gridSticker);
		tabBar = (LinearLayout)findViewById(R.id.bar_smileys_group);
		scrollView = (HorizontalScrollView)findViewById(R.id.bar_scroll_icon_smiley);
		headerLayout = new StickerBarController(this, context);
	}

}

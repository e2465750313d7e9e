/*
 * Ties the sticker panel to views in the hosting activity: the sticker preview, the post input,
 * the footer bar and the smiley button. applyStickerAction shows or hides the bar buttons or the
 * keyboard, depending on which panel tab is current. showStickerMenu opens a popup that either
 * removes the chosen sticker or reopens the panel at the last category. The dialog builder is
 * written into the owning SmileyStickerPanel, so the two share that state.
 */
package com.fenvifen.fenvifen.editor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.StickerCache;
import com.fenvifen.fenvifen.timeline.PrivateConversationActivity;

final class StickerBarController {

    final SmileyStickerPanel owner;
    EditText postInput;
    RelativeLayout footerLayout;
    ImageView stickerAjahView;
    ImageView itemStickerView;
    ImageView pucukanStickerView;
    private ImageView smileyView;
    RelativeLayout popUpLayout;

    public StickerBarController(SmileyStickerPanel owner, Context context) {
        this.owner = owner;
        // The context must be an Activity because the views are looked up in its content; a view
        // missing from that layout leaves its field null.
        Activity activity = (Activity) context;
        this.stickerAjahView = (ImageView) activity.findViewById(R.id.imageStickerAjah);
        this.itemStickerView = (ImageView) activity.findViewById(R.id.imgItemSticker);
        this.pucukanStickerView = (ImageView) activity.findViewById(R.id.imgPucukanSticker);
        this.smileyView = (ImageView) activity.findViewById(R.id.imgSmiley);
        this.postInput = (EditText) activity.findViewById(R.id.textPost);
        this.popUpLayout = (RelativeLayout) activity.findViewById(R.id.layPopUp);
        this.footerLayout = (RelativeLayout) activity.findViewById(R.id.layout_bar_footer);
        activity.findViewById(R.id.relAttach);
        try {
            this.postInput.getContext();
        } catch (Exception e) {
        }
    }

    public final void applyStickerAction(int currentTab, boolean isFadeIn) {
        // The recent and mongklung tabs both go through the NewPostActivity instance, so that
        // activity must exist. The custom tab instead requires postInput to belong to a
        // PrivateConversationActivity.
        if (currentTab == PanelTab.TAB_RECENT) {
            NewPostActivity.getInstance().setBarButtonShown(isFadeIn);
        } else if (currentTab == PanelTab.TAB_MONGKLUNG) {
            NewPostActivity.getInstance().setBarButtonShown(isFadeIn);
        } else if (currentTab == PanelTab.TAB_CUSTOM) {
            PrivateConversationActivity activigy = (PrivateConversationActivity) postInput.getContext();
            if (isFadeIn) {
                InputMethodManager imm = (InputMethodManager) activigy.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so calling it while the keyboard is
                // already open closes it.
                if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                activigy.hideKeyboard();
            }
        }
    }

    public final void setSmileyBackground(int id) {
        // The smiley button may be absent from the activity's layout, so it is changed only when
        // it was found.
        if (smileyView != null) {
            smileyView.setBackgroundResource(id);
        }
    }

    public final void showStickerMenu(int currentTab) {
        // The three known tabs build the same plain builder. For any other tab value the builder
        // left in the owner by an earlier call is reused, and the menu is skipped only when no
        // builder exists yet.
        if (currentTab == PanelTab.TAB_RECENT) {
            owner.dialogBuilder = new AlertDialog.Builder(owner.context);
        } else if (currentTab == PanelTab.TAB_MONGKLUNG) {
            owner.dialogBuilder = new AlertDialog.Builder(owner.context);
        } else if (currentTab == PanelTab.TAB_CUSTOM) {
            owner.dialogBuilder = new AlertDialog.Builder(owner.context);
        }
        if (owner.dialogBuilder == null) return;

        // The menu labels come from a string array resource; the listener handles index 0 and
        // treats every other index the same way.
        String[] items = owner.context.getResources().getStringArray(R.array.array_menu_popup_sticker);
        owner.dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            private final StickerBarController panel = StickerBarController.this;

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Item 0 hides the sticker preview and clears the cached selection. Any other
                // item reopens the panel at the cached category.
                if (which == 0) {
                    panel.stickerAjahView.setVisibility(View.GONE);
                    StickerCache.getInstance().clearSelectedStickerId();
                    dialog.cancel();
                } else {
                    // selectTab is called with the cached category position and true, then the
                    // panel and footer are shown and the smiley button is reset to its normal
                    // icon.
                    panel.owner.selectTab(StickerCache.getInstance().getSelectedCategoryPosition(), true);
                    panel.owner.setVisibility(View.VISIBLE);
                    panel.footerLayout.setVisibility(View.VISIBLE);
                    panel.setSmileyBackground(R.drawable.icon_smiley_postpage_normal);
                    dialog.cancel();
                }
            }
        });
        owner.dialogBuilder.show();
    }
}

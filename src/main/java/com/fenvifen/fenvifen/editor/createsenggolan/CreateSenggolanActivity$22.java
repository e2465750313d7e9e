/*
 * Shared click handler for the editor's buttons, matched by view identity in one if-else chain so
 * only the first match acts. The community and category buttons call prepareBeforePicker and start
 * picker screens for result codes 3 and 9. The footer gallery and camera options open a picker
 * unless the footer is full. The image and section buttons toggle their panels, calling
 * handleSmoothTriggerIfImageFooterOpen only before opening.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.SenggolanFilterKomunitasActivity;

final class CreateSenggolanActivity$22 implements View.OnClickListener {

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$22(CreateSenggolanActivity a) {
    this.a = a;
  }

  @Override public final void onClick(View view) {
    Intent intent;
    if (view == a.communityButton) {
      a.prepareBeforePicker();
      intent = new Intent(a, SenggolanFilterKomunitasActivity.class);
      intent.putExtra("isFromCreateSenggolan", true);
      a.startActivityForResult(intent, 3);
    } else if (view == a.categoryButton) {
      a.prepareBeforePicker();
      intent = new Intent(a, ChooseOneCategoryActivity.class);
      // The current category is sent as checked_id so the picker can start on it.
      intent.putExtra("checked_id", a.selectedCategoryId);
      // The cached category list is forwarded only when it is non-empty, so a null or empty
      // categoryJson sends no jsonArray extra.
      if (a.categoryJson != null && !a.categoryJson.isEmpty()) {
        intent.putExtra("jsonArray", a.categoryJson);
      }
      a.startActivityForResult(intent, 9);
    } else if (view == a.imageFooter.galleryOption) {
      // selectedMediaIndex is set before the full check, so it changes even when the max-4
      // Snackbar is shown instead of the picker.
      a.selectedMediaIndex = 4;
      if (a.imageFooter.isFull()) {
        Snackbar.make(a.rootView, a.getString(R.string.max_4), Snackbar.LENGTH_SHORT).show();
      } else {
        a.pickFromGallery();
      }
    } else if (view == a.itemSection.addImageView) {
      a.chooseImageSource();
    } else if (view == a.imageFooter.cameraOption) {
      a.selectedMediaIndex = 4;
      if (a.imageFooter.isFull()) {
        Snackbar.make(a.rootView, a.getString(R.string.max_4), Snackbar.LENGTH_SHORT).show();
      } else {
        a.pickFromCamera();
      }
    } else if (view == a.imageButton || view == a.imageButton2) {
      // Open state is read from visibility, and only GONE counts as closed, so a footer that is
      // INVISIBLE is treated as open and toggled off.
      if (a.imageFooter.getVisibility() == View.GONE) {
        a.handleSmoothTriggerIfImageFooterOpen();
        a.toggleImageFooter(true);
      } else {
        a.toggleImageFooter(false);
      }
    } else if (view == a.sectionOneButton) {
      if (a.sectionOne.getVisibility() == View.GONE) {
        a.handleSmoothTriggerIfImageFooterOpen();
        a.toggleSectionOne(true);
      } else {
        a.toggleSectionOne(false);
      }
    } else if (view == a.sectionTwoButton) {
      // Section two's state is read from locationSection and section three's from
      // attachmentSection, not from views named after the buttons.
      if (a.locationSection.getVisibility() == View.GONE) {
        a.handleSmoothTriggerIfImageFooterOpen();
        a.toggleSectionTwo(true);
      } else {
        a.toggleSectionTwo(false);
      }
    } else if (view == a.sectionThreeButton) {
      if (a.attachmentSection.getVisibility() == View.GONE) {
        a.handleSmoothTriggerIfImageFooterOpen();
        a.toggleAttachmentSection(true);
      } else {
        a.toggleAttachmentSection(false);
      }
    } else if (view == a.sectionFourButton) {
      if (a.timeSection.getVisibility() == View.GONE) {
        a.handleSmoothTriggerIfImageFooterOpen();
        a.toggleSectionFour(true);
      } else {
        a.toggleSectionFour(false);
      }
    } else if (view == a.sectionFiveButton) {
      if (a.sectionFive.getVisibility() == View.GONE) {
        a.handleSmoothTriggerIfImageFooterOpen();
        a.toggleSectionFive(true);
      } else {
        a.toggleSectionFive(false);
      }
    } else if (view == a.sectionSixButton) {
      if (a.sectionSix.getVisibility() == View.GONE) {
        a.handleSmoothTriggerIfImageFooterOpen();
        a.toggleSectionSix(true);
      } else {
        a.toggleSectionSix(false);
      }
    }

    new StringBuilder().append("yuhuuuu isShowTooltip : ").append(a.showTooltip);
    AppUtils.noop();
  }
}

/*
 * Handles clicks on the four footer preview images by taking the cached image URI at the clicked
 * preview's index (0 to 3) as the selected path. It writes that path into the first image item,
 * then swaps the footer for the item section once that section has items.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.view.View;

final class CreateSenggolanActivity$1 implements View.OnClickListener {

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$1(CreateSenggolanActivity a) {
    this.a = a;
  }

  @Override public final void onClick(View view) {

    if (view == a.imageFooter.previewImage1) {
      a.selectedImagePath = ChooseImageFooter.getCachedUris()[0].getPath();
    } else if (view == a.imageFooter.previewImage2) {
      a.selectedImagePath = ChooseImageFooter.getCachedUris()[1].getPath();
    } else if (view == a.imageFooter.previewImage3) {
      a.selectedImagePath = ChooseImageFooter.getCachedUris()[2].getPath();
    } else if (view == a.imageFooter.previewImage4) {
      a.selectedImagePath = ChooseImageFooter.getCachedUris()[3].getPath();
    }

    // If the click came from any other view, selectedImagePath keeps its earlier value and that
    // value is written again.
    a.itemSection.imageItems[0].setImagePath(a.selectedImagePath);
    if (a.itemSection.getItemCount() > 0) {
      a.imageFooter.setVisibility(View.GONE);
      a.itemSection.setVisibility(View.VISIBLE);
    }

  }
}

/*
 * A flow layout with four thumbnail slots and an add-image button, all inflated from one layout
 * resource. countFilledItems counts the slots that hold a non-empty image path and hides the add
 * button once all four are filled.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.objects.FlowLayout;
import com.fenvifen.fenvifen.objects.ThumbnailItemView;

public final class FooterThumbnailLayout extends FlowLayout {

    public ImageView addImageButton;
    public ThumbnailItemView[] thumbnailItems;

    public FooterThumbnailLayout(Context context) {
        super(context);

        // maxImages must be at least 4, since slots 0 to 3 are assigned below.
        thumbnailItems = new ThumbnailItemView[AppConstants.maxImages];

        LayoutInflater.from(context).inflate(R.layout.layout_footer_thumbnail_flow, this);

        // In the layout editor's preview the slots and button are not looked up, so these fields
        // stay null there.
        if (!this.isInEditMode()) {
            this.thumbnailItems[0] = (ThumbnailItemView) this.findViewById(R.id.imgItem1);
            this.thumbnailItems[1] = (ThumbnailItemView) this.findViewById(R.id.imgItem2);
            this.thumbnailItems[2] = (ThumbnailItemView) this.findViewById(R.id.imgItem3);
            this.thumbnailItems[3] = (ThumbnailItemView) this.findViewById(R.id.imgItem4);
            this.addImageButton = (ImageView) this.findViewById(R.id.ImgTambahImage);
        }
    }

    public final int countFilledItems() {
        int totalImages = 0;
        // Every one of the maxImages slots must be assigned, and getImagePath must return a
        // non-null string, for this loop to complete.
        for (int index = 0; index < AppConstants.maxImages; index++) {
            if (!thumbnailItems[index].getImagePath().isEmpty()) {
                totalImages++;
            }
        }

        // The button is hidden only at exactly 4; for example, 3 filled slots keep it visible.
        if (totalImages == 4) {
            addImageButton.setVisibility(View.GONE);
        } else {
            addImageButton.setVisibility(View.VISIBLE);
        }
        return totalImages;
    }
}

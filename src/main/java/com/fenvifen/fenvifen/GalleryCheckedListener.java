/*
 * Records a gallery thumbnail's checked state in the adapter's map under the button's Integer tag.
 * It reverts the check when the selection exceeds the activity's maxSelect. In single-select mode
 * it returns the selection as the activity result and finishes.
 */
package com.fenvifen.fenvifen;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import java.util.ArrayList;

final class GalleryCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private GalleryImageAdapter adapter;

    GalleryCheckedListener(GalleryImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.adapter.checkedItems.put((Integer) compoundButton.getTag(), isChecked);

        // Read after the put, so the count includes this change; with maxSelect 3, a fourth check
        // gives 4 and is undone.
        ArrayList itemList = adapter.activity.adapter.getSelectedPaths();
        final int count = itemList.size();
        if (count > adapter.activity.maxSelect) {
            compoundButton.setChecked(false);
            adapter.checkedItems.put((Integer) compoundButton.getTag(), false);
        }

        // With maxSelect 1 any change ends the picker, returning the first path as imgPath and
        // each path as imagefile1, imagefile2 and so on.
        if (adapter.activity.maxSelect == 1) {
            Intent intent = new Intent();
            intent.putExtra("result", "");
            intent.putExtra("checkin", "0");
            intent.putExtra("media_type", "image");
            intent.putExtra("imgPath", (String) itemList.get(0));
            intent.putExtra("media_type", "image");
            int n = 0;
            while (n < itemList.size()) {
                intent.putExtra("imagefile" + String.valueOf(n + 1), (String) itemList.get(n));
                ++n;
            }
            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
        }
    }
}

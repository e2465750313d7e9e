/*
 * Click listener bound to one pager position. It resets the owner's pageCount to placeholderCount
 * and ignores presses longer than 200 ms, using the times the touch listener stored. For every
 * page except an intro item at position 0, it opens PostDetailActivityLite with the post id passed
 * as a JSON extra.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.pojo.PojoIntroPanggung;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONException;
import org.json.JSONObject;

final class PanggungBulletinPagerAdapter$2 implements View.OnClickListener {
    private PanggungBulletinPagerAdapter adapter;
    private int position;

    PanggungBulletinPagerAdapter$2(PanggungBulletinPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle;
        StringBuilder stringBuilder = new StringBuilder("=> ");
        stringBuilder.append(adapter.owner.pageCount);
        AppUtils.noopAlt();
        stringBuilder = new StringBuilder("=> ");
        stringBuilder.append(adapter.owner.lastUpdateTime - adapter.owner.lastClickTime);
        AppUtils.noopAlt();
        // This reset runs before the duration check, so even a press too long to count as a click
        // lets the slide timer advance again.
        adapter.owner.pageCount = adapter.owner.placeholderCount;
        // With a down time of 1000 ms and a last event at 1150 ms, the duration is 150, so this
        // counts as a click. With 1000 and 1300 the duration is 300 and the method returns.
        long touchDuration = adapter.owner.lastUpdateTime - adapter.owner.lastClickTime;
        // A long press is not treated as a click
        if (touchDuration > 200) {
            return;
        }
        // Only an intro item at position 0 is skipped. Any other item is cast to
        // PojoTimelineKomunitaskuDetail, so the list must hold that type at those positions.
        if (this.position != 0 || !(adapter.owner.items.get(this.position) instanceof PojoIntroPanggung)) {
            bundle = new Bundle();
            JSONObject postJson = new JSONObject();
            try {
                postJson.put("id", ((PojoTimelineKomunitaskuDetail) adapter.owner.items.get(this.position)).id);
            } catch (JSONException e) {
                stringBuilder = new StringBuilder("error => ");
                stringBuilder.append(e.getMessage());
                AppUtils.noopAlt();
            }
            Intent intent = new Intent(adapter.owner.context, PostDetailActivityLite.class);
            intent.putExtra("JSON", postJson.toString());
            intent.putExtras(bundle);
            adapter.owner.context.startActivity(intent);
        }
    }
}

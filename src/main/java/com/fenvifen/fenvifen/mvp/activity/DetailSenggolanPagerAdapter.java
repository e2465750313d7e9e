/*
 * Shows one page per entry of the activity's imageUrls, each inflated from
 * content_pager_featured_content_senggolan with its image loaded by Glide. Tapping a page's image
 * packs the activity's detail media into JSON and opens PreviewImageActivity at that page's index.
 * The page count and the URLs are read from the activity at call time, so imageUrls must be set
 * before the pager asks for its count.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

final class DetailSenggolanPagerAdapter extends PagerAdapter {
    final DetailSenggolanActivity activity;

    DetailSenggolanPagerAdapter(DetailSenggolanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a page matches its key only
        // when the two are equal.
        return view.equals(object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        View itemView = ((LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.content_pager_featured_content_senggolan, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_featured_content);
        // Only media is copied into a new PojoSenggolanDetail, so the preview gets the whole media
        // list plus the tapped position as imageIndex.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PojoSenggolanDetail pojoSenggolanDetail = new PojoSenggolanDetail();
                pojoSenggolanDetail.media = activity.detail.media;
                String json = new Gson().toJson(pojoSenggolanDetail);
                Intent intent = new Intent(activity,PreviewImageActivity.class);
                intent.putExtra("json", json);
                intent.putExtra("imageIndex", position);
                activity.startActivity(intent);
            }
        });

        Context context = activity.getApplicationContext();
        String imageUrl = activity.imageUrls[position];
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .crossFade()
                    .placeholder(R.drawable.asb_standart)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            // If Glide throws IllegalArgumentException, the view's pending request is cleared and
            // the page stays without a loaded image.
            Glide.clear(imageView);
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public final int getCount() {
        return activity.imageUrls.length;
    }
}

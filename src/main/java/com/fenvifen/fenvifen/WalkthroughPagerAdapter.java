/*
 * Supplies walkthrough pages to a ViewPager, one per entry of the image array resource, pairing
 * each image with the hint string at the same index. Each page is inflated from a layout and
 * filled in. The first page is styled differently from the rest, and each page is added to the
 * container and returned as its own key. isViewFromObject matches that key by equality, and
 * destroyItem removes it. The adapter saves no state, so there is nothing to restore.
 */
package com.fenvifen.fenvifen;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class WalkthroughPagerAdapter extends PagerAdapter {

    private WalktroughActivity activity;
    private int imageArrayId, hintArrayId;

    /**
     * The array id arguments are not used; the first-time image and hint arrays are always used
     * instead.
     */
    public WalkthroughPagerAdapter(WalktroughActivity activity, int imageArrayId, int hintArrayId) {
        this.imageArrayId = R.array.firstTime_image;
        this.hintArrayId = R.array.firstTime_hints_array;
        this.activity = activity;
    }


    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the inflated page view, and this cast requires the layout's root to be a
        // RelativeLayout.
        container.removeView((RelativeLayout) object);
    }


    @Override
    public final int getCount() {
        // The image array's length sets the page count; for example, five entries give five pages.
        return activity.getResources().getIntArray(imageArrayId).length;
    }


    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
    	// The position indexes both arrays, so the hint array needs at least as many entries as
    	// the image array, or indexing throws.
    	Drawable drawable = activity.getResources().obtainTypedArray(imageArrayId).getDrawable(position);
    	String hint = activity.getResources().getStringArray(hintArrayId)[position];

        // attachToRoot is false here because the page is added to the container explicitly below.
        View itemView = activity.getLayoutInflater().inflate(R.layout.v_walktroughpage_info, container, false);

        LinearLayout rootView = (LinearLayout) itemView.findViewById(R.id.walkthroughinfo_rootView);
        ImageView slideImage = (ImageView) itemView.findViewById(R.id.welcome_img_slide);
        ImageView bgBottom = (ImageView) itemView.findViewById(R.id.bg_bottom);
        TextView hintText = (TextView) itemView.findViewById(R.id.welcome_txt_hint);

        slideImage.setImageDrawable(drawable);
        hintText.setText(hint);

        // The first page gets a wrap-content image, 16sp hint text with a 20-pixel top margin, and
        // a visible bottom background.
        if (position == 0) {
        	// slide gambar tengah
            final LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            slideImage.setLayoutParams(imageParam);

            // slide tulisan hint
            hintText.setTextSize(16f);
            LinearLayout.LayoutParams txtParam = (LinearLayout.LayoutParams)hintText.getLayoutParams();
            txtParam.setMargins(0,20,0,0);
            hintText.setLayoutParams(txtParam);

            // slide gambar background
            bgBottom.setVisibility(View.VISIBLE);
        } else {
        	/*
        	 * mendapatkan ukuran layar, untuk perhitungan ukuran gambar
        	 */
        	Display display = activity.getWindowManager().getDefaultDisplay();
	        Point windowSize = new Point();
	        display.getSize(windowSize);
	        // Other pages get a square image 270 pixels narrower than the screen; for example, a
	        // screen 1080 pixels wide gives an image 810 by 810.
	        int newSize = windowSize.x - 270;
	        // slide gambar tengah
	        final LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(newSize, newSize);
            slideImage.setLayoutParams(imageParam);

            // slide gambar background
            bgBottom.setVisibility(View.GONE);

            // slide gambar tulisan
            hintText.setTextSize(14f);
            LinearLayout.LayoutParams txtParam = (LinearLayout.LayoutParams)hintText.getLayoutParams();
            txtParam.setMargins(0,40,0,0);
            hintText.setLayoutParams(txtParam);
        }

        // jika bukan gambar pertama
        if (position > 0) {
        	 // Pages after the first are pushed down by 100 pixels of top padding.
        	 rootView.setPadding(0,100,0,0);
        }
        
        container.addView(itemView);

        // The same view is returned that was just added, so it serves as the key compared in
        // isViewFromObject.
        return itemView;
    }


    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }


    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        return;
    }


    @Override
    public final Parcelable saveState() {
        // Returning null means the pager stores no adapter state, so restoreState has nothing to
        // read.
        return null;
    }
}

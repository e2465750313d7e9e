package com.fenvifen.fenvifen.mvp.view.activities;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvifen.fenvifen.mvp.view.custom.AktifitasItemView;
import com.fenvifen.fenvifen.objects.PreloaderViewTimeline;

/**
 *  {@link ActivitiesAdapter} is baseAdapter
 *   for view aktifitas item
 */
public final class ActivitiesAdapter extends BaseAdapter {

    private ActivitiesFragment fragment;
    /**
     * BaseAdapter for the activity list; it reads the fragment's activities, context and bottom
     * sheet directly.
     */
    public ActivitiesAdapter(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    // Inisialitation Item View Aktifitas
    private AktifitasItemView aktifitasItemView;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Position 0 is always the preloader row; activities start at position 1.
        if (position == 0) {
            PreloaderViewTimeline mPreLoadLay = new PreloaderViewTimeline(fragment.context);
            mPreLoadLay.setBackgroundPutih();
            v = mPreLoadLay;
        } else {
            /**
             * Kurang 1 posisi sebelum arraylist agar posisi selanjutnya
             * sesuai dengan get(index)
             */
            position--;

            /**
             * Inisialisasi aktifitas item
             */
            aktifitasItemView = new AktifitasItemView(fragment.context);

            /**
             * Set the fragment for the item view
             */
            aktifitasItemView.setListView(fragment);

            /**
             * Lakukan bind untuk item Aktifitas
             * Pastikan Posisi setiap index sesuai dengan posisi data
             * slain +1 karena data semestinya sesuai dengan PojoAktifitasDetail
             * Pada setiap index di data list
             */
            aktifitasItemView.bindItem(fragment.activities.get(position), position);
            // Position p shows activities.get(p - 1), e.g. with 3 activities the count is 4 and
            // position 2 shows index 1. A new view is built on each call; view is not reused.
            v = aktifitasItemView;
        }

        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Any data change also collapses an expanded bottom sheet.
        if(fragment.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            /**
             * Collapse the expanded Bottom Sheet
             */
            fragment.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public final int getCount() {
        // No preloader row when the list is empty, so the empty count is 0, not 1.
        return (fragment.activities.size() == 0) ? 0 : (fragment.activities.size()+1);
    }

    @Override
    public final Object getItem(int location) {
        return "";
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}

package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment2;

import org.json.JSONObject;

import retrofit.client.Response;

final class KomunitasRequest$11$1 extends ApiCallback<String> {
    KomunitasRequest$11$1(final KomunitasRequest$11 parent) {
        this.parent = parent;
    }

    @Override
    public void success(String s, Response response) {

        // The JSON "status" field goes to callback as text. optInt gives 0 when the field is
        // absent or not a number.
        try {
            JSONObject arr = new JSONObject(s);
            int jumlah = arr.optInt("status");
            if (parent.request.callback != null)
                parent.request.callback.callBack(jumlah + "");
            // komunitasId is compared with simple class names, and each branch refreshes only the
            // lists tied to that screen.
            if (HomeKomunitas.instance != null &&
                    HomeKomunitas.instance.groupFragment != null && parent.request.komunitasId.equals(KomunitasFragment.class.getSimpleName())) {
                AppUtils.noopAlt();
            } else if (HomeKomunitas.instance != null &&
                    HomeKomunitas.instance.streamFragment != null && parent.request.komunitasId.equals(KomunitasFragment2.class.getSimpleName())) {
                // Paging restarts at page 1 and the adapter shows loading before the group list is
                // fetched and reloaded.
                HomeKomunitas.instance.groupFragment.layout.page = 1;
                HomeKomunitas.instance.groupFragment.adapter.startLoading();
                KomunitasFragment.fetchGroups();
                HomeKomunitas.instance.groupFragment.loadData(true);
            }

            // This check is independent of the branches above, so leaving from the group profile
            // also refreshes the home group list.
            if (HomeKomunitas.instance != null &&
                    parent.request.komunitasId.equals(GroupProfileActivity.class.getSimpleName())) {

                HomeKomunitas.instance.groupFragment.layout.page = 1;
                HomeKomunitas.instance.groupFragment.adapter.startLoading();
                KomunitasFragment.fetchGroups();
                HomeKomunitas.instance.groupFragment.loadData(true);

            }


            // The following list is reloaded only when its adapter already holds more than one
            // item.
            if ( HomeKomunitas.getInstance() != null && HomeKomunitas.getInstance().followingFragment != null
                    && HomeKomunitas.getInstance().followingFragment.adapter != null
                    && HomeKomunitas.getInstance().followingFragment.adapter.getItems().size() > 1) {
                HomeKomunitas.instance.followingFragment.resetTimeline(false);
            }


            // Drops the cached timeline entry keyed by the group id parsed as a Long. A
            // non-numeric id throws here, so callback is then called a second time with "500".
            TimelineFragmentInfoDao dao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
            if (dao.loadAll().size() > 0) {
                dao.deleteByKey(Long.valueOf(parent.groupId));
            }

        } catch (Exception e) {
            // Unparsable JSON or any other exception is reported as "500".
            if (parent.request.callback != null)
                parent.request.callback.callBack("500");
            new StringBuilder("message: ").append(e.getMessage());
            AppUtils.noopAlt();
        }

    }

    @Override
    public void onFinish() {

    }

    private KomunitasRequest$11 parent;
}

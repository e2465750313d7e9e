package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment2;

import org.json.JSONObject;

import retrofit.client.Response;

final class KomunitasRequest$9$1 extends ApiCallback<String> {
    KomunitasRequest$9$1(final KomunitasRequest$9 parent) {
        this.parent = parent;
    }

    @Override
    public void success(String s, Response response) {
        new StringBuilder("=> ").append(s);
        AppUtils.noopAlt();
        try {
            JSONObject obj = new JSONObject(s);
            // jumlah is 0 when "status" is absent or not a number.
            int jumlah = obj.optInt("status");
            // a join that is still pending approval is reported as 401
            if (obj.optJSONObject("group") != null && obj.optJSONObject("group").optJSONObject("action") != null &&
                    obj.optJSONObject("group").optJSONObject("action").optInt("is_pending") == 1) {
                jumlah = 401;
            }

            // Callback gets the status as text, such as "200". A 401 with status_lang "is_banned"
            // becomes "401banned", and that includes a pending join forced to 401.
            if (parent.request.callback != null) {
                if (jumlah == 401 && obj.optString("status_lang").equals("is_banned"))
                    parent.request.callback.callBack(jumlah + "banned");
                else
                    parent.request.callback.callBack(jumlah + "");
            }


            // komunitasId is compared with simple class names. From KomunitasFragment, state is
            // only cleared; from KomunitasFragment2, the group list is refetched.
            if (HomeKomunitas.instance != null &&
                    HomeKomunitas.instance.groupFragment != null && parent.request.komunitasId.equals(KomunitasFragment.class.getSimpleName())) {
                KomunitasFragment.fetchGroups();
            } else if (HomeKomunitas.instance != null &&
                    HomeKomunitas.instance.streamFragment != null && parent.request.komunitasId.equals(KomunitasFragment2.class.getSimpleName())) {
                // Paging restarts at page 1 and the adapter shows loading before groups are
                // fetched and reloaded.
                HomeKomunitas.instance.groupFragment.layout.page = 1;
                HomeKomunitas.instance.groupFragment.adapter.startLoading();

                KomunitasFragment.fetchGroups();
                HomeKomunitas.instance.groupFragment.loadData(true);
            }

            // This check is independent of the branches above, so joining from the group profile
            // also refreshes the home group list.
            if (HomeKomunitas.instance != null &&
                    parent.request.komunitasId.equals(GroupProfileActivity.class.getSimpleName())) {

                HomeKomunitas.instance.groupFragment.layout.page = 1;
                HomeKomunitas.instance.groupFragment.adapter.startLoading();
                KomunitasFragment.fetchGroups();
                HomeKomunitas.instance.groupFragment.loadData(true);

            }



            // The following list reloads only when it already holds more than one item.
            if ( HomeKomunitas.getInstance() != null && HomeKomunitas.getInstance().followingFragment != null
                    && HomeKomunitas.getInstance().followingFragment.adapter != null
                    && HomeKomunitas.getInstance().followingFragment.adapter.getItems().size() > 1) {
                HomeKomunitas.instance.followingFragment.resetTimeline(false);
            }


        } catch (Exception e) {
            // Unparsable JSON or any other exception reaches callback as "xxx", which no numeric
            // status produces.
            new StringBuilder("message: ").append(e.getMessage());
            AppUtils.noopAlt();
            if(parent.request.callback != null)
                parent.request.callback.callBack("xxx");
        }
    }

    @Override
    public void onFinish() {

    }

    private KomunitasRequest$9 parent;
}

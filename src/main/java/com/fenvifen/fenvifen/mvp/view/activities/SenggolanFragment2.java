/*
 * Shows a two-column grid of bulletin entries for the group named by the "groupName" argument.
 * Entries are fetched through BulletinRepository and paged by a lastId cursor. Each JSON response
 * is parsed with org.json, and every element is mapped with Gson to one of two entry classes,
 * chosen by AppUtils.isMilestoneReached. The first load starts in onAttach; refresh and retry
 * reset the cursor so the next successful page replaces the list.
 */
package com.fenvifen.fenvifen.mvp.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.callback.ResultCallback;
import com.fenvifen.fenvifen.mvp.model.entities.GanjilForSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.network.BulletinRepository;
import com.fenvifen.fenvifen.mvp.view.adapter.SenggolanAdapter2;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SenggolanFragment2 extends Fragment implements OnRefreshListener, ActionListener {
  List<PojoSenggolanDetail> items = new ArrayList<>();
  SenggolanAdapter2 adapter;
  /**
   * Paging cursor holding the id of the last loaded item. An empty string asks for the newest
   * entries.
   */
  String lastId = "";
  private BulletinRepository networkService;
  MainLayout layout;
  private String groupName;

  /**
   * Needs arguments containing "groupName", and starts loading before onCreateView is called.
   */
  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    this.layout = new MainLayout(context);
    this.layout.showLoading();
    this.layout.swipeRefresh.setOnRefreshListener(this);
    this.layout.setCallback(this);
    GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
    this.layout.recyclerView.setLayoutManager(layoutManager);
    this.layout.recyclerView.setLayoutManager(layoutManager);
    this.adapter = new SenggolanAdapter2(this.layout.recyclerView, this.items, new OnLoadMoreListener() {
      @Override
      public final void onLoadMore() {
        SenggolanFragment2.this.loadData(false);
      }
    }, layoutManager, null);
    this.layout.recyclerView.setAdapter(this.adapter);
    this.networkService = new BulletinRepository(true);
    this.groupName = this.getArguments().getString("groupName");
    this.loadData(false);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return this.layout;
  }

  final void loadData(final boolean isRefresh) {
    // Every request uses the first entry of BulletinRepository.feedTypes.
    this.networkService.loadBulletin(this.groupName, BulletinRepository.feedTypes[0], this.lastId, new ResultCallback() {
      @Override
      public final void onResult(Object result) {
        try {
          // The view is reset before parsing, so the loading footer and spinner disappear whatever
          // status comes back.
          SenggolanFragment2.this.layout.showContent();
          SenggolanFragment2.this.adapter.removeLoadingFooter();
          SenggolanFragment2.this.layout.swipeRefresh.setRefreshing(false);
          // A malformed response or a result that is not a String goes to the catch block, which
          // prints the stack trace and leaves the list as it was.
          JSONObject object = new JSONObject((String)result);
          int status = object.optInt("status");
          new StringBuilder("data  : ").append(status);
          AppUtils.noopAlt();
          if (status == 200) {
            // The list is cleared only when the refresh returns 200, so the old entries stay
            // visible on 204 or on errors.
            if (isRefresh) {
              SenggolanFragment2.this.adapter.setLoadMoreEnabled(true);
              SenggolanFragment2.this.adapter.getItems().clear();
              AppUtils.noopAlt();
            }

            JSONArray array = object.optJSONArray("results");

            // Both classes are added to a List<PojoSenggolanDetail>, so GanjilForSenggolan must be
            // assignable to it; the cast below relies on this.
            for(int i = 0; i<array.length(); ++i) {
              if (AppUtils.isMilestoneReached(array.length(), i)) {
                SenggolanFragment2.this.items.add((new Gson()).fromJson(array.optJSONObject(i).toString(), GanjilForSenggolan.class));
              } else {
                SenggolanFragment2.this.items.add((new Gson()).fromJson(array.optJSONObject(i).toString(), PojoSenggolanDetail.class));
              }
            }

            SenggolanFragment2.this.adapter.notifyDataSetChanged();
            // The next request continues after this id: if the last element has id 57, lastId
            // becomes "57".
            SenggolanFragment2.this.lastId = "" + ((PojoSenggolanDetail)SenggolanFragment2.this.items.get(SenggolanFragment2.this.items.size()-1)).id;
            new StringBuilder("=> ").append(SenggolanFragment2.this.lastId);
            AppUtils.noopAlt();
          } else if (status == 204) {
            SenggolanFragment2.this.adapter.setLoadMoreEnabled(false);
            if (SenggolanFragment2.this.adapter.getItems().size() == 0) {
              SenggolanFragment2.this.layout.showStatus(MainLayout.EMPTY);
            }
          } else {
            SenggolanFragment2.this.layout.showStatus(MainLayout.SERVER_ERROR);
          }
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }

      }

      // Shows the full-screen NO_INTERNET status and stops the refresh spinner.
      @Override
      public void onFinish() {
        layout.showStatus(MainLayout.NO_INTERNET);
        layout.swipeRefresh.setRefreshing(false);
      }
    });
  }

  /**
   * Clearing lastId makes loadData fetch from the start, and passing true clears the old items
   * once the response succeeds.
   */
  @Override
  public final void onRefresh() {
    this.lastId = "";
    this.loadData(true);
  }

  @Override
  public final void onAction() {
    this.layout.showLoading();
    this.onRefresh();
  }
}

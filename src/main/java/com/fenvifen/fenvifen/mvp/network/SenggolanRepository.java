/*
 * Fetches senggolan pages and categories and broadcasts the results on the default EventBus
 * instead of returning them. Each public method first installs a RequestCallback on the shared
 * komunitasRequest and then calls send. send signs the request and passes the timestamp and hash
 * to that callback, which makes the Retrofit call on the io scheduler and observes on the main
 * thread. Paginate results are wrapped in a PojoForEventBus under the holder that matches
 * screenTag. Failures are posted the same way, as a new object with status 401. loadCategories
 * also stores the categories as JSON through AppUtils.setPrefString.
 */
package com.fenvifen.fenvifen.mvp.network;

import android.content.Context;
import android.os.Handler;

import io.reactivex.Observer;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.helpers.AppConstants;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.ActivitySenggolanKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoCategorySenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoForEventBus;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolan;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKomunitasFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanKuFragment;
import com.fenvifen.fenvifen.mvp.view.activities.SenggolanRiwayatFragment;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.greenrobot.eventbus.EventBus;

public final class SenggolanRepository {
    /**
     * Used only by loadCategories, to save the fetched categories.
     */
    Context context;
    /**
     * Simple class name of the screen that receives paginate results; paginate needs it non-null,
     * since both onNext and onError call equals on it.
     */
    String screenTag;
    /**
     * One request holder shared by both methods; each installs its callback right before calling
     * send.
     */
    private KomunitasRequest komunitasRequest = new KomunitasRequest();

    /**
     * Leaves screenTag null, so an instance built this way suits loadCategories but not paginate.
     */
    public SenggolanRepository(Context context) {
        this.context = context;
    }

    /**
     * The constructor paginate needs; screenTag should be the simple class name of one of the five
     * screens that onNext checks.
     */
    public SenggolanRepository(Context context, String screenTag) {
        this.context = context;
        this.screenTag = screenTag;
    }

    /**
     * groupId and categoryIds must be non-null. komunitasTab is the signing category passed to
     * send, while tab.name() is what gets sent as the tab. categoryIds is a
     * comma-separated list of category ids, "" for all.
     */
    public final void paginate(String komunitasTab,
                               SenggolanTab tab,
                               String page,
                               String groupId,
                               String categoryIds,
                               String sort) {
        if (tab.name().equals("komunitas")) {
            new StringBuilder(" komunitasku=> paginate ").append(page);
            AppUtils.noopAlt();
        }
        // The callback must be set before send below, because send forwards the signed values to
        // whichever callback komunitasRequest holds.
        komunitasRequest.setRequestCallback(new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                // A Gson-backed service, so the body arrives already parsed into PojoSenggolan.
                EndpointRequest request = RetrofitFactory.createService(EndpointRequest.class);
                // Stays empty, and so is sent as null, unless groupId contains "$abc".
                String groupName = "";
                // A local copy, because groupId is captured by this callback and cannot be
                // reassigned when the "$abc" case rewrites the value.
                String group = groupId;
                // a "$abc"-prefixed group is a group name, sent as group_name instead of group_id
                if (group.contains("$abc")) {
                    // e.g. "$abc123" gives groupName "123" and group "0", which is then sent as
                    // null.
                    groupName = group.substring(4, group.length());
                    group = "0";
                }
                // Empty strings and a "0" group are sent as null rather than as values.
                request.getSenggolan(timestampComplete, hash, UserProfile.user_key,
                        tab.name(), page,
                        group.isEmpty() || group.equals("0") ? null : group,
                        groupName.isEmpty() ? null : groupName,
                        categoryIds.isEmpty() ? null : categoryIds, sort)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PojoSenggolan>() {
                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {

                            }

                            @Override
                            public void onNext(PojoSenggolan pojoSenggolan) {
                                // Routes by screen: the tag is matched against the simple class
                                // names of five screens, and the page goes into the holder field
                                // for that screen. For example, a tag of "SenggolanKuFragment"
                                // fills forSenggolanKu.pojoSenggolanKu. A tag that matches none of
                                // them posts nothing.
                                if (screenTag.equals(SenggolanKomunitasFragment.class.getSimpleName())) {
                                    PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                    pojoForEventBus.forSenggolanKomunitas.pojoSenggolanKomunitas = pojoSenggolan;
                                    // Each branch posts its own fresh PojoForEventBus, with only
                                    // this screen's holder given the page.
                                    EventBus.getDefault().post(pojoForEventBus);
                                } else if (screenTag.equals(SenggolanFragment.class.getSimpleName())) {
                                    PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                    pojoForEventBus.forSenggolanAkbar.pojoSenggolanAkbar = pojoSenggolan;
                                    EventBus.getDefault().post(pojoForEventBus);
                                } else if (screenTag.equals(SenggolanKuFragment.class.getSimpleName())) {
                                    PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                    pojoForEventBus.forSenggolanKu.pojoSenggolanKu = pojoSenggolan;
                                    EventBus.getDefault().post(pojoForEventBus);
                                } else if (screenTag.equals(SenggolanRiwayatFragment.class.getSimpleName())) {
                                    PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                    pojoForEventBus.forSenggolanRiwayat.pojoSenggolanRiwayat = pojoSenggolan;
                                    EventBus.getDefault().post(pojoForEventBus);
                                } else if (screenTag.equals(ActivitySenggolanKomunitas.class.getSimpleName())) {
                                    PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                    pojoForEventBus.forActivitySenggolan.pojoSenggolanActivity = pojoSenggolan;
                                    EventBus.getDefault().post(pojoForEventBus);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Every failure, whether from the network, HTTP or parsing, is
                                // reported the same way: the matching screen gets a new
                                // PojoSenggolan with status set to 401, and the real cause is not
                                // passed on.
                                if (screenTag.equals(SenggolanKomunitasFragment.class.getSimpleName())) {
                                    PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                    pojoForEventBus.forSenggolanKomunitas.pojoSenggolanKomunitas = new PojoSenggolan();
                                    pojoForEventBus.forSenggolanKomunitas.pojoSenggolanKomunitas.status = 401;
                                    EventBus.getDefault().post(pojoForEventBus);
                                } else if (screenTag.equals(SenggolanFragment.class.getSimpleName())) {
                                    PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                    pojoForEventBus.forSenggolanAkbar.pojoSenggolanAkbar = new PojoSenggolan();
                                    pojoForEventBus.forSenggolanAkbar.pojoSenggolanAkbar.status = 401;
                                    EventBus.getDefault().post(pojoForEventBus);
                                }  else if (screenTag.equals(SenggolanKuFragment.class.getSimpleName())) {
                                    PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                    pojoForEventBus.forSenggolanKu.pojoSenggolanKu = new PojoSenggolan();
                                    pojoForEventBus.forSenggolanKu.pojoSenggolanKu.status = 401;
                                    EventBus.getDefault().post(pojoForEventBus);
                                }  else if (screenTag.equals(SenggolanRiwayatFragment.class.getSimpleName())) {
                                    PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                    pojoForEventBus.forSenggolanRiwayat.pojoSenggolanRiwayat = new PojoSenggolan();
                                    pojoForEventBus.forSenggolanRiwayat.pojoSenggolanRiwayat.status = 401;
                                    EventBus.getDefault().post(pojoForEventBus);
                                } else if (screenTag.equals(ActivitySenggolanKomunitas.class.getSimpleName())) {
                                    PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                    pojoForEventBus.forActivitySenggolan.pojoSenggolanActivity = new PojoSenggolan();
                                    pojoForEventBus.forActivitySenggolan.pojoSenggolanActivity.status = 401;
                                    EventBus.getDefault().post(pojoForEventBus);
                                }
                                new StringBuilder("onError ").append(e.getMessage());
                                AppUtils.noopAlt();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
        // Starts signing; the request itself goes out only from onRequest above, once the
        // timestamp and hash arrive.
        komunitasRequest.send(komunitasTab);
    }

    /**
     * Fetches the filter categories, posts them as PojoForEventBus.pojoCategorySenggolan, and
     * keeps a JSON copy under AppConstants.filterSenggolanDataKey.
     */
    public final void loadCategories() {
        komunitasRequest.setRequestCallback(new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getCategorySenggolan(UserProfile.user_key, hash, timestampComplete)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PojoCategorySenggolan>() {
                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {

                            }

                            @Override
                            public void onNext(final PojoCategorySenggolan pojoCategorySenggolan) {

                                // Subscribers hear the result before it is saved; the saved copy
                                // is written about one second later.
                                PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                pojoForEventBus.pojoCategorySenggolan = pojoCategorySenggolan;
                                EventBus.getDefault().post(pojoForEventBus);

                                // new Handler() binds to the current thread's looper, and
                                // observeOn(mainThread) puts onNext on the main thread, so the
                                // delayed save also runs there.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The whole PojoCategorySenggolan is serialized with Gson,
                                        // so the stored value mirrors the object just posted.
                                        AppUtils.setPrefString(context, AppConstants.filterSenggolanDataKey,
                                                new Gson().toJson(pojoCategorySenggolan));
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure an empty PojoCategorySenggolan with status 401 is
                                // posted and nothing is saved, so a copy stored by an earlier
                                // success stays under filterSenggolanDataKey.
                                PojoForEventBus pojoForEventBus = new PojoForEventBus();
                                pojoForEventBus.pojoCategorySenggolan = new PojoCategorySenggolan();
                                pojoForEventBus.pojoCategorySenggolan.status = 401;
                                EventBus.getDefault().post(pojoForEventBus);
                                new StringBuilder("onError ").append(e.getMessage());
                                AppUtils.noopAlt();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
        // Categories are always signed under "senggolan", whatever tab is active.
        komunitasRequest.send("senggolan");
    }
}

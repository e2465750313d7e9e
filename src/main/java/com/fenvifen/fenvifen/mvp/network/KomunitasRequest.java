package com.fenvifen.fenvifen.mvp.network;

import io.reactivex.Observer;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContent;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.PojoProfileKomunitas;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * Holds one pending request in requestCallback. Every load method except loadTimelineFeed,
 * loadFeatured and loadSenggolan only replaces that request, so the caller must then call
 * loadKomunitas to sign and send it. All String responses go to the shared observer.
 */
public final class KomunitasRequest {
    private PojoKomunitasDetail detail;
    ResultCallback<PojoProfileKomunitas> profileCallback;
    ResultCallback<PojoKomunitas> komunitasListCallback;
    ResultCallback<PojoKomunitas> komunitasDetailCallback;
    ResultCallback<String> textCallback;
    ResultCallback<String> valueCallback;
    StringCallback callback;
    RequestCallback requestCallback;

    String komunitasId = "";

    public KomunitasRequest() {
    }

    public KomunitasRequest(String komunitasId) {
        this.komunitasId = komunitasId;
    }

    /**
     * Package-private so SenggolanRepository can install its own request on this signing flow. It
     * replaces any callback a load method has set.
     */
    final void setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    /**
     * Signs with the given category, then hands the timestamp and hash to whatever requestCallback
     * holds at that moment. If none is set, this throws. A signing failure reaches no callback.
     */
    public final void loadKomunitas(final String categoryKomunitas) {
        new RequestSigner(categoryKomunitas).prepareRequest(new com.fenvifen.fenvifen.api.RequestCallback() {
            @Override
            public void onRequestPrepared(String timestampComplete, String hash) {
                requestCallback.onRequest(timestampComplete, hash);
            }

            @Override
            public void onRequestFailed(Throwable e, String errorCode) {
            }
        });
    }

    public final void setDetail(PojoKomunitasDetail detail){
        this.detail = detail;
    }
    public final void setCallback(StringCallback callback){
        this.callback = callback;
    }

    public final void loadMembers(final String rtRwId) {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitasMemberList(timestampComplete, UserProfile.user_key,
                                rtRwId, hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        };
    }

    public final void setKomunitasListCallback(ResultCallback<PojoKomunitas> komunitasListCallback) {
        this.komunitasListCallback = komunitasListCallback;
    }

    public final void setTextCallback(ResultCallback<String> textCallback) {
        this.textCallback = textCallback;
    }
    /**
     * The page is sent as its decimal string, e.g. 2 becomes "2".
     */
    public final void loadPageByType(final int page, final String type) {

        requestCallback = new RequestCallback() {

            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitas(timestampComplete, UserProfile.user_key,
                                type, String.valueOf(page), hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }

        };
    }

    public final void loadPage(final int page) {

        requestCallback = new RequestCallback() {

            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitasPaginate(timestampComplete, UserProfile.user_key,
                                String.valueOf(page), hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }

        };
    }

    public final void loadEvents(final String rtRwId) {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitasEvents(timestampComplete, UserProfile.user_key, rtRwId, hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        };
    }

    public final void setValueCallback(ResultCallback<String> valueCallback) {
        this.valueCallback = valueCallback;
    }

    /**
     * cityId is passed before provinceId, which is the reverse of this method's parameter order.
     */
    public final void loadFiltered(final String provinceId, final String cityId, final String fsOption, final String q) {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitasFiltered(timestampComplete, UserProfile.user_key, cityId, provinceId, fsOption, q, hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        };
    }

    public final void setProfileCallback(ResultCallback<PojoProfileKomunitas> profileCallback) {
        this.profileCallback = profileCallback;
    }

    public final void loadSearch(final String rtRwId, final String tag, final String q) {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitasSearch(timestampComplete, UserProfile.user_key,
                                rtRwId, tag, q, hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        };
    }

    public final void setKomunitasDetailCallback(ResultCallback<PojoKomunitas> komunitasDetailCallback) {
        this.komunitasDetailCallback = komunitasDetailCallback;
    }

    public final void loadGallery(final String id) {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitasGallery(timestampComplete, UserProfile.user_key, id, hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        };
    }

    public final void loadAnnouncements(final String id) {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitasAnnouncement(timestampComplete, UserProfile.user_key,
                                id, hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        };
    }

    public final void loadPosts(final String komunitasId) {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitasPosts(timestampComplete, UserProfile.user_key,
                                komunitasId, hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        };
    }

    /**
     * The category goes out as an int, unlike the page numbers elsewhere, which are turned into
     * strings.
     */
    public final void loadByCategory(final int category) {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitasByCategory(timestampComplete, UserProfile.user_key,
                                category, hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        };
    }

    /**
     * The callback must be assigned before loadKomunitas runs, because loadKomunitas forwards to
     * the current requestCallback.
     */
    public final void loadTimelineFeed(final String next) {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getTimelineFeed(timestampComplete, UserProfile.user_key, hash, next)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        };
        loadKomunitas("timeline");
    }

    /**
     * This request uses its own observer, so the list, text and value callbacks are never called
     * for featured content.
     */
    public final void loadFeatured(final FeaturedCallback callback) {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .featured(timestampComplete, UserProfile.user_key, hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FeaturedContent>() {
                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {

                            }

                            @Override
                            public void onNext(FeaturedContent featuredContent) {
                                // Null items are skipped here; only the error path reports null.
                                if (featuredContent != null)
                                    callback.onFeatured(featuredContent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("onError ").append(e.getMessage());
                                AppUtils.noopAlt();
                                // Null tells the caller that the request failed, so
                                // FeaturedCallback implementations must handle it.
                                callback.onFeatured(null);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        };
        loadKomunitas("featured");
    }

    public final void loadSenggolan() {
        requestCallback = new RequestCallback() {
            @Override
            public void onRequest(String timestampComplete, String hash) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getKomunitasSenggolan(timestampComplete, UserProfile.user_key, hash)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        };
        loadKomunitas("senggolan");
    }

    /**
     * Shared by every load method except loadFeatured. Each response fans out to whichever of the
     * three callbacks are set.
     */
    Observer<String> observer = new Observer<String>() {
        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {

        }

        @Override
        public void onNext(String s) {
            // Parsing runs before any null check. A body Gson cannot map to PojoKomunitas
            // therefore throws here, even when only textCallback or callback is set.
            PojoKomunitas pojoKomunitas = new Gson().fromJson(s, PojoKomunitas.class);
            if (komunitasListCallback != null)
                komunitasListCallback.onResult(pojoKomunitas);
            if (textCallback != null)
                textCallback.onResult(s);
            if (callback != null)
                callback.callBack(s);
        }

        @Override
        public void onError(Throwable e) {
            // response starts as the exception message and is replaced only when an HTTP error
            // body can be read.
            String response = e.getMessage();
            if (e instanceof HttpException) {
                HttpException error = (HttpException) e;
                // Any failure while reading the body leaves the message in response and skips
                // callback. valueCallback still receives a value.
                try {
                    response = error.response().body().toString();
                    if (callback != null) {
                        callback.callBack(response);
                    }
                } catch (Exception ignored){
                }
            }
            // valueCallback receives either the error body or the exception message.
            if (valueCallback != null)
                valueCallback.onResult(response);
            new StringBuilder("onError ").append(e.getMessage());
        }

        @Override
        public void onComplete() {

        }
    };
}

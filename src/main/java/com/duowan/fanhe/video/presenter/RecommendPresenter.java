/*
 * Drives the recommended video feed, mixing network loads with a local video cache kept through
 * VideoDbUtils and pushing the results into the view. On first load a cache with more than 10
 * entries is shown from the database, otherwise the view is asked to start a pull refresh; an
 * empty cache read falls back to loadNext. Fresh results from loadUpdate are stored at the top of
 * the cache and announced with a timeline event, while results from loadNext are appended at the
 * bottom. Ad loading is limited in memory to one showing per ten minutes and, per ad, to one
 * showing per calendar day.
 */
package com.duowan.fanhe.video.presenter;

import android.content.Context;

import com.duowan.fanhe.ad.BannerResponse;
import com.duowan.fanhe.ad.MobileGame;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.NothingSubscriber;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.base.CommonObservable;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.bean.ApiAdService;
import com.duowan.fanhe.bean.ApiAdService_;
import com.duowan.fanhe.util.SharedPrefUtils;
import com.duowan.fanhe.video.db.VideoDbUtils;
import com.duowan.fanhe.video.db.remote.RecommendVideoList;
import com.duowan.fanhe.video.db.remote.VRecommendVideo;
import com.duowan.fanhe.video.event.RefreshLastSaveTimeLineEvent;
import com.duowan.fanhe.video.presenter.behavior.IRecommendVideoListBehavior;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class RecommendPresenter extends BasePresenter<IRecommendVideoListBehavior> {
    /**
     * Released in onDestroy, so the cache methods are meant to be called only before then.
     */
    VideoDbUtils dbutils;

    public RecommendPresenter(Context context, IRecommendVideoListBehavior view) {
        super(context, view);
        dbutils = new VideoDbUtils(context);
        // Cache cleanup starts as soon as the presenter exists; its result and any error are
        // discarded by the empty actions below.
        tryClearDbCache();

    }

    public void loadNotLogin() {
        Subscriber<HttpResponse<RecommendVideoList>> subscriber = new ResponseDataSubscriber<RecommendVideoList>() {
            // Both the error and the normal completion end the loading state, so the view stops
            // loading either way.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null) mView.onLoadCompleted();
            }

            @Override
            public void onCompleted() {
                if (mView != null) mView.onLoadCompleted();
            }

            @Override
            public void onDataResponse(RecommendVideoList data) {
                // Null articles leave the list untouched, but onCompleted still ends loading.
                if (data.articles != null && mView != null) {
                    mView.refreshCompleteOverload(data);
                }

            }
        };
        addSubscription(subscriber);
        apiService.getApi().getByNoLogin().subscribe(subscriber);
    }

    public void loadUpdate() {
        Subscriber<HttpResponse<RecommendVideoList>> subscriber = new ResponseDataSubscriber<RecommendVideoList>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView != null) mView.onLoadCompleted();
            }

            @Override
            public void onCompleted() {
                if (mView != null) mView.onLoadCompleted();
            }

            // The anomaly path ends loading too, so each of the three endings reaches
            // onLoadCompleted.
            @Override
            public void onAnomalyCompleted(HttpResponse<RecommendVideoList> t) {
                super.onAnomalyCompleted(t);
                if (mView != null) mView.onLoadCompleted();
            }

            @Override
            public void onDataResponse(final RecommendVideoList data) {
                if (mView != null) {
                    if (data.articles != null) {
                        // The format inserts the size of the articles list, e.g. 8 new videos put
                        // 8 into the message.
                        mView.showRecommendTips(String.format("饭盒推荐引擎有%d个更新", data.articles.size()));
                        ResponseItems responseItems = new ResponseItems() {
                            @Override
                            public List getItems() {
                                // A new list is built on each call: the data items followed by one
                                // empty string, so 8 items yield 9 entries.
                                ArrayList mList = new ArrayList();
                                mList.addAll(data.getItems());
                                mList.add("");
                                return mList;
                            }

                            @Override
                            public boolean hasMore() {
                                return data.hasMore();
                            }

                            @Override
                            public String getMorePage() {
                                return data.getMorePage();
                            }
                        };
                        mView.refreshUpdate(responseItems);
                        // The view is refreshed first, and the same articles are then written to
                        // the top of the cache.
                        saveRefresh(data.articles);
                    } else {
                        mView.showRecommendTips("没有更多推荐");
                    }
                }

            }
        };
        addSubscription(subscriber);
        apiService.getApi().newVideos().subscribe(subscriber);
    }

    /**
     * Time in milliseconds of the last ad actually shown; it starts at 0, so the first loadAd
     * passes the interval check.
     */
    long adTime;

    /**
     * 插入广告
     */
    public void loadAd() {
        long now = System.currentTimeMillis();
        // 1000 * 60 * 10 is 600000 ms, ten minutes: after an ad shown at 12:00, a call at 12:05
        // sees 300000 and returns.
        boolean interval = now - adTime >= 1000 * 60 * 10;
        if (!interval) return;
        Subscriber<HttpResponse<BannerResponse>> subscriber = new ResponseDataSubscriber<BannerResponse>() {
            @Override
            public void onDataResponse(BannerResponse data) {
                if (mView != null) {
                    if (data != null) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                        String dateStr = simpleDateFormat.format(new Date());
                        // The key combines user id and ad id and stores the yyyyMMdd date the ad
                        // was last shown, so a given ad reaches a user once per day; a repeat that
                        // day is skipped and does not reset adTime.
                        String key = String.format("ad_%s_%s", BaseApplication.APP_UID, data.id);
                        if (!dateStr.equals(SharedPrefUtils.get(key, ""))) {
                            SharedPrefUtils.put(key, dateStr);
                            mView.updateAd(data);
                            adTime = System.currentTimeMillis();
                        }
                    }

                }
            }
        };
        addSubscription(subscriber);
        apiService.getApi().adRecommends().subscribe(subscriber);
    }

    public void loadAd20180423() {
        ApiAdService adService = ApiAdService_.getInstance_(mContext);
        // onExceptionResumeNext swaps an Exception from the request for an empty HttpResponse, so
        // the subscriber gets an empty response instead of an error; a Throwable that is not an
        // Exception still arrives as an error.
        Subscription subscription =
                adService.getApi().getAdsMobileGame()
                        .onExceptionResumeNext(Observable.just(new HttpResponse<MobileGame>()))
                .subscribe(new ResponseDataSubscriber<MobileGame>() {
                    @Override
                    public void onDataResponse(MobileGame data) {
                        if (mView != null) {
                            mView.updateMobileGame(data);
                        }
                    }
                });
        addSubscription(subscription);
    }

    public void tryClearDbCache() {
        CommonObservable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                dbutils.tryClear();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean b) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public void firstLoadData() {
        try {
            // Threshold example: 11 cached videos show the cache, 10 or fewer ask the view to
            // refresh; an exception from the count is only printed.
            if (dbutils.getCount() > 10) {
                loadMoreCache();
            } else {
                mView.onDragRefresh();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loadMoreCache() {
        CommonObservable.create(new Observable.OnSubscribe<List<VRecommendVideo>>() {
            @Override
            public void call(Subscriber<? super List<VRecommendVideo>> subscriber) {
                // A failed read leaves videos null, which onNext below treats like an empty cache
                // and answers with loadNext.
                List<VRecommendVideo> videos = null;
                try {
                    videos = dbutils.getVideos();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                subscriber.onNext(videos);
            }
        }).subscribe(new NothingSubscriber<List<VRecommendVideo>>() {
            @Override
            public void onNext(List<VRecommendVideo> o) {
                if (o == null || o.isEmpty()) {
                    loadNext();
                } else {
                    // Cached videos are wrapped in a RecommendVideoList so the view handles them
                    // the same way as a network page.
                    RecommendVideoList recommendVideoList = new RecommendVideoList();
                    recommendVideoList.articles = o;
                    mView.asyncHandleResponse(recommendVideoList);
                }
            }
        });
    }

    public void saveRefresh(final List<VRecommendVideo> list) {
        CommonObservable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    dbutils.addTop(list);
                    // The event carries the _dbOrderVal of the last video in the list; an empty
                    // list makes get throw after addTop has run, and that exception is caught and
                    // printed.
                    EventBus.getDefault().post(new RefreshLastSaveTimeLineEvent(list.get(list.size() - 1)._dbOrderVal));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // true is emitted even when the write failed, since the catch above swallows the
                // error.
                subscriber.onNext(true);
            }
        }).subscribe(new NothingSubscriber());
    }

    public void saveMore(final List<VRecommendVideo> list) {
        CommonObservable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Network pages from loadNext go to the bottom of the cache, the opposite end
                    // from saveRefresh.
                    dbutils.addBottom(list);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                subscriber.onNext(true);
            }
        }).subscribe(new NothingSubscriber());
    }

    public void delectItem(final long vid) {
        CommonObservable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    dbutils.delectItem(vid);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                subscriber.onNext(true);
            }
        }).subscribe(new NothingSubscriber());
    }

    public void dislike(final long vid, int reason) {
        // The cached copy is removed first, then the dislike with its reason code is sent to the
        // server.
        delectItem(vid);
        apiService.getApi().dislike(vid, reason).subscribe(new NothingSubscriber());
    }

    public void loadNext() {
        apiService.getApi().moreVideos().subscribe(new ResponseDataSubscriber<RecommendVideoList>() {
            // This onError does not call super, so any failure goes straight to noMore.
            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.noMore();
                }
            }

            // Unlike the other loads, a normal completion here does not call onLoadCompleted.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onAnomalyCompleted(HttpResponse<RecommendVideoList> t) {
                super.onAnomalyCompleted(t);
                if (mView != null) {
                    mView.noMore();
                }
            }

            @Override
            public void onDataResponse(RecommendVideoList data) {
                if (mView != null) {
                    if (data.articles != null) {
                        // The view gets the page before it is appended to the cache; null articles
                        // mean noMore instead.
                        mView.asyncHandleResponse(data);
                        saveMore(data.articles);
                    } else {
                        mView.noMore();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // dbutils is cleared after the base class has cancelled the tracked subscriptions.
        super.onDestroy();
        dbutils = null;
    }
}

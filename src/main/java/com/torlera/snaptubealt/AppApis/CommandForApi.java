/*
 * Wraps a Retrofit service built with Gson conversion and RxJava 2 call adapters. Each public
 * method picks the endpoint url, passes the caller's cookie string and the fixed user agent, and
 * routes the result through subscribe to the caller's observer. One instance is kept in a static
 * field and shared by every caller after the first getInstance.
 */
package com.torlera.snaptubealt.AppApis;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.torlera.snaptubealt.AppModels.AppStoris.AppFullDetailModel;
import com.torlera.snaptubealt.AppModels.AppStoris.AppStoryModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommandForApi {
    /**
     * Sent unchanged with every request made through this class.
     */
    private static final String USER_AGENT = "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+";
    private static CommandForApi commandForApi;
    private final APIServices apiServices;

    private CommandForApi() {
        // Retrofit refuses to build without a base url, so one is set even though every method
        // here passes its own full url.
        apiServices = new Retrofit.Builder()
                .baseUrl("https://www.instagram.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIServices.class);
    }

    public static CommandForApi getInstance(Activity activity) {
        if (commandForApi == null) {
            commandForApi = new CommandForApi();
        }
        return commandForApi;
    }

    /**
     * The caller supplies the complete request url, and the answer arrives as a raw JsonObject for
     * the caller to pick apart.
     */
    public void callResult(DisposableObserver<JsonObject> observer, String url, String cookie) {
        subscribe(apiServices.callResult(url, cookie, USER_AGENT), observer);
    }

    public void getStories(DisposableObserver<AppStoryModel> observer, String cookie) {
        subscribe(apiServices.getStoriesApi("https://i.instagram.com/api/v1/feed/reels_tray/", cookie, USER_AGENT), observer);
    }

    public void getFullDetailFeed(DisposableObserver<AppFullDetailModel> observer, String userId, String cookie) {
        // The user id is concatenated into the path with max_id left empty, so "123" gives
        // .../users/123/full_detail_info?max_id=.
        subscribe(apiServices.getFullDetailInfoApi("https://i.instagram.com/api/v1/users/" + userId + "/full_detail_info?max_id=", cookie, USER_AGENT), observer);
    }

    /**
     * Runs the request on an io thread and answers on the main thread. RxJava takes a
     * DisposableObserver for one subscription only, so each call hands its events on to the
     * activity's long-lived observer instead of subscribing it; answers and errors stop once that
     * observer is disposed.
     */
    private <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(t -> !observer.isDisposed())
                .subscribe(observer::onNext, e -> {
                    // Errors get their own disposed check because the filter above only sees
                    // onNext values.
                    if (!observer.isDisposed()) observer.onError(e);
                }, observer::onComplete);
    }
}

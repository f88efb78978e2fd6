/*
 * Retrofit interface with three GET calls whose full address is passed at call time through @Url,
 * each also sending the given Cookie and User-Agent headers. The calls differ only in how the
 * response body is parsed: into a raw JsonObject or into one of two model types, each returned as
 * an RxJava Observable.
 */
package com.torlera.snaptubealt.AppApis;

import com.google.gson.JsonObject;
import com.torlera.snaptubealt.AppModels.AppStoris.AppFullDetailModel;
import com.torlera.snaptubealt.AppModels.AppStoris.AppStoryModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface APIServices {

    @GET
    Observable<JsonObject> callResult(@Url String url, @Header("Cookie") String cookie, @Header("User-Agent") String user_agent);

    @GET
    Observable<AppFullDetailModel> getFullDetailInfoApi(@Url String url, @Header("Cookie") String cookie, @Header("User-Agent") String user_agent);

    @GET
    Observable<AppStoryModel> getStoriesApi(@Url String url, @Header("Cookie") String cookie, @Header("User-Agent") String user_agent);


}

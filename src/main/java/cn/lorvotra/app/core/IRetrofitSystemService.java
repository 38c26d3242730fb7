/*
 * Retrofit interface with one GET to /sys/apkversion that returns app version information.
 */
package cn.lorvotra.app.core;

import retrofit.http.GET;

public interface IRetrofitSystemService {

    @GET("/sys/apkversion")
    public AppVersionWrapper getAppVersion();
}

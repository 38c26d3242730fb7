/*
 * Retrofit interface with one blocking GET to /api/v1/shops that returns check-in data.
 */
package cn.lorvotra.app.core;

import retrofit.http.GET;

public interface IRetrofitCheckInService {

    @GET("/api/v1/shops")
    public CheckInWrapper getCheckIns();
}

/*
 * Retrofit interface that fetches /api/v1/products and parses the reply as a NewsWrapper.
 */
package cn.lorvotra.app.core;

import retrofit.http.GET;

public interface IRetrofitNewsService {

    @GET("/api/v1/products")
    public NewsWrapper getNews();
}

/*
 * Retrofit interface declaring one POST to /customDeal that returns a CustomOrderWrapper; every
 * argument travels as a URL query parameter even though the method is POST, so the request body is
 * empty.
 */
package cn.lorvotra.app.core;

import java.util.Collection;

import retrofit.http.POST;
import retrofit.http.Query;

public interface CustomPlanOrderService {
    @POST("/customDeal")
    public CustomOrderWrapper getCustomPlanOrder(@Query("countries") Collection<String> abbrs,
                                                 @Query("days") String days,
                                                 @Query("reserveTime") String reserveTime,
                                                 @Query("from") String from);
    //countries: 自定义国家缩写, days: 自定义天数, reserveTime: 预定时间, from: 开始一天
}

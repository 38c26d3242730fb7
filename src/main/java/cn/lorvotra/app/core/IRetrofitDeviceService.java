/*
 * Retrofit interface for shop and device-order data; its two device-order methods send the same
 * GET to /customers/deviceorders with no parameters and parse the reply into the same wrapper
 * type.
 */
package cn.lorvotra.app.core;

import cn.lorvotra.app.order.core.DeviceDealListWrapper;

import retrofit.http.GET;

public interface IRetrofitDeviceService {

    @GET("/api/v1/shops")
    public DemoBoundDeviceListWrapper getDemoBoundDevices();

    @GET("/customers/deviceorders")
    public DeviceDealListWrapper getDeviceDeal();

    @GET("/customers/deviceorders")
    public DeviceDealListWrapper getValidDeviceDeal();

}

/*
 * Retrofit interface for orders, flow plans, country lists, top-ups, call billing, server time and
 * auth key calls. Each method maps to one HTTP request: @Query values go in the URL, while @Field
 * values are form-encoded into the body of methods marked @FormUrlEncoded. Methods return the
 * parsed response object directly, so each call blocks and must run off the main thread.
 */
package cn.lorvotra.app.core;

import cn.lorvotra.app.MyOrder.JavaBean.Myorder_Message;
import cn.lorvotra.app.MyOrder.JavaBean.Myorder_Message_Total;
import cn.lorvotra.app.TrafficMall.javabean.GetCountryData;
import cn.lorvotra.app.TrafficMall.javabean.GetMyDevice;
import cn.lorvotra.app.TrafficMall.javabean.Reserve_message;
import cn.lorvotra.app.TrafficMall.javabean.TugouPay;
import cn.lorvotra.app.ui.Auth_Message;

import java.util.Collection;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface IRetrofitBandwidthOrderService {
    @GET("/customers/orders")
    public Myorder_Message_Total getTotalMyorderData(@Query("page")String page, @Query("type")String type);

    /**
     * Sends the client time as ts and returns the server's time reply.
     */
    @GET("/sys/ts")
    public Ts_message getTsData(@Query("ts")String ts);

    /**
     * Has no parameters, so nothing is sent beyond the path.
     */
    @POST("/wifires/hotCountry")
    public GetCountryData getHotCountry_Message( );
    @FormUrlEncoded
    @POST("/wifires/searchCountry")
    public GetCountryData getSearchHotCountry_Message(@Field("countryName")String countryName);
    @FormUrlEncoded
    @POST("/wifires/wifiguojia")
    public GetCountryData getCountry(@Field("continent")String continent );
    @FormUrlEncoded
    @POST("/wifires/getMyDevice")
    public GetMyDevice getMyDevice_data(@Field("customerID")String customerID );
    @POST("/wifires/wifiguojiagroup")
    public GetCountryData getAllCountry_Message( );
    /**
     * The amount and user ID are sent as the form fields RechargeAmount and UserID.
     */
    @FormUrlEncoded
    @POST("/wifires/addMoneyFirst")
    public AddMoneyWrapper reCharge(@Field("RechargeAmount")String money, @Field("UserID")String userid);


    @FormUrlEncoded
    @POST("/wifires/addmoneylog")
    public AddMoneyLogWrapper getMoneyLog(@Field("UserID")String userid );

@FormUrlEncoded
    @POST("/wifires/callAccountlog")
    public CallLogWrapper getCallLog(@Field("customerID")String userid );
    /**
     * Creates an order from a flow plan ID, day count, planned start date, customer ID and device
     * SN, all sent as form fields.
     */
    @FormUrlEncoded
    @POST("/wifires/addOrdersForAppOne")
    public Reserve_message getOrdersForApp_Message(@Field("flowPlanID") String flowPlanID, @Field("flowDays") String flowDays,
                                                    @Field("panlUserDate") String panlUserDate, @Field("customerID") String customerID,
                                                    @Field("SN") String SN);
   @FormUrlEncoded
    @POST("/wifires/zxAccountPay")
    public TugouPay getouPay_message(@Field("customerID") String customerID, @Field("orderID") String orderID,
                                                   @Field("remark") String remark);

    /**
     * Looks up call details from a country code and the caller and called numbers.
     */
    @FormUrlEncoded
    @POST("/wifires/getCallCountryCode")
    public CallWrapper getCallCountryCode(@Field("countryCode") String countryCode, @Field("caller") String caller,
                                                    @Field("called") String called);
/**
 * Two methods share /sys/auth: this one form-posts an old key field and parses the reply as
 * BandwidthPlanWrapper, while the other posts nothing and returns Auth_Message.
 */
@FormUrlEncoded
    @POST("/sys/auth")
    public BandwidthPlanWrapper getAuth_key(@Field("oldkey ")String old_key );
    @POST("/sys/auth")
    public Auth_Message getAuth_key( );
    @GET("/countries")
    public CountryListWrapper getCountries();

    @GET("/getBill")
    public RechargeBillWrapper getBill();
@GET("/wifires/getIpPhonePrice")
    public CountryAndCostWrapper getCountryAndCost();

    @GET("/plans")
    public BandwidthPlanListWrapper getPlans(@Query("country") String countryAbbr,
                                             @Query("day") final String dayCount);

    /**
     * reserveTime is a long and from is an int here; Retrofit sends them as their decimal string
     * forms.
     */
    @GET("/planDeal")
    public CustomOrderWrapper getPlanOrder(@Query("planID") String pid,
                                                  @Query("reserveTime") long reserveTime,
                                                  @Query("from") int from);

    /**
     * Same path as the method in CustomPlanOrderService, but sent as GET with a numeric days,
     * reserveTime and from.
     */
    @GET("/customDeal")
    public CustomOrderWrapper getCustomPlanOrder(@Query("countries") Collection<String> abbrs,
                                                 @Query("days") final int days,
                                                 @Query("reserveTime") long reserveTime,
                                                 @Query("from") int from);

    /**
     * Price lookup for a set of country abbreviations and a day count, returned as a
     * PlanPriceWrapper.
     */
    @GET("/customPrice")
    public PlanPriceWrapper getPrice(@Query("countries") Collection<String> abbrs,
                                     @Query("days") final String days);

    @FormUrlEncoded
    @POST("/activeDeal")
    public BandwidthPlanWrapper activateOrder(@Field("dealID") String dealID, @Field("sn") String sn);


    @GET("/api/v1/products")
    public BandwidthOrderListWrapper getBandwidthOrders();

    /**
     * Two methods call /customers/floworders: this one passes page and type and parses into
     * Myorder_Message, while getUserDeal sends no parameters and parses into
     * BandwidthOrderListWrapper.
     */
    @GET("/customers/floworders")
    public Myorder_Message getMyorderData(@Query("page")String page, @Query("type")String type);

    @GET("/customers/floworders")
    public BandwidthOrderListWrapper getUserDeal();

    /**
     * Changes an order's planned use date; the form names orderID, flowDealID and panlUserDate are
     * what the server sees, whatever the Java parameters are called.
     */
    @FormUrlEncoded
    @POST("/customers/updatePlanUseDate")
    public BandwidthPlanWrapper updateReserveTime(@Field("orderID") String orderID,
                                                  @Field("flowDealID") String pid, @Field("panlUserDate") String reserveTime);

    /**
     * Two cancel calls: this one posts to cancelUnfinishedOrder and withdrawOrder posts to
     * cancelOrder; both send only orderID and return WithDraw.
     */
    @FormUrlEncoded
    @POST("/customers/cancelUnfinishedOrder")
    public WithDraw myorder_cance_data(@Field("orderID") String orderID);
    @FormUrlEncoded
    @POST("/customers/cancelOrder")
    public WithDraw withdrawOrder(@Field("orderID") String orderID);
}

/*
 * Each public method builds a Retrofit proxy from the one RestAdapter and makes a single call that
 * returns its value directly, so callers run it off the main thread, as the background tasks here
 * do. Some methods hand back the whole response wrapper, while others unwrap it to its data, its
 * success flag or its isRegister value, and the server's msg is lost for those. Country, plan,
 * order, device-list and payment calls go through the order service; login, registration, password
 * and profile calls go through the user service; device deals and the app version go through their
 * own services.
 */
package cn.lorvotra.app.core;

import java.util.Collection;
import java.util.List;

import cn.lorvotra.app.MyOrder.JavaBean.Myorder_Message;
import cn.lorvotra.app.TrafficMall.javabean.GetCountryData;
import cn.lorvotra.app.TrafficMall.javabean.GetMyDevice;
import cn.lorvotra.app.TrafficMall.javabean.Reserve_message;
import cn.lorvotra.app.TrafficMall.javabean.TugouPay;
import cn.lorvotra.app.order.core.DeviceDeal;
import cn.lorvotra.app.order.core.DeviceDealListWrapper;
import cn.lorvotra.app.ui.Auth_Message;
import retrofit.RestAdapter;

/**
 * The app's calls to its server, each through the Retrofit interface that describes it.
 */
public class BootstrapService {

    /**
     * The single adapter every proxy comes from; no method here replaces it.
     */
    private RestAdapter restAdapter;

    public BootstrapService(RestAdapter restAdapter) {
        this.restAdapter = restAdapter;
    }

    private IRetrofitUserService getUserService() {
        // create runs on each call and no proxy is kept, so every request builds a new one; the
        // three getters below work the same way.
        return restAdapter.create(IRetrofitUserService.class);
    }

    private IRetrofitBandwidthOrderService getBandwidthOrderService() {
        return restAdapter.create(IRetrofitBandwidthOrderService.class);
    }

    private IRetrofitDeviceService getDeviceService() {
        return restAdapter.create(IRetrofitDeviceService.class);
    }

    private IRetrofitSystemService getSystemService() {
        return restAdapter.create(IRetrofitSystemService.class);
    }

    public GetCountryData getAllCountry() {
        // Returns the same GetCountryData wrapper as the filtered country lookups at the end, here
        // for all countries.
        return getBandwidthOrderService().getAllCountry_Message();
    }

    public Ts_message contrastTime(String ts) {
        return getBandwidthOrderService().getTsData(ts);
    }

    public Auth_Message getauthKey() {
        return getBandwidthOrderService().getAuth_key();
    }

    public AppVersionWrapper appVersion() {
        return getSystemService().getAppVersion();
    }

    public UserWrapper getUserInfo() {
        // Returns the full wrapper, so callers can read both its data and its msg.
        return getUserService().getUserInfo();
    }

    public UserWrapper getProfile(String phone) {
        return getUserService().geProfile(phone);
    }

    public Boolean logout() {
        // Only the success flag reaches the caller; the server's msg is dropped.
        return getUserService().logout().isSuccess();
    }

    public ClientInfoWrapper createClientInfo(String phone, String customerID) {
        return getUserService().createClientInfo(phone, customerID);
    }

    public ClientInfo getClientInfo(String phone) {
        // Only the data part of the response reaches the caller.
        return getUserService().getClientInfo(phone).getData();
    }

    public VerifyCodeWrapper sendSum(String phone, String actionType) {
        return getUserService().sendSum(phone, actionType);
    }

    public CheckSumWrapper checkSum(String phone, String code) {
        return getUserService().checkSum(phone, code);
    }

    public Boolean judgeRegNum(String phone) {
        // Returns the server's isRegister value for this phone, with the rest of the response
        // dropped.
        return getUserService().judgeRegisterNum(phone).getIsRegister();
    }

    public UserWrapper authenticate(String phone, String password) {
        // The whole wrapper is returned: the login screen reads getData for the user and getMsg
        // when that is null.
        return getUserService().authenticate(phone, password);
    }

    public UserWrapper register(String phone, String password, String code) {
        return getUserService().register(phone, password, code);
    }

    public UserWrapper updatePwd(String phone, String oldPassword, String newPassword) {
        return getUserService().updatePwd(phone, oldPassword, newPassword);
    }

    /**
     * The user with the new password, or null when the server refused it.
     */
    public User updatePwdForReset(String phone, String newPassword, String code) {
        return getUserService().updatePwdForReset(phone, newPassword, code).getData();
    }

    public UserWrapper modefyUser(String customerName, String gender, String email, String password) {
        return getUserService().modefyUser(customerName, gender, email, password);
    }

    public DeviceDealListWrapper getDeviceDeal() {
        return getDeviceService().getDeviceDeal();
    }

    public List<DeviceDeal> getValidDeviceDeal() {
        // Only the list comes back, so a caller cannot see the server's message.
        return getDeviceService().getValidDeviceDeal().getData();
    }

    public List<CountryAndCost> getCountryAndCost() {
        return getBandwidthOrderService().getCountryAndCost().getData();
    }

    public boolean getCallCountryCode(String countryCode, String caller, String called) {
        // Only the success flag of the call request reaches the caller.
        return getBandwidthOrderService().getCallCountryCode(countryCode, caller, called).isSuccess();
    }

    public BandwidthPlanWrapper updateReserveTime(String orderID, String flowDealID, String reserveTime) {
        return getBandwidthOrderService().updateReserveTime(orderID, flowDealID, reserveTime);
    }

    public BandwidthPlanWrapper activateOrder(String dealID, String sn) {
        return getBandwidthOrderService().activateOrder(dealID, sn);
    }

    public AddMoneyLogWrapper getMoneyLog(String userID) {
        return getBandwidthOrderService().getMoneyLog(userID);
    }

    public CallLogWrapper getCallLog(String customerID) {
        return getBandwidthOrderService().getCallLog(customerID);
    }

    public List<BandwidthOrder> getUserDeal() {
        // Only the order list is returned; the wrapper's other fields are dropped.
        return getBandwidthOrderService().getUserDeal().getData();
    }

    public WithDraw withdrawOrder(String orderID) {
        return getBandwidthOrderService().withdrawOrder(orderID);
    }

    public WithDraw myorder_cance_message(String orderID) {
        return getBandwidthOrderService().myorder_cance_data(orderID);
    }

    public RechargeBillWrapper getBillInfo() {
        return getBandwidthOrderService().getBill();
    }

    public List<Country> getCountries() {
        // Unwraps to the list of countries; the plan lookup below unwraps its response the same
        // way.
        return getBandwidthOrderService().getCountries().getData();
    }

    public List<BandwidthPlan> getPlans(String country, String days) {
        return getBandwidthOrderService().getPlans(country, days).getData();
    }

    public AddMoneyWrapper reCharge(String amount, String userID) {
        return getBandwidthOrderService().reCharge(amount, userID);
    }

    public PlanPriceWrapper getPrice(Collection<String> countries, String days) {
        // The country collection is handed to the interface as given; how it is sent on the wire
        // is set by that Retrofit interface.
        return getBandwidthOrderService().getPrice(countries, days);
    }

    public CustomOrderWrapper getCustomPlanOrder(Collection<String> countries, String days, String reserveTime, String from) {
        // Unlike the other calls, this one uses its own CustomPlanOrderService interface, also
        // created anew on each call.
        return restAdapter.create(CustomPlanOrderService.class).getCustomPlanOrder(countries, days, reserveTime, from);
    }

    public Myorder_Message getMyorder(String page, String type) {
        return getBandwidthOrderService().getMyorderData(page, type);
    }

    public GetMyDevice getMyDevice_message(String customerID) {
        return getBandwidthOrderService().getMyDevice_data(customerID);
    }

    public Reserve_message getOrdersForApp(String flowPlanID, String flowDays, String panlUserDate, String customerID, String sn) {
        // Arguments are passed in this order; the interface fixes their names in the request.
        return getBandwidthOrderService().getOrdersForApp_Message(flowPlanID, flowDays, panlUserDate, customerID, sn);
    }

    public TugouPay getouPay(String customerID, String orderID, String remark) {
        return getBandwidthOrderService().getouPay_message(customerID, orderID, remark);
    }

    public GetCountryData getSearchHotCountry(String countryName) {
        // The search, hot-country and continent lookups all return GetCountryData, whose
        // isSuccess, msg and data TrafficCountryAsyncHttp reads.
        return getBandwidthOrderService().getSearchHotCountry_Message(countryName);
    }

    public GetCountryData getHotCountry() {
        return getBandwidthOrderService().getHotCountry_Message();
    }

    public GetCountryData getCountry_Message(String continent) {
        // The argument is the country_item string that TrafficCountryAsyncHttp passes in from its
        // caller.
        return getBandwidthOrderService().getCountry(continent);
    }
}

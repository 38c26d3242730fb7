/*
 * Retrofit interface for account calls: login, registration, profile read and update, logout,
 * verification codes, password change and reset, and client records. Methods are synchronous and
 * return response objects. Form-encoded POSTs put their @Field values in the request body, while
 * GETs put @Query values in the URL.
 */
package cn.lorvotra.app.core;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface IRetrofitUserService {

    @GET("/profile")
    public UserWrapper geProfile(@Query("phone") String phone);

    @GET("/api/v1/customers")
    public UserListWrapper getUsers();

    /**
     * Phone and password go as form fields in the POST body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("/customers/login")
    public UserWrapper authenticate(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("/customers/register")
    public UserWrapper register(@Field("phone") String phone, @Field("password") final String password,@Field("code") final String code);

    @GET("/customers/profile")
    public UserWrapper getUserInfo();

    @FormUrlEncoded
    @POST("/customers/updateProfile")
    public UserWrapper modefyUser(@Field("customerName") String customerName,
                                  @Field("gender") final String gender, @Field("email") final String email,
                                  @Field("password") final String password);
    @GET("/customers/logout")
    public SimpleWrapper logout();
@GET("/checkReg")
    public RegisterWrapper judgeRegisterNum(@Query("phone")  String phone );

    @GET("/checkSumForPwd")
    public SimpleWrapper checkSumForPsw(@Query("phone")  String phone,@Query("code")  String code );
    /**
     * actionType is sent with the phone number to request a code; checkSum then verifies a phone
     * and code pair.
     */
    @FormUrlEncoded
    @POST("/sys/sendSum")
    public VerifyCodeWrapper sendSum(@Field("phone") String phone,@Field("actionType") String actionType  );

    @FormUrlEncoded
    @POST("/sys/checkSum")
    public CheckSumWrapper checkSum(@Field("phone") String phone,@Field("code")  String code );

    /**
     * The form field named password carries the old password, and newPassword carries the new one.
     */
    @FormUrlEncoded
    @POST("/customers/updatePwd")
    public UserWrapper updatePwd(@Field("phone") String phone,@Field("password")  String oldPassword,@Field("newPassword") String newPassword );

    /**
     * A reset needs no old password; it sends the phone number, the new password and the
     * verification code.
     */
    @FormUrlEncoded
    @POST("/customers/resetPwd")
    public UserWrapper updatePwdForReset(@Field("phone") String phone,@Field("newPassword")  String newPassword,@Field("code") String code );
    @FormUrlEncoded
    @POST("/wifires/createClient")
    public ClientInfoWrapper createClientInfo(@Field("customerPhone") String customerPhone , @Field("customerID") String customerID);
    @FormUrlEncoded
    @POST("/wifires/getClientNumData")
    public ClientInfoWrapper getClientInfo(@Field("customerPhone") String customerPhone );

}

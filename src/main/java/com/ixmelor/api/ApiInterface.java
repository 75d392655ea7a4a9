/*
 * Declares the Retrofit endpoints for login, verification, contacts, blocking, password reset,
 * device token, profile and media. Retrofit turns each method into an HTTP request relative to the
 * client's base URL and returns a Call that the caller executes or enqueues. Most methods are
 * form-encoded POSTs whose @Field names become body keys; one is a GET with a header and one is a
 * multipart upload.
 */
package com.ixmelor.api;

import com.ixmelor.api.responses.BaseResponse;
import com.ixmelor.api.responses.MediaConfigResponse;
import com.ixmelor.api.responses.NewUserModel;
import com.ixmelor.api.responses.UploadResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    /**
     * Email and password go as form fields; the reply is parsed into NewUserModel, whose status
     * and Msg fields carry the outcome.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<NewUserModel> userLogin(@Field("email") String email,
                              @Field("password") String password);

    @FormUrlEncoded
    @POST("user/verify_otp")
    Call<NewUserModel> userVerification(@Field("email") String email,
                                    @Field("code") String code);

    /**
     * Links the user to another account found by that account's email.
     */
    @FormUrlEncoded
    @POST("user/addRoaster")
    Call<BaseResponse> addRoaster(@Field("username") String userName,
                                  @Field("friendemail") String friendEmail);

    @FormUrlEncoded
    @POST("user/user_get_profile")
    Call<NewUserModel> getUserProfile(@Field("username") String userName);

    @FormUrlEncoded
    @POST("user/registration")
    Call<NewUserModel> createUser(@Field("email") String email,
                                @Field("fullname") String name,
                                @Field("password") String password);

    @FormUrlEncoded
    @POST("user/change_email")
    Call<NewUserModel> changeEmailApi(@Field("username") String cm_username,
                                      @Field("old_email") String old_email,
                                      @Field("new_email") String new_email);

    @FormUrlEncoded
    @POST("user/delete_user")
    Call<NewUserModel> deleteUserApi(@Field("username") String cm_username);

    @FormUrlEncoded
    @POST("user/isUserBlocked")
    Call<BaseResponse> isUserBlocked(@Field("from") String from,
                                     @Field("to") String to);

    @FormUrlEncoded
    @POST("user/unBlockUser")
    Call<BaseResponse> unBlockUser(@Field("from") String from,
                                   @Field("to") String to);

    /**
     * The OTP sent here is then passed with the same email to updatePassword, which sets the new
     * password.
     */
    @FormUrlEncoded
    @POST("user/sendOtpOnEmail")
    Call<BaseResponse> sendOTP(@Field("email") String email);

    @FormUrlEncoded
    @POST("user/updatePassword")
    Call<BaseResponse> updatePassword(@Field("email") String email,
                                      @Field("otp") String otp,
                                      @Field("password") String newPassword);

    /**
     * Every value, including the fake_app flag, is sent as a string form field.
     */
    @FormUrlEncoded
    @POST("user/update_device_token")
    Call<BaseResponse> sendTokenToServer(@Field("username") String session,
                                @Field("device_token") String device_token,
                                @Field("device_type") String device_type,
                                @Field("fake_app") String fake_app_enable);

    /**
     * The avatar travels as a base64 string inside the form body, so large images make the request
     * body large.
     */
    @FormUrlEncoded
    @POST("user/update_profile")
    Call<NewUserModel> updateUserProfile(@Field("username") String name,
                                    @Field("fullname") String full_name,
                                    @Field("session_id") String sessionId,
                                    @Field("avatar") String avatar_base64);

    /**
     * A GET with no body; the secret is sent in a request header named "secret" instead.
     */
    @GET("user/getMediaConfig")
    Call<MediaConfigResponse> getMediaConfig(@Header("secret") String secret);

    /**
     * Multipart upload: the two RequestBody parts become named text parts and the file part
     * carries its own name and content type.
     */
    @Multipart
    @POST("user/upload_chat_media")
    Call<UploadResponse> uploadFile(
            @Part("cm_username") RequestBody cmUsername,
            @Part("cm_message_id") RequestBody cmMessageId,
            @Part MultipartBody.Part file
    );
}

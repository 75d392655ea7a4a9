/*
 * Declares the server endpoints as Retrofit calls. Profile, group, key-creation and user-existence
 * lookups are form-encoded POSTs; key, last-seen and contact lookups are GETs that pass values in
 * a header or the path; file upload is multipart. Each method returns a Call that sends nothing
 * until it is executed or enqueued.
 */
package zalvovo.xmpp.api;

import java.util.ArrayList;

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
import retrofit2.http.Path;

import zalvovo.xmpp.api.responses.KeyResponse;
import zalvovo.xmpp.api.responses.MucGroups;
import zalvovo.xmpp.api.responses.Rosters;
import zalvovo.xmpp.api.responses.UploadResponse;

public interface ApiInterface {

    /**
     * The userId argument is sent under the form field name "username".
     */
    @FormUrlEncoded
    @POST("user/user_get_profile")
    Call<NewUserModel> getUserProfile(@Field("username") String userId);

    @FormUrlEncoded
    @POST("user/getUserGroups")
    Call<MucGroups> getAllUserGroups(@Field("username") String userId);

    @FormUrlEncoded
    @POST("user/encryptionKey")
    Call<KeyResponse> createEncryptionKey(@Field("sender_id") String userId, @Field("receiver_id") String userTwo);

    @FormUrlEncoded
    @POST("user/checkUserExist")
    Call<BaseResponse> checkUserExist(@Field("user_id") String username, @Field("session_id") String sessionId);

    /**
     * object_id travels as an HTTP request header, not as a query or form field.
     */
    @GET("user/getKey")
    Call<BaseResponse> getEncryptionKey(@Header("object_id") String object_id);

    /**
     * The two text parts are named cm_username and cm_message_id; the file part supplies its own
     * name and filename.
     */
    @Multipart
    @POST("amazon/upload")
    Call<UploadResponse> uploadFile(@Part("cm_username") RequestBody participants,
                                    @Part("cm_message_id") RequestBody message,
                                    @Part MultipartBody.Part file);

    /**
     * Retrofit URL-encodes xmppId and substitutes it into the {username} path segment.
     */
    @GET("user/updateLastSeen/{username}")
    Call<BaseResponse> updateLastSeen(@Path("username") String xmppId);

    /**
     * Expects a JSON array body, which is mapped element by element into Rosters objects.
     */
    @GET("contacts/{xmppId}")
    Call<ArrayList<Rosters>> getAllRosters(@Path("xmppId") String xmppId);
}

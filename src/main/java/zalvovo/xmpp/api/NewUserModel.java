/*
 * Gson fills these public fields from profile JSON, matching each field by its SerializedName key.
 */
package zalvovo.xmpp.api;

import com.google.gson.annotations.SerializedName;

public class NewUserModel {

    @SerializedName("is_verified")
    public String isVerified;

    @SerializedName("avatar")
    public String avatar;

    /**
     * Declared as int, so the JSON value must be numeric; Gson fails on non-numeric text here.
     */
    @SerializedName("username")
    public int username;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("fullname")
    public String fullName;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("email")
    public String email;

    @SerializedName("Msg")
    public String statusMsg;

    @SerializedName("status")
    public int status;

    @SerializedName("session_id")
    public String sessionId;
}

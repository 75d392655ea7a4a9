/*
 * Gson target for user-account responses, mapping each JSON key named in @SerializedName onto a
 * public field.
 */
package com.ixmelor.api.responses;

import com.google.gson.annotations.SerializedName;

public class NewUserModel {

    @SerializedName("status")
    public int status;

    @SerializedName("Msg")
    public String statusMsg;

    /**
     * Declared as int, so Gson needs a numeric JSON value for "username".
     */
    @SerializedName("username")
    public int username;

    @SerializedName("email")
    public String email;

    @SerializedName("fullname")
    public String fullName;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("is_verified")
    public String isVerified;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("session_id")
    public String sessionId;


}

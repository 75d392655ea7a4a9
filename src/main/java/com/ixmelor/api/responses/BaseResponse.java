package com.ixmelor.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Common answer of the account endpoints. status is text: "1" means success. otp and is_blocked
 * are only sent by the endpoints they belong to.
 */
public class BaseResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("Msg")
    private String msg;

    @SerializedName("otp")
    private String otp;

    @SerializedName("is_blocked")
    private int isBlocked;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getOtp() {
        return otp;
    }

    public int getIsBlocked() {
        return isBlocked;
    }
}

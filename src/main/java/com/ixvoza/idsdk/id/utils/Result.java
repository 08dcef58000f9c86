/*
 * Carries the outcome of an SDK call: status numbers, a message, raw data, a URL and the token,
 * user and authorization objects a call may return. Gson fills the annotated fields from a JSON
 * reply by the names in the annotations. tokenExchange and tokenSharedCode have no annotation, so
 * Gson maps them by field name. The object also crosses Android component boundaries as a
 * Parcelable, so writeToParcel and the Parcel constructor must stay in lockstep: every field is
 * written and read back in one fixed order.
 */
package com.ixvoza.idsdk.id.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.idsdk.id.accesstoken.AccessToken;
import com.ixvoza.idsdk.id.network.resbody.AuthorizationDetails;
import com.ixvoza.idsdk.id.network.resbody.TokenExchange;
import com.ixvoza.idsdk.id.network.resbody.TokenSharedCode;
import com.ixvoza.idsdk.id.userinfo.UserInfo;

public class Result implements Parcelable {
    @SerializedName("code")
    private int code;
    @SerializedName("apiCode")
    private int apiCode;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private String data;
    @SerializedName("accessToken")
    private AccessToken accessToken;
    @SerializedName("url")
    private String url;
    @SerializedName("reason")
    private String reason;
    /**
     * Marked transient, so Gson with its default settings neither reads nor writes it. That is
     * also why reusing the JSON name code does not clash with the int code field above. It still
     * travels through the Parcel.
     */
    @SerializedName("code")
    private transient String responseCode;
    @SerializedName("status")
    private String status;
    @SerializedName("userinfo")
    private UserInfo userInfo;
    @SerializedName("count")
    private int count;
    @SerializedName("authorizationDetails")
    private AuthorizationDetails authorizationDetails;

    /**
     * With no annotation, Gson matches this field and the next one by their Java names.
     */
    private TokenExchange tokenExchange;

    private TokenSharedCode tokenSharedCode;

    public Result() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public TokenExchange getTokenExchange() {
        return tokenExchange;
    }

    public void setTokenExchange(TokenExchange tokenExchange) {
        this.tokenExchange = tokenExchange;
    }

    public TokenSharedCode getTokenSharedCode() {
        return tokenSharedCode;
    }

    public void setTokenSharedCode(TokenSharedCode tokenSharedCode) {
        this.tokenSharedCode = tokenSharedCode;
    }

    @Override
    public String toString() {
        // Shows only the two numbers and the message; the URL, data, tokens and user info are left
        // out.
        return "Result code: '" + code + "\', apiCode: '" + apiCode + "\', message: '" + message + "\'";
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so moving or adding a line on either side shifts every later value into the wrong
     * field. Nested objects are rebuilt with their own class loader, and a null written on the
     * other side comes back as null.
     */
    protected Result(Parcel in) {
        code = in.readInt();
        apiCode = in.readInt();
        message = in.readString();
        url = in.readString();
        data = in.readString();
        count = in.readInt();
        accessToken = in.readParcelable(AccessToken.class.getClassLoader());
        responseCode = in.readString();
        status = in.readString();
        reason = in.readString();
        authorizationDetails = in.readParcelable(AuthorizationDetails.class.getClassLoader());
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        tokenExchange = in.readParcelable(TokenExchange.class.getClassLoader());
        tokenSharedCode = in.readParcelable(TokenSharedCode.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a Result from a Parcel and to
     * size arrays of them.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(apiCode);
        dest.writeString(message);
        dest.writeString(url);
        dest.writeString(data);
        dest.writeInt(count);
        dest.writeParcelable(accessToken, flags);
        dest.writeString(responseCode);
        dest.writeString(status);
        dest.writeString(reason);
        dest.writeParcelable(authorizationDetails, flags);
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(tokenExchange, flags);
        dest.writeParcelable(tokenSharedCode, flags);
    }
}

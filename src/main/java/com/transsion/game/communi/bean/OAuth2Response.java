/*
 * Holds the OAuth binder's answer as final fields filled from a Builder, and moves it across
 * processes as a Parcelable. Beyond the request's fields it carries a message and a result. Both
 * writing and reading go through Parcer, which reads back into a Builder, so the parcel layout is
 * kept in one place. Builder setters chain in any order; only Parcer decides the order on the
 * wire.
 */
package com.transsion.game.communi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The OAuth binder's answer to an OAuth2Request: code 0 with the result, else a failure code and its
 * message. Parcel layout: Parcer.
 */
public class OAuth2Response implements Parcelable {
    public final int version;
    public final long time;
    public final String path;
    public final int code;
    public final String message;
    public final ArrayList<CommuniHeader> headers;
    public final String body;
    public final String result;
    public final ArrayList<CommuniExtra> extras;

    /**
     * The header and extra lists are stored as given, not copied, so responses built from one
     * builder share them with it.
     */
    OAuth2Response(Builder builder) {
        version = builder.version;
        time = builder.time;
        path = builder.path;
        code = builder.code;
        message = builder.message;
        headers = builder.headers;
        body = builder.body;
        result = builder.result;
        extras = builder.extras;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Parcer.writeOAuth2Response(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OAuth2Response> CREATOR = new Creator<OAuth2Response>() {
        @Override
        public OAuth2Response createFromParcel(Parcel in) {
            // Parcer hands back a Builder, so a received response is built the same way as a local
            // one.
            return Parcer.readOAuth2Response(in).build();
        }

        @Override
        public OAuth2Response[] newArray(int size) {
            return new OAuth2Response[size];
        }
    };

    public static class Builder {
        /**
         * version is 1 unless set; code and time start at 0, so an unset code reads as success,
         * and the other fields start at null.
         */
        int version = 1;
        long time;
        String path;
        int code;
        String message;
        ArrayList<CommuniHeader> headers;
        String body;
        String result;
        ArrayList<CommuniExtra> extras;

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder time(long time) {
            this.time = time;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder headers(ArrayList<CommuniHeader> headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder result(String result) {
            this.result = result;
            return this;
        }

        public Builder extras(ArrayList<CommuniExtra> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call makes a new response from the builder's values at that moment; later setter
         * calls do not change responses already built.
         */
        public OAuth2Response build() {
            return new OAuth2Response(this);
        }
    }
}

/*
 * Holds one OAuth2 request as final fields filled from a Builder, and moves it across processes as
 * a Parcelable. Both writing and reading go through Parcer, which reads back into a Builder, so
 * the parcel layout is kept in one place. Builder setters chain, and each build makes a new
 * request from the builder's values at that moment.
 */
package com.transsion.game.communi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A request another app sends to the OAuth binder (CommuniService, module "OAuth2"): the path names
 * what it asks for, the body carries its arguments as JSON. Parcel layout: Parcer.
 */
public class OAuth2Request implements Parcelable {
    public final int version;
    public final int code;
    public final long time;
    public final String path;
    public final ArrayList<CommuniHeader> headers;
    public final String body;
    public final ArrayList<CommuniExtra> extras;

    /**
     * The header and extra lists are stored as given, not copied, so requests built from one
     * builder share them with it and with each other.
     */
    OAuth2Request(Builder builder) {
        version = builder.version;
        code = builder.code;
        time = builder.time;
        path = builder.path;
        headers = builder.headers;
        body = builder.body;
        extras = builder.extras;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Parcer.writeOAuth2Request(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OAuth2Request> CREATOR = new Creator<OAuth2Request>() {
        @Override
        public OAuth2Request createFromParcel(Parcel in) {
            // Parcer hands back a Builder, so a received request is built the same way as a local
            // one.
            return Parcer.readOAuth2Request(in).build();
        }

        @Override
        public OAuth2Request[] newArray(int size) {
            return new OAuth2Request[size];
        }
    };

    public static class Builder {
        /**
         * version is 1 unless set; code and time start at 0 and the other fields at null, and the
         * request keeps them that way.
         */
        int version = 1;
        int code;
        long time;
        String path;
        ArrayList<CommuniHeader> headers;
        String body;
        ArrayList<CommuniExtra> extras;

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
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

        public Builder headers(ArrayList<CommuniHeader> headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder extras(ArrayList<CommuniExtra> extras) {
            this.extras = extras;
            return this;
        }

        public OAuth2Request build() {
            return new OAuth2Request(this);
        }
    }
}

/*
 * Stand-in for the network SDK's com.transsin.network.model.DoHModel, the DNS-over-HTTPS JSON answer
 * (the resolver's JSON format: Status, Answer[{name, type, TTL, data}]) that app/dns/DohResolver.kt
 * parses.
 */
package com.transsin.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoHModel {
    @SerializedName("Status")
    private int status;
    @SerializedName("Answer")
    private List<Answer> answer;

    public int getStatus() {
        return status;
    }

    public List<Answer> getAnswer() {
        return answer;
    }

    public static class Answer {
        private String name;
        private int type;
        @SerializedName("TTL")
        private int ttl;
        private String data;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getTtl() {
            return ttl;
        }

        public String getData() {
            return data;
        }
    }
}

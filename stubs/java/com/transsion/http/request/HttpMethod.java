/*
 * Stand-in for Transsion's http SDK HttpMethod, passed by app/network/request/{Get,Post}RequestBuilder.
 */
package com.transsion.http.request;

public enum HttpMethod {
    GET,
    POST
}

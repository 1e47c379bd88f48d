/*
 * Stand-in for Transsion's http SDK ContentType, passed by app/network/request/PostRequestBuilder.
 */
package com.transsion.http.request;

public enum ContentType {
    JSON,
    FORM
}

/*
 * Generic response wrapper where code defaults to -1 and message and data may be null.
 */
package com.cloud.tupdate.bean

data class BaseResponse<out T>(
    val code: Int = -1,
    val message: String? = null,
    val data: T? = null
)

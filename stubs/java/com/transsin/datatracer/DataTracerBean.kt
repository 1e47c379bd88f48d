/*
 * Stand-in for the data tracer SDK's com.transsin.datatracer.DataTracerBean, one traced item that
 * app/tracking/EventReporter.kt and net/calnevio/store/runtime/helper/loadingTrack/LoadingTraceRegistry
 * make and serialise to JSON. Kotlin, because EventReporter.kt builds it with named arguments.
 */
package com.transsin.datatracer

data class DataTracerBean @JvmOverloads constructor(
    val type: String = "",
    val eventCode: String = "",
    val eventValue: String = "",
    val exception_code: String = "",
    val exception_message: String = "",
    val exception_stack: String = "",
    val extra: String = ""
)

/*
 * Sends analytics events. Each method packs DataTracerBean records into a Bundle as one JSON
 * string under "total_event", then tracks it through AnalyticsEventBuilder with the same fixed
 * number, 1814. The methods live in the companion, so callers need no instance. They differ in
 * bean type ("2" for plain events, "1" for detailed ones carrying exception fields) and in whether
 * the caller supplies a ready list.
 */
package app.tracking

import android.os.Bundle
import analytics.AnalyticsEventBuilder
import com.transsin.datatracer.DataTracerBean
import app.json2.JsonParser

class EventReporter {
    companion object {
        /**
         * The whole list goes out as a single event, with totalExtra stored next to it under
         * "total_extra". An empty list still sends an event.
         */
        fun reportEventList(list: List<DataTracerBean>, totalExtra: String, eventName: String) {
            val param = Bundle()
            param.putString(
                "total_event",
                JsonParser().toJson(list)
            )
            param.putString("total_extra", totalExtra)

            AnalyticsEventBuilder(eventName, 1814)
                .setParams(param, null)
                .track()
        }

        /**
         * Wraps one bean of type "2" holding only the key and extra value. The event name defaults
         * to "general_data_collection".
         */
        fun reportEvent(eventKey: String, extraValue: String = "", eventName: String = "general_data_collection") {
            val param = Bundle()
            param.putString(
                "total_event",
                JsonParser().toJson(
                    listOf(
                        DataTracerBean(
                            type = "2",
                            eventCode = eventKey,
                            extra = extraValue
                        )
                    )
                )
            )
            AnalyticsEventBuilder(eventName, 1814)
                .setParams(param, null)
                .track()
        }

        @JvmOverloads
        fun reportDetailedEvent(
            eventKey: String,
            eventValue: String = "",
            eventCode: String = "",
            eventMessage: String = "",
            eventStack: String = "",
            extraValue: String = "",
            eventName: String = "general_data_collection"
        ) {
            val param = Bundle()
            // The eventKey parameter fills the bean's eventCode field, while the eventCode
            // parameter fills exception_code.
            param.putString(
                "total_event",
                JsonParser().toJson(
                    listOf(
                        DataTracerBean(
                            type = "1",
                            eventCode = eventKey,
                            eventValue = eventValue,
                            exception_code = eventCode,
                            exception_message = eventMessage,
                            exception_stack = eventStack,
                            extra = extraValue
                        )
                    )
                )
            )
            AnalyticsEventBuilder(eventName, 1814)
                .setParams(param, null)
                .track()
        }
    }
}

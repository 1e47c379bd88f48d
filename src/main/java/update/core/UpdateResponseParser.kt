/*
 * Turns a raw check response into an UpdateEntity and reports every non-blank outcome to analytics
 * under the given type. A body that passes the substring test and deserializes reports 1 with its
 * code and message, and anything else reports 0.
 */
package update.core

import android.util.Log
import app.json2.JsonParser
import app.update2.UpdateJsonParser
import app.update3.AppLogger
import app.update3.UpdateAnalytics
import com.cloud.tupdate.bean.BaseResponse
import com.cloud.tupdate.bean.UpdateEntity
import reflect.TypeReference

/**
 * 接管普通 HTTP 检查的服务端返回，负责把原始 JSON 解析为 [UpdateEntity]，并在解析结束时统一上报结果
 *
 * 结果口径为以下两种
 * 不包含"error_code"，且包含"code"与"data"为成功
 * 包含"error_code"，或者未包含"code"或"data"为失败
 */
class UpdateResponseParser : UpdateJsonParser {
    // 把接口返回解析为实体，并上报成功/失败结果
    override fun parse(responseString: String?, type: String): UpdateEntity? {

        // Blank input returns null with nothing logged or reported.
        if (responseString.isNullOrBlank()) {
            return null
        }
        var updateEntity: UpdateEntity? = null
        try {
            AppLogger.getInstance().d("update", "response  ->  $responseString")
            // The test is on raw substrings anywhere in the text, values included.
            // {"code":0,"data":{}} passes, while any body containing error_code fails even if it
            // also has code and data.
            if (!responseString.contains("error_code") && responseString.contains("code") && responseString.contains(
                    "data"
                )
            ) {
                val baseResponse: BaseResponse<UpdateEntity>? = JsonParser().fromJson(
                    responseString,
                    object : TypeReference<BaseResponse<UpdateEntity?>?>() {}.getType()
                )

                UpdateAnalytics.logUpdateRequestResult(
                    1,
                    baseResponse?.code.toString(),
                    baseResponse?.message,
                    baseResponse?.data,
                    type
                )
                // data may still be null after a success report, so callers can receive null here
                // too.
                updateEntity = baseResponse?.data

            } else {
                UpdateAnalytics.logUpdateRequestResult(0, "0", "fail", null, type)
            }
        } catch (e: Exception) {
            UpdateAnalytics.logUpdateRequestResult(0, "0", "exception fail", null, type)
            AppLogger.getInstance().e(Log.getStackTraceString(e))
        }
        return updateEntity
    }


}

/*
 * Parses JSON text into an instance of a given class through one JsonParser, which
 * JsonParserFactory builds on first use.
 */
package app.json

import app.json2.JsonParser
import app.json2.JsonParserFactory
import com.google.gson.JsonSyntaxException

object JsonUtils {
    private val gson: JsonParser by lazy {
        JsonParserFactory().build()
    }

    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(json: String?, classT: Class<T>): T? {
        return gson.fromJson(json, classT)
    }

}

package app.device

import android.os.Build

/** Name of the device's OS: the base OS a build names, else "Android". */
object OsUtil {
    @JvmStatic
    fun getOsType(): String = Build.VERSION.BASE_OS?.takeIf { it.isNotBlank() } ?: "Android"
}

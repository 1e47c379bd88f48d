package com.yandex.games.partners.sdk.utils

import android.content.res.Resources

/** Pixels to density-independent pixels, by the display's density. */
fun toDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).toInt()

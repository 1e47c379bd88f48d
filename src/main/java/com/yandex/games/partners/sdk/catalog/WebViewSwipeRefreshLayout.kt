/*
 * A SwipeRefreshLayout lets pull-to-refresh start only when its WebView is scrolled to the top and
 * the page reports no open popup, and it leaves horizontal drags to the child. The WebView is
 * taken as the first child of the layout's first ViewGroup child. On each touch down, touch state
 * resets and the page is asked through JavaScript, asynchronously, whether a popup is showing;
 * canChildScrollUp reads that cached answer.
 */
package com.yandex.games.partners.sdk.catalog

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.children
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class WebViewSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {
    /**
     * Resolved on first use; throws if the layout has no ViewGroup child.
     */
    private val container by lazy {
        children.first { it is ViewGroup } as ViewGroup
    }
    private var isPopupShowing = false
    private var touchSlop = 0
    private var initialTouchX = 0f
    private var isHorizontalDrag = false

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
    }

    private fun checkPopupShowing(view: WebView, onResult: (Boolean) -> Unit) {
        view.evaluateJavascript("window.yandex.app.isPopupShowing()") {
            notifyPopupResult(onResult, it)
        }
    }

    /**
     * The callback gets the JavaScript result as JSON, so only a boolean true, arriving as "true",
     * counts; null or any other value gives false.
     */
    private fun notifyPopupResult(onResult: (Boolean) -> Unit, value: String?) {
        onResult.invoke(value.equals("true", ignoreCase = true))
    }

    private val webView: WebView?
        get() = container.children.firstOrNull() as? WebView

    // Blocks pull-to-refresh while the page can still scroll up or a popup is shown.
    override fun canChildScrollUp(): Boolean {
        val webView = webView
        // With no WebView the result is true, which keeps refresh disabled.
        return if (webView != null && !webView.canScrollVertically(-1)) isPopupShowing else true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val downEvent = MotionEvent.obtain(ev)
                initialTouchX = downEvent.x
                downEvent.recycle()
                isHorizontalDrag = false
                // Cleared until the page replies, so a pull during that gap is not blocked by a
                // popup.
                isPopupShowing = false
                val webView = webView
                if (webView != null) {
                    checkPopupShowing(webView) {
                        isPopupShowing = it
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Once horizontal travel passes the touch slop, for example 30 px against a 24 px
                // slop, the rest of the gesture stays with the child; vertical travel is not
                // checked here.
                if (isHorizontalDrag || abs(ev.x - initialTouchX) > touchSlop) {
                    isHorizontalDrag = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}

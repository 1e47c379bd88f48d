/*
 * Shows one web page in an ActionWebView, with its look and behavior set by query flags in the
 * "web_url" extra. It also gives the page a JavaScript bridge named "login" for copying text,
 * reading the session token, going back, tinting the status bar, sharing, opening pages and
 * running native tasks. inflateBinding registers the bridge and the WebClient on ActionWebView
 * before inflating the layout; initPage then reads the URL, lays out the title bar, installs the
 * token listener and chrome client, and starts the load. The load outcome passes through the
 * shared fields loadStatus, startTime, endTime and currentUrl into reportAthena, and the reported
 * flag limits it to one send per activity instance. A global layout listener pads the content
 * while the soft keyboard is open, and onStop/onResume arm a login listener that reloads the page.
 */
package com.cloud.tmc.vuid.ui.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import tmc.vuid.sdk.core.GameSession
import com.cloud.tmc.vuid.callback.LoginListener
import com.cloud.tmc.vuid.callback.ShareHelper
import com.cloud.tmc.vuid.callback.TokenListener
import com.cloud.tmc.vuid.databinding.ActivityActionBinding
import com.cloud.tmc.vuid.listener.ActionJsHelper
import com.cloud.tmc.vuid.page.base.BaseActivity
import com.cloud.tmc.vuid.ui.view.StatusLayout
import com.cloud.tmc.vuid.util.MainThreadRunner
import com.cloud.tmc.vuid.util.StatusBarHelper
import com.cloud.vuid.host.HostApp
import net.calnevio.store.R
import com.obtetec.utils.LogUtil
import com.obtetec.webview.ActionWebView
import com.obtetec.webview.ActionWebViewClient
import com.transsion.athenacust.AthenaCust
import kotlin.properties.Delegates

internal class ActionActivity : BaseActivity() {
    /**
     * Assigned from the binding in initPage and null before that, so every use goes through ?. or
     * a null check.
     */
    var webView: ActionWebView? = null
        private set
    /**
     * Set together by the bridge's copyCode: the copied text and the name of the page's JS
     * function to call once the clipboard change for that text is seen.
     */
    private var copiedCode: String? = null
    private var copiedJs: String? = null
    /**
     * Set in onStop and consumed in onResume, so the login listener is installed only on a resume
     * that follows a stop.
     */
    private var needReload = false
    /**
     * Baseline decor-view invisible height, recorded while that height is no larger than the
     * status plus navigation bar heights; later heights subtract it to get the keyboard padding.
     */
    private var keyboardHeight = 0
    /**
     * Starts as the "web_url" extra and is then overwritten with each URL seen by
     * WebClient.shouldOverrideUrlLoading; getToken compares its host with the extra's host.
     * Reading it before initPage throws IllegalStateException.
     */
    var webUrl: String by Delegates.notNull()
    /**
     * Assigned in initPage; reading it before then throws IllegalStateException.
     */
    var binding: ActivityActionBinding by Delegates.notNull()
        private set

    /**
     * Filled by onReceivedTitle and copied into tvTitle when a page finishes loading.
     */
    private var pageTitle = ""
    /**
     * Cleared when the URL contains "isBackPage=false"; back then finishes the activity instead of
     * moving through web history.
     */
    private var backPageEnabled = true

    /**
     * Records navigated URLs, turns main-frame load failures into a report plus an error view, and
     * applies the title when a page finishes.
     */
    inner class WebClient(context: Activity) : ActionWebViewClient(context) {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A null url is stored as "", whose parsed host is null, so getToken then returns
            // null.
            webUrl = url ?: ""
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, errorUrl: String?) {
            super.onReceivedError(view, errorCode, description, errorUrl)
            // This legacy overload acts only below API 23; on newer devices the WebResourceRequest
            // overload below handles errors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return
            }
            loadStatus = errorStatus
            endTime = System.currentTimeMillis()
            reportAthena()
            // The error view is posted to the main handler 200 ms later instead of being shown at
            // once.
            MainThreadRunner.handler.postDelayed({ showErrorPage() }, 200)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Only main-frame failures count; failed subresources leave the page and the load
            // status untouched.
            if (request == null || !request.isForMainFrame) {
                return
            }
            // errorStatus makes reportAthena send status 0 with error "timeout" and the endTime
            // captured here.
            loadStatus = errorStatus
            endTime = System.currentTimeMillis()
            reportAthena()
            MainThreadRunner.handler.postDelayed({ showNetworkError() }, 200)
        }

        override fun onPageFinished(view: WebView, url: String) {
            (getViewBinding() as? ActivityActionBinding)?.tvTitle?.text = pageTitle
            val layoutContent = binding.layoutContent
            if (layoutContent != null && layoutContent.isContentVisible() &&
                layoutContent.contentLayout != null && layoutContent.isContentVisible()
            ) {
                layoutContent.contentLayout?.visibility = View.INVISIBLE
            }
        }

        /**
         * showErrorPage and showNetworkError show the same error view, and its reload button
         * reloads the WebView.
         */
        private fun showErrorPage() {
            showErrorView(object : StatusLayout.OnReloadListener {
                override fun onReload(layout: StatusLayout) {
                    webView?.reload()
                }
            })
        }

        private fun showNetworkError() {
            showErrorView(object : StatusLayout.OnReloadListener {
                override fun onReload(layout: StatusLayout) {
                    webView?.reload()
                }
            })
        }
    }

    /**
     * Runs on the first clipboard change after copyCode registers it. If the first clip item's
     * text equals copiedCode, it calls the page's copiedJs function with no arguments. Example:
     * copyCode("AB12", "onCopied") sets the clip to "AB12", and this loads
     * "javascript:onCopied()".
     */
    private val clipListener: ClipboardManager.OnPrimaryClipChangedListener = object : ClipboardManager.OnPrimaryClipChangedListener {

        override fun onPrimaryClipChanged() {
            var ret: CharSequence = ""
            val clipboardManager = GameSession.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            clipboardManager.primaryClip?.let {
                // An empty clip leaves ret as "", which matches copiedCode only when that is also
                // empty.
                if (it.itemCount > 0) {
                    ret = it.getItemAt(0).coerceToText(GameSession.getAppContext()) ?: ""
                }
            }

            if (ret == copiedCode) {
                val js = copiedJs
                if (js != null) {
                    webView?.loadUrl("javascript:$js()")
                }
            }
            val cm = GameSession.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Unregisters whether or not the text matched, so each copyCode call gets at most one
            // callback.
            cm.removePrimaryClipChangedListener(this)
        }
    }

    /**
     * Values for loadStatus: 0 means no outcome yet, successStatus means loaded and errorStatus
     * means a main-frame error; reportAthena picks its fields from these.
     */
    private val successStatus = 1
    private val errorStatus = 2

    private var loadStatus = 0
    private var endTime: Long = 0
    private var startTime: Long = 0
    /**
     * Set by the first reportAthena call; later calls only log and return.
     */
    private var reported = false
    private var currentUrl: String? = ""

    override fun inflateBinding(): ViewBinding {
        // @JavascriptInterface methods run on a WebView background thread, so every method that
        // touches views or activity state posts to MainThreadRunner; getToken and
        // getPageExposureInfo run on the calling thread.
        ActionWebView.registerJsHelper("login", object : ActionJsHelper {
            /**
             * 复制内容到剪贴板
             */
            @JavascriptInterface
            fun copyCode(code: String, js: String) {
                // The clipboard listener is added before setPrimaryClip so that the change this
                // call causes reaches clipListener.
                MainThreadRunner.post(Runnable {
                    copiedCode = code
                    copiedJs = js
                    val cm = GameSession.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.addPrimaryClipChangedListener(clipListener)
                    val baseContext = HostApp.getContext()
                    val clipboardManager = baseContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                    // The clip uses the HostApp context's package name as its label and the code
                    // as its text.
                    val mClipData = ClipData.newPlainText(baseContext.packageName, code)
                    clipboardManager.setPrimaryClip(mClipData)
                })
            }

            @JavascriptInterface
            override fun getToken(): String? {
                // Returns the token only when the current webUrl host equals the launch extra's
                // host. A page launched on host A that has navigated to host B gets null.
                val allowedHost = Uri.parse(intent.getStringExtra("web_url") ?: "").host
                if (allowedHost == null || Uri.parse(webUrl).host != allowedHost) return null
                return GameSession.getToken()
            }

            /**
             * 返回上一页，无法返回时关闭当前网页
             */
            @JavascriptInterface
            fun goBack() {
                // Same rule as onBackPressed: finish when back is disabled or there is no history,
                // otherwise go back one page.
                MainThreadRunner.post(Runnable { goBackPage(this@ActionActivity) })
            }

            /**
             * 设置状态栏颜色
             */
            @JavascriptInterface
            fun setStatusBarColor(color: String?) {
                MainThreadRunner.post(Runnable {
                    try {
                        val parseColor = Color.parseColor(color)

                        // Computes luma from weighted RGB. "dark" is true when the color is light
                        // (luma above 127.5), so light-status-bar mode is turned on. Example:
                        // #FFFFFF gives 1 - 255/255 = 0 < 0.5, so true; #000000 gives 1, so false.
                        // Malformed color strings throw, and the catch logs them.
                        val dark = 1 - (0.299 * Color.red(parseColor) + 0.587 * Color.green(parseColor) + 0.114 * Color.blue(parseColor)) / 255 < 0.5

                        StatusBarHelper.setLightStatusBar(this@ActionActivity, dark)
                        StatusBarHelper.setStatusBarColor(this@ActionActivity.window, parseColor)

                    } catch (e: Exception) {
                        LogUtil.instance.logException(e)
                    }
                })
            }

            /**
             *  分享 schema 链接
             */
            @JavascriptInterface
            fun shareBySchemaUrl(url: String?) {
                MainThreadRunner.post(Runnable { shareSchema(this@ActionActivity, url) })
            }

            /**
             * 打开新页面
             */
            @JavascriptInterface
            fun openNewWebView(url: String?) {
                // Null or empty URLs are dropped before anything is posted.
                if (url == null || url.isEmpty()) return
                MainThreadRunner.post(Runnable { openNewWebPage(this@ActionActivity, url) })
            }

            /**
             * 页面数据上报
             */
            @JavascriptInterface
            fun getPageExposureInfo(pageIdNow: String?, pageIdReferrer: String?) {
                // Forwarded on the bridge thread, and only when an exposureListener is set.
                GameSession.exposureListener?.onExposure(pageIdNow, pageIdReferrer)
            }

            /**
             * 执行原生任务
             */
            @JavascriptInterface
            fun nativeDoTask(type: Int, data: String?) {
                MainThreadRunner.post(Runnable { handleNativeTask(this@ActionActivity, type, data) })
            }

        })

        // The WebClient is built against this activity before the layout is inflated and before
        // initPage assigns webView.
        ActionWebView.setWebViewClient(WebClient(this))
        return ActivityActionBinding.inflate(layoutInflater)
    }

    /**
     * Finishes the activity when back navigation is disabled, the WebView is missing or it has no
     * history; otherwise it steps back one page.
     */
    private fun goBackPage(activity: ActionActivity) {
        if (!backPageEnabled || webView == null || !webView!!.canGoBack()) {
            finish()
        } else {
            webView!!.goBack()
        }
    }

    private fun shareSchema(activity: ActionActivity, url: String?) {
       ShareHelper.shareSchema(activity,url)
    }

    private fun openNewWebPage(activity: ActionActivity, url: String) {
        GameSession.openPage(activity, url)
    }

    /**
     * Type 1 opens data as a page only when it is non-null, type 2 starts an ACTION_VIEW intent on
     * data in a new task, and type 3 shares data as a schema link; other types are ignored.
     */
    private fun handleNativeTask(activity: ActionActivity, type: Int, data: String?) {
        when (type) {
            1 -> {
                if (data != null) {
                    GameSession.openPage(activity, data)
                }
            }
            2 -> { // 跳转其它应用
                // A failure such as no app handling the URI is caught and logged instead of
                // crashing the activity.
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(data)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    LogUtil.instance.logException(e)
                }
            }
            3 -> {
                ShareHelper.shareSchema(activity, data)
            }
        }
    }

    override fun initPage(savedInstanceState: Bundle?) {
        binding = getViewBinding() as ActivityActionBinding
        listenKeyboard(window)

        webUrl = intent.getStringExtra("web_url") ?: ""

        val titleLayoutParams = binding.layoutTitle.layoutParams as LinearLayout.LayoutParams
        // Reads the system status_bar_height dimen and falls back to 0 when it is missing.
        val statusBarHeight = try {
            val identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            if (identifier > 0) Resources.getSystem().getDimensionPixelSize(identifier) else 0
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            0
        }
        titleLayoutParams.setMargins(0, statusBarHeight, 0, 0)

        // These flags are plain substring tests on the whole URL, so a match inside any parameter
        // value or fragment also counts.
        if (webUrl.contains("isNativeHeader=true")) {
            val layoutParams = binding.layoutTitle.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, statusBarHeight, 0, 0)
            binding.layoutTitle.visibility = View.VISIBLE
        } else {
            binding.layoutTitle.visibility = View.GONE
            binding.layoutRoot.setPadding(0, statusBarHeight, 0, 0)

            binding.root.setBackgroundColor(Color.WHITE)
        }

        // 是否屏蔽页面的上一页功能
        if (webUrl.contains("isBackPage=false")) {
            backPageEnabled = false
        }

        // 是否开启加载进度
        if (!webUrl.contains("isNativeLoading=false")) {
            binding.progressBar.visibility = View.VISIBLE
        }

        binding.ivBack.setOnClickListener { v: View? -> onBackPressed() }

        webView = binding.webView
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        webView?.setOnLongClickListener(View.OnLongClickListener {
            LogUtil.instance.info("long click")
            true
        })

        // The token listener is held globally on GameSession and cleared in onDestroy. On an error
        // it shows "code,msg" in a toast and finishes; on success it calls the page's
        // tokenSuccess().
        GameSession.tokenListener = object : TokenListener {
            override fun onTokenError(errorCode: Int, errorMsg: String?) {
                LogUtil.instance.info("javascript:tokenError")
                MainThreadRunner.post(Runnable { showTokenError(errorCode, errorMsg, this@ActionActivity) })

            }

            override fun onTokenSuccess() {
                MainThreadRunner.post(Runnable { showTokenSuccess(this@ActionActivity) })
            }

            private fun showTokenError(errorCode:Int,msg:String?,activity: ActionActivity){
                Toast.makeText(GameSession.getAppContext(), errorCode.toString()+","+msg, Toast.LENGTH_SHORT).show()
                finish()
            }

            private fun showTokenSuccess(activity: ActionActivity){
                LogUtil.instance.info("javascript:tokenSuccess")
                webView?.loadUrl("javascript:tokenSuccess()")
            }
        }

        webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.progress = newProgress
                // At 100%, the first load that did not fail records success with this URL and
                // time. Each time progress reaches 100, the bar is hidden 300 ms later.
                if (newProgress == 100) {
                    if (!reported && loadStatus != errorStatus) {
                        currentUrl = view.url
                        endTime = System.currentTimeMillis()
                        loadStatus = successStatus
                        reportAthena()
                    }
                    MainThreadRunner.handler.postDelayed({ hideLoading(this@ActionActivity) }, 300)
                }
            }

            private fun hideLoading(activity: ActionActivity) {
                val progressBar = activity?.binding?.progressBar

                progressBar?.visibility = View.GONE

            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Titles that are empty or contained in the URL are skipped, such as the URL shown
                // as a title before the document title arrives.
                if (title.isEmpty() || view.url != null && view.url!!.contains(title)) {
                    return
                }
                pageTitle = title
            }

        })
        // startTime is taken just before loadUrl, and reportAthena measures dur from it.
        startTime = System.currentTimeMillis()
        currentUrl = webUrl
        webView?.loadUrl(webUrl)
    }

    override fun onDestroy() {
        // Reporting runs first. If no outcome was recorded, it sends status 0 "manual" with a
        // duration up to now. Teardown of the WebView follows super.onDestroy.
        reportAthena()
        GameSession.tokenListener = null
        super.onDestroy()
        webView?.stopLoading()
        webView?.clearHistory()
        webView?.webChromeClient = null
        webView?.removeAllViews()
        webView?.destroy()
    }

    /**
     * 显示网络错误页面
     */
    fun showErrorView(listener: StatusLayout.OnReloadListener) {
        val layoutContent = binding.layoutContent
        if (layoutContent != null) {
            if (layoutContent.contentLayout == null) {
                val contentLayout =
                    LayoutInflater.from(layoutContent.context).inflate(R.layout.layout_error, layoutContent, false) as ViewGroup
                layoutContent.contentLayout = contentLayout
                val reloadButton = contentLayout.findViewById<Button>(R.id.btn_reload)
                layoutContent.reloadButton = reloadButton
                if (reloadButton != null) {
                    reloadButton.setOnClickListener(layoutContent.clickListener)
                }
                layoutContent.addView(layoutContent.contentLayout)
            }
            if (!layoutContent.isContentVisible()) {
                layoutContent.reloadButton?.visibility =
                    if (layoutContent.reloadListener == null) View.INVISIBLE else View.VISIBLE
                layoutContent.contentLayout?.visibility = View.VISIBLE
            }
        }
        layoutContent?.setOnReloadListener(listener)
    }

    /**
     * 获取软键盘高度
     *
     * @return 软键盘高度
     */
    fun getContentViewInvisibleHeight(window: Window): Int {
        val contentView = window.findViewById<View?>(android.R.id.content)
            ?: return 0
        val outRect = Rect()
        contentView.getWindowVisibleDisplayFrame(outRect)
        Log.d(
            "KeyboardUtils",
            "getContentViewInvisibleHeight: " + (contentView.bottom - outRect.bottom)
        )
        val delta = Math.abs(contentView.bottom - outRect.bottom)
        val statusBarHeight = try {
            val identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            if (identifier > 0) Resources.getSystem().getDimensionPixelSize(identifier) else 0
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            0
        }
        val navBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val navBarHeight = if (navBarId != 0) resources.getDimensionPixelSize(navBarId) else 0
        return if (delta <= statusBarHeight + navBarHeight) 0 else delta
    }

    /**
     * Success sends status 1 with endTime. An error sends status 0, error "timeout" and endTime.
     * Otherwise it sends status 0, error "manual" and the current time. Example: start at 1000 and
     * destroy at 4000 with no outcome gives dur 3000 and "manual".
     */
    fun reportAthena() {
        if (reported) {
            LogUtil.instance.info("Athena repeat upload...")
            return
        }
        reported = true
        val params = Bundle()
        params.putLong("event_ts", startTime)
        params.putString("vuid", GameSession.getVuid())
        val end: Long
        if (loadStatus == successStatus) {
            params.putInt("status", 1)
            end = endTime
        } else {
            params.putInt("status", 0)
            if (loadStatus == errorStatus) {
                params.putString("error", "timeout")
                end = endTime
            } else {
                params.putString("error", "manual")
                end = System.currentTimeMillis()
            }
        }
        params.putLong("dur", end - startTime)
        params.putString("url", currentUrl)
        params.putString("channel_type", GameSession.getChannelType())
        // The event name and number are passed as given, with the parameters built above.
        AthenaCust("sunnbird_vuid_request", 4466)
            .c(params, null)
            .b()
    }

    /**
     * 封装软键盘弹出和隐藏的监听
     */
    fun listenKeyboard(window: Window) {
        window.setSoftInputMode(window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE.inv())
        val contentFrame = window.findViewById<View>(android.R.id.content) as FrameLayout
        val contentView = contentFrame.getChildAt(0)
        // The original bottom padding is captured once, so each adjustment starts from it and
        // extra padding does not pile up.
        val paddingBottom = contentView.paddingBottom
        // A one-element array holds the last measured height so the listener lambda can update it.
        val contentViewInvisibleHeightPre5497 = intArrayOf(getContentViewInvisibleHeight(window))
        contentFrame.viewTreeObserver.addOnGlobalLayoutListener {
            val height = getContentViewInvisibleHeight(window)
            if (contentViewInvisibleHeightPre5497[0] != height) {
                val paddingLeft = contentView.paddingLeft
                val paddingTop = contentView.paddingTop
                val paddingRight = contentView.paddingRight
                val decorView = window.decorView
                val outRect = Rect()
                decorView.getWindowVisibleDisplayFrame(outRect)
                Log.d(
                    "KeyboardUtils",
                    "getDecorViewInvisibleHeight: " + (decorView.bottom - outRect.bottom)
                )
                val decorInvisibleHeight = Math.abs(decorView.bottom - outRect.bottom)
                val navBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                val navBarHeight = if (navBarId != 0) resources.getDimensionPixelSize(navBarId) else 0
                val statusBarHeight = try {
                    val identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
                    if (identifier > 0) Resources.getSystem().getDimensionPixelSize(identifier) else 0
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                    0
                }
                // 不超过系统栏高度时记为基准值，否则按与基准值的差值补偿底部内边距
                val extraPadding = if (decorInvisibleHeight <= navBarHeight + statusBarHeight) {
                    keyboardHeight = decorInvisibleHeight
                    0
                } else {
                    decorInvisibleHeight - keyboardHeight
                }
                contentView.setPadding(
                    paddingLeft, paddingTop,
                    paddingRight, paddingBottom + extraPadding
                )
                contentViewInvisibleHeightPre5497[0] = height
            }
        }
    }

    /**
     * Back finishes the page when back navigation is disabled, there is no WebView or there is no
     * web history.
     */
    override fun onBackPressed() {
        //是否屏蔽页面的上一页功能
        if (!backPageEnabled || webView == null || !webView!!.canGoBack()) {
            finish()
        } else {
            webView!!.goBack()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only on a resume that follows onStop. It installs a listener that reloads the page
        // when a token change reports the user as logged in; failures are ignored.
        if (needReload) {
            needReload = false
            GameSession.setChangeListener(object : LoginListener {
                override fun onTokenChanged(token: String?, isLoggedIn: Boolean) {
                    if(isLoggedIn){
                        MainThreadRunner.post(Runnable {
                            reloadPage(this@ActionActivity)
                        })
                    }
                }

                private fun reloadPage(activity: ActionActivity) {
                    webView?.reload()
                }

                override fun onLoadFailed(errorCode: Int, errorMsg: String?) {
                }
            })
        }

    }

    override fun onStop() {
        super.onStop()
        // Arms the login-change listener for the next onResume.
        needReload = true
    }

    companion object
}

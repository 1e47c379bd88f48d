/*
 * Stand-in for the view binding the Android build would generate from layout activity_action (the
 * VUID task page; this build has no view-binding generator): the views ActionActivity uses, by id.
 */
package com.cloud.tmc.vuid.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cloud.tmc.vuid.ui.view.StatusLayout
import com.obtetec.webview.ActionWebView
import net.calnevio.store.R

/**
 * A missing view fails here with a bare NullPointerException, where a generated binding names the
 * missing id; this one also lacks bind(View) and inflate with a parent.
 */
class ActivityActionBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    val layoutRoot: LinearLayout = rootView.findViewById<LinearLayout>(R.id.layout_root)!!
    val layoutTitle: LinearLayout = rootView.findViewById<LinearLayout>(R.id.layout_title)!!
    val ivBack: ImageView = rootView.findViewById<ImageView>(R.id.iv_back)!!
    val tvTitle: TextView = rootView.findViewById<TextView>(R.id.tv_title)!!
    val progressBar: ProgressBar = rootView.findViewById<ProgressBar>(R.id.progress_bar)!!
    val webView: ActionWebView = rootView.findViewById<ActionWebView>(R.id.web_view)!!
    val layoutContent: StatusLayout = rootView.findViewById<StatusLayout>(R.id.layout_content)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityActionBinding =
            ActivityActionBinding(inflater.inflate(R.layout.activity_action, null, false) as FrameLayout)
    }
}

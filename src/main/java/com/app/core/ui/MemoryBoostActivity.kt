/*
 * Shows a screen with two randomly drawn figures and, on the commit button, a loading overlay
 * whose count-up label leads on to ResultActivity. Control runs from CommitClickListener to
 * startLoading(true), then LoadingEndListener.onEnd, then goToResultAndFinish. That last step
 * forwards the guide-page flag read in setupPage and closes this activity.
 */
package com.app.core.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.jf.wifi.followheart.R
import com.app.core.base.BaseActivity
import com.custom.widget.CountUpTextView

import app.utils.common.ClickUtils
import app.utils.common.StatusBarHelper
import common.util.tools.AppUtils
import org.jetbrains.anko.startActivity

class MemoryBoostActivity : BaseActivity() {

    var ifFromGuidePage = false
    var countDownTimer: CountDownTimer? = null
    /**
     * Drawn once when the activity is constructed, so the shown values stay fixed until the
     * activity is recreated.
     */
    var percent = AppUtils.randomInt(11, 39)

    var overLimitMb = AppUtils.randomInt(800, 1500)

    override fun getLayoutId(): Int {
        return R.layout.activity_memory_boost
    }

    override fun setupPage(savedInstanceState: Bundle?) {
        StatusBarHelper
            .init(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        StatusBarHelper.setEnabled(this, false)
        // Defaults to false when the launching intent lacks the extra; only read again when
        // forwarding it to ResultActivity.
        ifFromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        findViewById<TextView>(R.id.tv_llxh).text = "${overLimitMb}MB（严重超标）"
        findViewById<TextView>(R.id.tv_zq).text = "${percent}%"
        ClickUtils.setClickListener(
            findViewById<ImageView>(R.id.iv_com_back),
            object : ClickUtils.OnViewClickListener {
                override fun onViewClick() {
                    onBackPressed()
                }
            })
        ClickUtils.setClickListener(
            findViewById<TextView>(R.id.tv_commit),
            CommitClickListener()
        )
    }

    // Shows the loading overlay and counts the label from 0 to 100% over three seconds
    fun startLoading(jumpDirectly: Boolean) {
        findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lav_fcw_loading).visibility = View.VISIBLE
        findViewById<CountUpTextView>(R.id.tv_loading).duration = 3000L
        findViewById<CountUpTextView>(R.id.tv_loading).setNumberRange("0", "100")
        findViewById<CountUpTextView>(R.id.tv_loading).setPostfixString("%")
        // The end listener carries jumpDirectly, so the navigation style is fixed per call of
        // startLoading.
        findViewById<CountUpTextView>(R.id.tv_loading).setOnEndListener(
            LoadingEndListener(
                jumpDirectly
            )
        )
    }

    fun goToResultAndFinish() {
        // Passes from_statu 1 and the guide flag as extras; finish() afterwards removes this
        // screen from the back stack.
        startActivity<ResultActivity>(
            Pair("from_statu", 1),
            Pair("ifFromGuidePage", ifFromGuidePage)
        )
        finish()
    }

    override fun initData() {
        AppUtils.showInContainer(this, findViewById<FrameLayout>(R.id.fl_g_a), 0, 2)
    }

    private inner class LoadingEndListener(private val jumpDirectly: Boolean) :
        CountUpTextView.OnEndListener {
        override fun onEnd() {
            // The commit path always passes true, so the AppUtils.runWith branch runs only for
            // other callers of startLoading.
            if (jumpDirectly) {
                goToResultAndFinish()
            } else {
                AppUtils.runWith(
                    this@MemoryBoostActivity
                ) { goToResultAndFinish() }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips cancelling when no timer was assigned.
        countDownTimer?.cancel()
    }


    private inner class CommitClickListener :
        ClickUtils.OnViewClickListener {
        override fun onViewClick() {
            // Cancels any running timer before loading starts, so it cannot act alongside the
            // loading flow.
            countDownTimer?.cancel()
            AppUtils.runWith(
                this@MemoryBoostActivity
            ) { startLoading(true) }
        }
    }
}

/*
 * Shows a splash screen that requires a stored privacy consent flag, then plays a Lottie animation
 * and opens HomeActivity after three seconds. initData first starts loading the agreement links
 * into ProtocolCache, using fixed values for one channel and the server for all others. Without
 * consent, a PrivacyDialog decides whether to continue or finish. showAnimation schedules
 * delayedJumpTask on handler, and onDestroy clears both handlers so the jump cannot run after the
 * activity is gone.
 */
package com.branovex.aszmxjd.vnjgkjjd

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.jf.wifi.followheart.R
import com.branovex.aszmxjd.HomeActivity
import com.app.core.base.BaseActivity
import app.utils.common.ChannelUtils
import app.util.core.ProtocolCache
import app.ui.core.privacy.PrivacyCallback
import app.ui.core.privacy.PrivacyDialog
import app.network.api.RetrofitClient
import app.utils.common.SpUtils as SpHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity   :BaseActivity(){

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending delayedJumpTask means that leaving the screen early does not start
        // HomeActivity afterwards.
        handler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming back keeps the user on the splash until the delayed jump or a disagree closes
        // it.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId() = R.layout.activity_splash

    /**
     * Carries the "index" extra from the launching intent to HomeActivity; it is only read in
     * showAnimation, so it stays 0 until then.
     */
    private var index = 0
    private val handler = Handler()

    // 创建一个Runnable对象，用于在延迟后执行跳转到主页的逻辑
    private val delayedJumpTask = Runnable {
        // 跳转到主页
        openMainActivity(index)
    }

    override fun initViews() {
    }


    /**
     * 加载协议链接
     * 渠道为 baidu 时使用本地默认值，否则调用服务端接口获取
     */
    fun getAgreementList() {
        if (ChannelUtils.getChannel(this) == "baidu") {
            ProtocolCache.save(
                "privacy_agreement",
                "https://h5.agreements.example/protocol-config/851b964d5886450c93fa3a2def6212eb.html"
            )
            ProtocolCache.save(
                "user_agreement",
                "https://h5.agreements.example/protocol-config/36794a3b0dfb43e6b7d3e9c382992a8b.html"
            )
            ProtocolCache.save(
                "sdk_list_agreement",
                "https://h5.agreements.example/protocol-config/422d7ea39afe448898c771c2d5652ef5.html"
            )
            ProtocolCache.save(
                "detailed_list_agreement",
                "https://h5.agreements.example/protocol-config/30e43258fc7541edb9b37721a28d9364.html"
            )
        } else {
            // The request runs on a scope not tied to this activity, so it may complete after the
            // jump; any exception is swallowed and leaves the cache as it was.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = RetrofitClient(1).getService().fetchAgreements()
                    if (result.code == 200 && result.data != null) {
                        result.data!!.forEach { item ->
                            when {
                                item?.protocolType == 1 -> ProtocolCache.save("privacy_agreement", item.protocolUrl)
                                item?.protocolType == 2 -> ProtocolCache.save("user_agreement", item.protocolUrl)
                                item?.protocolType == 7 -> ProtocolCache.save("sdk_list_agreement", item.protocolUrl)
                                item?.protocolType == 8 -> ProtocolCache.save("detailed_list_agreement", item.protocolUrl)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // 网络异常静默处理
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        getAgreementList()
        // If consent is already stored, the dialog is skipped. Otherwise onAgree saves the flag
        // before initialising the SDK and starting the animation.
        if (SpHelper.isAgreed()) {
            showAnimation()
        } else {
            PrivacyDialog.show(this, object : PrivacyCallback {
                override fun onAgree() {
                    SpHelper.setAgreed(true)
                    // 同意后初始化SDK
                    com.fsjfj.riaos.AppContext.instance.initSdk()
                    showAnimation()
                }

                override fun onDisagree() {
                    finish()
                }
            })
        }
    }

    fun showAnimation() {
        findViewById<LottieAnimationView>(R.id.ll_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.ll_ani).playAnimation()
        // For example, if the activity is launched with index 2, the delayed task calls
        // openMainActivity(2), which forwards it as the "index" extra.
        index = intent.getIntExtra("index", 0)
        handler.postDelayed(delayedJumpTask, 3000)
    }

    // 创建一个用于排队执行任务的Handler
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun openMainActivity(index: Int) {
        val intent = Intent(this, HomeActivity::class.java).apply {
            putExtra("tag", "splash")
            putExtra("index", index)
            putExtra("fromTag", 1)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Calling finish() right after startActivity takes the splash off the back stack, so back
        // from HomeActivity does not return here.
        startActivity(intent)
        // 跳转主页后关闭启动页
        finish()

    }

}

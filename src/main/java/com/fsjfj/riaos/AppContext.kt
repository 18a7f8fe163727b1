/*
 * Sets instance first, so SpUtils, ToastUtils and WifiInfoHolder can reach a context. onCreate
 * then starts Koin with a SettingViewModel factory and registers the AppManager singleton for
 * every activity. initSdk is public, so it can also run later in the process.
 */
package com.fsjfj.riaos

import android.app.Application
import app.utils.common.AppManager
import app.utils.common.SpUtils
import com.tusito.eoriao.SettingViewModel
import com.umeng.analytics.MobclickAgent
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class AppContext : Application() {
    override fun onCreate() {
        instance = this
        super.onCreate()
        startKoin {
            modules(module { viewModel { SettingViewModel() } })
        }
        registerActivityLifecycleCallbacks(AppManager.getInstance())
        // Once the user has agreed, the SDK starts with the app; before that only the splash's agree starts it.
        if (SpUtils.isAgreed()) {
            initSdk()
        }
    }

    fun initSdk() {
        MobclickAgent.init(this)
    }

    companion object {
        /**
         * Reading instance before onCreate assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var instance: AppContext
    }
}

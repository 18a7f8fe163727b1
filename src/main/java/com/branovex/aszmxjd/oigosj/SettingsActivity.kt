/*
 * Builds the settings screen. Each row is wired to one action: an analytics event, an agreement
 * page, another activity, a version check, or an account flow. Views are fetched through
 * findCachedView, which remembers each findViewById result by id. The revoke and deletion
 * confirmations each post exitRunnable on exitHandler with a 3000 ms delay, and that runnable
 * clears the agreement flag and exits the app. The update row sends a ConfigRequest to the view
 * model, and checkAppUpdate observes fetchConfig to show either an update dialog or an up-to-date
 * toast.
 */
package com.branovex.aszmxjd.oigosj

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.jf.wifi.followheart.R
import com.branovex.aszmxjd.ofdkksd.BaseActivity
import com.qieur.azncnd.ConfigRequest
import com.qieur.azncnd.ConfigResponse
import com.qieur.azncnd.VersionInfo
import com.tusito.eoriao.SettingViewModel
import com.umeng.analytics.MobclickAgent

import app.app.common.web.WebNavigator
import app.common.common.safeRun
import app.common.common.showAd
import app.utils.common.SpUtils as PrivacyManager
import app.config.common.SwitchConfig
import app.dialog.common.LogoutDialog
import app.dialog.common.RevokeAgreementDialog
import app.update.dialog.VersionUpdateDialog as UpdateDialog
import app.utils.common.AppInfoUtils
import app.utils.common.AppManager
import app.utils.common.ChannelUtils
import app.utils.common.ClickUtils
import app.utils.common.SpUtils
import app.utils.common.StatusBarHelper
import app.utils.common.ToastUtils
import app.utils.common.VersionUtils

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 设置界面
 */
class SettingsActivity : BaseActivity<SettingViewModel>() {

    /**
     * A new dialog is built for every response that reports a newer version, so this holds only
     * the most recent one.
     */
    private var updateDialog: UpdateDialog? = null
    private var revokeAgreementDialog: RevokeAgreementDialog? = null
    private var logoutDialog: LogoutDialog? = null
    private var deleteAccountDialog: LogoutDialog? = null
    /**
     * Created on the first findCachedView call. It maps each view id to the looked-up view, which
     * may be null.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are set to true every time this screen initialises, whatever they held
        // before.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst1", true)
        StatusBarHelper.init(this, findCachedView(R.id.rl_pro_top) as RelativeLayout)
        StatusBarHelper.setEnabled(this, true)
        showAd(this, findCachedView(R.id.fl_g_a) as FrameLayout)
        (findCachedView(R.id.tv_version) as TextView).text = "V ${AppInfoUtils.getVersionName()}"

        // Every row uses ClickUtils.setClick and runs its body inside safeRun with this activity.
        // Rows that open another screen log an analytics event before they start the activity.
        ClickUtils.setClick(findCachedView(R.id.rl_about) as RelativeLayout) {
            safeRun(this) {
                MobclickAgent.onEvent(this, "gywm")
                startActivity<AboutActivity>()
            }
        }
        ClickUtils.setClick(findCachedView(R.id.rl_ys) as RelativeLayout) {
            safeRun(this) {
                WebNavigator.showAgreement(this, "privacy_agreement", "隐私政策")
            }
        }
        ClickUtils.setClick(findCachedView(R.id.rl_user) as RelativeLayout) {
            safeRun(this) {
                WebNavigator.showAgreement(this, "user_agreement", "用户协议")
            }
        }
        ClickUtils.setClick(findCachedView(R.id.rl_fb) as RelativeLayout) {
            safeRun(this) {
                MobclickAgent.onEvent(this, "yjfk")
                startActivity<FeedbackActivity>()
            }
        }
        ClickUtils.setClick(findCachedView(R.id.rl_update) as RelativeLayout) {
            safeRun(this) {
                MobclickAgent.onEvent(this, "jcgx")

                // A fresh request is built on each click, with a fixed app source and config key
                // and the channel read at click time.
                val data = ConfigRequest()
                data.appSource = "wfsxl"
                data.channelName = ChannelUtils.getChannel(this)  // 获取通道名称
                data.configKey = "version_message_info"  // 配置键

                // 调用ViewModel进行版本检查
                mViewModel.checkVersion(data)
            }
        }
        ClickUtils.setClick(findCachedView(R.id.rl_sdk) as RelativeLayout) {
            safeRun(this) {
                WebNavigator.showAgreement(this, "sdk_list_agreement", "第三方SDK列表")
            }
        }
        ClickUtils.setClick(findCachedView(R.id.rl_detailed) as RelativeLayout) {
            safeRun(this) {
                WebNavigator.showAgreement(this, "detailed_list_agreement", "收集个人信息明示清单")
            }
        }
        // vivo渠道隐藏自行注销入口
        if (ChannelUtils.getChannel(this).contains("vivo")) {
            (findCachedView(R.id.rl_delete) as RelativeLayout).visibility = View.GONE
        }

        // 自行注销
        ClickUtils.setClick(findCachedView(R.id.rl_delete) as RelativeLayout) {
            safeRun(this) {
                // The dialog is built once in mode 0 and then reused. Its callback is set again on
                // every click, which replaces the earlier one.
                if (deleteAccountDialog == null) {
                    deleteAccountDialog = LogoutDialog(this, 0)
                }

                // Confirming this first dialog deletes nothing by itself. It opens the mode 1
                // dialog through showLogoutDialog, so the account is removed only after two
                // confirmations.
                deleteAccountDialog!!.setCallback(object : LogoutDialog.Callback {
                    override fun onAction() {
                        showLogoutDialog()
                    }
                })
                deleteAccountDialog!!.show()
            }
        }
        // 撤销协议，确认后延时退出应用
        ClickUtils.setClick(findCachedView(R.id.rl_delete_user) as RelativeLayout) {
            safeRun(this) {
                if (revokeAgreementDialog == null) {
                    revokeAgreementDialog = RevokeAgreementDialog(this)
                }

                revokeAgreementDialog!!.setOnConfirmListener(object : RevokeAgreementDialog.OnConfirmListener {
                    override fun onConfirm() {
                        Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // 3 * 1000L is 3000 ms, which matches the toast text. The exit itself
                        // happens later, when exitRunnable runs on exitHandler.
                        exitHandler.postDelayed(exitRunnable, 3 * 1000L)
                    }
                })
                revokeAgreementDialog!!.show()
            }
        }
        (findCachedView(R.id.cb_switch) as CheckBox).isChecked = SwitchConfig.getInstance().isChecked
        (findCachedView(R.id.cb_switch) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            safeRun(this) {
                // The new checkbox state is written straight to SwitchConfig. The line above
                // reads it back when the screen opens.
                SwitchConfig.getInstance().isChecked = isChecked
            }
        }
        (findCachedView(R.id.tv_ba) as AppCompatTextView).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // tv_ba was underlined above by assigning paint.flags, which leaves the underline as the
        // only flag set. Tapping it opens the fixed record-query link through
        // WebNavigator.openUrl.
        ClickUtils.setClick(findCachedView(R.id.tv_ba) as AppCompatTextView) {
            safeRun(this) {
                WebNavigator.openUrl(this, "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
            }
        }
    }

    /**
     * The back arrow only calls finish.
     */
    override fun initBackButton() {
        (findCachedView(R.id.iv_pro_back) as ImageView).setOnClickListener {
            finish()
        }
    }

    /**
     * Second step of account deletion. The mode 1 dialog is built lazily, and its action shows a
     * toast and schedules exitRunnable after 3000 ms, the same as the revoke flow.
     */
    fun showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = LogoutDialog(this, 1)
        }

        logoutDialog!!.setCallback(object : LogoutDialog.Callback {
            override fun onAction() {
                Toast.makeText(this@SettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                exitHandler.postDelayed(exitRunnable, 3 * 1000L)
            }
        })
        logoutDialog!!.show()
    }

    /**
     * Supplies BaseActivity with the view model from Koin's getViewModel.
     */
    override fun createPresenter(): SettingViewModel {
        return getViewModel<SettingViewModel>()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null as the token removes every callback and message still queued on
        // mainHandler.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Registers an observer on fetchConfig that is bound to this activity's lifecycle, so each
     * ConfigResponse is handled in onChanged.
     */
    override fun checkAppUpdate() {
        // 获取ViewModel并观察配置变化
        val targetViewMode = mViewModel
        if (targetViewMode != null) {
            targetViewMode.fetchConfig().observe(this, object : Observer<ConfigResponse> {
                override fun onChanged(config: ConfigResponse) {
                    // 解析配置值
                    val infoResponse = Gson().fromJson(config.configValue, VersionInfo::class.java)
                    // 检查状态是否为1
                    if (config.status == 1) {
                        // 检查版本ID是否存在
                        if (infoResponse != null && infoResponse.versionId != null) {
                            // 获取当前应用版本号
                            val currentVersion = AppInfoUtils.getVersionName()
                            // 检查是否需要更新
                            if (VersionUtils.isNewer(currentVersion, infoResponse.versionId!!)) {
                                // versionBody, downloadUrl and mustUpdate are optional in the
                                // config; the dialog takes each as it comes.
                                updateDialog = UpdateDialog(
                                    this@SettingsActivity,
                                    infoResponse.versionId!!,
                                    infoResponse.versionBody,
                                    infoResponse.downloadUrl,
                                    infoResponse.mustUpdate
                                )
                                updateDialog!!.show()
                            } else {
                                // This branch runs when the status is 1 and VersionUtils.isNewer
                                // rejects versionId. If the status is 1 but VersionInfo or its
                                // versionId is missing, nothing is shown at all.
                                ToastUtils.show("您已是最新版本")
                            }
                        }
                    } else {
                        // Any status other than 1, for example 0, is reported as already up to
                        // date without looking at the parsed value.
                        ToastUtils.show("您已是最新版本")
                    }
                }
            })
        }
    }

    /**
     * Both handlers post to the main looper. Exit scheduling uses exitHandler only.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var exitHandler = Handler(Looper.getMainLooper())
    private val exitRunnable = Runnable {
        // Clearing exitHandler first drops any second exit that is still pending. For example, if
        // revoke and delete were both confirmed within 3 s, exitApp runs once.
        exitHandler.removeCallbacksAndMessages(null)
        // setAgreed goes through SpUtils under the PrivacyManager alias and runs before exitApp.
        PrivacyManager.setAgreed(false)
        AppManager.getInstance().exitApp()
    }

    /**
     * Returns the cached view for the id, or calls findViewById and caches what it finds. A null
     * result is cached too, but because the lookup tests for null, the next call for that id
     * searches again. The casts at the call sites expect a non-null view of the named type.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()

        var view = viewCache!![id]

        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }
}

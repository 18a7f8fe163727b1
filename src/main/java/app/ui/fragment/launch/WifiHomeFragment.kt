/*
 * Drives a WiFi home screen: a top card shows whether WiFi is connected, switched off, or blocked
 * because location is off, and a row of icons each open SettingsActivity. New state arrives
 * through several paths: the WifiCallback methods called by wifiStateReceiver, EventBus net-speed
 * events, pull-to-refresh and the companion functions. Many of these end in scheduleWifiUpdate,
 * which reads WifiInfoHolder after a delay and redraws the card through update. Two flags shape
 * that redraw: update changes nothing until setLocationPermissionGranted(true) has run, and
 * positionEnabled false replaces the card with a location prompt. onDestroyView clears the per-id
 * view cache, the pending reads and the receiver registration.
 */
package app.ui.fragment.launch

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.fragment.launch.LaunchWifiCallback as WifiStateReceiver
import app.utils.common.AppInfoUtils
import app.utils.common.ChannelUtils as ChannelUtil
import app.utils.common.ClickUtils as ClickHelper
import app.utils.common.SpUtils as Prefs
import app.common.util.Stats
import app.utils.common.VersionUtils
import app.utils.common.StatusBarHelper as WifiHelper
import app.guide.view.Launcher
import app.network.api.RetrofitClient
import app.store.cache.WifiNameStore
import app.ui.fragment.base.BaseFragment
import app.update.dialog.VersionUpdateDialog
import app.wifi.core.LoadingDialog
import app.wifi.core.OnConfirmListener
import app.wifi.core.Receivers
import app.wifi.core.WifiCallback
import app.wifi.core.WifiInfo
import app.wifi.core.WifiInfoHolder
import app.wifi.core.WifiStateListener
import com.branovex.aszmxjd.oigosj.SettingsActivity
import com.qieur.azncnd.ConfigRequest
import com.data.model.ConnectState
import com.data.model.MessageWrap
import com.qieur.azncnd.VersionInfo
import com.google.gson.Gson
import com.jf.wifi.followheart.R
import com.scan.widget.WifiItem
import com.scan.widget.WifiTipDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.state.viewmodel.StateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class WifiHomeFragment : BaseFragment(), WifiCallback {

    /**
     * Starts false, so every update call returns without touching the card until
     * setLocationPermissionGranted(true) is called from outside.
     */
    private var hasLocationPermission: Boolean = false
    private var updateDialog: VersionUpdateDialog? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Last connection state seen from StateViewModel, kept so a stats record is written only when
     * the state changes to connected.
     */
    private var connected: Boolean = false
    val tabCount: Int = 2
    /**
     * Starts true; when false, update ends by overriding whichever card it just drew with the
     * location warning.
     */
    private var positionEnabled: Boolean = true

    /**
     * Built with this fragment as its callback target; registered in onViewCreated and
     * refreshWifiState, and unregistered in onDestroyView.
     */
    private val wifiStateReceiver: WifiStateListener = WifiStateReceiver(this)
    /**
     * Bound to the main looper so delayed reads can update views directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onViewCreated() {
        // Set on every view creation, so the next onResume sees it, launches the guide once and
        // clears it again.
        Prefs.putBoolean("isFirst1", true)
        // Registration is what lets onEvent receive MessageWrap posts.
        EventBus.getDefault().register(this)

        WifiHelper.init(requireActivity(), findViewById(R.id.rl_main_top))
        Receivers.register(context!!, wifiStateReceiver)
        updateVersion()
        val stateModel = ViewModelProviders.of(this).get(StateViewModel::class.java)
        // Observed with the fragment as lifecycle owner. Example: false to true records the time
        // and percent; a second true in a row records nothing; true to false only updates the
        // flag.
        stateModel.getStateLiveData().observe(this, Observer<ConnectState> {
            if (connected != it.isConnected) {
                connected = it.isConnected
                if (it.isConnected) {
                    Stats.record(System.currentTimeMillis(), it.percent)
                }
            }
        })
        findViewById<AppCompatTextView>(R.id.tv_ba).apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            ClickHelper.bindClick(this, object : ClickHelper.OnClick {
                override fun onClick() {
                    openSettings()
                }
            })
        }
        // This icon and each icon bound below open SettingsActivity, the same target as the
        // underlined text above.
        ClickHelper.bindClick(findViewById<ImageView>(R.id.iv_setting), object : ClickHelper.OnClick {
            override fun onClick() {
                openSettings()
            }
        })

        ClickHelper.bindClick(findViewById<AppCompatImageView>(R.id.im_fun_fcwjc), object : ClickHelper.OnClick {
            override fun onClick() {
                openSettings()
            }
        })
        ClickHelper.bindClick(findViewById<AppCompatImageView>(R.id.im_fun_aqjc), object : ClickHelper.OnClick {
            override fun onClick() {
                openSettings()
            }
        })
        ClickHelper.bindClick(findViewById<AppCompatImageView>(R.id.im_fun_wlcs), object : ClickHelper.OnClick {
            override fun onClick() {
                openSettings()
            }
        })
        ClickHelper.bindClick(findViewById<AppCompatImageView>(R.id.iv_lljc), object : ClickHelper.OnClick {
            override fun onClick() {
                openSettings()
            }
        })
        ClickHelper.bindClick(findViewById<ImageView>(R.id.iv_fdjs), object : ClickHelper.OnClick {
            override fun onClick() {
                openSettings()
            }
        })
        ClickHelper.bindClick(findViewById<ImageView>(R.id.iv_gsjs), object : ClickHelper.OnClick {
            override fun onClick() {
                openSettings()
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Sets the flag, re-reads the WiFi state and ends the pull.
                setPositionEnabled(true)
                // Only schedules the read; the indicator is closed right away, before the delayed
                // update has run.
                scheduleWifiUpdate()
                refreshLayout.finishRefresh()
            }
        })
    }

    /**
     * Logs at error level, then defers to the same delayed read used by the other triggers.
     */
    override fun onWifiStatusChanged(status: String) {
        Log.e("wifi connect status = ", status)
        scheduleWifiUpdate()
    }

    /**
     * Goes through onNetSpeedUpdate, so switching WiFi on is handled the same way as a net-speed
     * event.
     */
    override fun onWifiEnabledChanged() {
        onNetSpeedUpdate()
    }

    override fun getLayoutId(): Int = R.layout.fragment_wifi_home

    /**
     * The read waits 500 ms and runs on the main looper, so update always touches views on the
     * main thread. Each call posts its own read; pending reads are dropped with the view.
     */
    private fun scheduleWifiUpdate() {
        handler.postDelayed({
            update(WifiInfoHolder.getWifiInfo())
        }, 500)
    }

    /**
     * Draws the connected or disconnected card first, then lets the location check overwrite it.
     * Example: connected with positionEnabled false ends with the warning background, the location
     * text and only tv_wifi_bt visible.
     */
    private fun update(wifiInfo: WifiInfo) {
        if (!hasLocationPermission) return
        if (wifiInfo.isConnected) {
            findViewById<AppCompatTextView>(R.id.tv_wifi_name).text = wifiInfo.wifiName
            findViewById<AppCompatTextView>(R.id.tv_wifi_status).text = "WiFi已连接"
            // In the connected case all three buttons end up hidden, even though tv_wifi_bt_2 is
            // given a label and a click target.
            findViewById<TextView>(R.id.tv_wifi_bt_1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_wifi_bt_2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_wifi_bt_2).text = "更换WiFi"
            ClickHelper.bindClick(findViewById<TextView>(R.id.tv_wifi_bt_2), object : ClickHelper.OnClick {
                override fun onClick() {
                    showWifiSettings()
                }
            })
            findViewById<TextView>(R.id.tv_wifi_bt).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_wifi_top).setBackgroundResource(R.mipmap.bg_wifi_normal)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_wifi_name).text = "请选择一个WiFi连接"
            findViewById<AppCompatTextView>(R.id.tv_wifi_status).text = "WiFi未连接"
            findViewById<TextView>(R.id.tv_wifi_bt_1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_wifi_bt).visibility = View.GONE
            findViewById<TextView>(R.id.tv_wifi_bt_2).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_wifi_top).setBackgroundResource(R.mipmap.bg_wifi_normal)
            // Disconnected: the one visible button re-reads the state if permission is held,
            // otherwise it shows the tip dialog.
            ClickHelper.bindClick(findViewById<TextView>(R.id.tv_wifi_bt_2), object : ClickHelper.OnClick {
                override fun onClick() {
                    requestWifiPermission()
                }
            })
        }
        if (!positionEnabled) {
            findViewById<AppCompatTextView>(R.id.tv_wifi_status).text = "定位未开启"
            findViewById<AppCompatTextView>(R.id.tv_wifi_name).text = "需要获取您的定位权限\n "
            findViewById<ConstraintLayout>(R.id.cl_wifi_top).setBackgroundResource(R.mipmap.bg_wifi_warning)
            findViewById<TextView>(R.id.tv_wifi_bt).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_wifi_bt_1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_wifi_bt_2).visibility = View.GONE
            // Bound with a plain listener, unlike the other buttons, which go through ClickHelper.
            findViewById<TextView>(R.id.tv_wifi_bt).setOnClickListener {
                requestLocationPermission()
            }
        }
    }

    /**
     * Reached through updateToggle(false). Its button shows the tip dialog and opens the system
     * WiFi settings with request code 1001, which onActivityResult handles.
     */
    fun showWifiClosed() {
        findViewById<AppCompatTextView>(R.id.tv_wifi_status).text = "WiFi已关闭"
        findViewById<AppCompatTextView>(R.id.tv_wifi_name).text = "请打开WiFi开关，\n获取更多免费WiFi"
        findViewById<ConstraintLayout>(R.id.cl_wifi_top).setBackgroundResource(R.mipmap.bg_wifi_warning)
        findViewById<TextView>(R.id.tv_wifi_bt_1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_wifi_bt).visibility = View.GONE
        findViewById<TextView>(R.id.tv_wifi_bt_2).visibility = View.GONE
        ClickHelper.bindClick(findViewById<TextView>(R.id.tv_wifi_bt_1), object : ClickHelper.OnClick {
            override fun onClick() {
                showPermissionDialog()
                startActivityForResult(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 1001)
            }
        })
    }

    /**
     * With permission held it only re-reads the state; without it, the tip dialog's confirm
     * re-registers the receiver.
     */
    private fun requestWifiPermission() {
        if (hasLocationPermission) {
            scheduleWifiUpdate()
        } else {
            showPermissionDialog()
        }
    }

    /**
     * Shows the guide in fl_container, the same call onResume makes the first time.
     */
    private fun requestLocationPermission() {
        Launcher.launch(requireActivity(), findViewById(R.id.fl_container))
    }

    private fun openSettings() {
        startActivity(Intent(requireActivity(), SettingsActivity::class.java))
    }

    /**
     * Clears any location block before leaving, so the card redraws normally after the settings
     * screen returns with 1001.
     */
    private fun showWifiSettings() {
        setPositionEnabled(true)
        startActivityForResult(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 1001)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from any screen re-registers the receiver.
        refreshWifiState()
        if (Prefs.getBoolean("isFirst1")) {
            Prefs.putBoolean("isFirst1", false)
            Launcher.launch(requireActivity(), findViewById(R.id.fl_container))
        }
    }

    private fun showPermissionDialog() {
        // Confirming the dialog only re-registers the receiver; it does not request a permission
        // itself.
        WifiTipDialog(context, object : OnConfirmListener {
            override fun onConfirm() {
                refreshWifiState()
            }
        }).show()
    }

    fun setLocationPermissionGranted(granted: Boolean) {
        hasLocationPermission = granted
    }

    fun setPositionEnabled(enabled: Boolean) {
        positionEnabled = enabled
    }

    /**
     * Reads no state itself; any redraw that follows depends on callbacks coming back from
     * wifiStateReceiver.
     */
    private fun refreshWifiState() {
        Receivers.register(context!!, wifiStateReceiver)
    }

    /**
     * Treats the first selected item as the connected network and stores its name in
     * WifiNameStore. Example: with an empty list, or with no selected item, firstOrNull gives
     * null, so the card shows not connected and the store gets a placeholder name.
     */
    private fun updateWifiList(list: List<WifiItem>) {
        findViewById<TextView>(R.id.tv_wifi_bt).visibility = View.GONE
        findViewById<TextView>(R.id.tv_wifi_bt_1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_wifi_bt_2).visibility = View.GONE
        val connectedWifi = list.firstOrNull { it.isSelected }
        if (connectedWifi?.name.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(R.id.tv_wifi_name).text = "WiFi未连接"
            findViewById<AppCompatTextView>(R.id.tv_wifi_status).text = "WiFi未连接"
            WifiNameStore.getInstance().name = "未知"
        } else {
            // This branch is reached only with a non-empty name, so toString gives the plain name.
            findViewById<AppCompatTextView>(R.id.tv_wifi_name).text = connectedWifi?.name.toString()
            findViewById<AppCompatTextView>(R.id.tv_wifi_status).text = "WiFi已连接"
            WifiNameStore.getInstance().name = connectedWifi?.name
        }
    }

    // Checks the remote config for a newer app version and shows the update dialog.
    private fun updateVersion() {
        // The request carries a fixed app source and config key, plus the install channel.
        val bean = ConfigRequest()
        bean.appSource = "wfsxl"
        bean.channelName = ChannelUtil.getChannel(requireActivity())
        bean.configKey = "version_message_info"
        // Runs on the main dispatcher, so the dialog can be built as soon as the call returns.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = RetrofitClient(1).getService().getConfig(bean)
                // All checks must pass for the dialog to show: code 200, non-null data, non-empty
                // configValue, JSON that parses, status 1, a versionId, and a versionId that
                // VersionUtils.isNewer accepts against the installed version name. A status other
                // than 1 stops it even when the version is newer.
                if (response.code == 200 && response.data != null) {
                    if (!response.data?.configValue.isNullOrEmpty()) {
                        val data = response.data!!
                        val versionInfo = Gson().fromJson(data.configValue, VersionInfo::class.java)
                        if (data.status == 1 && versionInfo != null && versionInfo.versionId != null) {
                            if (VersionUtils.isNewer(AppInfoUtils.getVersionName(), versionInfo.versionId!!)) {
                                updateDialog = VersionUpdateDialog(
                                    requireActivity(),
                                    versionInfo.versionId,
                                    versionInfo.versionBody,
                                    versionInfo.downloadUrl,
                                    versionInfo.mustUpdate
                                )
                                updateDialog!!.show()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // a failed update check is ignored
            }
        }
    }

    /**
     * Delivered on the main thread; any other message text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        if (messageWrap.message == "update_net_speed") {
            onNetSpeedUpdate()
        }
    }

    private fun onNetSpeedUpdate() {
        scheduleWifiUpdate()
    }

    fun setLoading(loading: Boolean) {
        // Before the dialog has ever been shown, loadingDialog is null and the dismiss is skipped.
        if (loading) showLoading() else loadingDialog?.dismiss()
    }

    // WiFi off shows the closed card; on re-reads the connection.
    fun updateToggle(enabled: Boolean) {
        if (enabled) onWifiEnabledChanged() else showWifiClosed()
    }

    // The loading dialog shows until the scan's result (or a location state) arrives.
    fun startScan() {
        setLoading(true)
        (requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).startScan()
    }

    fun stopScan() {
        setLoading(false)
    }

    /**
     * The dialog is created once and reused; the isShowing check keeps a second call from showing
     * it twice.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity(), R.style.LoadingDialog)
        }
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1001 is used by both paths that open WiFi settings; the result code is not
        // checked.
        if (requestCode == 1001) {
            refreshWifiState()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without views, pending reads and WiFi callbacks have nothing to show; onViewCreated
        // registers again.
        handler.removeCallbacksAndMessages(null)
        Receivers.unregister(requireContext(), wifiStateReceiver)
        // The cached views belong to the destroyed hierarchy; clearing the cache makes later
        // lookups search the new root view.
        clearViewCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Created on first lookup and keyed by view id; it holds only views that were found.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Same lookup as findViewById, returned as a nullable View.
     */
    fun findCachedViewById(id: Int): View? = findViewById<View>(id)

    // Looks up views of the fragment's root view and caches them by id.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewById(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache!![id] = view
            }
        }
        return view as T
    }

    /**
     * Lets outside code drive a given fragment instance, including its private refresh and list
     * update.
     */
    companion object {
        // A scan result ends the loading state.
        fun updateWifiList(fragment: WifiHomeFragment, list: List<WifiItem>) {
            // Loading is dismissed before the list is drawn, so the dialog closes even if drawing
            // the list fails.
            fragment.setLoading(false)
            fragment.updateWifiList(list)
        }

        /**
         * Only re-registers the receiver, like onResume.
         */
        fun refresh(fragment: WifiHomeFragment) = fragment.refreshWifiState()

        // After the card shows "WiFi未连接", the fragment re-reads the connection itself.
        fun showWifiDisconnected(fragment: WifiHomeFragment) = fragment.onWifiStatusChanged("disconnected")
    }
}

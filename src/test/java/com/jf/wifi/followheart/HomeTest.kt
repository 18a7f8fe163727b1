/*
 * Checks the Wi-Fi home screen: the status card for Wi-Fi off, location off, disconnected and
 * connected, scan results, the update check, connection records and the buttons that open other
 * pages. openHome points the API at an unused local port, grants fine location, empties the scan
 * list and builds HomeActivity. Each test then changes a shadowed system service and sends a
 * broadcast, or calls the fragment directly, followed by idle so that the screen's posted updates
 * run.
 */
package com.jf.wifi.followheart

import android.Manifest
import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import app.common.util.Stats
import app.fragment.launch.BeianClickListener
import app.fragment.launch.LaunchWifiCallback
import app.fragment.launch.ScanAction
import app.fragment.launch.SettingsClickListener
import app.main.fragment.launch.FeatureLaunchRunnable
import app.main.fragment.launch.LaunchClickListener
import app.main.fragment.launch.ToolLaunchRunnable
import app.store.cache.WifiNameStore
import app.update.dialog.VersionUpdateDialog
import app.ui.fragment.launch.WifiHomeFragment
import app.wifi.core.LoadingDialog
import com.branovex.aszmxjd.HomeActivity
import com.data.model.MessageWrap
import com.scan.widget.WifiItem
import com.scan.widget.WifiTipDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo

class HomeTest : AppTest() {
    private val wifi get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private lateinit var home: HomeActivity
    private lateinit var fragment: WifiHomeFragment

    @Before
    fun openHome() {
        // Port 1 on localhost normally has no listener, so calls the screen makes on opening get
        // no answer from a real server.
        setMeta("API_SERVER_1", "http://localhost:1/")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Every test starts with no visible networks; a test that needs some sets its own before
        // its broadcast.
        shadowOf(wifi).setScanResults(emptyList())
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        // The home fragment must be the first fragment; the cast fails otherwise.
        fragment = home.supportFragmentManager.fragments[0] as WifiHomeFragment
    }

    private fun text(id: Int) = home.findViewById<TextView>(id).text.toString()

    private fun shown(id: Int) = home.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Only the connection info changes here (network id 1, signal -60); the screen reads it only
     * after a broadcast or a fragment call.
     */
    private fun connectTo(name: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(name)
        shadowOf(info).setNetworkId(1)
        shadowOf(info).setRssi(-60)
        shadowOf(wifi).setConnectionInfo(info)
    }

    private fun broadcast(action: String) {
        // Under Robolectric the broadcast is delivered on the main looper, so the idle that
        // follows is what runs the registered receivers.
        app.sendBroadcast(Intent(action))
        idle()
    }

    @Test
    fun wifiSwitchedOffShowsTheClosedCardAndItsButtonOpensWifiSettings() {
        wifi.isWifiEnabled = false
        broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION)
        assertEquals("WiFi已关闭", text(R.id.tv_wifi_status))
        // The closed card's button shows a WifiTipDialog and starts the system Wi-Fi settings for
        // a result.
        home.findViewById<View>(R.id.tv_wifi_bt_1).performClick()
        assertTrue(dialog() is WifiTipDialog)
        val settings = shadowOf(home).nextStartedActivityForResult
        assertEquals("android.settings.WIFI_SETTINGS", settings.intent.action)
        // A lambda rather than a list, so the receivers are read afresh at each call.
        val receivers = { shadowOf(app).registeredReceivers.map { it.broadcastReceiver } }
        val before = receivers()
        // Returning from settings must change the set of registered receivers; equal lists before
        // and after fail the test.
        shadowOf(home).receiveResult(settings.intent, 0, null)
        assertNotEquals(before, receivers())
    }

    @Test
    fun locationOffShowsThePromptAndItsButtonReloads() {
        // Location is switched off in the shadow; the providers-changed broadcast makes the screen
        // read it.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(false)
        broadcast(LocationManager.PROVIDERS_CHANGED_ACTION)
        assertEquals("定位未开启", text(R.id.tv_wifi_status))
        // Location off shows tv_wifi_bt and hides the Wi-Fi-off button tv_wifi_bt_1.
        assertTrue(shown(R.id.tv_wifi_bt) && !shown(R.id.tv_wifi_bt_1))
        home.findViewById<View>(R.id.tv_wifi_bt).performClick()
        idle()
        assertTrue(dialog() is LoadingDialog)
    }

    @Test
    fun disconnectedShowsNotConnectedThenTheFragmentsOwnCard() {
        // No connection info was set, so this network change reads as disconnected.
        broadcast(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        assertEquals("WiFi未连接", text(R.id.tv_wifi_name))
        // Within 500 ms of fake time the fragment replaces that text with its own prompt and shows
        // tv_wifi_bt_2.
        idle(500)
        assertEquals("请选择一个WiFi连接", text(R.id.tv_wifi_name))
        assertTrue(shown(R.id.tv_wifi_bt_2))
    }

    @Test
    fun scanShowsLoadingUntilItsResultNamesTheConnectedNetwork() {
        connectTo("Home")
        // Two networks are visible and the device is connected to Home.
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = "Cafe" }, ScanResult().apply { SSID = "Home" }))
        broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION)
        // Unlike dialog(), this also finds a loading dialog that has already closed once the scan
        // result arrived.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is LoadingDialog && !loading.isShowing)
        assertEquals("Home", text(R.id.tv_wifi_name))
        assertEquals("WiFi已连接", text(R.id.tv_wifi_status))
        assertEquals("Home", WifiNameStore.getInstance().name)
        // A list whose single item has an empty name switches the card to not connected and stores
        // 未知 as the name.
        LaunchWifiCallback(fragment).onWifiListLoaded(listOf(WifiItem("", true)))
        assertEquals("WiFi未连接", text(R.id.tv_wifi_status))
        assertEquals("未知", WifiNameStore.getInstance().name)
    }

    @Test
    fun statusChangeShowsTheConnectionUnlessPositioningIsOff() {
        connectTo("Office")
        // Called directly, without a broadcast; the 500 ms idle lets the fragment's delayed update
        // run.
        fragment.onWifiStatusChanged("connected")
        idle(500)
        assertEquals("Office", text(R.id.tv_wifi_name))
        // With positioning off, the next update_net_speed event shows the location prompt even
        // though a network is connected.
        fragment.setPositionEnabled(false)
        EventBus.getDefault().post(MessageWrap("update_net_speed"))
        idle(500)
        assertEquals("定位未开启", text(R.id.tv_wifi_status))
        val refresh = home.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The refresh must end within a second of fake time and put the connected status back.
        refresh.autoRefresh()
        idle(1000)
        assertEquals(RefreshState.None, refresh.state)
        assertEquals("WiFi已连接", text(R.id.tv_wifi_status))
    }

    @Test
    fun wifiNewsAfterTheScreenIsClosedIsDropped() {
        // A second screen gets a status change and is destroyed before its delayed update runs;
        // the live first screen must still react to the later broadcast.
        val closed = Robolectric.buildActivity(HomeActivity::class.java).setup()
        (closed.get().supportFragmentManager.fragments[0] as WifiHomeFragment).onWifiStatusChanged("connected")
        closed.destroy()
        idle(500)
        wifi.isWifiEnabled = false
        broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION)
        assertEquals("WiFi已关闭", text(R.id.tv_wifi_status))
    }

    @Test
    fun updateCheckOffersOnlyANewerVersion() {
        // Builds a config answer whose configValue is itself a JSON string holding a version and a
        // download link.
        val config = { version: String ->
            """{"code":200,"data":{"status":1,"configValue":"{\"versionId\":\"$version\",\"downloadUrl\":\"https://d.example/a.apk\"}"}}"""
        }
        // One answer for each HomeActivity built below: 1.0.0 is the same as the app's version
        // shown in settings, 1.0.10 is newer.
        val server = server(config("1.0.0"), config("1.0.10"))
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // takeRequest blocks until the first screen's request arrives; its body must name the key
        // version_message_info.
        assertTrue(server.takeRequest().body.readUtf8().contains(""""configKey":"version_message_info""""))
        // The answer is handled off the test thread, so the real sleep gives it time before idle
        // runs the main-thread part; an equal version must show no update dialog.
        Thread.sleep(300)
        idle()
        assertFalse(dialog() is VersionUpdateDialog)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitUntil { dialog() is VersionUpdateDialog }
        // The positive button starts a view of the download link from the answer.
        click(BUTTON_POSITIVE)
        assertEquals("https://d.example/a.apk", nextStarted()!!.dataString)
    }

    @Test
    fun newConnectionsAreRecordedOnce() {
        // Stats.records is shared global state, so it is cleared first.
        Stats.records.clear()
        connectTo("Home")
        // Two broadcasts for the same connection must give a single record.
        broadcast(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        broadcast(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        assertEquals(1, Stats.records.size)
        assertTrue(Stats.records[0].second in 1..100)
    }

    @Test
    fun firstShowHasTheGuideAndTheButtonsOpenSettings() {
        // Exactly one view sits in fl_container when the screen first shows.
        assertEquals(1, home.findViewById<android.view.ViewGroup>(R.id.fl_container).childCount)
        for (id in listOf(R.id.iv_setting, R.id.tv_ba, R.id.im_fun_wlcs, R.id.iv_gsjs)) {
            home.findViewById<View>(id).performClick()
            // nextStarted consumes this start, so each round of the loop checks its own button.
            assertEquals("com.branovex.aszmxjd.oigosj.SettingsActivity", nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun launchHelpersOpenTheirPages() {
        // Simple class name of the next started activity.
        val started = { nextStarted()!!.component!!.className.substringAfterLast('.') }
        // The Beian and settings listeners show a confirm dialog first; the page starts only after
        // its positive button.
        BeianClickListener(fragment).onClick()
        click(BUTTON_POSITIVE)
        assertEquals("WebActivity", started())
        SettingsClickListener(fragment).onClick()
        click(BUTTON_POSITIVE)
        assertEquals("WifiSettingsActivity", started())
        // The scan page starts at once, with no dialog and no idle.
        ScanAction(LaunchWifiCallback(fragment)).invoke()
        assertEquals("WifiScanActivity", started())
        // The feature and tool pages start only after idle, so their start is posted.
        FeatureLaunchRunnable(fragment).onAction()
        idle()
        assertEquals("FeatureActivity", started())
        ToolLaunchRunnable(fragment).onAction()
        idle()
        assertEquals("ToolActivity", started())
        // A null view is accepted; the click ends with the loading dialog showing.
        LaunchClickListener(LaunchWifiCallback(fragment)).onClick(null)
        idle()
        assertTrue(dialog() is LoadingDialog)
    }
}

/*
 * Robolectric tests that run the feedback page and the update call against a MockWebServer, with
 * each test passing its canned JSON to server. They check the request sent, the toasts shown, and
 * how a 500 code or a server that is down comes back.
 */
package com.jf.wifi.followheart

import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.feedback.update.repository.UpdateRepository
import com.appcore.model.UpdateRequest
import com.appcore.model.result.ApiResult
import com.branovex.aszmxjd.oigosj.FeedbackActivity
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class ApiTest : AppTest() {
    @Test
    fun feedbackPageSendsWhatTheUserTypedAndNothingWhenEmpty() {
        val server = server("""{"code":200,"message":"ok","data":"stored"}""")
        val page = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // FeedbackActivity's form is the only child of android.R.id.content, with the EditText at
        // index 0 and the Button at index 1.
        val form = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val send = form.getChildAt(1) as Button
        // The first click has empty text, so it may only toast.
        send.performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        (form.getChildAt(0) as EditText).setText("连接很快")
        send.performClick()
        // The send runs in a coroutine, so the test waits for finish() before reading the toast.
        waitUntil { page.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        val request = server.takeRequest()
        assertEquals("/feedback" to """{"content":"连接很快"}""", request.path to request.body.readUtf8())
        // A single request in all shows that the empty first click sent nothing.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun updateStatusAsksTheUpdateCall() {
        val server = server("""{"code":200,"data":{"versionId":"1.2.0","downloadUrl":"u"}}""")
        val result = runBlocking { UpdateRepository().getUpdateStatu(UpdateRequest("1.0.0")) }
        assertEquals("1.2.0", (result as ApiResult.Success).data!!.versionId)
        assertEquals("/update", server.takeRequest().path)
    }

    @Test
    fun answersOtherThan200AndFailuresAreErrors() {
        server("""{"code":500,"message":"busy"}""")
        val refused = runBlocking { UpdateRepository().getUpdateStatu(UpdateRequest("1.0.0")) }
        // A 500 answer comes back as an Error whose message ends with the server's message.
        assertTrue((refused as ApiResult.Error).exception.message!!.endsWith("busy"))
        // API_SERVER_1 is pointed at a server that is shut down right away, so the call cannot
        // connect and must come back as an Error rather than throw.
        MockWebServer().apply { start(); setMeta("API_SERVER_1", url("/").toString()); shutdown() }
        assertTrue(runBlocking { UpdateRepository().getUpdateStatu(UpdateRequest("1.0.0")) } is ApiResult.Error)
    }
}

/*
 * Builds the form in code, an EditText above a Button, and checks the trimmed text on each tap. A
 * send runs on the main dispatcher. Only a non-Error result shows the success toast and closes the
 * page. A failure toasts its message and leaves the text in place for another try.
 */
package com.branovex.aszmxjd.oigosj

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.feedback.update.repository.UpdateRepository
import app.utils.common.ToastUtils
import com.appcore.model.FeedbackBean
import com.appcore.model.result.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Sends what the user types to the API server through UpdateRepository.feedback. */
class FeedbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(this).apply { hint = "请输入您的意见或建议" }
        val send = Button(this).apply { text = "提交" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(send)
        })
        send.setOnClickListener {
            // Trimming makes text of only spaces count as empty, so such text sends nothing.
            val content = input.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.show("请输入反馈内容")
                return@setOnClickListener
            }
            // Each tap starts its own coroutine, so two quick taps send twice.
            CoroutineScope(Dispatchers.Main).launch {
                val result = UpdateRepository().feedback(FeedbackBean(content))
                // Success with null data still counts as sent.
                if (result is ApiResult.Error) {
                    ToastUtils.show("提交失败：" + result.exception.message)
                } else {
                    ToastUtils.show("提交成功")
                    finish()
                }
            }
        }
    }
}

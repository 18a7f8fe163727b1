/*
 * Each setNumberRange call builds and starts its own ValueAnimator, using duration as it stands at
 * that moment. Every frame writes the animated integer plus postfix into the text, and the end
 * calls endListener if one is set.
 */
package com.custom.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Counts its text from one number to another over duration ms, then calls the end listener once. */
class CountUpTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    interface OnEndListener {
        fun onEnd()
    }

    var duration = 1000L
    private var postfix = ""
    private var endListener: OnEndListener? = null

    // Starts counting; the postfix and end listener may be set right after.
    fun setNumberRange(from: String, to: String) {
        // Both strings must be whole numbers, or toInt() throws NumberFormatException, as it does
        // for 12.5; from may be larger than to, which counts down.
        val animator = ValueAnimator.ofInt(from.toInt(), to.toInt())
        animator.duration = duration
        // From 0 to 50 with the postfix %, the text steps through values such as 10% and ends at
        // 50%.
        animator.addUpdateListener { text = "${it.animatedValue}$postfix" }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                endListener?.onEnd()
            }
        })
        animator.start()
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setOnEndListener(listener: OnEndListener) {
        endListener = listener
    }
}

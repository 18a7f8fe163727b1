/*
 * Fills the parent's setupPage step: mViewModel is assigned before initBackButton, initView and
 * checkAppUpdate run, in that order. initViews runs earlier, so reading mViewModel there throws
 * UninitializedPropertyAccessException.
 */
package com.branovex.aszmxjd.ofdkksd

import android.os.Bundle
import androidx.lifecycle.ViewModel

/** A page with a view model: createPresenter() gives mViewModel before the views are set up. */
abstract class BaseActivity<VM : ViewModel> : com.app.core.base.BaseActivity() {
    lateinit var mViewModel: VM

    abstract fun createPresenter(): VM

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initBackButton()

    abstract fun checkAppUpdate()

    override fun setupPage(savedInstanceState: Bundle?) {
        mViewModel = createPresenter()
        initBackButton()
        initView(savedInstanceState)
        checkAppUpdate()
    }
}

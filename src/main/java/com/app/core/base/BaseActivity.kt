/*
 * The layout is set before any hook runs, so every hook can find its views. The view-model
 * subclass fills setupPage, so both initData overloads already see mViewModel.
 */
package com.app.core.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Shows getLayoutId(), then runs the page's hooks in the order below. */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun setupPage(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
        setupPage(savedInstanceState)
        initData(savedInstanceState)
        initData()
    }
}

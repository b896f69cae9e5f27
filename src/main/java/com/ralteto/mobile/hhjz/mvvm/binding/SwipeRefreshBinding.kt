package com.ralteto.mobile.hhjz.mvvm.binding

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Runs onRefresh on each pull to refresh. */
fun SwipeRefreshLayout.bind(onRefresh: () -> Unit) = setOnRefreshListener { onRefresh() }

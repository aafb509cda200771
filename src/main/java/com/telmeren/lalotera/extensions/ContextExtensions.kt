/*
 * Two checks on a Context: whether the active network reports a connection, and whether the screen
 * layout's size class is small.
 */
package com.telmeren.lalotera.extensions

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager

fun isNetworkAvailable(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network the call gives null, and null compares unequal to true.
    return manager.activeNetworkInfo?.isConnected == true
}

fun isSmallScreen(context: Context): Boolean {
    val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    return size == Configuration.SCREENLAYOUT_SIZE_SMALL
}

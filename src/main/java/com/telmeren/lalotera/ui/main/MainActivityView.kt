/*
 * Screen callbacks the presenter uses for progress and for code request results.
 */
package com.telmeren.lalotera.ui.main

import com.telmeren.lalotera.network.ServerResponse

interface MainActivityView {
    fun codeSuccess(result: ServerResponse);
    fun showProgress()
    fun hideProgress()
    fun codeError()
}

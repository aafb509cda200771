/*
 * Checks what MainActivity sets up on creation: a progress dialog titled with the app name, the
 * "all" push topic, the WebView settings and starting page, and which views show online or
 * offline. Robolectric's WebView loads nothing, so finishPage calls the client's onPageFinished to
 * let the progress close.
 */
package com.telmeren.lalotera

import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebSettings

import com.google.firebase.messaging.FirebaseMessaging
import com.telmeren.lalotera.ui.main.MainActivity

import kotlinx.android.synthetic.main.activity_main.*

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTheDrawPageUnderProgressUntilItHasLoaded() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)

        // Read right after creation, so the latest dialog is the progress shown during setup.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        assertEquals(listOf("La Lotera", "Por favor... espera"), texts(progress))
        assertEquals("La Lotera", activity.toolbar.title)
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics.contains("all"))
        assertTrue(activity.webView.settings.javaScriptEnabled)
        // The font size is 16 on a normal screen; the small-screen test expects 18.
        assertEquals(16, activity.webView.settings.defaultFontSize)
        assertEquals("https://app.draws.example/index.php?gMobile=1", shadowOf(activity.webView).lastLoadedUrl)
        val shown = listOf(activity.webView, activity.btnFooter, activity.imageNoConnection, activity.tvNoConnection)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), shown.map { it.visibility })

        finishPage(activity)
        assertFalse(progress.isShowing)
    }

    @Test
    @Config(qualifiers = "small")
    fun smallScreenGetsNormalTextAndFont18() {
        val settings = Robolectric.setupActivity(MainActivity::class.java).webView.settings

        assertEquals(WebSettings.TextSize.NORMAL, settings.textSize)
        assertEquals(18, settings.defaultFontSize)
    }

    @Test
    fun offlineStartShowsNoConnectionInsteadOfThePageAndTheScanButton() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network, the connectivity check that isNetworkAvailable makes gives false
        // before the activity is created.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val activity = Robolectric.setupActivity(MainActivity::class.java)

        val shown = listOf(activity.webView, activity.btnFooter, activity.imageNoConnection, activity.tvNoConnection)
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), shown.map { it.visibility })
    }
}

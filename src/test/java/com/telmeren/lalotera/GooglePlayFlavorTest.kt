/*
 * Checks what the googleplay flavor changes in MainActivity. The WebView starts on a promo page.
 * Accepting a ticket's message opens a fixed download page with an ACTION_VIEW intent instead of
 * loading the ticket's URL.
 */
package com.telmeren.lalotera

import android.content.Intent
import android.net.Uri

import com.telmeren.lalotera.network.RequestHelper
import com.telmeren.lalotera.ui.main.MainActivity

import example.draws.DrawServer

import kotlinx.android.synthetic.main.activity_main.*

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs in a build of the googleplay flavor only: -Dflavor=googleplay -Dtest=GooglePlayFlavorTest. */
@RunWith(RobolectricTestRunner::class)
class GooglePlayFlavorTest {

    @Test
    fun startShowsThePromoAndAcceptOpensTheDownloadPage() {
        val server = DrawServer()
        // Set before the scan so that its request reaches the local server.
        System.setProperty(RequestHelper.SERVER_PROPERTY, server.url)
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        val promo = "https://draws.example/app-mobile/banner-promo.php"
        assertEquals(promo, shadowOf(activity.webView).lastLoadedUrl)
        finishPage(activity)

        scan(activity, "T-0042")
        waitFor { messageDialog(activity) != null }
        click(messageDialog(activity)!!, "Aceptar")

        val download = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals(Uri.parse("https://draws.example/descargar-android/"), download.data)
        // The WebView still shows the promo, so accepting loaded nothing into it.
        assertEquals(promo, shadowOf(activity.webView).lastLoadedUrl)
        server.stop()
        // Cleared so that later tests fall back to the default server address.
        System.clearProperty(RequestHelper.SERVER_PROPERTY)
    }
}

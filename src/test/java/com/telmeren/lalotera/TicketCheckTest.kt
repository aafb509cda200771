/*
 * Checks the scan-to-answer path of MainActivity against a DrawServer made for each test. Field
 * initializers run in order for every test instance: the server and property first, then the
 * activity, then the progress it showed on creation. @After stops the server and clears the
 * property.
 */
package com.telmeren.lalotera

import com.telmeren.lalotera.network.RequestHelper
import com.telmeren.lalotera.ui.main.MainActivity

import example.draws.DrawServer

import kotlinx.android.synthetic.main.activity_main.*

import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TicketCheckTest {

    private val server = DrawServer().also { System.setProperty(RequestHelper.SERVER_PROPERTY, it.url) }
    private val activity = Robolectric.setupActivity(MainActivity::class.java)
    private val progress = ShadowDialog.getLatestDialog()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(RequestHelper.SERVER_PROPERTY)
    }

    @Test
    fun scannedTicketShowsItsStatusAndAcceptLoadsItsPage() {
        finishPage(activity)
        scan(activity, "T-0042")
        // The progress is up again while the request is pending.
        assertTrue(progress.isShowing)

        waitFor { messageDialog(activity) != null }
        val message = messageDialog(activity)!!
        assertFalse(progress.isShowing)
        assertEquals(listOf("Boleto T-0042: no premiado", "Aceptar"), texts(message))

        click(message, "Aceptar")
        assertFalse(message.isShowing)
        assertTrue(progress.isShowing)
        assertEquals(server.url + "boleto.php?boleto=T-0042", shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun failedAnswerOrNoServerShowsTheErrorDialog() {
        finishPage(activity)
        // The server answers an empty boleto with 400, which RequestHelper reports as an error.
        scan(activity, "")
        assertErrorDialog()

        // With the server stopped, the connection fails and the request ends in onFailure.
        server.stop()
        scan(activity, "T-0042")
        assertErrorDialog()
    }

    private fun assertErrorDialog() {
        waitFor { !progress.isShowing }
        val error = ShadowDialog.getLatestDialog()
        assertTrue(error.isShowing)
        // Both failures show the same text.
        assertEquals(listOf("Error", "Disculpa, hay problemas técnicos. Reinténtalo más tarde.", "Aceptar"), texts(error))
        click(error, "Aceptar")
    }
}

/*
 * Points RequestHelper at a local DrawServer through the system property, creates MainActivity and
 * drives it with the Screen.kt helpers. After each scan the loop tells the message dialog from the
 * error dialog by whether a MessageDialog fragment has a dialog. After accepting, it tells an
 * outside intent from a WebView load by whether an activity was started.
 */
package com.telmeren.lalotera

import com.google.firebase.messaging.FirebaseMessaging
import com.telmeren.lalotera.network.RequestHelper
import com.telmeren.lalotera.ui.main.MainActivity

import example.draws.DrawServer

import kotlinx.android.synthetic.main.activity_main.*

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start on this machine: MainActivity under Robolectric against the draw-server stand-in.
 * The page finishes loading, each ticket code of -Dcodes (comma-separated) is scanned and its
 * answer accepted, and what the screens show is printed at each step.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    private fun print(what: String, value: Any?) = println("[app] $what: $value")

    @Test
    fun run() {
        val server = DrawServer()
        System.setProperty(RequestHelper.SERVER_PROPERTY, server.url)
        print("flavor", "${BuildConfig.FLAVOR}, draw server (stand-in) at ${server.url}")
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        // Captured right after creation, while the latest dialog is still the progress from
        // onCreate; later dialogs replace the latest one.
        val progress = ShadowDialog.getLatestDialog()
        print("action bar", activity.toolbar.title)
        print("push topics", FirebaseMessaging.getInstance().subscribedTopics)
        print("progress", texts(progress))
        print("page loading", shadowOf(activity.webView).lastLoadedUrl)
        finishPage(activity)
        print("page finished, progress shown", progress.isShowing)

        // Without -Dcodes the split yields one empty string, so one empty code is scanned and the
        // server's 400 leads to the error dialog.
        for (code in System.getProperty("codes", "").split(",")) {
            print("scan button tapped, camera reads", "\"$code\"")
            scan(activity, code)
            print("progress shown", progress.isShowing)
            waitFor { !progress.isShowing }
            val message = messageDialog(activity)
            val dialog = message ?: ShadowDialog.getLatestDialog()
            print(if (message != null) "message dialog" else "error dialog", texts(dialog))
            // In both dialogs the last visible text is the accept button.
            click(dialog, texts(dialog).last())
            // An error dialog leads to no page, so the loop moves on to the next code.
            if (message == null) continue
            print("accepted, progress shown", progress.isShowing)
            val outside = shadowOf(activity).nextStartedActivity
            if (outside != null) {
                print("opened outside the app", "${outside.action} ${outside.data}")
            } else {
                print("page loading", shadowOf(activity.webView).lastLoadedUrl)
                finishPage(activity)
                print("page finished, progress shown", progress.isShowing)
            }
        }
        server.stop()
    }
}

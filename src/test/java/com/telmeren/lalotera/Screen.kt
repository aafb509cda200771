/*
 * Reads dialogs as lists of visible texts and acts on screens through Robolectric's shadows, for
 * the tests and AppStart. Actions end by idling the main looper. That way posted work, such as
 * Retrofit callbacks and fragment transactions, has run before the caller checks. scan joins the
 * two activities by hand: it builds ReaderQRActivity from the intent MainActivity started, feeds
 * it a decoded code and hands the result back.
 */
package com.telmeren.lalotera

import android.Manifest
import android.app.Dialog
import android.hardware.Camera
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.telmeren.lalotera.ui.main.MainActivity
import com.telmeren.lalotera.ui.qr.ReaderQRActivity

import kotlinx.android.synthetic.main.activity_main.*

import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

// What the tests and the start see of the screens, and what they do there as the user and the device would.

fun allViews(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

/**
 * filterIsInstance keeps subclasses, so a TextView match also takes in buttons and edit fields.
 */
inline fun <reified T : View> views(view: View) = allViews(view).filterIsInstance<T>()

val Dialog.root: View get() = window!!.decorView

/** The texts of the visible text views and buttons, in order. */
fun texts(dialog: Dialog) = views<TextView>(dialog.root).filter { it.isShown }.map { it.text.toString() }

fun click(dialog: Dialog, text: String) {
    // first throws when no visible view has that text, failing the test there.
    views<TextView>(dialog.root).first { it.isShown && it.text.toString() == text }.performClick()
    shadowOf(getMainLooper()).idle()
}

/** Runs the main thread until the condition holds, for ten seconds at most. */
fun waitFor(condition: () -> Boolean) {
    // 500 rounds of a 20 ms sleep give the ten seconds; the sleep lets the network thread answer,
    // and the idle runs what it posted.
    for (i in 0 until 500) {
        if (condition()) return
        Thread.sleep(20)
        shadowOf(getMainLooper()).idle()
    }
    // A last check turns a timeout into an assertion failure.
    assertTrue(condition())
}

/** The WebView tells its client that the page has finished, as on a device. */
fun finishPage(activity: MainActivity) =
    shadowOf(activity.webView).webViewClient.onPageFinished(activity.webView, shadowOf(activity.webView).lastLoadedUrl)

/** A device with a back camera that the app may use. */
fun allowCamera() {
    ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
}

/** A tap on the scan button, the camera's read of the code, and the scanner's result handed back. */
fun scan(activity: MainActivity, code: String) {
    allowCamera()
    activity.btnFooter.performClick()
    // The same intent builds the scanner and identifies the result handed back.
    val request = shadowOf(activity).nextStartedActivity
    val reader = Robolectric.buildActivity(ReaderQRActivity::class.java, request).setup()
    reader.get().handleResult(Result(code, null, null, BarcodeFormat.QR_CODE))
    // Pausing releases the scanner's camera before the next scan.
    reader.pause()
    shadowOf(activity).receiveResult(request, shadowOf(reader.get()).resultCode, shadowOf(reader.get()).resultIntent)
}

/** The dialog of MessageDialog once the server's answer has come, or null when none came. */
fun messageDialog(activity: MainActivity): Dialog? {
    // Idling first lets a pending transaction add the fragment.
    shadowOf(getMainLooper()).idle()
    return (activity.supportFragmentManager.findFragmentByTag("MessageDialog") as DialogFragment?)?.dialog
}

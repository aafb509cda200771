/*
 * Checks the QR scanner screen in each camera permission state. With the camera granted, it
 * returns the first decoded text as the ean extra with RESULT_OK and releases the camera on pause.
 * Without the camera, it asks with request code 1. On a grant it restarts itself with
 * FLAG_ACTIVITY_FORWARD_RESULT, so its caller still gets the scan. A denial gets a dialog that
 * asks again or opens the settings.
 */
package com.telmeren.lalotera

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.WindowManager

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.telmeren.lalotera.ui.qr.ReaderQRActivity

import kotlinx.android.synthetic.main.activity_reader_qr.*

import me.dm7.barcodescanner.core.BarcodeScannerView
import me.dm7.barcodescanner.core.CameraWrapper

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The rationale text that both refusal dialogs show as their second visible text.
 */
private const val EXPLANATION = "Para leer el código QR es necesario el permiso de acceso a la cámara."

@RunWith(RobolectricTestRunner::class)
class ReaderQRActivityTest {

    private val cameraPermission = arrayOf(Manifest.permission.CAMERA)

    @Test
    fun scannerRunsTheCameraWhileResumedAndReturnsTheFirstCode() {
        // The camera and its permission must exist before setup, as the scanner starts the camera
        // on resume.
        allowCamera()
        val controller = Robolectric.buildActivity(ReaderQRActivity::class.java).setup()
        val activity = controller.get()

        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        // The scanner view adds its preview child once the camera is up, which may take more than
        // one pass of the main looper, so the test polls.
        waitFor { activity.scannerQrView.childCount > 0 }
        // The library keeps the wrapper in a private field, so reflection reads it to reach the
        // opened Camera.
        val wrapper = BarcodeScannerView::class.java.getDeclaredField("mCameraWrapper").apply { isAccessible = true }
        val camera = (wrapper.get(activity.scannerQrView) as CameraWrapper).mCamera

        activity.handleResult(Result("T-0042", null, null, BarcodeFormat.QR_CODE))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("T-0042", shadowOf(activity).resultIntent.getStringExtra("ean"))
        assertTrue(activity.isFinishing)
        // Finishing alone does not pause the activity under Robolectric, so the controller pauses
        // it to trigger the camera's release.
        controller.pause()
        assertTrue(shadowOf(camera).isReleased)
    }

    @Test
    fun withoutTheCameraItAsksAndRestartsWhenGranted() {
        val activity = Robolectric.setupActivity(ReaderQRActivity::class.java)

        assertEquals(1, shadowOf(activity).lastRequestedPermission.requestCode)
        assertArrayEquals(cameraPermission, shadowOf(activity).lastRequestedPermission.requestedPermissions)

        // Request code 1 matches the request the activity made.
        activity.onRequestPermissionsResult(1, cameraPermission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(activity.isFinishing)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(ReaderQRActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, restart.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT)
    }

    @Test
    fun refusedOnceItExplainsAndAsksAgainOrCloses() {
        val activity = Robolectric.setupActivity(ReaderQRActivity::class.java)
        // When the platform says a rationale should be shown, a refusal leads to the explaining
        // dialog with Aceptar.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)

        val dialog = refuse(activity)
        val firstRequest = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("Permisos", EXPLANATION, "Cancelar", "Aceptar"), texts(dialog))
        click(dialog, "Aceptar")
        assertNotSame(firstRequest, shadowOf(activity).lastRequestedPermission)

        // The rationale flag stays set, so the second refusal gets the same dialog, and Cancelar
        // closes the screen.
        click(refuse(activity), "Cancelar")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedForGoodItOpensTheAppSettingsOrCloses() {
        // A var, because the cancel path needs a fresh activity after the first one has finished.
        var activity = Robolectric.setupActivity(ReaderQRActivity::class.java)

        // Without a rationale flag, the refusal is treated as final and the dialog offers the
        // settings.
        val dialog = refuse(activity)
        assertEquals(listOf("Permisos", EXPLANATION, "Cancelar", "Ir a ajustes"), texts(dialog))
        click(dialog, "Ir a ajustes")
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.parse("package:com.telmeren.lalotera"), settings.data)
        assertTrue(activity.isFinishing)

        activity = Robolectric.setupActivity(ReaderQRActivity::class.java)
        click(refuse(activity), "Cancelar")
        assertTrue(activity.isFinishing)
    }

    /**
     * Delivers a denial for request code 1 and returns the dialog it raised.
     */
    private fun refuse(activity: ReaderQRActivity): Dialog {
        activity.onRequestPermissionsResult(1, cameraPermission, intArrayOf(PackageManager.PERMISSION_DENIED))
        return ShadowDialog.getLatestDialog()
    }
}

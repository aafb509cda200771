/*
 * Camera screen that scans one barcode and returns its text to the caller under the "ean" extra
 * with RESULT_OK. onCreate only checks the camera permission. If it is granted, createUI sets up
 * the full-screen scanner layout. If not, a request is made, and its result either relaunches this
 * activity with the same intent, asks again, points to the app settings, or finishes. onResume and
 * onPause start and stop the camera around the visible period, and handleResult finishes after the
 * first scan.
 */
package com.telmeren.lalotera.ui.qr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.zxing.Result
import com.telmeren.lalotera.Dialogs
import com.telmeren.lalotera.R

import kotlinx.android.synthetic.main.activity_reader_qr.*

import me.dm7.barcodescanner.zxing.ZXingScannerView

class ReaderQRActivity : AppCompatActivity(), ZXingScannerView.ResultHandler {

    private val TAG = "ReaderQRActivity"

    companion object{
        /**
         * Request code shared by the permission request and the check in the callback.
         */
        private var REQUEST_PERMISSIONS = 1
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state);

        checkAndRequestPermissions()
    }

    private fun createUI(){
        // The Android framework requires requestWindowFeature to run before setContentView, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reader_qr);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    override fun onResume(){
        super.onResume();

        // The synthetic view is null-checked because setContentView is skipped while permission is
        // missing, which leaves no scanner view to find.
        if(scannerQrView != null) {
            scannerQrView.setResultHandler(this);
        }

        if(scannerQrView != null) {
            scannerQrView.startCamera();
        }
    }

    override fun onPause() {
        super.onPause();
        if(scannerQrView != null) {
            scannerQrView.stopCamera();
        }
    }

    /**
     * Logs the text and format, then finishes with the text, so only the first scan of each launch
     * is returned.
     */
    override fun handleResult(rawResult: Result) {
        Log.v(TAG, rawResult.text);
        Log.v(TAG, rawResult.barcodeFormat.toString());

        scannerQrView.resumeCameraPreview(this);

        returnEAN(rawResult.text);
    }

    private fun returnEAN(ean: String){
        val returnIntent = Intent();
        // The key must match the "ean" extra that MainActivity reads in onActivityResult.
        returnIntent.putExtra("ean", ean);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private fun checkAndRequestPermissions() {
        val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val listPermissionsNeeded = ArrayList<String>()

        // If the permission is already granted, the UI is built at once and no request is made.
        // Otherwise camera is the only entry, so the list holds at most one item.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {

            listPermissionsNeeded.add(Manifest.permission.CAMERA)

        } else {
            createUI()
        }

        if (!listPermissionsNeeded.isEmpty()){
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), ReaderQRActivity.REQUEST_PERMISSIONS)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        Log.d(TAG, "Permission callback called-------")

        // Only REQUEST_PERMISSIONS is handled. An empty grantResults, which Android reports when
        // the request is interrupted, does nothing and leaves the screen as it is.
        if (requestCode == ReaderQRActivity.REQUEST_PERMISSIONS) {

            // Camera starts out as granted, so only an explicit result in the arrays can turn it
            // to denied.
            val perms = HashMap<String, Int>()
            // Initialize the map with the camera permission
            perms[Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED
            // Fill with actual results from user
            if (grantResults.size != 0) {
                for (i in permissions.indices)
                    perms[permissions[i]] = grantResults[i]

                // Check for camera
                if (perms[Manifest.permission.CAMERA] != null
                    && perms[Manifest.permission.CAMERA] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Camera services permission granted")
                    // Restarts with the same intent, so onCreate runs again and, now that the
                    // camera is allowed, builds the scanner UI. The new copy answers this one's
                    // caller, which is handed on before this one finishes.
                    val intent = intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    startActivity(intent)
                    finish()

                } else {
                    Log.d(TAG, "Some permissions are not granted ask again ")

                    // Rationale is true after a plain denial, so asking again can still show the
                    // system prompt. When it is false, the settings page is offered instead,
                    // because a new request would not prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                        // Accept repeats the request, which ends back in this callback. Cancel
                        // finishes without setting a result, so the caller receives
                        // RESULT_CANCELED and scans nothing.
                        Dialogs.newConfirmDialog(this, "Permisos", "Para leer el código QR es necesario el permiso de acceso a la cámara.",
                            SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                                sweetAlertDialog.cancel()

                                //ask for permissions again
                                checkAndRequestPermissions()
                            },
                            SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                                sweetAlertDialog.cancel()
                                finish()
                            }, "Aceptar", "Cancelar", R.mipmap.ic_launcher
                        ).show()
                    } else {

                        Dialogs.newConfirmDialog(this, "Permisos", "Para leer el código QR es necesario el permiso de acceso a la cámara.",
                            SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                                sweetAlertDialog.cancel()
                                // Settings opens on top and this activity finishes straight away,
                                // so returning from settings lands in the caller without a scan.
                                openSettings()
                                finish()
                            },
                            SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
                                sweetAlertDialog.cancel()
                                finish()
                            }, "Ir a ajustes", "Cancelar", R.mipmap.ic_launcher).show()

                    }
                }
            }
        }
    }

    private fun openSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package URI built from packageName targets this app's own details page.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }
}

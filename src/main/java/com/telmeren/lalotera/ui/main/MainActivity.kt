/*
 * Hosts a WebView whose start page depends on the build flavor, plus a footer button that opens
 * the QR reader and hands the scanned code to the presenter. The presenter calls back into
 * showProgress, hideProgress, codeSuccess and codeError. A success opens MessageDialog, whose
 * accept action either opens a download page or loads the returned URL in the WebView. The
 * progress dialog is created at the start of createUI, so every progress call relies on onCreate
 * having run first.
 */
package com.telmeren.lalotera.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.firebase.messaging.FirebaseMessaging
import com.telmeren.lalotera.BuildConfig
import com.telmeren.lalotera.Dialogs
import com.telmeren.lalotera.R
import com.telmeren.lalotera.extensions.isNetworkAvailable
import com.telmeren.lalotera.extensions.isSmallScreen
import com.telmeren.lalotera.network.ServerResponse
import com.telmeren.lalotera.ui.dialogs.MessageDialog
import com.telmeren.lalotera.ui.qr.ReaderQRActivity

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(), MainActivityView {

    // Built with this activity as its view, so the presenter's callbacks land in the overrides
    // below.
    private val presenter : MainActivityImpl = MainActivityImpl(this)

    // Shared by showProgress and hideProgress, and assigned first thing in createUI.
    private lateinit var dialogPleaseWait : SweetAlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        FirebaseMessaging.getInstance().subscribeToTopic("all")

        createUI()
    }

    private fun createUI(){

        dialogPleaseWait = Dialogs.newProgressDialog(this, "Por favor... espera", false);

        setSupportActionBar(toolbar)
        showProgress()

        webView.webViewClient = object : WebViewClient() {

            // Runs after every page load, including URLs loaded from the message dialog, which
            // shows the progress dialog again before loading.
            override fun onPageFinished(view: WebView, url: String) {
                hideProgress()
            }
        }

        val settings = webView.getSettings()

        settings.javaScriptEnabled = true // enable javascript

        // Small screens get a fixed default font size of 18 on top of normal text scaling.
        if(isSmallScreen(this)){
            settings.textSize = WebSettings.TextSize.NORMAL
            settings.defaultFontSize = 18
        }

        // Flavors other than these two load no page.
        when (BuildConfig.FLAVOR) {
            "googleplay" -> {
                webView.loadUrl("https://draws.example/app-mobile/banner-promo.php")
            }
            "full" -> {
                webView.loadUrl("https://app.draws.example/index.php?gMobile=1")
            }
        }

        // Request code 1 ties this launch to the check in onActivityResult.
        btnFooter.setOnClickListener {
            val intent = Intent(this, ReaderQRActivity::class.java);
            startActivityForResult(intent, 1);
        }

        // Only switches visibility; the page load above has already been started whatever the
        // connectivity.
        if(isNetworkAvailable(this)){
            imageNoConnection.visibility = View.GONE
            webView.visibility = View.VISIBLE
            btnFooter.visibility = View.VISIBLE
            tvNoConnection.visibility = View.GONE
        } else {
            tvNoConnection.visibility = View.VISIBLE
            imageNoConnection.visibility = View.VISIBLE
            webView.visibility = View.GONE
            btnFooter.visibility = View.GONE
        }
    }

    // Acts only on request code 1 with RESULT_OK and a non-null intent. The text under the "ean"
    // extra is passed to the presenter, which shows progress and reports back through codeSuccess
    // or codeError.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if(data != null) { //confirm data is not null
                if (resultCode == RESULT_OK) {
                    val result = data.getStringExtra("ean");
                    Log.v("result", result);
                    presenter.sendQrRequest(result);

                }
            }
        }
    }

    private fun showMessageDialog(result: ServerResponse) {

        val dialog = MessageDialog()

        val args = Bundle()

        // The status text and URL travel as fragment arguments, and the accept listener below
        // receives a URL string back from the dialog.
        args.putString("MainActivity.statustxt", result.statustxt)
        args.putString("MainActivity.urlweb", result.urlweb)

        dialog.arguments = args

        dialog.setOnAcceptListener { urlWeb: String ->

            Log.v("urlWeb", urlWeb)
            // Googleplay builds ignore urlWeb and open a fixed download page. Full builds show
            // progress and load urlWeb, and onPageFinished hides the progress again.
            when (BuildConfig.FLAVOR) {
                "googleplay" -> {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://draws.example/descargar-android/")))
                }
                "full" -> {
                    showProgress()
                    webView.loadUrl(urlWeb)
                }
            }

        }

        dialog.show(supportFragmentManager, "MessageDialog")

    }

    // The presenter calls this after it has already hidden the progress dialog.
    override fun codeSuccess(result: ServerResponse) {
        showMessageDialog(result);
    }

    override fun showProgress() {
        dialogPleaseWait.show()
    }

    override fun hideProgress(){
        dialogPleaseWait.dismiss()
    }

    override fun codeError() {
        Dialogs.newErrorAlertDialog(this, "Error", "Disculpa, hay problemas técnicos. Reinténtalo más tarde.","Aceptar", null).show();
    }
}

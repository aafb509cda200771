/*
 * One method through which a caller passes on a QR code string.
 */
package com.reinertlogistic.ecodriveapp.mvp

interface MainActivityPresenter {
    fun sendQrRequest(qrCode: String)
}

/*
 * Presenter for MainActivity. It shows progress, sends the scanned code through a new
 * RequestHelper and, in both callbacks, hides progress before passing the ServerResponse to the
 * view on success or reporting an error.
 */
package com.telmeren.lalotera.ui.main

import com.reinertlogistic.ecodriveapp.mvp.MainActivityPresenter
import com.telmeren.lalotera.network.RequestHelper
import com.telmeren.lalotera.network.ServerResponse

class MainActivityImpl(view: MainActivityView) : MainActivityPresenter {

    private var mView: MainActivityView

    init {
        this.mView = view;
    }

    override fun sendQrRequest(qrCode: String) {

        mView.showProgress();
        val rh = RequestHelper();

        rh.sendCode(qrCode, object:RequestHelper.SendCodeListener{
            override fun onSuccessResponse(result: ServerResponse) {
                mView.hideProgress();
                mView.codeSuccess(result)
            }

            override fun onErrorResponse() {
                mView.hideProgress();
                mView.codeError();
            }
        })

    }
}

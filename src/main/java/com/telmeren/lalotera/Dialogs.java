/*
 * Builds SweetAlert dialogs of several kinds: plain, success and error alerts, confirmation
 * prompts, a progress indicator, and dialogs with one or two text fields or a caller-supplied
 * view. Each factory creates a SweetAlertDialog of one type and sets its title, content, button
 * texts and listeners. Most factories return the dialog unshown, so the caller decides when to
 * call show(). showAlertDialog and newCustomDialog show the dialog themselves and return nothing.
 * The methods share no state.
 */
package com.telmeren.lalotera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class Dialogs {

    /**
     * The dismiss listener fires whenever the dialog closes, not only when the confirm button is
     * tapped.
     */
    public static Dialog newAlertDialog(Context c, String title, String message, String textButton, DialogInterface.OnDismissListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(c, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.setConfirmText(textButton);
        dialog.setOnDismissListener(listener);
        return dialog;
    }

    /**
     * Same setup as the next overload, but no dismiss listener is attached.
     */
    public static Dialog newSuccessAlertDialog(Context c, String title, String message, String textButton) {
        SweetAlertDialog dialog = new SweetAlertDialog(c, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.setConfirmText(textButton);
        return dialog;
    }

    public static Dialog newSuccessAlertDialog(Context c, String title, String message, String textButton, DialogInterface.OnDismissListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(c, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.setConfirmText(textButton);
        dialog.setOnDismissListener(listener);
        return dialog;
    }
    /**
     * Error counterpart of the success factories; only the dialog type constant differs.
     */
    public static Dialog newErrorAlertDialog(Context c, String title, String message, String textButton) {
        SweetAlertDialog dialog = new SweetAlertDialog(c, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.setConfirmText(textButton);
        return dialog;
    }

    public static Dialog newErrorAlertDialog(Context c, String title, String message, String textButton, DialogInterface.OnDismissListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(c, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.setConfirmText(textButton);
        dialog.setOnDismissListener(listener);
        return dialog;
    }

    /**
     * Button labels come from the platform's ok and cancel strings, so they follow the device
     * language. The icon is always the app launcher drawable.
     */
    public static Dialog newConfirmDialog(Context c, String title, String message, SweetAlertDialog.OnSweetClickListener positiveBtnListener,
                                              SweetAlertDialog.OnSweetClickListener negativeBtnListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(c, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText(c.getString(android.R.string.ok))
                .setCustomImage(R.drawable.ic_launcher)
                .setConfirmClickListener(positiveBtnListener)
                .setCancelText(c.getString(android.R.string.cancel))
                .setCancelClickListener(negativeBtnListener);
        return dialog;
    }

    /**
     * Unlike the shorter overload, this one returns SweetAlertDialog rather than Dialog, so
     * callers can keep calling its setters. It also takes the button labels and the icon from the
     * caller.
     */
    public static SweetAlertDialog newConfirmDialog(Context c, String title, String message, SweetAlertDialog.OnSweetClickListener positiveBtnListener,
                                          SweetAlertDialog.OnSweetClickListener negativeBtnListener, String positiveButtontext, String negativeButtontext, int iconResource) {
        SweetAlertDialog dialog = new SweetAlertDialog(c, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText(positiveButtontext)
                .setConfirmClickListener(positiveBtnListener)
                .setCancelText(negativeButtontext)
                .setCancelClickListener(negativeBtnListener);
        // -1 means no icon and clears the image with null. Any other value is passed on as a
        // drawable resource id, for example R.drawable.ic_launcher.
        if (iconResource != -1) {
            dialog.setCustomImage(iconResource);
        }else{
            dialog.setCustomImage(null);
        }
        return dialog;
    }

    /**
     * Builds and shows the dialog in one step and returns nothing, so the caller keeps no
     * reference with which to dismiss it. No button text or listener is set here.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.show();
    }

    /**
     * The message is shown as the content text, while the heading is always the app name.
     * The cancelable flag decides whether back or an outside tap can cancel the dialog.
     */
    public static SweetAlertDialog newProgressDialog(Context context, String message, Boolean cancelable) {
        SweetAlertDialog progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setContentText(message);
        progressDialog.setTitleText(context.getString(R.string.app_name));
        // cancelable must not be null, because it is unboxed to the primitive boolean that
        // setCancelable takes.
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }


    public static SweetAlertDialog newEditTextDialog(Context c, String title, String message, SweetAlertDialog.OnSweetClickListener positiveBtnListener,
                                                     SweetAlertDialog.OnSweetClickListener negativeBtnListener, String positiveButtontext, String negativeButtontext, int iconResource) {
        // Type code 6 is passed as a raw number; the remaining setters match newConfirmDialog,
        // with the cancel button configured before the confirm button.
        SweetAlertDialog dialog = new SweetAlertDialog(c, 6).setTitleText(title).setContentText(message).setCancelText(negativeButtontext).setCancelClickListener(negativeBtnListener).setConfirmText(positiveButtontext).setConfirmClickListener(positiveBtnListener);
        if (iconResource != -1) {
            dialog.setCustomImage(iconResource);
        }else{
            dialog.setCustomImage(null);
        }
        return dialog;
    }

    public static SweetAlertDialog newTwoEditTextDialog(Context c, String title, String message,String editTextHint1,String editTextHint2,String editTextText1,String editTextText2, SweetAlertDialog.OnSweetClickListener positiveBtnListener,
                                                     SweetAlertDialog.OnSweetClickListener negativeBtnListener, String positiveButtontext, String negativeButtontext, int iconResource) {
        // Type code 7: a hint and an initial text are set for each of the two fields before the
        // shared title, content and button setup.
        SweetAlertDialog dialog = new SweetAlertDialog(c, 7).setTitleText(title).setTwoEditTextHint1(editTextHint1).setTwoEditTextHint2(editTextHint2)
                .setTwoEditTextString1(editTextText1).setTwoEditTextString2(editTextText2).setContentText(message).setCancelText(negativeButtontext).setCancelClickListener(negativeBtnListener).setConfirmText(positiveButtontext).setConfirmClickListener(positiveBtnListener);
        if (iconResource != -1) {
            dialog.setCustomImage(iconResource);
        }else{
            dialog.setCustomImage(null);
        }
        return dialog;
    }

    public static void newCustomDialog(Context c, String title, String message, View view, SweetAlertDialog.OnSweetClickListener positiveBtnListener,
                                                      SweetAlertDialog.OnSweetClickListener negativeBtnListener, String positiveButtontext, String negativeButtontext, int iconResource) {
        // Type code 8. Unlike the other factories, this one shows the dialog itself and returns
        // nothing, so the caller interacts with it only through the two click listeners.
        SweetAlertDialog dialog = new SweetAlertDialog(c, 8).setTitleText(title).setContentText(message).setCancelText(negativeButtontext).setCancelClickListener(negativeBtnListener).setConfirmText(positiveButtontext).setConfirmClickListener(positiveBtnListener);
        if (iconResource != -1) {
            dialog.setCustomImage(iconResource);
        }else{
            dialog.setCustomImage(null);

        }
        // show() comes before getCustomLayout so that the dialog is created before the caller's
        // view is attached to its frame. The view must not already have a parent, or addView
        // throws IllegalStateException.
        dialog.show();
        FrameLayout fl = dialog.getCustomLayout();
        fl.addView(view);
    }
}

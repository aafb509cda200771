/*
 * Reads its texts from the fragment arguments, so the caller must set them under the two
 * MainActivity keys before showing it.
 */
package com.telmeren.lalotera.ui.dialogs

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Shows the status text of a checked ticket. Accept hands the ticket's URL to the listener and
 * closes the dialog.
 */
class MessageDialog : DialogFragment() {

    /**
     * Held only in memory, so a fragment the system recreates starts with null here and Accept
     * then only closes the dialog.
     */
    private var onAcceptListener: ((String) -> Unit)? = null

    fun setOnAcceptListener(listener: (String) -> Unit) {
        onAcceptListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setMessage(args.getString("MainActivity.statustxt"))
            .setPositiveButton("Aceptar") { _, _ ->
                onAcceptListener?.invoke(args.getString("MainActivity.urlweb").orEmpty())
            }
            .create()
    }
}

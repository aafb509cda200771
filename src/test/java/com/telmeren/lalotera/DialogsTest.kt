/*
 * Checks the factory methods of Dialogs by showing each dialog and reading back its visible texts
 * and child views. The expected lists follow the layout order the dialogs produce: title, content,
 * then the cancel button before the confirm one. Callbacks append to the events list. That list
 * starts empty for each test, since JUnit creates a new instance per test method.
 */
package com.telmeren.lalotera

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.pedant.SweetAlert.SweetAlertDialog

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    private val context = Robolectric.setupActivity(Activity::class.java)
    private val events = mutableListOf<Any>()

    /**
     * Showing runs onCreate, which builds the views that texts and views then read.
     */
    private fun shown(dialog: Dialog) = dialog.apply { show() }

    @Test
    fun alertSuccessAndErrorDialogsShowTheirTextsAndButtonAndTellTheirDismissal() {
        // The last two take no dismissal callback, so the expected events hold only 1, 2 and 3.
        for (dialog in listOf(
            Dialogs.newAlertDialog(context, "Aviso", "Texto", "Vale") { events.add(1) },
            Dialogs.newSuccessAlertDialog(context, "Aviso", "Texto", "Vale") { events.add(2) },
            Dialogs.newErrorAlertDialog(context, "Aviso", "Texto", "Vale") { events.add(3) },
            Dialogs.newSuccessAlertDialog(context, "Aviso", "Texto", "Vale"),
            Dialogs.newErrorAlertDialog(context, "Aviso", "Texto", "Vale"))) {
            assertEquals(listOf("Aviso", "Texto", "Vale"), texts(shown(dialog)))
            click(dialog, "Vale")
        }
        assertEquals(listOf(1, 2, 3), events)
    }

    @Test
    fun confirmDialogsTakeThePlatformTextsAndLauncherIconOrTheGivenOnes() {
        val platform = shown(Dialogs.newConfirmDialog(context, "¿Seguro?", "Texto", { events.add(it) }, { events.add(it) }))
        assertEquals(listOf("¿Seguro?", "Texto", "Cancel", "OK"), texts(platform))
        assertEquals(1, views<ImageView>(platform.root).size)
        click(platform, "OK")
        click(platform, "Cancel")
        // Both listeners receive the dialog itself, so the list holds it twice, first from OK and
        // then from Cancel.
        assertEquals(listOf(platform, platform), events)

        val given = shown(Dialogs.newConfirmDialog(context, "¿Seguro?", "Texto", null, null, "Sí", "No", -1))
        assertEquals(listOf("¿Seguro?", "Texto", "No", "Sí"), texts(given))
        // An icon of -1 leaves out the image view.
        assertEquals(0, views<ImageView>(given.root).size)
    }

    @Test
    fun alertIsShownAtOnceAndProgressIsHeadedByTheAppName() {
        Dialogs.showAlertDialog(context, "Aviso", "Texto")
        // showAlertDialog returns nothing, so the dialog is found as the latest one shown.
        assertEquals(listOf("Aviso", "Texto", "OK"), texts(ShadowDialog.getLatestDialog()))

        val progress = shown(Dialogs.newProgressDialog(context, "Cargando", true))
        // The title is the app name, although only the message was passed.
        assertEquals(listOf("La Lotera", "Cargando"), texts(progress))
        assertTrue(shadowOf(progress).isCancelable)
        assertFalse(shadowOf(Dialogs.newProgressDialog(context, "Cargando", false)).isCancelable)
    }

    @Test
    fun editDialogsShowTheirFieldsAndTheCustomDialogTheGivenView() {
        val one = shown(Dialogs.newEditTextDialog(context, "Código", "Texto", null, null, "Enviar", "Cancelar", R.drawable.ic_launcher))
        assertEquals(1, views<EditText>(one.root).size)

        val two = shown(Dialogs.newTwoEditTextDialog(context, "Datos", "Texto", "Nombre", "Correo", "Ana", null, null, null, "Enviar", "Cancelar", -1))
        // EditText is a TextView, so the hints and texts are read directly; the second field's
        // null text shows as empty.
        assertEquals(listOf("Nombre" to "Ana", "Correo" to ""), views<EditText>(two.root).map { it.hint.toString() to it.text.toString() })

        val view = TextView(context)
        // This dialog is not passed to shown, so the checks below prove that the method shows it
        // itself.
        Dialogs.newCustomDialog(context, "Propio", "Texto", view, null, null, "Aceptar", "Cancelar", -1)

        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
        assertTrue(dialog.isShowing)
        // The custom FrameLayout exists only after show, and the given view has been placed inside
        // it.
        assertSame(dialog.customLayout, view.parent)
    }
}

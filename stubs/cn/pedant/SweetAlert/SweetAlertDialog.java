/*
 * Stores the setters' values and builds a plain Dialog of platform views from them in onCreate, on
 * first show.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the SweetAlertDialog fork that the app calls and no registry serves: a plain Dialog
 * of platform views with the title, content and buttons it is given and the part of its type (a
 * custom image, a spinner, edit fields or a custom layout).
 */
public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;
    // The callers pass these three as plain numbers.
    private static final int EDIT_TEXT_TYPE = 6;
    private static final int TWO_EDIT_TEXT_TYPE = 7;
    private static final int CUSTOM_LAYOUT_TYPE = 8;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final int type;
    private String titleText, contentText, confirmText, cancelText;
    private String editTextHint1, editTextHint2, editTextString1, editTextString2;
    private Drawable customImage;
    private OnSweetClickListener confirmClickListener, cancelClickListener;
    private FrameLayout customLayout;

    public SweetAlertDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Only stores the text, which onCreate reads once, so a change after the first show never
     * reaches the screen; the library's dialog updates views it has already built.
     */
    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public SweetAlertDialog setTwoEditTextHint1(String hint) {
        editTextHint1 = hint;
        return this;
    }

    public SweetAlertDialog setTwoEditTextHint2(String hint) {
        editTextHint2 = hint;
        return this;
    }

    public SweetAlertDialog setTwoEditTextString1(String text) {
        editTextString1 = text;
        return this;
    }

    public SweetAlertDialog setTwoEditTextString2(String text) {
        editTextString2 = text;
        return this;
    }

    public SweetAlertDialog setCustomImage(int resourceId) {
        return setCustomImage(getContext().getDrawable(resourceId));
    }

    public SweetAlertDialog setCustomImage(Drawable drawable) {
        customImage = drawable;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    /** The custom type's layout, there once the dialog is shown. */
    public FrameLayout getCustomLayout() {
        return customLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(48, 48, 48, 48);
        if (type == CUSTOM_IMAGE_TYPE && customImage != null) {
            ImageView image = new ImageView(context);
            image.setImageDrawable(customImage);
            layout.addView(image);
        } else if (type == PROGRESS_TYPE) {
            layout.addView(new ProgressBar(context));
        }
        addText(layout, titleText).setTextSize(20);
        addText(layout, contentText);
        if (type == EDIT_TEXT_TYPE || type == TWO_EDIT_TEXT_TYPE) {
            addEditText(layout, editTextHint1, editTextString1);
        }
        if (type == TWO_EDIT_TEXT_TYPE) {
            addEditText(layout, editTextHint2, editTextString2);
        }
        if (type == CUSTOM_LAYOUT_TYPE) {
            customLayout = new FrameLayout(context);
            layout.addView(customLayout);
        }
        LinearLayout buttons = new LinearLayout(context);
        if (cancelText != null) {
            addButton(buttons, cancelText, cancelClickListener, true);
        }
        if (type != PROGRESS_TYPE) {
            addButton(buttons, confirmText != null ? confirmText : context.getString(android.R.string.ok), confirmClickListener, false);
        }
        layout.addView(buttons);
        setContentView(layout);
    }

    private TextView addText(LinearLayout layout, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        layout.addView(view);
        return view;
    }

    private void addEditText(LinearLayout layout, String hint, String text) {
        EditText editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setText(text);
        layout.addView(editText);
    }

    private void addButton(LinearLayout buttons, String text, OnSweetClickListener listener, boolean cancels) {
        Button button = new Button(getContext());
        button.setText(text);
        // With no listener, a button closes the dialog at once here, whereas the library's dialog
        // closes with an animation.
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
            else if (cancels) cancel();
            else dismiss();
        });
        buttons.addView(button);
    }
}

package mic.app.gastosdiarios_clasico.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import mic.app.gastosdiarios_clasico.utils.CustomDialog;

/**
 * Has two fixed shapes, chosen by the constructor. Kind 0 holds the password dialog's three
 * EditTexts. Kind 1 holds a TimePicker, the previous value and the target TextView.
 */
public final class DialogInputClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Dialog dialog;
    public final View input;
    public final Object extra;
    public final TextView display;

    /**
     * input holds the password, extra the repeated one and display the reminder email; onClick
     * casts each of them back to EditText.
     */
    public DialogInputClickListener(FragmentSettings owner,
                                    Dialog dialog,
                                    EditText passwordEditText,
                                    EditText passwordRepeatEditText,
                                    EditText emailEditText) {
        this.kind = 0;
        this.owner = owner;
        this.dialog = dialog;
        this.input = passwordEditText;
        this.extra = passwordRepeatEditText;
        this.display = emailEditText;
    }

    public DialogInputClickListener(CustomDialog owner,
                                    TimePicker timePicker,
                                    String oldValue,
                                    TextView target,
                                    Dialog dialog) {
        this.kind = 1;
        this.owner = owner;
        this.input = timePicker;
        this.extra = oldValue;
        this.display = target;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                FragmentSettings.savePasswordClicked((FragmentSettings) owner, dialog,
                        (EditText) input,
                        (EditText) extra,
                        (EditText) display,
                        view);
                break;
            // Every kind other than 0 is handled as the time picker, matching the constructor that
            // sets kind 1.
            default:
                CustomDialog.onTimeDialogClick((CustomDialog) owner, (TimePicker) input,
                        (String) extra, display, dialog, view);
                break;
        }
    }
}

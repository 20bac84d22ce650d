/*
 * Builds the app's simple dialogs and hands out their views. buildDialog creates, shows and
 * remembers a dialog, and every set*Dialog finder searches that remembered one, so finders must
 * follow buildDialog and reach only the newest dialog. showMessage fills the two text lines of a
 * message layout and connects OK to a DialogClickListener with a number for each message type. The
 * static on*Click handlers close the dialog they are given; onTimeDialogClick first writes the
 * picked time into a TextView.
 */
package mic.app.gastosdiarios_clasico.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.fragments.DialogClickListener;

/** Builds and shows the app's dialogs; the set*Dialog finders look up views in the last one built. */
public class CustomDialog {

    private final Context context;
    /**
     * The last dialog built; it is null until buildDialog runs, so a finder called earlier throws
     * NullPointerException.
     */
    private Dialog dialog;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public Dialog buildDialog(int layout, boolean cancelable) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // setContentView has already inflated the layout, so callers can look up and fill its
        // views right after this returns.
        dialog.show();
        return dialog;
    }

    /**
     * The finders differ only in return type: each is a findViewById on the current dialog and
     * returns null when the id is not in its layout.
     */
    public TextView setTextDialog(int id) {
        return dialog.findViewById(id);
    }

    public TextView setTitleDialog(int id) {
        return dialog.findViewById(id);
    }

    public Button setButtonDialog(int id) {
        return dialog.findViewById(id);
    }

    public RadioButton setRadioButtonDialog(int id) {
        return dialog.findViewById(id);
    }

    public ImageView setImageDialog(int id) {
        return dialog.findViewById(id);
    }

    public TextView setSpinnerDialog(int id) {
        return dialog.findViewById(id);
    }

    public ListView setListViewDialog(int id) {
        return dialog.findViewById(id);
    }

    public void showDialog(int head, String body, int layout) {
        showMessage(layout, context.getString(head), body, 20);
    }

    public void showDialogAbout() {
        String version = new Functions(context).getAppNameAndVersion();
        // First line is the app name and version, second line the support email.
        showMessage(R.layout.dialog_information, version, context.getString(R.string.support_email), 21);
    }

    public void showDialogLicenseRequired() {
        // The second line is left empty.
        showMessage(R.layout.dialog_attention, context.getString(R.string.license_required), "", 22);
    }

    /** dialog_attention or dialog_information: two lines and an OK button that closes it. */
    private void showMessage(int layout, String line1, String line2, int kind) {
        // This local is the same object as the field, because buildDialog stores the dialog it
        // returns.
        Dialog dialog = buildDialog(layout, true);
        setTextDialog(R.id.textLine1).setText(line1);
        setTextDialog(R.id.textLine2).setText(line2);
        setButtonDialog(R.id.buttonOk).setOnClickListener(new DialogClickListener(dialog, kind));
    }

    /**
     * Each of these handlers only dismisses the dialog it receives.
     */
    public static void onFirstDialogClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onSecondDialogClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onThirdDialogClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onFourthDialogClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onFifthDialogClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onSixthDialogClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onTimeDialogClick(CustomDialog owner, TimePicker timePicker, String oldValue,
                                         TextView target, Dialog dialog, View view) {
        // Example: 9 hours and 5 minutes become "09:05"; Locale.US keeps ASCII digits whatever the
        // device language.
        target.setText(String.format(Locale.US, "%02d:%02d", timePicker.getHour(), timePicker.getMinute()));
        dialog.dismiss();
    }
}

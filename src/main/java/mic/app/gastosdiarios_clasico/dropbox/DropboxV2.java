package mic.app.gastosdiarios_clasico.dropbox;

import android.app.Dialog;
import android.view.View;

/** Stand-in: a class of the rest of the program, with only the handler(s) that the click listeners call. */
public class DropboxV2 {

    /**
     * Closes the dialog; the clicked view is not read.
     */
    public static void onDialogClick(Dialog dialog, View view) {
        dialog.dismiss();
    }
}

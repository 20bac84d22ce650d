package mic.app.gastosdiarios_clasico.server.backups;

import android.app.Dialog;
import android.view.View;

/** Stand-in: a class of the rest of the program, with only the handler(s) that the click listeners call. */
public class ServerBackupsS3 {

    /**
     * Closes only the confirmation dialog; the name and the loading dialog are not read.
     */
    public static void onBackupConfirmClick(ServerBackupsS3 owner, Dialog dialog, String name, Dialog dialogLoading, View view) {
        dialog.dismiss();
    }

    /**
     * This and the next two handlers close the dialog they receive.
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
}

package mic.app.gastosdiarios_clasico.fragments;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import mic.app.gastosdiarios_clasico.files.BackupManager;

/** Stand-in: a class of the rest of the program, with only the handler(s) that the click listeners call. */
public class FragmentHome {

    /**
     * Closes the dialog; the owner, the options list, the backup manager and the view are not
     * used.
     */
    public static void onBackupOptionClick(FragmentHome owner, List optionsList, BackupManager backupManager, Dialog dialog, View view) {
        dialog.dismiss();
    }
}

/*
 * Forwards a click to one of six static handlers in settings, home, frequent-records and
 * server-backup code, passing an owner object and up to three extra values stored untyped. The
 * kind picks both the handler and how first, second and third are cast back. A listener must
 * therefore be built with values whose runtime types match that kind's casts, or the click throws
 * ClassCastException. Two convenience constructors fix kinds 1 and 3, and the general one serves
 * the rest.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.List;

import mic.app.gastosdiarios_clasico.files.BackupManager;
import mic.app.gastosdiarios_clasico.server.backups.ServerBackups;
import mic.app.gastosdiarios_clasico.server.backups.ServerBackupsS3;

public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    /**
     * Typed as KeyEvent.Callback because both Dialog and View implement that interface. This lets
     * the slot hold the Dialog used by most kinds and the ImageView used by kind 2.
     */
    public final KeyEvent.Callback first;
    public final Object second;
    public final Object third;

    /**
     * General form for kinds 0, 2, 4 and 5, or any unmatched value. The caller must arrange first,
     * second and third in the order the chosen handler casts them.
     */
    public DispatchClickListener(Object owner,
                                 KeyEvent.Callback first,
                                 Object second,
                                 Object third,
                                 int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores the backup dialog in first and the options list in second, matching the casts in the
     * kind 1 branch of onClick.
     */
    public DispatchClickListener(FragmentHome owner,
                                 List optionsList,
                                 BackupManager backupManager,
                                 Dialog dialog) {
        this.kind = 1;
        this.owner = owner;
        this.second = optionsList;
        this.third = backupManager;
        this.first = dialog;
    }

    public DispatchClickListener(ServerBackups owner,
                                 List list,
                                 Dialog dialogBackups,
                                 Dialog dialogLoading) {
        this.kind = 3;
        this.owner = owner;
        this.second = list;
        this.first = dialogBackups;
        this.third = dialogLoading;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                FragmentFrequentRecords.onDialogButtonClick((FragmentFrequentRecords) owner,
                        (Dialog) first, (String) second, (String) third, view);
                break;
            case 1:
                FragmentHome.onBackupOptionClick((FragmentHome) owner, (List) second,
                        (BackupManager) third, (Dialog) first, view);
                break;
            case 2:
                FragmentSettings.toggleBiometric((FragmentSettings) owner, (ImageView) first,
                        (EditText) second, (EditText) third, view);
                break;
            case 3:
                ServerBackups.onBackupListClick((ServerBackups) owner, (List) second,
                        (Dialog) first, (Dialog) third, view);
                break;
            case 4:
                ServerBackups.onBackupConfirmClick((ServerBackups) owner, (Dialog) first,
                        (String) second, (Dialog) third, view);
                break;
            default:
                ServerBackupsS3.onBackupConfirmClick((ServerBackupsS3) owner, (Dialog) first,
                        (String) second, (Dialog) third, view);
                break;
        }
    }
}

/*
 * Routes a dialog button click to one of many static handlers spread over fragments, backup
 * classes, dialogs and utilities, chosen by an integer kind fixed at construction. The listener
 * stores only the dialog and the kind. Each handler receives that same dialog together with the
 * clicked view, so any further state must live in the handler's own class. Kinds 0 to 28 each name
 * one handler, and every other value reaches the Dropbox handler.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.app.Dialog;
import android.view.View;

import mic.app.gastosdiarios_clasico.dialogs.DialogBackups;
import mic.app.gastosdiarios_clasico.dialogs.DialogShare;
import mic.app.gastosdiarios_clasico.dropbox.DropboxV2;
import mic.app.gastosdiarios_clasico.server.backups.SaveDatabaseFromJson;
import mic.app.gastosdiarios_clasico.server.backups.ServerBackups;
import mic.app.gastosdiarios_clasico.server.backups.ServerBackupsS3;
import mic.app.gastosdiarios_clasico.utils.BalanceView;
import mic.app.gastosdiarios_clasico.utils.CustomDialog;
import mic.app.gastosdiarios_clasico.utils.MenuRecords;

/**
 * One class stands in for many separate click listeners. A caller picks the behaviour by passing
 * the matching kind number, so the numbers below are a fixed contract with every place that builds
 * this listener.
 */
public final class DialogClickListener implements View.OnClickListener {
    /**
     * Never changes after construction, so a given listener always dispatches to the same handler
     * however often it is clicked.
     */
    public final int kind;
    /**
     * Handed unchanged to the handler; this listener never dismisses it itself.
     */
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog,
                               int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // FragmentIntro01 builds kind 0 for the OK button of its license-not-found dialog,
            // where the handler only dismisses the dialog.
            case 0:
                FragmentIntro01.onNotFoundDismissClick(dialog, view);
                break;
            case 1:
                FragmentReportByCategory.onDialogClick(dialog, view);
                break;
            case 2:
                FragmentReportByDate.onDialogClick(dialog, view);
                break;
            case 3:
                FragmentSettings.dismissNotificationsDialog(dialog, view);
                break;
            case 4:
                FragmentSettings.dismissDateFormatDialog(dialog, view);
                break;
            case 5:
                FragmentSettings.dismissDevelopmentDialog(dialog, view);
                break;
            case 6:
                FragmentSettings.dismissTransfersDialog(dialog, view);
                break;
            case 7:
                FragmentSettings.dismissTranslationsDialog(dialog, view);
                break;
            case 8:
                FragmentSettings.dismissPasswordDialog(dialog, view);
                break;
            case 9:
                FragmentSettings.dismissColorsDialog(dialog, view);
                break;
            case 10:
                FragmentSettings.dismissRateAppDialog(dialog, view);
                break;
            case 11:
                FragmentSettings.dismissSuggestionsDialog(dialog, view);
                break;
            case 12:
                SaveDatabaseFromJson.onDialogClick(dialog, view);
                break;
            case 13:
                ServerBackups.onFirstDialogClick(dialog, view);
                break;
            case 14:
                ServerBackups.onSecondDialogClick(dialog, view);
                break;
            case 15:
                ServerBackups.onThirdDialogClick(dialog, view);
                break;
            case 16:
                ServerBackupsS3.onFirstDialogClick(dialog, view);
                break;
            case 17:
                ServerBackupsS3.onSecondDialogClick(dialog, view);
                break;
            case 18:
                ServerBackupsS3.onThirdDialogClick(dialog, view);
                break;
            case 19:
                BalanceView.onDialogClick(dialog, view);
                break;
            case 20:
                CustomDialog.onFirstDialogClick(dialog, view);
                break;
            case 21:
                CustomDialog.onSecondDialogClick(dialog, view);
                break;
            case 22:
                CustomDialog.onThirdDialogClick(dialog, view);
                break;
            case 23:
                CustomDialog.onFourthDialogClick(dialog, view);
                break;
            case 24:
                CustomDialog.onFifthDialogClick(dialog, view);
                break;
            case 25:
                CustomDialog.onSixthDialogClick(dialog, view);
                break;
            case 26:
                MenuRecords.onDialogClick(dialog, view);
                break;
            case 27:
                DialogBackups.onDialogClick(dialog, view);
                break;
            case 28:
                DialogShare.onDialogClick(dialog, view);
                break;
            // Catches 29, negative numbers and any other unmatched value, so a mistyped kind still
            // runs the Dropbox handler instead of doing nothing.
            default:
                DropboxV2.onDialogClick(dialog, view);
                break;
        }
    }
}

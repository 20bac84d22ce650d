/*
 * Shows a dialog with a message and a spinning progress bar that the user cannot dismiss. The two
 * factories build the message from string resources and store it in the fragment's arguments,
 * which the system keeps across recreation, and onCreateDialog reads it back from there.
 */
package mic.app.gastosdiarios_clasico.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import mic.app.gastosdiarios_clasico.R;

/** A progress dialog with a message, shown while the app waits for Google or the licence server. */
public class DialogLoading extends DialogFragment {

    private static final String MESSAGE = "message";

    public static DialogLoading initEmail(Context context, String email) {
        return init(context.getString(R.string.loading_email, email));
    }

    public static DialogLoading initGoogle(Context context, String text) {
        // Unlike initEmail, the text is appended after the resource string rather than formatted
        // into it.
        return init(context.getString(R.string.loading_google) + text);
    }

    private static DialogLoading init(String message) {
        DialogLoading dialogLoading = new DialogLoading();
        Bundle arguments = new Bundle();
        arguments.putString(MESSAGE, message);
        dialogLoading.setArguments(arguments);
        // Back presses and outside taps do not close it; it closes only when code dismisses it.
        dialogLoading.setCancelable(false);
        return dialogLoading;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(MESSAGE))
                .setView(new ProgressBar(requireContext()))
                .create();
    }
}

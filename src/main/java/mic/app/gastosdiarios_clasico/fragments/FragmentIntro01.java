/*
 * Runs the first intro screen, where the user picks a default currency and signs in with Google so
 * the signed-in email can be checked by a remote license search. Sign-in goes through an activity
 * result launcher into handleSignInResult, which passes the email to requestSearchLicense. The
 * search callback lands in handleLicenseSearchResult, which shows either the found dialog or the
 * not-found path. Closing the found dialog saves preferences and an alarm, then opens the main
 * activity after a delay. The shared dialogLoading field holds whichever loading dialog is
 * currently shown, first for sign-in and then for the search.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.activities.ActivityLicenseRegister;
import mic.app.gastosdiarios_clasico.activities.ActivityMain;
import mic.app.gastosdiarios_clasico.adapters.AdapterCurrencies;
import mic.app.gastosdiarios_clasico.dialogs.DialogLoading;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.models.ModelCurrency;
import mic.app.gastosdiarios_clasico.server.RequestLicense;
import mic.app.gastosdiarios_clasico.utils.AlarmNotification;
import mic.app.gastosdiarios_clasico.utils.CustomDialog;
import mic.app.gastosdiarios_clasico.utils.Functions;
import mic.app.gastosdiarios_clasico.utils.PurchaseManager;

public class FragmentIntro01 extends Fragment {

    private static final String TAG = "FRAGMENT_INTRO";

    private Context context;
    private Activity activity;
    private Database database;
    private CustomDialog customDialog;
    private DialogLoading dialogLoading;
    private TextView spinnerCurrency, textMessage01, textMessage02, textEmail;
    private Button buttonGoogle, buttonHuawei;
    /**
     * Registered as a field initializer so the launcher exists before the fragment is created,
     * which AndroidX requires. Launching it in signInGoogle delivers the outcome to
     * handleSignInResult.
     */
    private final ActivityResultLauncher<Intent> requestSignInGoogle =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> handleSignInResult(result));

    public FragmentIntro01() {
        // Required empty public constructor
    }

    /**
     * Called when the search found no license for the email. If a license package is installed and
     * validates, the license registration screen opens. If it is installed but fails validation,
     * nothing happens, and only when no package exists is the not-found dialog shown.
     */
    private void handleLicenseNotFound(String email) {
        Functions functions = new Functions(context);
        boolean isLicence = functions.existPackageLicence();
        if (isLicence) {
            if (functions.isValidLicense()) {
                Intent intent = new Intent(activity, ActivityLicenseRegister.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.bottom_in, R.anim.fade_out);
            }
        } else {
            showDialogNotFound(email);
        }
    }

    private void hideDialogLoading() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }

    /**
     * Always hides the sign-in loading dialog first, whatever the outcome. A cancelled or failed
     * result, meaning any code other than RESULT_OK, ends there with no message.
     */
    private void handleSignInResult(ActivityResult result) {
        hideDialogLoading();
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount googleSignInAccount = task.getResult(ApiException.class);
                // A null account shows the empty-email error. Otherwise its email starts the
                // license search, which opens its own loading dialog.
                if (googleSignInAccount != null) {
                    String email = googleSignInAccount.getEmail();
                    requestSearchLicense(email);
                } else {
                    showDialogMessageError(getString(R.string.message_empty_email));
                }
            } catch (ApiException e) {
                Log.e(TAG, "onActivityResult(): " + e.getMessage());
                Toast.makeText(context, "onActivityResult(): " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is hosted by an Activity, which is later used to start
        // screens and to call overridePendingTransition and finish.
        activity = (Activity) context;
        this.context = context;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_intro_01, container, false);
        customDialog = new CustomDialog(context);
        database = new Database(context);
        // Seeds the currency table on the first run so the picker and setCurrency have rows to
        // work with.
        if (database.isTableEmpty("table_currencies")) {
            database.createCurrencies();
        }
        spinnerCurrency = root.findViewById(R.id.spinnerCurrency);
        spinnerCurrency.setOnClickListener(this::pickCurrency);
        buttonGoogle = root.findViewById(R.id.buttonGoogle);
        buttonHuawei = root.findViewById(R.id.buttonHuawei);
        textMessage01 = root.findViewById(R.id.textMessage01);
        textMessage02 = root.findViewById(R.id.textMessage02);
        textEmail = root.findViewById(R.id.textEmail);
        // The email line stays hidden until a license is found, and this fragment never makes the
        // Huawei button visible.
        textEmail.setVisibility(View.GONE);
        buttonHuawei.setVisibility(View.GONE);
        buttonGoogle.setOnClickListener(this::startGoogleSignIn);
        // Each time the view is created, the currency is reset to USD in the database, overriding
        // any earlier choice until the user picks again.
        setCurrency("USD"); //default
        return root;
    }

    private void pickCurrency(View view) {
        showDialogCurrencies();
    }

    private void startGoogleSignIn(View view) {
        signInGoogle();
    }

    /**
     * Callback for the license search. dialogLoading here is the one opened just before the search
     * by requestSearchLicense. On success, both sign-in buttons hide, the email is shown and saved
     * under backup_email, and then the found dialog appears.
     */
    private void handleLicenseSearchResult(String email, boolean isFound, String message) {
        dialogLoading.dismiss();
        if (isFound) {
            textMessage01.setText(R.string.promo_bought_02);
            textMessage02.setText(R.string.message_found_01);
            textEmail.setText(email);
            textEmail.setVisibility(View.VISIBLE);
            buttonGoogle.setVisibility(View.GONE);
            buttonHuawei.setVisibility(View.GONE);
            saveEmailForBackups(email);
            showDialogFound(email);
        } else {
            handleLicenseNotFound(email);
        }
    }

    private void handleCurrencySelected(List<ModelCurrency> currencyList, Dialog dialog,
                                        AdapterView<?> parent, View view, int position, long id) {
        setCurrency(currencyList.get(position).getIsoCode());
        dialog.dismiss();
    }

    /**
     * The dialog closes and the first-run flags and alarm are saved before the main activity is
     * scheduled, so those values are written before the main screen opens.
     */
    private void closeFoundDialog(Dialog dialog, View view) {
        dialog.dismiss();
        savePreferences();
        saveAlarm();
        startActivityMain();
    }

    /**
     * Static so that DialogClickListener kind 0 can call it without a fragment instance; it only
     * dismisses the dialog.
     */
    public static void onNotFoundDismissClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP plus finish keeps the intro off the back stack. Because this runs
     * after a delay, the fragment may already be detached, in which case startActivity throws
     * IllegalStateException and the error is only logged.
     */
    private void openMain() {
        try {
            Intent intent = new Intent(activity, ActivityMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            activity.finish();
        } catch (IllegalStateException e) {
            Log.i(TAG, "error: " + e.getMessage());
        }
    }

    /**
     * Busca si el email tiene una licencia registrada
     * y retorna la respuesta en "handleLicenseSearchResult".
     */
    private void requestSearchLicense(String email) {
        PurchaseManager purchaseManager = new PurchaseManager(context);
        purchaseManager.setUserEmail(email);
        Log.i(TAG, "requestSearchLicense(): " + email);
        showDialogLoading(email);
        RequestLicense requestLicense = new RequestLicense(context);
        requestLicense.search(email, (isFound, message) -> {
            handleLicenseSearchResult(email, isFound, message);
        });
    }

    private void saveAlarm() {
        AlarmNotification alarmNotification = new AlarmNotification(context, false);
        alarmNotification.set(20, 30);
    }

    /**
     * Luego de encontrar la licencia, se guarda el email para los backups.
     */
    private void saveEmailForBackups(String email) {
        Functions functions = new Functions(context);
        functions.getSharedPreferences().edit().putString("backup_email", email).apply();
    }

    /**
     * Marks the intro as done: first_open and tour_add_expense are set to false and is_screen_pro
     * to the string si, each through its own asynchronous apply.
     */
    private void savePreferences() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("store_values",
                Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("first_open", false).apply();
        sharedPreferences.edit().putBoolean("tour_add_expense", false).apply();
        sharedPreferences.edit().putString("is_screen_pro", "si").apply();
    }

    /**
     * Clears every currency selection, updates the accounts and the stored ISO code, then shows
     * the code on the picker. showDialogCurrencies later reads that picker text back as the
     * current code.
     */
    private void setCurrency(String currency) {
        database.unSelectAllCurrencies();
        database.updateCurrencyAccounts(currency);
        database.setISOCode(currency);
        spinnerCurrency.setText(currency);
    }

    private void showDialogCurrencies() {
        CustomDialog customDialog = new CustomDialog(context);
        String iso = spinnerCurrency.getText().toString();
        List<ModelCurrency> currencyList = database.getListRowCurrencies(iso);
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_listview, true);
        ListView listView = customDialog.setListViewDialog(R.id.listView);
        AdapterCurrencies adapterCurrencies = new AdapterCurrencies(context, currencyList);
        listView.setAdapter(adapterCurrencies);
        // Picking a row applies that currency and closes the dialog; closing the dialog without a
        // pick leaves the currency unchanged.
        listView.setOnItemClickListener((parent, view, position, id) ->
                handleCurrencySelected(currencyList, dialog, parent, view, position, id));
    }

    private void showDialogFound(String email) {
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_license_purchased, false);
        // Not cancelable, so the only way out is the button, which always runs the setup that
        // finishes the intro.
        dialog.setCancelable(false);
        TextView textHead = customDialog.setTextDialog(R.id.text1);
        TextView textBody = customDialog.setTextDialog(R.id.text2);
        TextView textEmail = customDialog.setTextDialog(R.id.textEmail);
        Button buttonOk = customDialog.setButtonDialog(R.id.buttonClose);
        textBody.setText(R.string.message_found_01);
        textEmail.setText(email);
        buttonOk.setOnClickListener(v -> closeFoundDialog(dialog, v));
    }

    private void showDialogLoading(String email) {
        dialogLoading = DialogLoading.initEmail(context, email);
        dialogLoading.show(getParentFragmentManager(), "");
    }

    private void showDialogMessageError(String errorMessage) {
        customDialog.showDialog(R.string.message_error_try_again, errorMessage, R.layout.dialog_attention);
    }

    private void showDialogNotFound(String email) {
        // The first message joins the not-found text, the email, and the version label followed by
        // a literal 2. The second message adds help text and the support address.
        String message01 = getString(R.string.message_not_found_email) + "\n" + email + "\n" +
                getString(R.string.message_for_version) + " 2";
        String message02 = getString(R.string.license_text_help) + "\n" + getString(R.string.support_email);
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_attention, false);
        dialog.setCancelable(false);
        TextView text01 = customDialog.setTextDialog(R.id.textLine1);
        TextView text02 = customDialog.setTextDialog(R.id.textLine2);
        Button buttonOk = customDialog.setButtonDialog(R.id.buttonOk);
        text01.setText(message01);
        text02.setText(message02);
        buttonOk.setText(R.string.button_ok);
        // Kind 0 routes to onNotFoundDismissClick, which only closes the dialog and leaves the
        // Google button visible for another attempt.
        buttonOk.setOnClickListener(new DialogClickListener(dialog, 0));
    }

    /**
     * Requests the email scope because the license search is keyed on the account email. The
     * loading dialog shown here is dismissed by handleSignInResult.
     */
    private void signInGoogle() {
        Log.i(TAG, "signInWithGoogle()");
        dialogLoading = DialogLoading.initGoogle(context, "");
        dialogLoading.show(getParentFragmentManager(), "");
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions);
        requestSignInGoogle.launch(googleSignInClient.getSignInIntent());
    }

    private void startActivityMain() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::openMain, 1000);
    }

}

/*
 * Shows the settings list in a RecyclerView and turns each tapped row into an action: a dialog, a
 * new activity or an external link. Most dialogs load their current values from the shared
 * preferences into fields, let the user edit those working copies, and write them back either on
 * each toggle or on a save button. The host activity must implement both listener interfaces,
 * because theme and password changes are reported back to it. The public static helpers forward to
 * the private handlers, and state such as the colour buttons, the password flags and the chosen
 * notification time lives in fields shared by a dialog and its handlers. The analytics object is
 * only created in onResume, so theme changes rely on the fragment having resumed.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yariksoffice.lingver.Lingver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.activities.ActivityCurrencyFormat;
import mic.app.gastosdiarios_clasico.activities.ActivityDailyExpenses4;
import mic.app.gastosdiarios_clasico.activities.ActivityDatabase;
import mic.app.gastosdiarios_clasico.activities.ActivityDevelopment;
import mic.app.gastosdiarios_clasico.activities.ActivityDropboxSettings;
import mic.app.gastosdiarios_clasico.activities.ActivityEditCategories;
import mic.app.gastosdiarios_clasico.activities.ActivityLicensePurchase;
import mic.app.gastosdiarios_clasico.adapters.AdapterContribution;
import mic.app.gastosdiarios_clasico.adapters.AdapterLanguages;
import mic.app.gastosdiarios_clasico.adapters.AdapterSettings;
import mic.app.gastosdiarios_clasico.adapters.ItemClickSupport;
import mic.app.gastosdiarios_clasico.google.SetAnalytics;
import mic.app.gastosdiarios_clasico.models.ModelContribution;
import mic.app.gastosdiarios_clasico.models.ModelLanguage;
import mic.app.gastosdiarios_clasico.utils.AlarmNotification;
import mic.app.gastosdiarios_clasico.utils.CustomDialog;
import mic.app.gastosdiarios_clasico.utils.Functions;
import mic.app.gastosdiarios_clasico.utils.PurchaseManager;
import mic.app.gastosdiarios_clasico.utils.Theme;

/**
 * Fragment that owns the settings screen; its fields only hold meaningful values once onAttach and
 * onCreateView have run.
 */
public class FragmentSettings extends Fragment {

    /**
     * Zero serves two purposes here: it is the row index that select ignores, and a resource id of
     * 0 that clears backgrounds and images in updateSelector and getTheme.
     */
    private final static int NONE = 0;

    /**
     * Host activity captured in onAttach; it is used for transitions, for findViewById on the
     * title and as the source of both listeners.
     */
    private Activity activity;
    private Context context;
    /**
     * Obtained from functions in onCreateView, so every preference read or write below depends on
     * onCreateView having run first.
     */
    private SharedPreferences preferences;
    private Theme theme;
    private AdapterSettings adapter;
    /**
     * Both listeners are the host activity itself, cast in onAttach.
     */
    private OnChangeThemeListener listenerTheme;
    private OnChangeIconListener listenerIcon;
    private CustomDialog customDialog;
    private Functions functions;
    /**
     * Assigned in onResume rather than onCreateView, so setTheme can only report to analytics
     * after the fragment has resumed.
     */
    private SetAnalytics analytics;
    private PurchaseManager purchaseManager;

    private RecyclerView recyclerView;

    /**
     * The sixteen colour buttons are fields so that getTheme can reach them; they are rebound each
     * time showDialogChangeColors runs and are null before the first colour dialog.
     */
    private ImageButton buttonGradientBlack;
    private ImageButton buttonGradientBlue;
    private ImageButton buttonGradientGreen;
    private ImageButton buttonGradientPink;
    private ImageButton buttonGradientPurple;
    private ImageButton buttonGradientRed;
    private ImageButton buttonGradientWhite;
    private ImageButton buttonGradientYellow;
    private ImageButton buttonSolidBlack;
    private ImageButton buttonSolidBlue;
    private ImageButton buttonSolidGreen;
    private ImageButton buttonSolidPink;
    private ImageButton buttonSolidPurple;
    private ImageButton buttonSolidRed;
    private ImageButton buttonSolidWhite;
    private ImageButton buttonSolidYellow;

    /**
     * The text last picked in showDialogStrings. It stays null until a pick is made and keeps its
     * value across later translation dialogs in the same fragment instance.
     */
    private String originalString;

    /**
     * Working copies of the transfer switches while the transfers dialog is open; the first four
     * are reloaded from preferences each time, the fifth is reset to true.
     */
    private boolean isTransfer01;
    private boolean isTransfer02;
    private boolean isTransfer03;
    private boolean isTransfer04;
    private boolean isTransfer05;

    /**
     * Working copies for the password dialog; they are only written to preferences by
     * savePassword.
     */
    private boolean isPasswordEnabled;
    private boolean isPasswordBiometric;

    /**
     * Working copies for the notification dialog, shared by the switch, the arrow handlers and the
     * save handler.
     */
    private boolean isNotificationEnabled;
    private int notificationHours;
    private int notificationMinutes;

    /**
     * Implemented by the host activity; receives the theme name string that setTheme stored, for
     * example "solid_blue".
     */
    public interface OnChangeThemeListener {
        void update(String theme);
    }

    /**
     * Called by savePassword after the password preferences change.
     */
    public interface OnChangeIconListener {
        void updateIcon();
    }

    /**
     * The casts throw ClassCastException if the host is not an Activity implementing both listener
     * interfaces, so the fragment fails at attach time rather than on first use.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        this.context = context;
        listenerTheme = (OnChangeThemeListener) activity;
        listenerIcon = (OnChangeIconListener) activity;
    }

    /**
     * Order matters: functions must exist before preferences can be read from it, and theme is
     * bound to the freshly inflated layout before it styles the main layout and the list.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_settings, container, false);
        functions = new Functions(context);
        customDialog = new CustomDialog(context);
        theme = new Theme(context, layout);
        purchaseManager = new PurchaseManager(context);
        preferences = functions.getSharedPreferences();

        theme.setLayoutMain(R.id.layoutMain);
        adapter = new AdapterSettings(context);
        recyclerView = theme.setRecyclerView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // The click support reports the adapter position, and select turns it into a settings
        // index.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener((RecyclerView parent, int position, View view) -> select(position));
        return layout;
    }

    /**
     * Creates a new analytics object on every resume, replacing the previous one.
     */
    @Override
    public void onResume() {
        super.onResume();
        analytics = new SetAnalytics(context);
    }

    /**
     * The row position is translated through adapter.getIndex, so the switch keys on the index the
     * adapter reports rather than on where the row sits in the list.
     */
    private void select(int position) {
        int index = adapter.getIndex(position);
        switch (index) {
            // These indices deliberately do nothing when tapped, and NONE is the zero index.
            case NONE:
            case 5:
            case 8:
            case 14:
                break;
            // Indices 19 to 21 open fixed web pages through openLink, which copes with devices
            // that have no browser.
            case 19:
                openLink("https://vendor.example/daily-expenses-2?section=menu");
                break;
            case 20:
                openLink("https://vendor.example/notice-of-privacy/");
                break;
            case 21:
                openLink("https://vendor.example/terms-and-conditions/");
                break;
            case 18:
                customDialog.showDialogAbout();
                break;
            case 17:
                showDialogRateApp();
                break;
            case 16:
                optionAboutPRO();
                break;
            // On a tablet in landscape the development content is shown inside a dialog over the
            // current screen; elsewhere it opens as a full activity.
            case 15:
                if (functions.isTabletLandscape()) {
                    showDialogDevelopment();
                } else {
                    startActivityDevelopment();
                }
                break;
            case 13:
                startActivityDailyExpenses4();
                break;
            case 12:
                showDialogNotifications();
                break;
            // The storage sync settings are only reachable with a license; otherwise the
            // license-required dialog is shown instead.
            case 11:
                if (purchaseManager.isLicensed()) {
                    optionDropboxSettings();
                } else {
                    customDialog.showDialogLicenseRequired();
                }
                break;
            case 10:
                showDialogPassword();
                break;
            case 9:
                optionDatabase();
                break;
            case 7:
                showDialogChangeLanguage();
                break;
            case 6:
                showDialogChangeColors();
                break;
            case 4:
                showDialogTransfers();
                break;
            case 3:
                showDialogDateFormat();
                break;
            case 2:
                optionCurrencyFormat();
                break;
            case 1:
                optionEditCategories();
                break;
        }
    }

    /**
     * Sends an ACTION_VIEW intent for the URL. If no installed app can handle it, startActivity
     * throws ActivityNotFoundException, which is caught here and shown as a toast instead of
     * crashing.
     */
    private void openLink(String url) {
        try {
            Intent intentLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intentLink);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.message_attention_35, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the three stored formats with their defaults, checks the matching radio buttons and
     * only then attaches the change listeners. A stored value that matches no option leaves that
     * group unchecked.
     */
    @SuppressLint("NonConstantResourceId")
    private void showDialogDateFormat() {
        String date_format = preferences.getString("date_format", "dd/mm/yyyy");
        String time_format = preferences.getString("time_format", "12:00 pm");
        String week_day = preferences.getString("week_start_day", "sunday");

        Dialog dialog = customDialog.buildDialog(R.layout.dialog_date_format, true);

        customDialog.setTitleDialog(R.id.titleDialog2);
        customDialog.setRadioButtonDialog(R.id.radioDate1);
        customDialog.setRadioButtonDialog(R.id.radioDate2);
        customDialog.setRadioButtonDialog(R.id.radioDate3);
        customDialog.setRadioButtonDialog(R.id.radioTime1);
        customDialog.setRadioButtonDialog(R.id.radioTime2);
        customDialog.setRadioButtonDialog(R.id.radioWeek1);
        customDialog.setRadioButtonDialog(R.id.radioWeek2);
        RadioGroup radioGroup = dialog.findViewById(R.id.radioDate);
        RadioGroup radioGroup2 = dialog.findViewById(R.id.radioTime);
        RadioGroup radioGroup3 = dialog.findViewById(R.id.radioWeek);
        View buttonClose = customDialog.setButtonDialog(R.id.buttonClose);

        // The three date comparisons are independent, but only one can match because the stored
        // value is a single string.
        if (date_format.equals("dd/mm/yyyy")) radioGroup.check(R.id.radioDate1);
        if (date_format.equals("mm/dd/yyyy")) radioGroup.check(R.id.radioDate2);
        if (date_format.equals("yyyy/mm/dd")) radioGroup.check(R.id.radioDate3);

        if (time_format.equals("12:00 pm")) radioGroup2.check(R.id.radioTime1);
        else if (time_format.equals("24:00 hrs")) radioGroup2.check(R.id.radioTime2);

        if (week_day.equals("sunday")) radioGroup3.check(R.id.radioWeek1);
        if (week_day.equals("monday")) radioGroup3.check(R.id.radioWeek2);

        // The listeners are attached after the initial checks, so restoring the saved selection
        // does not itself fire a preference write.
        radioGroup.setOnCheckedChangeListener(new SettingsRadioListener(this, 0));
        radioGroup2.setOnCheckedChangeListener(new SettingsRadioListener(this, 1));
        radioGroup3.setOnCheckedChangeListener(new SettingsRadioListener(this, 2));
        buttonClose.setOnClickListener((View view) -> dialog.dismiss());
    }

    /**
     * Writes the date format for the checked radio id; an id outside the three date buttons
     * changes nothing. apply updates the in-memory preferences at once and writes to disk in the
     * background.
     */
    @SuppressLint("NonConstantResourceId")
    public static void onDateFormatChanged(FragmentSettings settings, RadioGroup group, int checkedId) {
        SharedPreferences preferences = settings.preferences;
        switch (checkedId) {
            case R.id.radioDate1:
                preferences.edit().putString("date_format", "dd/mm/yyyy").apply();
                break;
            case R.id.radioDate2:
                preferences.edit().putString("date_format", "mm/dd/yyyy").apply();
                break;
            case R.id.radioDate3:
                preferences.edit().putString("date_format", "yyyy/mm/dd").apply();
                break;
        }
    }

    /**
     * Same pattern as the date handler, for the two time formats; unmatched ids are ignored.
     */
    @SuppressLint("NonConstantResourceId")
    public static void onTimeFormatChanged(FragmentSettings settings, RadioGroup group, int checkedId) {
        SharedPreferences preferences = settings.preferences;
        switch (checkedId) {
            case R.id.radioTime1:
                preferences.edit().putString("time_format", "12:00 pm").apply();
                break;
            case R.id.radioTime2:
                preferences.edit().putString("time_format", "24:00 hrs").apply();
                break;
        }
    }

    /**
     * Stores whether weeks start on Sunday or Monday; unmatched ids are ignored.
     */
    @SuppressLint("NonConstantResourceId")
    public static void onWeekStartChanged(FragmentSettings settings, RadioGroup group, int checkedId) {
        SharedPreferences preferences = settings.preferences;
        switch (checkedId) {
            case R.id.radioWeek1:
                preferences.edit().putString("week_start_day", "sunday").apply();
                break;
            case R.id.radioWeek2:
                preferences.edit().putString("week_start_day", "monday").apply();
                break;
        }
    }

    /**
     * Each of these static helpers only dismisses the dialog it is given; the view argument is not
     * used.
     */
    public static void dismissNotificationsDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissDateFormatDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissDevelopmentDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissTransfersDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissTranslationsDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissPasswordDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissColorsDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissRateAppDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissSuggestionsDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Each colour helper forwards to the matching apply method, which stores the theme and then
     * dismisses the dialog.
     */
    public static void clickGradientBlack(FragmentSettings settings, Dialog dialog, View view) {
        settings.applyGradientBlack(dialog);
    }

    public static void clickGradientBlue(FragmentSettings settings, Dialog dialog, View view) {
        settings.applyGradientBlue(dialog);
    }

    public static void clickGradientGreen(FragmentSettings settings, Dialog dialog, View view) {
        settings.applyGradientGreen(dialog);
    }

    public static void clickGradientPink(FragmentSettings settings, Dialog dialog, View view) {
        settings.applyGradientPink(dialog);
    }

    public static void clickGradientPurple(FragmentSettings settings, Dialog dialog, View view) {
        settings.applyGradientPurple(dialog);
    }

    public static void clickGradientRed(FragmentSettings settings, Dialog dialog, View view) {
        settings.applyGradientRed(dialog);
    }

    public static void clickGradientWhite(FragmentSettings settings, Dialog dialog, View view) {
        settings.applyGradientWhite(dialog);
    }

    public static void clickGradientYellow(FragmentSettings settings, Dialog dialog, View view) {
        settings.applyGradientYellow(dialog);
    }

    public static void clickSolidBlack(FragmentSettings settings, Dialog dialog, View view) {
        settings.applySolidBlack(dialog);
    }

    public static void clickSolidBlue(FragmentSettings settings, Dialog dialog, View view) {
        settings.applySolidBlue(dialog);
    }

    public static void clickSolidGreen(FragmentSettings settings, Dialog dialog, View view) {
        settings.applySolidGreen(dialog);
    }

    public static void clickSolidPink(FragmentSettings settings, Dialog dialog, View view) {
        settings.applySolidPink(dialog);
    }

    public static void clickSolidPurple(FragmentSettings settings, Dialog dialog, View view) {
        settings.applySolidPurple(dialog);
    }

    public static void clickSolidRed(FragmentSettings settings, Dialog dialog, View view) {
        settings.applySolidRed(dialog);
    }

    public static void clickSolidWhite(FragmentSettings settings, Dialog dialog, View view) {
        settings.applySolidWhite(dialog);
    }

    public static void clickSolidYellow(FragmentSettings settings, Dialog dialog, View view) {
        settings.applySolidYellow(dialog);
    }

    /**
     * Each transfer helper forwards to the matching switch method, which flips the flag and
     * redraws its toggle image.
     */
    public static void toggleTransfer01(FragmentSettings settings, ImageView imageToggle, View view) {
        settings.switchTransfer01(imageToggle);
    }

    public static void toggleTransfer02(FragmentSettings settings, ImageView imageToggle, View view) {
        settings.switchTransfer02(imageToggle);
    }

    public static void toggleTransfer03(FragmentSettings settings, ImageView imageToggle, View view) {
        settings.switchTransfer03(imageToggle);
    }

    public static void toggleTransfer04(FragmentSettings settings, ImageView imageToggle, View view) {
        settings.switchTransfer04(imageToggle);
    }

    public static void toggleTransfer05(FragmentSettings settings, ImageView imageToggle, View view) {
        settings.switchTransfer05(imageToggle);
    }

    /**
     * Leads to the confirm dialog that asks whether to read the FAQ or send a suggestion.
     */
    public static void onSuggestionsClicked(FragmentSettings settings, View view) {
        settings.openFaqDialog(view);
    }

    public static void showFaqClicked(FragmentSettings settings, View view) {
        settings.openFaq(view);
    }

    public static void showTranslationsClicked(FragmentSettings settings, View view) {
        settings.openTranslationsDialog(view);
    }

    /**
     * Forwards to the handler that closes the dialog and opens the suggestion form.
     */
    public static void confirmOpenSuggestions(FragmentSettings settings, Dialog dialog, View view) {
        settings.openSuggestionsFromFaq(dialog);
    }

    /**
     * Forwards to the handler that closes the dialog and opens the FAQ.
     */
    public static void confirmOpenFaq(FragmentSettings settings, Dialog dialog, View view) {
        settings.openFaqFromDialog(dialog);
    }

    public static void openRateAppLink(FragmentSettings settings, Dialog dialog, View view) {
        settings.openRateAppLink(dialog);
    }

    /**
     * Forwards to the same save path as the notification dialog's save button.
     */
    public static void saveNotifications(FragmentSettings settings, Dialog dialog, View view) {
        settings.applyNotificationSettings(dialog);
    }

    /**
     * Goes through the same check as tapping the biometric switch, so turning biometrics on still
     * requires a password and usable hardware.
     */
    public static void toggleBiometric(FragmentSettings settings, ImageView imageBiometric, EditText editPassword1,
                                       EditText editPassword2, View view) {
        settings.toggleBiometricPassword(editPassword1, editPassword2, imageBiometric);
    }

    /**
     * Forwards to savePassword with the dialog's fields.
     */
    public static void savePasswordClicked(FragmentSettings settings, Dialog dialog, EditText editPassword1,
                                           EditText editPassword2, EditText editEmail, View view) {
        settings.savePassword(dialog, editPassword1, editPassword2, editEmail);
    }

    /**
     * Loads the stored state into the working fields and pre-fills both password boxes with the
     * stored password so that an unchanged save keeps it. setSwitch runs before updateSelector
     * because a disabled selector forces the switch back off and clears the boxes.
     */
    private void showDialogPassword() {
        isPasswordEnabled = preferences.getBoolean("password_enabled", false);
        isPasswordBiometric = preferences.getBoolean("password_biometric", false);
        String password = preferences.getString("password", "");
        String passwordRemember = preferences.getString("password_email", "");
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_password, true);
        customDialog.setTextDialog(R.id.text1);
        customDialog.setTextDialog(R.id.text2);
        customDialog.setTextDialog(R.id.text3);
        customDialog.setTextDialog(R.id.text4);
        customDialog.setTextDialog(R.id.text5);
        LinearLayout layoutSelector = dialog.findViewById(R.id.layoutSelector);
        layoutSelector.setBackgroundResource(R.color.grey_800);
        TextView textEnabled = theme.setSelector(dialog, R.id.textEnabled);
        TextView textDisabled = theme.setSelector(dialog, R.id.textDisabled);
        EditText editPassword1 = dialog.findViewById(R.id.editPassword1);
        EditText editPassword2 = dialog.findViewById(R.id.editPassword2);
        EditText editEmail = dialog.findViewById(R.id.editEmail);
        ImageView imageBiometric = dialog.findViewById(R.id.imageBiometric);
        View buttonSave = customDialog.setButtonDialog(R.id.buttonSave);
        View buttonCancel = customDialog.setButtonDialog(R.id.buttonCancel);
        editPassword1.setText(password);
        editPassword2.setText(password);
        editEmail.setText(passwordRemember);
        setSwitch(imageBiometric, isPasswordBiometric);
        updateSelector(isPasswordEnabled, textEnabled, textDisabled, editPassword1, editPassword2, editEmail, imageBiometric);
        textEnabled.setOnClickListener((View view) -> selectEnabledPassword(editPassword1, editPassword2, editEmail, imageBiometric, textEnabled, textDisabled));
        textDisabled.setOnClickListener((View view) -> selectDisabledPassword(editPassword1, editPassword2, editEmail, imageBiometric, textEnabled, textDisabled));
        imageBiometric.setOnClickListener((View view) -> toggleBiometricPassword(editPassword1, editPassword2, imageBiometric));
        buttonSave.setOnClickListener((View view) -> savePassword(dialog, editPassword1, editPassword2, editEmail));
        buttonCancel.setOnClickListener((View view) -> dialog.dismiss());
    }

    private void selectEnabledPassword(EditText editPassword1, EditText editPassword2, EditText editEmail, ImageView imageBiometric, TextView textEnabled, TextView textDisabled) {
        updateSelector(true, textEnabled, textDisabled, editPassword1, editPassword2, editEmail, imageBiometric);
    }

    private void selectDisabledPassword(EditText editPassword1, EditText editPassword2, EditText editEmail, ImageView imageBiometric, TextView textEnabled, TextView textDisabled) {
        updateSelector(false, textEnabled, textDisabled, editPassword1, editPassword2, editEmail, imageBiometric);
    }

    /**
     * Flips the flag first and then lets authenticateWithBiometric confirm or undo it, so turning
     * biometrics off skips every check.
     */
    private void toggleBiometricPassword(EditText editPassword1, EditText editPassword2, ImageView imageBiometric) {
        isPasswordBiometric = !isPasswordBiometric;
        authenticateWithBiometric(editPassword1, editPassword2, imageBiometric);
    }

    /**
     * Only an attempt to turn biometrics on is checked: both password boxes must be non-empty, and
     * the device must report BIOMETRIC_WEAK authentication as available. For example, tapping the
     * switch with an empty password shows a toast, resets the flag to false and leaves the switch
     * drawn off.
     */
    private void authenticateWithBiometric(EditText editPassword1, EditText editPassword2, ImageView imageBiometric) {
        if (isPasswordBiometric) {
            if (!editPassword1.getText().toString().isEmpty() && !editPassword2.getText().toString().isEmpty()) {
                BiometricManager biometricManager = BiometricManager.from(context);
                // The BIOMETRIC_WEAK class accepts any enrolled biometric the platform rates as
                // weak or stronger.
                int status = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
                // status codes not listed here leave the current choice unchanged
                switch (status) {
                    case BiometricManager.BIOMETRIC_SUCCESS:
                        isPasswordBiometric = true;
                        break;
                    // The three common failures each get their own toast, while the rarer statuses
                    // below turn the option off without a message.
                    case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                        functions.toast(R.string.biometric_error_01);
                        isPasswordBiometric = false;
                        break;
                    case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                        functions.toast(R.string.biometric_error_03);
                        isPasswordBiometric = false;
                        break;
                    case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                        functions.toast(R.string.biometric_error_02);
                        isPasswordBiometric = false;
                        break;
                    case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
                    case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
                    case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
                        isPasswordBiometric = false;
                        break;
                    default:
                        break;
                }
            } else {
                functions.toast(R.string.biometric_message_01);
                isPasswordBiometric = false;
            }
        }
        // Runs in every case, so the switch image always matches the final flag.
        setSwitch(imageBiometric, isPasswordBiometric);
    }

    /**
     * With the password enabled, an empty password or one containing a space is rejected with the
     * same message, and the two boxes must match before all four keys are written in one editor.
     * With the password disabled, all four keys are reset. For example, "ab c" gives indexOf(" ")
     * = 2, which is greater than -1, so it is rejected and the dialog stays open.
     */
    private void savePassword(Dialog dialog, EditText editPassword1, EditText editPassword2, EditText editEmail) {
        String password = editPassword1.getText().toString();
        // indexOf returns -1 when there is no space, so any value above -1 means the password
        // contains one.
        int position = password.indexOf(" ");
        if (isPasswordEnabled) {
            if (password.isEmpty()) {
                customDialog.showDialog(R.string.message_attention_08, "", R.layout.dialog_attention);
                return;
            }
            if (position > -1) {
                customDialog.showDialog(R.string.message_attention_08, "", R.layout.dialog_attention);
                return;
            }
            // On a mismatch nothing is stored and the dialog stays open so the user can retype.
            if (password.equals(editPassword2.getText().toString())) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("password_enabled", true);
                editor.putBoolean("password_biometric", isPasswordBiometric);
                editor.putString("password", password);
                editor.putString("password_email", editEmail.getText().toString());
                editor.apply();
                int message_information = isPasswordBiometric ? R.string.biometric_message_02 : R.string.message_information_03;
                customDialog.showDialog(message_information, "", R.layout.dialog_information);
                dialog.dismiss();
            } else {
                customDialog.showDialog(R.string.message_attention_09, "", R.layout.dialog_attention);
            }
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("password_enabled", false);
            editor.putBoolean("password_biometric", false);
            editor.putString("password", "");
            editor.putString("password_email", "");
            editor.apply();
            dialog.dismiss();
        }
        // Reached after a successful save, a mismatch or a disable, but not after the two early
        // returns.
        listenerIcon.updateIcon();
    }

    /**
     * Enables or disables the three inputs and records the choice in isPasswordEnabled, which
     * savePassword reads later. Disabling also clears both password boxes and turns biometrics
     * off, so a later save stores no stale password.
     */
    private void updateSelector(boolean isEnabled, TextView textEnabled, TextView textDisabled, EditText editPassword1,
                                EditText editPassword2, EditText editEmail, ImageView imageBiometric) {
        editPassword1.setEnabled(isEnabled);
        editPassword2.setEnabled(isEnabled);
        editEmail.setEnabled(isEnabled);
        isPasswordEnabled = isEnabled;
        if (isEnabled) {
            textEnabled.setBackgroundResource(R.drawable.button_gradient_blue);
            // NONE is resource id 0, which removes the background from the option that is not
            // selected.
            textDisabled.setBackgroundResource(NONE);
            editPassword1.requestFocus();
        } else {
            textEnabled.setBackgroundResource(NONE);
            textDisabled.setBackgroundResource(R.drawable.button_gradient_blue);
            editPassword1.setText("");
            editPassword2.setText("");
            setSwitch(imageBiometric, false);
            isPasswordBiometric = false;
        }
    }

    /**
     * Loads the stored switch state and time into fields, with defaults of enabled at 20:30. The
     * dialog's handlers change only those fields until save is pressed.
     */
    private void showDialogNotifications() {
        isNotificationEnabled = preferences.getBoolean("notifications_enabled", true);
        notificationHours = preferences.getInt("notification_hours", 20);
        notificationMinutes = preferences.getInt("notification_minutes", 30);
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_notifications, true);
        RelativeLayout layoutTitle = dialog.findViewById(R.id.layoutTitle);
        LinearLayout layoutHours = dialog.findViewById(R.id.layoutHours);
        LinearLayout layoutMinutes = dialog.findViewById(R.id.layoutMinutes);
        layoutTitle.setBackgroundResource(theme.getBackgroundColor());
        layoutHours.setBackgroundResource(theme.getRowBackgroundResource());
        layoutMinutes.setBackgroundResource(theme.getRowBackgroundResource());
        ImageView imageSwitch = dialog.findViewById(R.id.imageSwitch);
        View imageHoursUp = customDialog.setImageDialog(R.id.imageHoursUp);
        View imageHoursDown = customDialog.setImageDialog(R.id.imageHoursDown);
        View imageMinutesUp = customDialog.setImageDialog(R.id.imageMinutesUp);
        View imageMinutesDown = customDialog.setImageDialog(R.id.imageMinutesDown);
        customDialog.setTextDialog(R.id.textPoints);
        customDialog.setTextDialog(R.id.textHrs);
        TextView textHours = customDialog.setTextDialog(R.id.textHours);
        TextView textMinutes = customDialog.setTextDialog(R.id.textMinutes);
        View buttonSave = customDialog.setButtonDialog(R.id.buttonSave);
        View buttonClose = customDialog.setButtonDialog(R.id.buttonClose);

        // Hours and minutes are drawn black while notifications are on and grey while they are
        // off.
        int colorEnabled = theme.getColor(R.color.black);
        int colorDisabled = theme.getColor(R.color.grey_500);

        if (isNotificationEnabled) {
            imageSwitch.setImageResource(R.drawable.switch_on_small);
            textHours.setTextColor(colorEnabled);
            textMinutes.setTextColor(colorEnabled);
        } else {
            imageSwitch.setImageResource(R.drawable.switch_off_small);
            textHours.setTextColor(colorDisabled);
            textMinutes.setTextColor(colorDisabled);
        }

        textHours.setText(functions.doubleDigit(notificationHours));
        textMinutes.setText(functions.doubleDigit(notificationMinutes));

        // None of these handlers writes to preferences; only the save button does.
        imageSwitch.setOnClickListener((View view) -> applyNotificationSwitch(imageSwitch, textHours, colorEnabled, textMinutes, colorDisabled));
        imageHoursUp.setOnClickListener((View view) -> addHour(textHours));
        imageHoursDown.setOnClickListener((View view) -> subtractHour(textHours));
        imageMinutesUp.setOnClickListener((View view) -> addMinute(textMinutes));
        imageMinutesDown.setOnClickListener((View view) -> subtractMinute(textMinutes));
        buttonSave.setOnClickListener((View view) -> applyNotificationSettings(dialog));
        buttonClose.setOnClickListener((View view) -> dialog.dismiss());
    }

    /**
     * Flips the working flag and recolours the time; the change is kept only if
     * applyNotificationSettings runs.
     */
    private void applyNotificationSwitch(ImageView imageSwitch, TextView textHours, int colorEnabled, TextView textMinutes, int colorDisabled) {
        isNotificationEnabled = !isNotificationEnabled;
        if (isNotificationEnabled) {
            imageSwitch.setImageResource(R.drawable.switch_on_small);
            textHours.setTextColor(colorEnabled);
            textMinutes.setTextColor(colorEnabled);
        } else {
            imageSwitch.setImageResource(R.drawable.switch_off_small);
            textHours.setTextColor(colorDisabled);
            textMinutes.setTextColor(colorDisabled);
        }
    }

    /**
     * Wraps past the end of the day, so 23 becomes 0. Using >= also sends any stored value above
     * 23 back to 0.
     */
    private void addHour(TextView textHours) {
        notificationHours = notificationHours >= 23 ? 0 : notificationHours + 1;
        textHours.setText(functions.doubleDigit(notificationHours));
    }

    /**
     * Wraps backwards, so 0 becomes 23, and a negative stored value also lands on 23.
     */
    private void subtractHour(TextView textHours) {
        notificationHours = notificationHours <= 0 ? 23 : notificationHours - 1;
        textHours.setText(functions.doubleDigit(notificationHours));
    }

    /**
     * Minutes wrap the same way: 59 becomes 0.
     */
    private void addMinute(TextView textMinutes) {
        notificationMinutes = notificationMinutes >= 59 ? 0 : notificationMinutes + 1;
        textMinutes.setText(functions.doubleDigit(notificationMinutes));
    }

    /**
     * 0 becomes 59 when counting down.
     */
    private void subtractMinute(TextView textMinutes) {
        notificationMinutes = notificationMinutes <= 0 ? 59 : notificationMinutes - 1;
        textMinutes.setText(functions.doubleDigit(notificationMinutes));
    }

    /**
     * When enabled, the alarm is set for the chosen time; when disabled, the enabled flag is
     * written as false and the alarm is cancelled. save then receives the time and flag in both
     * cases before the dialog closes.
     */
    private void applyNotificationSettings(Dialog dialog) {
        AlarmNotification alarmNotification = new AlarmNotification(context, true);
        if (isNotificationEnabled) {
            alarmNotification.set(notificationHours, notificationMinutes);
        } else {
            preferences.edit().putBoolean("notifications_enabled", false).apply();
            alarmNotification.cancel();
        }
        alarmNotification.save(notificationHours, notificationMinutes, isNotificationEnabled);
        dialog.dismiss();
    }

    /**
     * Both preferences are written before the activity starts, so it sees them when it reads
     * preferences.
     */
    private void optionEditCategories() {
        preferences.edit().putBoolean("hide_tab_layout", false).apply();
        preferences.edit().putString("fragment_add_sign", "-").apply();
        Intent intent = new Intent(activity, ActivityEditCategories.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Each of these launchers starts its activity and replaces the default transition with the
     * left slide pair.
     */
    private void optionCurrencyFormat() {
        Intent intent = new Intent(activity, ActivityCurrencyFormat.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void optionDatabase() {
        Intent intent = new Intent(context, ActivityDatabase.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void optionDropboxSettings() {
        Intent intent = new Intent(activity, ActivityDropboxSettings.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * The license screen uses a bottom-in and fade-out transition instead of the side slide.
     */
    private void optionAboutPRO() {
        Intent intent = new Intent(context, ActivityLicensePurchase.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.fade_out);
    }

    /**
     * Picking an entry applies the language and then closes the list.
     */
    private void showDialogChangeLanguage() {
        List<ModelLanguage> listLanguages = getLanguages();
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_listview, true);
        ListView listView = customDialog.setListViewDialog(R.id.listView);
        listView.setAdapter(new AdapterLanguages(context, listLanguages));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            changeLanguage(listLanguages.get(position));
            dialog.dismiss();
        });
    }

    /**
     * Puts the default entry first, with an empty code, and then the named languages sorted by
     * their displayed names. The entry whose code equals the stored application_language is marked
     * as selected; with nothing stored, the stored value is "" and the default entry is the one
     * marked.
     */
    private List<ModelLanguage> getLanguages() {
        List<ModelLanguage> listLanguages = new ArrayList<>();
        List<ModelLanguage> tmpList = new ArrayList<>();

        addLanguage(listLanguages, "", R.string.language_default);

        addLanguage(tmpList, "ca", R.string.language_catalan);
        addLanguage(tmpList, "de", R.string.language_german);
        addLanguage(tmpList, "en", R.string.language_english);
        addLanguage(tmpList, "es", R.string.language_spanish);
        addLanguage(tmpList, "fr", R.string.language_french);
        addLanguage(tmpList, "in", R.string.language_indonesian);
        addLanguage(tmpList, "it", R.string.language_italian);
        addLanguage(tmpList, "ko", R.string.language_korean);
        addLanguage(tmpList, "pt", R.string.language_portuguese);
        addLanguage(tmpList, "ro", R.string.language_romanian);
        addLanguage(tmpList, "ru", R.string.language_russian);
        addLanguage(tmpList, "uk", R.string.language_ukrainian);
        addLanguage(tmpList, "zh", R.string.language_chinese);

        // Sorting by the displayed value, ignoring case, means the order follows the names as they
        // read in the current language, not the codes.
        Collections.sort(tmpList, (a, b) -> a.getValue().compareToIgnoreCase(b.getValue()));
        listLanguages.addAll(tmpList);

        String languageCode = preferences.getString("application_language", "");
        Log.i("LANGUAGE_CODE", "code: " + languageCode);
        for (ModelLanguage lang : listLanguages) {
            if (languageCode.equals(lang.getCode())) {
                lang.setSelected(true);
            }
        }
        return listLanguages;
    }

    /**
     * Each entry keeps its code, its string resource key and the text resolved in the current
     * locale.
     */
    private void addLanguage(List<ModelLanguage> list, String code, int key) {
        list.add(new ModelLanguage(code, key, context.getString(key)));
    }

    /**
     * Stores the chosen code, then switches the locale through Lingver. Afterwards the list
     * adapter is refreshed and the activity title is reset so that visible text is re-read in the
     * new language.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void changeLanguage(ModelLanguage item) {
        preferences.edit().putString("application_language", item.getCode()).apply();
        // The default entry is recognised by its resource key, not by its empty code, and it makes
        // the app follow the system locale again.
        if (item.getKey() == R.string.language_default) {
            Lingver.getInstance().setFollowSystemLocale(this.context);
        } else {
            Lingver.getInstance().setLocale(this.context, item.getCode());
        }
        adapter.notifyDataSetChanged();
        ((TextView) activity.findViewById(R.id.textTitle)).setText(R.string.title_settings);
    }

    /**
     * Draws the small on or off switch image for a boolean.
     */
    private void setSwitch(ImageView imageSwitch, boolean value) {
        int drawableId = value ? R.drawable.switch_on_small : R.drawable.switch_off_small;
        imageSwitch.setImageResource(drawableId);
    }

    /**
     * Clears the check mark from all sixteen buttons, then puts one on the button named by the
     * stored color_app, defaulting to gradient_black. Pink, white and yellow get the black check
     * and the others the grey one. An unknown stored name leaves every button unchecked. The
     * button fields must already be bound.
     */
    private void getTheme() {
        String colorPreference = preferences.getString("color_app", "gradient_black");
        updateImageButton(buttonGradientBlack, NONE);
        updateImageButton(buttonGradientBlue, NONE);
        updateImageButton(buttonGradientGreen, NONE);
        updateImageButton(buttonGradientPink, NONE);
        updateImageButton(buttonGradientPurple, NONE);
        updateImageButton(buttonGradientRed, NONE);
        updateImageButton(buttonGradientWhite, NONE);
        updateImageButton(buttonGradientYellow, NONE);
        updateImageButton(buttonSolidBlack, NONE);
        updateImageButton(buttonSolidBlue, NONE);
        updateImageButton(buttonSolidGreen, NONE);
        updateImageButton(buttonSolidPink, NONE);
        updateImageButton(buttonSolidPurple, NONE);
        updateImageButton(buttonSolidRed, NONE);
        updateImageButton(buttonSolidWhite, NONE);
        updateImageButton(buttonSolidYellow, NONE);

        if (colorPreference.equals("gradient_black"))
            updateImageButton(buttonGradientBlack, R.drawable.check_grey);
        if (colorPreference.equals("gradient_blue"))
            updateImageButton(buttonGradientBlue, R.drawable.check_grey);
        if (colorPreference.equals("gradient_green"))
            updateImageButton(buttonGradientGreen, R.drawable.check_grey);
        if (colorPreference.equals("gradient_pink"))
            updateImageButton(buttonGradientPink, R.drawable.check_black);
        if (colorPreference.equals("gradient_purple"))
            updateImageButton(buttonGradientPurple, R.drawable.check_grey);
        if (colorPreference.equals("gradient_red"))
            updateImageButton(buttonGradientRed, R.drawable.check_grey);
        if (colorPreference.equals("gradient_white"))
            updateImageButton(buttonGradientWhite, R.drawable.check_black);
        if (colorPreference.equals("gradient_yellow"))
            updateImageButton(buttonGradientYellow, R.drawable.check_black);
        if (colorPreference.equals("solid_black"))
            updateImageButton(buttonSolidBlack, R.drawable.check_grey);
        if (colorPreference.equals("solid_blue"))
            updateImageButton(buttonSolidBlue, R.drawable.check_grey);
        if (colorPreference.equals("solid_green"))
            updateImageButton(buttonSolidGreen, R.drawable.check_grey);
        if (colorPreference.equals("solid_pink"))
            updateImageButton(buttonSolidPink, R.drawable.check_black);
        if (colorPreference.equals("solid_purple"))
            updateImageButton(buttonSolidPurple, R.drawable.check_grey);
        if (colorPreference.equals("solid_red"))
            updateImageButton(buttonSolidRed, R.drawable.check_grey);
        if (colorPreference.equals("solid_white"))
            updateImageButton(buttonSolidWhite, R.drawable.check_black);
        if (colorPreference.equals("solid_yellow"))
            updateImageButton(buttonSolidYellow, R.drawable.check_black);
    }

    /**
     * A resource id of NONE clears the button's image.
     */
    private void updateImageButton(ImageButton button, int resourceId) {
        button.setImageResource(resourceId);
    }

    /**
     * Binds the sixteen buttons into the fields, marks the current colour and wires each button to
     * its apply method. Without a license, thirteen buttons are locked, leaving only gradient
     * black, solid black and solid white selectable.
     */
    private void showDialogChangeColors() {
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_change_colors, true);
        buttonGradientBlack = dialog.findViewById(R.id.buttonGradientBlack);
        buttonGradientBlue = dialog.findViewById(R.id.buttonGradientBlue);
        buttonGradientGreen = dialog.findViewById(R.id.buttonGradientGreen);
        buttonGradientPink = dialog.findViewById(R.id.buttonGradientPink);
        buttonGradientPurple = dialog.findViewById(R.id.buttonGradientPurple);
        buttonGradientRed = dialog.findViewById(R.id.buttonGradientRed);
        buttonGradientWhite = dialog.findViewById(R.id.buttonGradientWhite);
        buttonGradientYellow = dialog.findViewById(R.id.buttonGradientYellow);
        buttonSolidBlack = dialog.findViewById(R.id.buttonSolidBlack);
        buttonSolidBlue = dialog.findViewById(R.id.buttonSolidBlue);
        buttonSolidGreen = dialog.findViewById(R.id.buttonSolidGreen);
        buttonSolidPink = dialog.findViewById(R.id.buttonSolidPink);
        buttonSolidPurple = dialog.findViewById(R.id.buttonSolidPurple);
        buttonSolidRed = dialog.findViewById(R.id.buttonSolidRed);
        buttonSolidWhite = dialog.findViewById(R.id.buttonSolidWhite);
        buttonSolidYellow = dialog.findViewById(R.id.buttonSolidYellow);
        View buttonClose = customDialog.setButtonDialog(R.id.buttonClose);

        buttonClose.setOnClickListener((View view) -> dialog.dismiss());

        // Must run after the buttons are bound above, since getTheme writes into those fields.
        getTheme();

        buttonGradientBlack.setOnClickListener((View view) -> applyGradientBlack(dialog));
        buttonGradientBlue.setOnClickListener((View view) -> applyGradientBlue(dialog));
        buttonGradientGreen.setOnClickListener((View view) -> applyGradientGreen(dialog));
        buttonGradientPink.setOnClickListener((View view) -> applyGradientPink(dialog));
        buttonGradientPurple.setOnClickListener((View view) -> applyGradientPurple(dialog));
        buttonGradientRed.setOnClickListener((View view) -> applyGradientRed(dialog));
        buttonGradientWhite.setOnClickListener((View view) -> applyGradientWhite(dialog));
        buttonGradientYellow.setOnClickListener((View view) -> applyGradientYellow(dialog));
        buttonSolidBlack.setOnClickListener((View view) -> applySolidBlack(dialog));
        buttonSolidBlue.setOnClickListener((View view) -> applySolidBlue(dialog));
        buttonSolidGreen.setOnClickListener((View view) -> applySolidGreen(dialog));
        buttonSolidPink.setOnClickListener((View view) -> applySolidPink(dialog));
        buttonSolidPurple.setOnClickListener((View view) -> applySolidPurple(dialog));
        buttonSolidRed.setOnClickListener((View view) -> applySolidRed(dialog));
        buttonSolidWhite.setOnClickListener((View view) -> applySolidWhite(dialog));
        buttonSolidYellow.setOnClickListener((View view) -> applySolidYellow(dialog));

        // The locking runs after the click listeners are set, because setOnClickListener makes a
        // view clickable again and would undo setClickable(false). It also runs after getTheme, so
        // a locked colour shows the lock image even when it is the stored one.
        if (!purchaseManager.isLicensed()) {
            disableButton(buttonGradientBlue);
            disableButton(buttonGradientGreen);
            disableButton(buttonGradientPink);
            disableButton(buttonGradientPurple);
            disableButton(buttonGradientRed);
            disableButton(buttonGradientWhite);
            disableButton(buttonGradientYellow);
            disableButton(buttonSolidBlue);
            disableButton(buttonSolidGreen);
            disableButton(buttonSolidPink);
            disableButton(buttonSolidPurple);
            disableButton(buttonSolidRed);
            disableButton(buttonSolidYellow);
        }
    }

    /**
     * Replaces the swatch image with the lock drawable and stops clicks on the button.
     */
    private void disableButton(ImageButton button) {
        button.setImageResource(R.drawable.white_password);
        button.setClickable(false);
    }

    /**
     * Each apply method stores and applies one theme name through setTheme, then closes the colour
     * dialog.
     */
    private void applyGradientBlack(Dialog dialog) {
        setTheme("gradient_black");
        dialog.dismiss();
    }

    private void applyGradientBlue(Dialog dialog) {
        setTheme("gradient_blue");
        dialog.dismiss();
    }

    private void applyGradientGreen(Dialog dialog) {
        setTheme("gradient_green");
        dialog.dismiss();
    }

    private void applyGradientPink(Dialog dialog) {
        setTheme("gradient_pink");
        dialog.dismiss();
    }

    private void applyGradientPurple(Dialog dialog) {
        setTheme("gradient_purple");
        dialog.dismiss();
    }

    private void applyGradientRed(Dialog dialog) {
        setTheme("gradient_red");
        dialog.dismiss();
    }

    private void applyGradientWhite(Dialog dialog) {
        setTheme("gradient_white");
        dialog.dismiss();
    }

    private void applyGradientYellow(Dialog dialog) {
        setTheme("gradient_yellow");
        dialog.dismiss();
    }

    private void applySolidBlack(Dialog dialog) {
        setTheme("solid_black");
        dialog.dismiss();
    }

    private void applySolidBlue(Dialog dialog) {
        setTheme("solid_blue");
        dialog.dismiss();
    }

    private void applySolidGreen(Dialog dialog) {
        setTheme("solid_green");
        dialog.dismiss();
    }

    private void applySolidPink(Dialog dialog) {
        setTheme("solid_pink");
        dialog.dismiss();
    }

    private void applySolidPurple(Dialog dialog) {
        setTheme("solid_purple");
        dialog.dismiss();
    }

    private void applySolidRed(Dialog dialog) {
        setTheme("solid_red");
        dialog.dismiss();
    }

    private void applySolidWhite(Dialog dialog) {
        setTheme("solid_white");
        dialog.dismiss();
    }

    private void applySolidYellow(Dialog dialog) {
        setTheme("solid_yellow");
        dialog.dismiss();
    }

    /**
     * Applies the new theme, refreshes the menu fragment when it is shown beside this one, tells
     * the host activity, restyles this fragment's own layout and list, and reports the colour to
     * analytics. analytics is set in onResume, so this needs a resumed fragment.
     */
    private void setTheme(String theme_name) {
        theme.setNewTheme(theme_name);
        FragmentManager manager = getParentFragmentManager();
        // Only in tablet landscape is the menu fragment looked up by its tag; detaching and
        // reattaching it rebuilds its views with the new colours.
        if (functions.isTabletLandscape()) {
            Fragment fragment = manager.findFragmentByTag("FRAGMENT_MENU");
            if (fragment != null) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.detach(fragment).attach(fragment);
                // commitAllowingStateLoss lets the commit go ahead even if the activity has
                // already saved its state, instead of throwing.
                ft.commitAllowingStateLoss();
            }
        }
        listenerTheme.update(theme_name);
        theme.setLayoutMain(R.id.layoutMain);
        recyclerView = theme.setRecyclerView(R.id.recyclerView);
        // Sets the set_analytic_color flag to true before the tracker call.
        preferences.edit().putBoolean("set_analytic_color", true).apply();
        analytics.setTracker(theme.color, "application");
    }

    /**
     * Same side-slide launch pattern as the other option activities.
     */
    private void startActivityDailyExpenses4() {
        Intent intent = new Intent(activity, ActivityDailyExpenses4.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void startActivityDevelopment() {
        Intent intent = new Intent(context, ActivityDevelopment.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Builds the tablet form of the development screen: the development layout is inflated into
     * the dialog's frame and styled by a local Theme bound to that layout. The local variable
     * hides the field of the same name inside this method.
     */
    private void showDialogDevelopment() {
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_for_tablet, false);
        TextView titleDialog = customDialog.setTitleDialog(R.id.titleDialog);
        ViewGroup frameContainer = dialog.findViewById(R.id.frameContainer);
        // With a root and no attach flag, inflate attaches the layout to frameContainer and
        // returns frameContainer, so the local Theme finds the ids inside it.
        View layout = activity.getLayoutInflater().inflate(R.layout.fragment_development, frameContainer);
        Theme theme = new Theme(context, layout);
        theme.setTextView(R.id.text1);
        theme.setTextView(R.id.text2);
        theme.setTextView(R.id.text3);
        View buttonFAQ = theme.setButton(R.id.buttonFAQ);
        View buttonSuggestions = theme.setButton(R.id.buttonSuggestions);
        View buttonTranslations = theme.setButton(R.id.buttonTranslations);
        titleDialog.setText(R.string.title_contact);
        theme.setHeaderText(R.id.textContributions);
        ListView listContributions = theme.setListView(R.id.listContributions);
        // The buttons below reuse the same FAQ, suggestion and translation handlers as the static
        // helpers.
        listContributions.setAdapter(new AdapterContribution(context, getListContributions()));

        buttonFAQ.setOnClickListener((View v) -> openFaq(v));
        buttonSuggestions.setOnClickListener((View v) -> openFaqDialog(v));
        buttonTranslations.setOnClickListener((View v) -> openTranslationsDialog(v));

        View buttonOk = customDialog.setButtonDialog(R.id.buttonOk);
        buttonOk.setOnClickListener((View v) -> dialog.dismiss());
    }

    /**
     * A fixed list of nine entries: the collaborators line first, then eight translation credit
     * strings in resource order.
     */
    private List<ModelContribution> getListContributions() {
        List<ModelContribution> listContributions = new ArrayList<>();
        listContributions.add(new ModelContribution(context.getString(R.string.contact_collaborators)));
        listContributions.add(new ModelContribution(context.getString(R.string.contact_translation_01)));
        listContributions.add(new ModelContribution(context.getString(R.string.contact_translation_02)));
        listContributions.add(new ModelContribution(context.getString(R.string.contact_translation_03)));
        listContributions.add(new ModelContribution(context.getString(R.string.contact_translation_04)));
        listContributions.add(new ModelContribution(context.getString(R.string.contact_translation_05)));
        listContributions.add(new ModelContribution(context.getString(R.string.contact_translation_06)));
        listContributions.add(new ModelContribution(context.getString(R.string.contact_translation_07)));
        listContributions.add(new ModelContribution(context.getString(R.string.contact_translation_08)));
        return listContributions;
    }

    private void openFaqDialog(View v) {
        showDialogReadFAQ();
    }

    /**
     * A confirm dialog whose OK leads to the suggestion form and whose Cancel opens the FAQ; both
     * paths close this dialog first.
     */
    private void showDialogReadFAQ() {
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_confirm, true);
        TextView textBody = customDialog.setTextDialog(R.id.textBody);
        View buttonOk = customDialog.setButtonDialog(R.id.buttonOk);
        View buttonCancel = customDialog.setButtonDialog(R.id.buttonCancel);

        textBody.setText(R.string.message_question_14);

        buttonOk.setOnClickListener((View view) -> openSuggestionsFromFaq(dialog));
        buttonCancel.setOnClickListener((View view) -> openFaqFromDialog(dialog));
    }

    /**
     * The view argument is not used; functions.openFAQ does the work.
     */
    private void openFaq(View v) {
        functions.openFAQ();
    }

    private void openFaqFromDialog(Dialog dialog) {
        dialog.dismiss();
        functions.openFAQ();
    }

    /**
     * Dismisses before opening the next dialog so that the two do not stack.
     */
    private void openSuggestionsFromFaq(Dialog dialog) {
        dialog.dismiss();
        showDialogSuggestions();
    }

    /**
     * The recipient is filled from a resource and locked, and the subject row is hidden. Send
     * starts disabled; the watcher from functions.getWatcher is attached to the body together with
     * the send button.
     */
    private void showDialogSuggestions() {
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_send_mail, true);
        customDialog.setTextDialog(R.id.textSendTo);
        View layoutSubject = dialog.findViewById(R.id.layoutSubject);
        layoutSubject.setVisibility(View.GONE);
        EditText editSendTo = dialog.findViewById(R.id.editSendTo);
        editSendTo.setText(R.string.support_email);
        editSendTo.setEnabled(false);
        EditText editBody = dialog.findViewById(R.id.editBody);
        Button buttonSend = customDialog.setButtonDialog(R.id.buttonSend);
        View buttonCancel = customDialog.setButtonDialog(R.id.buttonCancel);

        buttonSend.setEnabled(false);
        editBody.addTextChangedListener(functions.getWatcher(editBody, buttonSend));
        buttonSend.setOnClickListener((View view) -> sendSuggestion(editBody, dialog));
        buttonCancel.setOnClickListener((View view) -> dialog.dismiss());
    }

    /**
     * Appends the device information after a blank line, addresses the support address and puts
     * the app name and version in the subject.
     */
    private void sendSuggestion(EditText editBody, Dialog dialog) {
        String device = functions.getDeviceInfo();
        String body = editBody.getText().toString() + "\n \n" + device;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.support_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, functions.getAppNameAndVersion());
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The message/rfc822 type asks for mail-capable apps, and the chooser lets the user pick
        // one.
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
        dialog.dismiss();
    }

    private void openTranslationsDialog(View v) {
        showDialogTranslations();
    }

    /**
     * Pressing the string button opens a list to pick from; send validates the pick and the edit
     * before building the mail.
     */
    private void showDialogTranslations() {
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_translate, true);
        customDialog.setTextDialog(R.id.text1);
        customDialog.setTextDialog(R.id.text2);
        View buttonString = customDialog.setSpinnerDialog(R.id.buttonString);
        EditText editString = dialog.findViewById(R.id.editString);
        View buttonSend = customDialog.setButtonDialog(R.id.buttonSend);
        View buttonCancel = customDialog.setButtonDialog(R.id.buttonCancel);
        buttonString.setOnClickListener((View view) -> showDialogStrings(editString));
        buttonSend.setOnClickListener((View view) -> sendSuggestionTranslation(editString, dialog));
        buttonCancel.setOnClickListener((View view) -> dialog.dismiss());
    }

    /**
     * The picked text is kept in originalString and copied into the edit box, so the user edits
     * from the original wording.
     */
    private void showDialogStrings(EditText editString) {
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_listview, true);
        List<String> listStrings = functions.getListStrings();
        ListView listView = dialog.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_1, listStrings));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String item = listStrings.get(position);
            originalString = item;
            editString.setText(item);
            dialog.dismiss();
        });
    }

    /**
     * Three outcomes: nothing picked or an empty box gives one warning, an unchanged text gives
     * another, and otherwise a mail is built. For example, picking "Save" and changing it to
     * "Guardar" produces a body of the language name, then 'Save' -> 'Guardar'.
     */
    private void sendSuggestionTranslation(EditText editText, Dialog dialog) {
        // On both warnings the dialog stays open so the user can correct the entry.
        if (originalString == null || editText.getText().toString().isEmpty()) {
            customDialog.showDialog(R.string.message_attention_36, "", R.layout.dialog_attention);
        } else if (originalString.equals(editText.getText().toString())) {
            customDialog.showDialog(R.string.message_attention_15, "", R.layout.dialog_attention);
        } else {
            StringBuilder body = new StringBuilder();
            body.append(context.getString(R.string.language)).append("\n'").append(originalString).append("' \n->\n'").append(editText.getText().toString()).append("'");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.support_email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, functions.getAppNameAndVersion() + " translation suggestion");
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
            dialog.dismiss();
        }
    }

    /**
     * Shows the rate dialog with its five stars animating; OK opens the store page.
     */
    private void showDialogRateApp() {
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_rate_app, true);
        customDialog.setTextDialog(R.id.text1);
        customDialog.setTextDialog(R.id.text2);
        ImageView star01 = dialog.findViewById(R.id.imageStar01);
        ImageView star02 = dialog.findViewById(R.id.imageStar02);
        ImageView star03 = dialog.findViewById(R.id.imageStar03);
        ImageView star04 = dialog.findViewById(R.id.imageStar04);
        ImageView star05 = dialog.findViewById(R.id.imageStar05);
        startAnimation(star01, star02, star03, star04, star05);
        View buttonOk = customDialog.setButtonDialog(R.id.buttonOk);
        View buttonCancel = customDialog.setButtonDialog(R.id.buttonCancel);
        buttonOk.setOnClickListener((View view) -> openRateAppLink(dialog));
        buttonCancel.setOnClickListener((View view) -> dialog.dismiss());
    }

    /**
     * Tries the market scheme first; if no app handles it, ActivityNotFoundException leads to the
     * web address of the same package page.
     */
    private void openRateAppLink(Dialog dialog) {
        try {
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + functions.getPackageApp()));
            startActivity(market);
        } catch (ActivityNotFoundException e) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + functions.getPackageApp()));
            startActivity(link);
        }
        dialog.dismiss();
    }

    /**
     * Reads the four stored transfer switches, each defaulting to true, and draws them. Each
     * switch writes its own preference as soon as it is tapped, so the close button only
     * dismisses.
     */
    private void showDialogTransfers() {
        Dialog dialog = customDialog.buildDialog(R.layout.dialog_transfers_config, true);
        customDialog.setTextDialog(R.id.textInfo);
        customDialog.setTextDialog(R.id.text1);
        customDialog.setTextDialog(R.id.text2);
        customDialog.setTextDialog(R.id.text3);
        customDialog.setTextDialog(R.id.text4);
        customDialog.setTextDialog(R.id.text5);
        ImageView imageToggle01 = dialog.findViewById(R.id.imageSwitchTransfer01);
        ImageView imageToggle02 = dialog.findViewById(R.id.imageSwitchTransfer02);
        ImageView imageToggle03 = dialog.findViewById(R.id.imageSwitchTransfer03);
        ImageView imageToggle04 = dialog.findViewById(R.id.imageSwitchTransfer04);
        ImageView imageToggle05 = dialog.findViewById(R.id.imageSwitchTransfer05);
        RelativeLayout layoutTransfer05 = dialog.findViewById(R.id.layoutTransfer05);
        // The fifth row is hidden, and its flag below is not read from preferences.
        layoutTransfer05.setVisibility(View.GONE);

        isTransfer01 = preferences.getBoolean("transfers_reports_by_date", true);
        isTransfer02 = preferences.getBoolean("transfers_reports_by_category", true);
        isTransfer03 = preferences.getBoolean("transfers_summaries", true);
        isTransfer04 = preferences.getBoolean("transfers_budgets", true);
        isTransfer05 = true;

        setSwitch(imageToggle01, isTransfer01);
        setSwitch(imageToggle02, isTransfer02);
        setSwitch(imageToggle03, isTransfer03);
        setSwitch(imageToggle04, isTransfer04);
        setSwitch(imageToggle05, true);
        imageToggle01.setOnClickListener((View view) -> switchTransfer01(imageToggle01));
        imageToggle02.setOnClickListener((View view) -> switchTransfer02(imageToggle02));
        imageToggle03.setOnClickListener((View view) -> switchTransfer03(imageToggle03));
        imageToggle04.setOnClickListener((View view) -> switchTransfer04(imageToggle04));
        imageToggle05.setOnClickListener((View view) -> switchTransfer05(imageToggle05));
        View buttonClose = customDialog.setButtonDialog(R.id.buttonClose);
        buttonClose.setOnClickListener((View view) -> dialog.dismiss());
    }

    /**
     * Flips the flag, redraws the toggle and stores the new value at once. The other three
     * persisted switches follow the same steps with their own keys.
     */
    private void switchTransfer01(ImageView imageToggle) {
        isTransfer01 = !isTransfer01;
        setSwitch(imageToggle, isTransfer01);
        preferences.edit().putBoolean("transfers_reports_by_date", isTransfer01).apply();
    }

    private void switchTransfer02(ImageView imageToggle) {
        isTransfer02 = !isTransfer02;
        setSwitch(imageToggle, isTransfer02);
        preferences.edit().putBoolean("transfers_reports_by_category", isTransfer02).apply();
    }

    private void switchTransfer03(ImageView imageToggle) {
        isTransfer03 = !isTransfer03;
        setSwitch(imageToggle, isTransfer03);
        preferences.edit().putBoolean("transfers_summaries", isTransfer03).apply();
    }

    private void switchTransfer04(ImageView imageToggle) {
        isTransfer04 = !isTransfer04;
        setSwitch(imageToggle, isTransfer04);
        preferences.edit().putBoolean("transfers_budgets", isTransfer04).apply();
    }

    /**
     * Unlike the other four, this switch is held only in memory and is not written to preferences.
     */
    private void switchTransfer05(ImageView imageToggle) {
        isTransfer05 = !isTransfer05;
        setSwitch(imageToggle, isTransfer05);
    }

    /**
     * Each star gets its own animation resource, loaded fresh and started immediately.
     */
    private void startAnimation(ImageView star01, ImageView star02, ImageView star03, ImageView star04, ImageView star05) {
        star01.startAnimation(AnimationUtils.loadAnimation(context, R.anim.start_animation_01));
        star02.startAnimation(AnimationUtils.loadAnimation(context, R.anim.start_animation_02));
        star03.startAnimation(AnimationUtils.loadAnimation(context, R.anim.start_animation_03));
        star04.startAnimation(AnimationUtils.loadAnimation(context, R.anim.start_animation_04));
        star05.startAnimation(AnimationUtils.loadAnimation(context, R.anim.start_animation_05));
    }
}

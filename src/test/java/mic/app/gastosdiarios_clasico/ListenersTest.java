/*
 * Runs every listener class, with each of its kind codes, against the live Settings fragment. The
 * activity starts with first_open false so that the Settings screen is showing. Listeners are not
 * attached to their real views: press fires them from a throwaway Button, shown supplies a fresh
 * visible Dialog for them to close, and edit supplies pre-filled EditTexts. Results are read back
 * from dialog state, the drawable an ImageView ends with, the shared preferences and the next
 * started activity.
 */
package mic.app.gastosdiarios_clasico;

import static mic.app.gastosdiarios_clasico.Screens.click;
import static mic.app.gastosdiarios_clasico.Screens.drawable;
import static mic.app.gastosdiarios_clasico.Screens.preferences;
import static mic.app.gastosdiarios_clasico.Screens.text;
import static mic.app.gastosdiarios_clasico.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import mic.app.gastosdiarios_clasico.activities.ActivityMain;
import mic.app.gastosdiarios_clasico.files.BackupManager;
import mic.app.gastosdiarios_clasico.fragments.DialogClickListener;
import mic.app.gastosdiarios_clasico.fragments.DialogInputClickListener;
import mic.app.gastosdiarios_clasico.fragments.DispatchClickListener;
import mic.app.gastosdiarios_clasico.fragments.FragmentHome;
import mic.app.gastosdiarios_clasico.fragments.FragmentSettings;
import mic.app.gastosdiarios_clasico.fragments.SettingsClickListener;
import mic.app.gastosdiarios_clasico.fragments.SettingsDialogClickListener;
import mic.app.gastosdiarios_clasico.fragments.SettingsRadioListener;
import mic.app.gastosdiarios_clasico.fragments.SettingsViewClickListener;
import mic.app.gastosdiarios_clasico.server.backups.ServerBackups;
import mic.app.gastosdiarios_clasico.utils.CustomDialog;

/** Each kind of the seven listener classes, clicked on a real view of the running Settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ListenersTest {

    private ActivityMain activity;
    private FragmentSettings settings;

    @Before
    public void setUp() {
        activity = Screens.start(false);
        // This fragment is passed to the Settings-aware listeners. start(false) makes
        // R.id.container hold Settings; otherwise this cast fails.
        settings = (FragmentSettings) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Dialog shown() {
        Dialog dialog = new Dialog(activity);
        // Shown first, so that a later assertFalse on isShowing proves the listener closed it.
        dialog.show();
        return dialog;
    }

    private void press(View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setOnClickListener(listener);
        // Screens.click asserts that performClick returned true, which needs the listener set
        // above, then runs posted work.
        click(button);
    }

    private EditText edit(String text) {
        EditText edit = new EditText(activity);
        edit.setText(text);
        return edit;
    }

    private String opened() {
        // Throws if nothing was started, because getNextStartedActivity then returns null.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void dialogClickListenerEveryKindClosesItsDialog() {
        // Covers -1 through 29, which is 31 codes including -1, below any list index; each one
        // must dismiss its dialog.
        for (int kind = -1; kind <= 29; kind++) {
            Dialog dialog = shown();
            press(new DialogClickListener(dialog, kind));
            assertFalse("kind " + kind, dialog.isShowing());
        }
    }

    @Test
    public void dispatchClickListenerKinds() {
        Dialog[] dialogs = {shown(), shown(), shown(), shown(), shown()};
        // Each constructor form must close the dialog it is given, even with null owners passed
        // in; the extra shown() dialogs fill the second-dialog parameter some forms take.
        press(new DispatchClickListener(null, dialogs[0], "a", "b", 0));
        press(new DispatchClickListener((FragmentHome) null, new ArrayList<>(), new BackupManager(), dialogs[1]));
        press(new DispatchClickListener((ServerBackups) null, new ArrayList<>(), dialogs[2], shown()));
        press(new DispatchClickListener(null, dialogs[3], "name", shown(), 4));
        press(new DispatchClickListener(null, dialogs[4], "name", shown(), 5));
        for (Dialog dialog : dialogs) {
            assertFalse(dialog.isShowing());
        }
        ImageView biometric = new ImageView(activity);
        // Kind 2, with matching passwords in both fields, turns the biometric switch on.
        press(new DispatchClickListener(settings, biometric, edit("abc"), edit("abc"), 2));
        assertEquals(R.drawable.switch_on_small, drawable(biometric));
    }

    @Test
    public void dialogInputClickListenerSavesThePasswordAndWritesTheTime() {
        // commit() writes synchronously, so the old value is in place before the listener runs.
        preferences().edit().putString("password", "old").commit();
        Dialog password = shown();
        press(new DialogInputClickListener(settings, password, edit(""), edit(""), edit("")));
        assertFalse(password.isShowing());
        // Empty fields store an empty password; the default "x" tells an empty string apart from a
        // missing key.
        assertEquals("", preferences().getString("password", "x"));

        TimePicker picker = new TimePicker(activity);
        picker.setHour(7);
        picker.setMinute(5);
        TextView target = new TextView(activity);
        Dialog time = shown();
        // The time comes from the picker, 7:05, padded to "07:05"; the "20:30" argument does not
        // reach the target.
        press(new DialogInputClickListener(new CustomDialog(activity), picker, "20:30", target, time));
        assertEquals("07:05", target.getText().toString());
        assertFalse(time.isShowing());
    }

    @Test
    public void settingsClickListenerKinds() {
        // Kind 0 asks a question in a dialog, kind 1 opens the FAQ page and kind 2 opens a dialog
        // with a text field.
        press(new SettingsClickListener(settings, 0));
        assertEquals(activity.getString(R.string.message_question_14), text(R.id.textBody));
        press(new SettingsClickListener(settings, 1));
        assertEquals("https://vendor.example/faq/", opened());
        press(new SettingsClickListener(settings, 2));
        assertNotNull(view(R.id.editString));
    }

    @Test
    public void settingsDialogClickListenerKinds() {
        // Indexed by kind. Entries 0 and 1 are unused, and kinds 2 to 17 map onto the 16 theme
        // names: for example, kind 9 stores gradient_black and kind 17 solid_black.
        String[] themes = {"", "", "solid_blue", "solid_green", "solid_pink", "solid_purple", "solid_red",
                "solid_white", "solid_yellow", "gradient_black", "gradient_blue", "gradient_green", "gradient_pink",
                "gradient_purple", "gradient_red", "gradient_white", "gradient_yellow", "solid_black"};
        // Every kind from 0 to 19 must close its dialog; only some kinds also have a side effect
        // checked.
        for (int kind = 0; kind <= 19; kind++) {
            Dialog dialog = shown();
            press(new SettingsDialogClickListener(settings, dialog, kind));
            assertFalse("kind " + kind, dialog.isShowing());
            if (kind == 0) assertNotNull(view(R.id.editBody));
            if (kind == 1) assertEquals("https://vendor.example/faq/", opened());
            if (kind >= 2 && kind <= 17) assertEquals(themes[kind], preferences().getString("color_app", ""));
            // Kind 18 opens the app's store page.
            if (kind == 18) assertEquals("market://details?id=mic.app.gastosdiarios_clasico", opened());
        }
        // Checked once after the loop, so it shows that some kind turned notifications off without
        // pinning down which one.
        assertFalse(preferences().getBoolean("notifications_enabled", true));
    }

    @Test
    public void settingsRadioListenerKindsStoreTheFormats() {
        int[] ids = {R.id.radioDate2, R.id.radioTime2, R.id.radioWeek2};
        String[] keys = {"date_format", "time_format", "week_start_day"};
        // The second choice of each setting, in kind order: date format, time format, then first
        // day of the week.
        String[] values = {"mm/dd/yyyy", "24:00 hrs", "monday"};
        for (int kind = 0; kind < 3; kind++) {
            // A group with one button whose id is that second choice; clicking the button checks
            // it and fires the group's listener.
            RadioGroup group = new RadioGroup(activity);
            RadioButton button = new RadioButton(activity);
            button.setId(ids[kind]);
            group.addView(button);
            group.setOnCheckedChangeListener(new SettingsRadioListener(settings, kind));
            button.performClick();
            assertEquals(values[kind], preferences().getString(keys[kind], ""));
        }
    }

    @Test
    public void settingsViewClickListenerKindsFlipTheTransferSwitches() {
        // Opens the transfers dialog first, so the listener acts while that dialog is showing.
        Screens.option(activity, 4);
        String[] keys = {"transfers_reports_by_date", "transfers_reports_by_category", "transfers_summaries",
                "transfers_budgets"};
        for (int kind = 0; kind <= 4; kind++) {
            ImageView image = new ImageView(activity);
            press(new SettingsViewClickListener(settings, image, kind));
            // A new ImageView has no drawable, so ending with switch_off_small shows that each
            // kind drew the switch as off.
            assertEquals(R.drawable.switch_off_small, drawable(image));
            // Kind 4 has no stored key checked; its row is hidden on the transfers dialog.
            if (kind < 4) assertFalse(preferences().getBoolean(keys[kind], true));
        }
    }
}

/*
 * Robolectric tests of the Settings screen. Each test starts ActivityMain with first_open false
 * and clicks rows of its settings list by index. A row opens an activity, a link, or a dialog
 * whose views are then driven. Results are checked through the next started intent, the latest
 * dialog and toast, and the store_values preferences. Some tests change the environment to reach
 * other branches: making unresolved intents throw, marking the app licensed in the purchases
 * preferences, turning off the device's biometric support, or running as a landscape tablet.
 */
package mic.app.gastosdiarios_clasico;

import static mic.app.gastosdiarios_clasico.Screens.click;
import static mic.app.gastosdiarios_clasico.Screens.dialog;
import static mic.app.gastosdiarios_clasico.Screens.drawable;
import static mic.app.gastosdiarios_clasico.Screens.idle;
import static mic.app.gastosdiarios_clasico.Screens.option;
import static mic.app.gastosdiarios_clasico.Screens.preferences;
import static mic.app.gastosdiarios_clasico.Screens.text;
import static mic.app.gastosdiarios_clasico.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mic.app.gastosdiarios_clasico.activities.ActivityCurrencyFormat;
import mic.app.gastosdiarios_clasico.activities.ActivityDailyExpenses4;
import mic.app.gastosdiarios_clasico.activities.ActivityDatabase;
import mic.app.gastosdiarios_clasico.activities.ActivityDevelopment;
import mic.app.gastosdiarios_clasico.activities.ActivityDropboxSettings;
import mic.app.gastosdiarios_clasico.activities.ActivityEditCategories;
import mic.app.gastosdiarios_clasico.activities.ActivityLicensePurchase;
import mic.app.gastosdiarios_clasico.activities.ActivityMain;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityMain activity;

    @Before
    public void setUp() {
        activity = Screens.start(false);
    }

    private Intent opened() {
        // Returns null when nothing has been started since the last call, because each call
        // consumes one intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void noBrowser() {
        // From here on, starting an activity that no installed app resolves throws
        // ActivityNotFoundException, which sends the code to its fallbacks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void listShowsTheOptionsAndHeadersDoNothing() {
        // Row indices count the headers too: row 1 is the first option after header 0, and row 21
        // is the last row.
        assertEquals("Edit categories", Screens.row(activity, 1).getText().toString());
        assertEquals("Terms and conditions", Screens.row(activity, 21).getText().toString());
        // Rows 0, 5, 8 and 14 are section headers, and clicking them must open nothing.
        for (int header : new int[]{0, 5, 8, 14}) {
            option(activity, header);
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(opened());
    }

    @Test
    public void optionsOpenTheirScreensAndLinks() {
        // Pairs of a row index and the activity that row must start.
        Object[][] screens = {{1, ActivityEditCategories.class}, {2, ActivityCurrencyFormat.class},
                {9, ActivityDatabase.class}, {13, ActivityDailyExpenses4.class}, {15, ActivityDevelopment.class},
                {16, ActivityLicensePurchase.class}};
        for (Object[] screen : screens) {
            option(activity, (int) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(), opened().getComponent().getClassName());
        }
        // The defaults given to getBoolean and getString differ from the expected values, so these
        // checks pass only because one of the opened rows stored them.
        assertFalse(preferences().getBoolean("hide_tab_layout", true));
        assertEquals("-", preferences().getString("fragment_add_sign", ""));
        // Rows 19, 20 and 21 each open a web page with ACTION_VIEW.
        String[] links = {"https://vendor.example/daily-expenses-2?section=menu",
                "https://vendor.example/notice-of-privacy/", "https://vendor.example/terms-and-conditions/"};
        for (int i = 0; i < links.length; i++) {
            option(activity, 19 + i);
            Intent link = opened();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
        noBrowser();
        // With no browser resolvable, row 20's link fails and the message_attention_35 toast
        // appears instead.
        option(activity, 20);
        assertEquals(activity.getString(R.string.message_attention_35), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dropboxNeedsTheLicence() {
        option(activity, 11);
        // The app is not licensed yet: a dialog says so, and OK closes it without opening
        // anything.
        assertEquals(activity.getString(R.string.license_required), text(R.id.textLine1));
        Dialog required = dialog();
        click(view(R.id.buttonOk));
        assertFalse(required.isShowing());
        assertNull(opened());

        // This is the key PurchaseManager.isLicensed reads; with it set, row 11 opens its settings
        // screen.
        activity.getSharedPreferences("purchases", 0).edit().putBoolean("is_licensed", true).commit();
        option(activity, 11);
        assertEquals(ActivityDropboxSettings.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void dateFormatShowsAndStoresTheChoices() {
        // Only date and week are stored, so the time format stays at its default.
        preferences().edit().putString("date_format", "mm/dd/yyyy").putString("week_start_day", "monday").commit();
        option(activity, 3);
        // mm/dd/yyyy checks the second date choice, monday the second week choice, and the unset
        // time format the first time choice.
        for (int id : new int[]{R.id.radioDate2, R.id.radioTime1, R.id.radioWeek2}) {
            assertTrue(((RadioButton) view(id)).isChecked());
        }
        for (int id : new int[]{R.id.radioDate3, R.id.radioTime2, R.id.radioWeek1}) {
            // Each radio click stores its value at once, with no save step: the third date choice
            // is stored as yyyy/mm/dd, the second time choice as 24:00 hrs and the first week
            // choice as sunday.
            view(id).performClick();
        }
        assertEquals("yyyy/mm/dd", preferences().getString("date_format", ""));
        assertEquals("24:00 hrs", preferences().getString("time_format", ""));
        assertEquals("sunday", preferences().getString("week_start_day", ""));
    }

    @Test
    public void transfersShowAndStoreTheirSwitches() {
        option(activity, 4);
        // Only four transfer switches show; the fifth row is hidden.
        assertEquals(View.GONE, view(R.id.layoutTransfer05).getVisibility());
        int[] switches = {R.id.imageSwitchTransfer01, R.id.imageSwitchTransfer02, R.id.imageSwitchTransfer03,
                R.id.imageSwitchTransfer04};
        String[] keys = {"transfers_reports_by_date", "transfers_reports_by_category", "transfers_summaries",
                "transfers_budgets"};
        for (int i = 0; i < switches.length; i++) {
            ImageView image = view(switches[i]);
            // Each switch starts on when nothing is stored. A click flips the image and stores
            // false, which the default true tells apart from a missing key.
            assertEquals(R.drawable.switch_on_small, drawable(image));
            click(image);
            assertEquals(R.drawable.switch_off_small, drawable(image));
            assertFalse(preferences().getBoolean(keys[i], true));
        }
    }

    @Test
    public void passwordIsSavedOnlyWhenValidAndClearedWhenDisabled() {
        option(activity, 10);
        Dialog password = dialog();
        EditText edit1 = view(R.id.editPassword1);
        EditText edit2 = view(R.id.editPassword2);
        // Enables the password option, so Save validates the fields.
        click(view(R.id.textEnabled));
        // Each pair fails: empty, containing a space, and unequal. The first two give
        // message_attention_08 and the last gives message_attention_09; the dialog stays open and
        // nothing is enabled.
        String[][] wrong = {{"", ""}, {"a b", "a b"}, {"abc", "abd"}};
        int[] messages = {R.string.message_attention_08, R.string.message_attention_08, R.string.message_attention_09};
        for (int i = 0; i < wrong.length; i++) {
            edit1.setText(wrong[i][0]);
            edit2.setText(wrong[i][1]);
            click(password.findViewById(R.id.buttonSave));
            assertEquals(activity.getString(messages[i]), text(R.id.textLine1));
            assertTrue(password.isShowing());
            assertFalse(preferences().getBoolean("password_enabled", false));
        }
        // edit1 still holds "abc" from the last wrong pair, so this makes both fields equal.
        edit2.setText("abc");
        ((EditText) password.findViewById(R.id.editEmail)).setText("me@example.com");
        click(password.findViewById(R.id.buttonSave));
        assertEquals(activity.getString(R.string.message_information_03), text(R.id.textLine1));
        assertFalse(password.isShowing());
        // Saving stores the password and the email, and the padlock on the main screen shows.
        assertEquals("abc", preferences().getString("password", ""));
        assertEquals("me@example.com", preferences().getString("password_email", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imagePadlock).getVisibility());

        option(activity, 10);
        // Choosing disabled and saving clears the password to an empty string and hides the
        // padlock; the default "x" confirms the key holds an empty value.
        click(view(R.id.textDisabled));
        click(view(R.id.buttonSave));
        assertFalse(preferences().getBoolean("password_enabled", true));
        assertEquals("", preferences().getString("password", "x"));
        assertEquals(View.GONE, activity.findViewById(R.id.imagePadlock).getVisibility());
    }

    @Test
    public void biometricSwitchFollowsTheDevice() {
        option(activity, 10);
        click(view(R.id.textEnabled));
        ImageView biometric = view(R.id.imageBiometric);
        // With empty password fields, the switch refuses with a toast and stays off.
        click(biometric);
        assertEquals(activity.getString(R.string.biometric_message_01), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.switch_off_small, drawable(biometric));

        ((EditText) view(R.id.editPassword1)).setText("abc");
        ((EditText) view(R.id.editPassword2)).setText("abc");
        // With matching passwords, the switch toggles on and then off again.
        click(biometric);
        assertEquals(R.drawable.switch_on_small, drawable(biometric));
        click(biometric);
        assertEquals(R.drawable.switch_off_small, drawable(biometric));

        ((ShadowBiometricManager) Shadow.extract(activity.getSystemService(
                android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(false);
        // Once the device reports it cannot authenticate, a click gives biometric_error_02 and the
        // switch stays off.
        click(biometric);
        assertEquals(activity.getString(R.string.biometric_error_02), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.switch_off_small, drawable(biometric));
    }

    @Test
    public void notificationsWrapAroundAndSetOrCancelTheReminder() throws Exception {
        option(activity, 12);
        TextView hours = view(R.id.textHours);
        TextView minutes = view(R.id.textMinutes);
        // Starts from the default 20:30 when nothing is stored.
        assertEquals("20:30", hours.getText() + ":" + minutes.getText());
        // Hours wrap upward: four clicks give 21, 22, 23, then 00, and one click down returns to
        // 23.
        for (int i = 0; i < 4; i++) {
            click(view(R.id.imageHoursUp));
        }
        assertEquals("00", hours.getText().toString());
        click(view(R.id.imageHoursDown));
        // Minutes wrap downward: thirty clicks reach 00 and the thirty-first gives 59.
        for (int i = 0; i < 31; i++) {
            click(view(R.id.imageMinutesDown));
        }
        assertEquals("23:59", hours.getText() + ":" + minutes.getText());
        // Saving stores the time and schedules a reminder.
        click(view(R.id.buttonSave));
        assertEquals("Daily reminder at 23:59", ShadowToast.getTextOfLatestToast());
        assertEquals(23, preferences().getInt("notification_hours", 0));
        assertEquals(59, preferences().getInt("notification_minutes", 0));

        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // The scheduled alarm fires at 23:59 in the default time zone and repeats every day.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(23, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, time.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Firing the alarm's PendingIntent and running the looper posts a notification showing
        // notification_text.
        alarm.operation.send();
        idle();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertEquals(activity.getString(R.string.notification_text), shadowOf(notifications)
                .getAllNotifications().get(0).extras.getString("android.text"));

        option(activity, 12);
        // Turning the switch off and saving cancels the alarm and stores notifications_enabled as
        // false.
        click(view(R.id.imageSwitch));
        assertEquals(R.drawable.switch_off_small, drawable(view(R.id.imageSwitch)));
        click(view(R.id.buttonSave));
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(preferences().getBoolean("notifications_enabled", true));
    }

    @Test
    public void coloursLockTheLicensedOnesAndApplyTheChosenTheme() {
        option(activity, 6);
        // The current theme, gradient_black by default, carries the check image.
        assertEquals(R.drawable.check_grey, drawable(view(R.id.buttonGradientBlack)));
        ImageButton locked = view(R.id.buttonSolidBlue);
        // Colours that need the licence show the white_password image and ignore clicks while the
        // app is unlicensed.
        assertEquals(R.drawable.white_password, drawable(locked));
        assertFalse(locked.isClickable());
        Dialog colours = dialog();
        // solid_white is open to all: clicking it closes the dialog and stores the name.
        click(view(R.id.buttonSolidWhite));
        assertFalse(colours.isShowing());
        assertEquals("solid_white", preferences().getString("color_app", ""));
        View titleBar = activity.findViewById(R.id.layoutTitleBar);
        // Theme resolves the name to R.color.solid_white, and a colour resource set as a
        // background becomes a ColorDrawable, so the title bar and the main layout both carry that
        // colour.
        assertEquals(activity.getColor(R.color.solid_white), ((ColorDrawable) titleBar.getBackground()).getColor());
        View main = activity.findViewById(R.id.layoutMain);
        assertEquals(activity.getColor(R.color.solid_white), ((ColorDrawable) main.getBackground()).getColor());
    }

    @Test
    public void languageIsStoredAndChangesTheTexts() {
        // French is stored beforehand, so its row must be the one checked.
        preferences().edit().putString("application_language", "fr").commit();
        option(activity, 7);
        ListView list = view(R.id.listView);
        // Row 0 is the default choice, followed by 13 languages, each listed under its own name.
        assertEquals(14, list.getCount());
        assertEquals(activity.getString(R.string.language_default), list.getItemAtPosition(0).toString());
        List<String> names = new ArrayList<>();
        int spanish = 0;
        // List position i holds names[i - 1], because names skips row 0; spanish keeps the list
        // position so it can be clicked.
        for (int i = 1; i < list.getCount(); i++) {
            names.add(list.getItemAtPosition(i).toString());
            if (names.get(i - 1).equals("Español")) spanish = i;
            assertEquals(names.get(i - 1).equals("Français"), ((android.widget.Checkable) list.getAdapter()
                    .getView(i, null, list)).isChecked());
        }
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(String::compareToIgnoreCase);
        // The names must already be sorted, ignoring case.
        assertEquals(sorted, names);

        list.performItemClick(null, spanish, spanish);
        idle();
        // Picking Spanish stores its code, and the visible texts switch language.
        assertEquals("es", preferences().getString("application_language", ""));
        assertEquals("Ajustes", ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Editar categorías", Screens.row(activity, 1).getText().toString());

        option(activity, 7);
        ((ListView) view(R.id.listView)).performItemClick(null, 0, 0);
        idle();
        // Row 0 stores an empty code, meaning the default, and the English texts return.
        assertEquals("", preferences().getString("application_language", "x"));
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());
    }

    /**
     * These qualifiers give a smallest width of 600dp in landscape, so Functions.isTabletLandscape
     * is true.
     */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void contactOnALandscapeTabletOffersFaqSuggestionsAndTranslations() {
        option(activity, 15);
        Dialog contact = dialog();
        assertEquals(activity.getString(R.string.title_contact), text(R.id.titleDialog));
        // The contact dialog lists nine contributions.
        assertEquals(9, ((ListView) view(R.id.listContributions)).getCount());
        click(view(R.id.buttonFAQ));
        assertEquals("https://vendor.example/faq/", opened().getDataString());

        click(contact.findViewById(R.id.buttonSuggestions));
        Dialog confirm = dialog();
        // Cancelling the confirmation closes it, and the FAQ page opens instead.
        click(view(R.id.buttonCancel));
        assertFalse(confirm.isShowing());
        assertEquals("https://vendor.example/faq/", opened().getDataString());
        click(contact.findViewById(R.id.buttonSuggestions));
        click(view(R.id.buttonOk));
        Button send = view(R.id.buttonSend);
        // Send stays disabled while the body is empty and enables on the first typed text.
        assertFalse(send.isEnabled());
        ((EditText) view(R.id.editBody)).setText("An idea");
        assertTrue(send.isEnabled());
        click(send);
        // The started intent is a chooser, and the mail itself sits in its EXTRA_INTENT.
        Intent mail = opened().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body begins with the typed text and includes the device model.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("An idea"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Build.MODEL));

        click(contact.findViewById(R.id.buttonTranslations));
        Dialog translate = dialog();
        click(translate.findViewById(R.id.buttonSend));
        // Sending with nothing picked is refused with message_attention_36.
        assertEquals(activity.getString(R.string.message_attention_36), text(R.id.textLine1));
        EditText edit = translate.findViewById(R.id.editString);
        edit.setText("Typed without picking");
        click(translate.findViewById(R.id.buttonSend));
        // Typing alone is refused the same way: a string has to be picked from the list first.
        assertEquals(activity.getString(R.string.message_attention_36), text(R.id.textLine1));
        assertTrue(translate.isShowing());
        click(translate.findViewById(R.id.buttonString));
        ListView strings = view(R.id.listView);
        String picked = strings.getItemAtPosition(0).toString();
        strings.performItemClick(null, 0, 0);
        idle();
        // Picking a string copies it into the field.
        assertEquals(picked, edit.getText().toString());
        click(translate.findViewById(R.id.buttonSend));
        // Sending the picked string unchanged is refused with message_attention_15.
        assertEquals(activity.getString(R.string.message_attention_15), text(R.id.textLine1));
        edit.setText("Better");
        click(translate.findViewById(R.id.buttonSend));
        assertFalse(translate.isShowing());
        String body = ((Intent) opened().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The mail body names the language, then the original and the new text. For a picked "X"
        // and the new text "Better", the lines are English, then 'X' with a trailing space, then
        // ->, then 'Better'.
        assertEquals("English\n'" + picked + "' \n->\n'Better'", body);
    }

    @Test
    public void rateAppOpensTheMarketOrTheWebAndAboutShowsTheVersion() {
        option(activity, 17);
        // The rating dialog animates its fifth star.
        assertNotNull(((ImageView) view(R.id.imageStar05)).getAnimation());
        click(view(R.id.buttonOk));
        // Before intent checks are turned on, the market link is started directly.
        assertEquals("market://details?id=mic.app.gastosdiarios_clasico", opened().getDataString());

        String web = "http://play.google.com/store/apps/details?id=mic.app.gastosdiarios_clasico";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Makes only the web store page resolvable; after noBrowser, the market link throws and
        // the web page is opened instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        noBrowser();
        option(activity, 17);
        Dialog rate = dialog();
        click(view(R.id.buttonOk));
        assertFalse(rate.isShowing());
        assertEquals(web, opened().getDataString());

        option(activity, 18);
        // The about text is the app name, a space, and the version.
        assertEquals("Daily Expenses Classic 1.0", text(R.id.textLine1));
        Dialog about = dialog();
        click(view(R.id.buttonOk));
        assertFalse(about.isShowing());
    }
}

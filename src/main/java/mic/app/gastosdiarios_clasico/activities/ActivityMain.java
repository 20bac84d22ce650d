/*
 * Chooses the first screen from stored preferences and keeps the title bar in step with the theme
 * and password settings. onCreate reads first_open (true when missing), sets the Settings title
 * only for a returning user, paints the bar with the saved theme color and sets the padlock, then
 * puts FragmentIntro01 or FragmentSettings in the container. update and updateIcon implement the
 * two FragmentSettings listener interfaces, so they can run again later to repaint the bar or the
 * padlock.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.fragments.FragmentIntro01;
import mic.app.gastosdiarios_clasico.fragments.FragmentSettings;
import mic.app.gastosdiarios_clasico.utils.Functions;
import mic.app.gastosdiarios_clasico.utils.Theme;

/**
 * The launcher: the intro/licence screen while "first_open" is true, else the Settings screen,
 * under a title bar that follows the theme and shows a padlock while the password is enabled.
 */
public class ActivityMain extends FragmentActivity implements FragmentSettings.OnChangeThemeListener,
        FragmentSettings.OnChangeIconListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        boolean isFirstOpen = new Functions(this).getSharedPreferences().getBoolean("first_open", true);
        if (!isFirstOpen) {
            ((TextView) findViewById(R.id.textTitle)).setText(R.string.title_settings);
        }
        update(new Theme(this, null).color);
        updateIcon();
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // already in the container, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            Fragment fragment = isFirstOpen ? new FragmentIntro01() : new FragmentSettings();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void update(String theme) {
        View titleBar = findViewById(R.id.layoutTitleBar);
        Theme barTheme = new Theme(this, titleBar);
        // Theme is built on the bar view, then its color is replaced by the argument, so
        // setHeaderText and getBackgroundColor both use the theme passed in.
        barTheme.color = theme;
        barTheme.setHeaderText(R.id.textTitle);
        titleBar.setBackgroundResource(barTheme.getBackgroundColor());
    }

    @Override
    public void updateIcon() {
        // Missing preference means false, so the padlock starts hidden; GONE also frees its space
        // in the bar.
        boolean isPasswordEnabled = new Functions(this).getSharedPreferences().getBoolean("password_enabled", false);
        findViewById(R.id.imagePadlock).setVisibility(isPasswordEnabled ? View.VISIBLE : View.GONE);
    }
}

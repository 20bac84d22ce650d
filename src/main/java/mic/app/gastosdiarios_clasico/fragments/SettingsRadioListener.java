/*
 * Forwards radio group changes to the FragmentSettings handler for date format, time format or
 * week start, chosen by kind, and any kind other than 0 or 1 goes to week start. The group and
 * checked id pass through unchanged, so the handler maps ids to values.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.widget.RadioGroup;

public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final FragmentSettings settings;

    public SettingsRadioListener(FragmentSettings settings, int kind) {
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0:
                FragmentSettings.onDateFormatChanged(settings, group, checkedId);
                break;
            case 1:
                FragmentSettings.onTimeFormatChanged(settings, group, checkedId);
                break;
            default:
                FragmentSettings.onWeekStartChanged(settings, group, checkedId);
                break;
        }
    }
}

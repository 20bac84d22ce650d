/*
 * Forwards a click to one of five FragmentSettings transfer toggles chosen by kind: 0 to 3 select
 * the first four, and any other value selects the fifth.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.view.View;
import android.widget.ImageView;

public final class SettingsViewClickListener implements View.OnClickListener {
    public final int kind;
    public final FragmentSettings settings;
    /**
     * Passed to the toggle handler along with the clicked view, so the image handed over need not
     * be the view that was clicked.
     */
    public final ImageView imageToggle;

    public SettingsViewClickListener(FragmentSettings settings,
                                     ImageView imageToggle,
                                     int kind) {
        this.kind = kind;
        this.settings = settings;
        this.imageToggle = imageToggle;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                FragmentSettings.toggleTransfer01(settings, imageToggle, view);
                break;
            case 1:
                FragmentSettings.toggleTransfer02(settings, imageToggle, view);
                break;
            case 2:
                FragmentSettings.toggleTransfer03(settings, imageToggle, view);
                break;
            case 3:
                FragmentSettings.toggleTransfer04(settings, imageToggle, view);
                break;
            default:
                FragmentSettings.toggleTransfer05(settings, imageToggle, view);
                break;
        }
    }
}

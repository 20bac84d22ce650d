package mic.app.gastosdiarios_clasico.fragments;

import android.view.View;
import android.widget.ImageView;

/**
 * The ImageView is passed to the handler together with the view that was clicked, so the icon that
 * is updated does not have to be the clicked view.
 */
public final class SettingsViewClickListener implements View.OnClickListener {
    public final int kind;
    public final FragmentSettings settings;
    public final ImageView view;

    public SettingsViewClickListener(FragmentSettings settings,
                                     ImageView view,
                                     int kind) {
        this.kind = kind;
        this.settings = settings;
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        switch (kind) {
            case 0:
                FragmentSettings.toggleTransfer01(settings, view, clickedView);
                break;
            case 1:
                FragmentSettings.toggleTransfer02(settings, view, clickedView);
                break;
            case 2:
                FragmentSettings.toggleTransfer03(settings, view, clickedView);
                break;
            case 3:
                FragmentSettings.toggleTransfer04(settings, view, clickedView);
                break;
            // Kind 4 and every other value not listed go to toggleTransfer05.
            default:
                FragmentSettings.toggleTransfer05(settings, view, clickedView);
                break;
        }
    }
}

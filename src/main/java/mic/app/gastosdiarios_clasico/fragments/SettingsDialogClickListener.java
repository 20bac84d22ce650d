/*
 * Routes clicks on FragmentSettings dialog buttons to static handlers. Each handler receives the
 * fragment, the dialog the button belongs to and the clicked view. The kind, fixed at
 * construction, selects among confirming suggestions or the FAQ, the colour choices, the rate-app
 * link and saving notifications.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.app.Dialog;
import android.view.View;

public final class SettingsDialogClickListener implements View.OnClickListener {
    /**
     * Kinds 2 to 8 pick solid colours and 17 picks solid black, 9 to 16 pick gradients, 18 opens
     * the rate-app link, and every value from 19 up or below 0 saves notifications. The numbers
     * are not grouped by meaning, so a caller must use the exact value for its handler rather than
     * an offset from a neighbour.
     */
    public final int kind;
    public final FragmentSettings settings;
    /**
     * Handed to the handler unchanged; this listener never dismisses it.
     */
    public final Dialog dialog;

    public SettingsDialogClickListener(FragmentSettings settings,
                                       Dialog dialog,
                                       int kind) {
        this.kind = kind;
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                FragmentSettings.confirmOpenSuggestions(settings, dialog, view);
                break;
            case 1:
                FragmentSettings.confirmOpenFaq(settings, dialog, view);
                break;
            case 2:
                FragmentSettings.clickSolidBlue(settings, dialog, view);
                break;
            case 3:
                FragmentSettings.clickSolidGreen(settings, dialog, view);
                break;
            case 4:
                FragmentSettings.clickSolidPink(settings, dialog, view);
                break;
            case 5:
                FragmentSettings.clickSolidPurple(settings, dialog, view);
                break;
            case 6:
                FragmentSettings.clickSolidRed(settings, dialog, view);
                break;
            case 7:
                FragmentSettings.clickSolidWhite(settings, dialog, view);
                break;
            case 8:
                FragmentSettings.clickSolidYellow(settings, dialog, view);
                break;
            case 9:
                FragmentSettings.clickGradientBlack(settings, dialog, view);
                break;
            case 10:
                FragmentSettings.clickGradientBlue(settings, dialog, view);
                break;
            case 11:
                FragmentSettings.clickGradientGreen(settings, dialog, view);
                break;
            case 12:
                FragmentSettings.clickGradientPink(settings, dialog, view);
                break;
            case 13:
                FragmentSettings.clickGradientPurple(settings, dialog, view);
                break;
            case 14:
                FragmentSettings.clickGradientRed(settings, dialog, view);
                break;
            case 15:
                FragmentSettings.clickGradientWhite(settings, dialog, view);
                break;
            case 16:
                FragmentSettings.clickGradientYellow(settings, dialog, view);
                break;
            case 17:
                FragmentSettings.clickSolidBlack(settings, dialog, view);
                break;
            case 18:
                FragmentSettings.openRateAppLink(settings, dialog, view);
                break;
            default:
                FragmentSettings.saveNotifications(settings, dialog, view);
                break;
        }
    }
}

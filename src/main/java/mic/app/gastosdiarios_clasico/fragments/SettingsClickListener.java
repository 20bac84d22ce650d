/*
 * Forwards a view click to one of three static FragmentSettings handlers, passing along the
 * fragment given at construction and the clicked view.
 */
package mic.app.gastosdiarios_clasico.fragments;

import android.view.View;

/**
 * Kind 0 asks about the FAQ before suggestions and kind 1 opens the FAQ. Any other value shows
 * translations.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Passed explicitly on each click because the handlers are static and need the fragment
     * instance to act on.
     */
    public final FragmentSettings settings;

    public SettingsClickListener(FragmentSettings settings,
                                 int kind) {
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                FragmentSettings.onSuggestionsClicked(settings, view);
                break;
            case 1:
                FragmentSettings.showFaqClicked(settings, view);
                break;
            default:
                FragmentSettings.showTranslationsClicked(settings, view);
                break;
        }
    }
}

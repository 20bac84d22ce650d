/*
 * Reads the stored theme name once per instance and uses it to colour views found in one layout,
 * or in a dialog for the selector. A theme name is turned into a colour resource by a name lookup
 * at runtime. Text drawn on that colour is black for light themes and white for the rest, while
 * list backgrounds and plain text views ignore the theme. setNewTheme changes both the field and
 * the stored value, so later lookups on the same instance follow it.
 */
package mic.app.gastosdiarios_clasico.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mic.app.gastosdiarios_clasico.R;

/**
 * The app's colour theme, stored as "color_app": one of the 16 names of the theme colours
 * (gradient_black ... solid_yellow). Finds views in the given layout and gives them its look.
 */
public class Theme {

    private final Context context;
    private final View layout;
    private final SharedPreferences preferences;
    /**
     * Public and mutable: assigning it directly changes this instance's look without storing it,
     * unlike setNewTheme.
     */
    public String color;

    public Theme(Context context, View layout) {
        this.context = context;
        this.layout = layout;
        preferences = new Functions(context).getSharedPreferences();
        // Falls back to gradient_black when nothing has been stored, as on a fresh install.
        color = preferences.getString("color_app", "gradient_black");
    }

    public void setNewTheme(String name) {
        color = name;
        // apply() writes asynchronously, but the field already holds the new name, so this
        // instance uses it at once.
        preferences.edit().putString("color_app", name).apply();
    }

    public int getBackgroundColor() {
        // getIdentifier resolves the theme name to a colour resource id, for example "solid_white"
        // to R.color.solid_white. It returns 0 when no colour has that name.
        return context.getResources().getIdentifier(color, "color", context.getPackageName());
    }

    public int getRowBackgroundResource() {
        return R.color.grey_200;
    }

    public int getColor(int colorRes) {
        return context.getColor(colorRes);
    }

    /** Pink, white and yellow themes are light: text on them is black, on the others white. */
    private int getTextColor() {
        // Matches by suffix, so both the solid_ and gradient_ variants count: "gradient_yellow"
        // gives black text and "solid_blue" gives white.
        boolean isLight = color.endsWith("pink") || color.endsWith("white") || color.endsWith("yellow");
        return getColor(isLight ? R.color.black : R.color.white);
    }

    public View setLayoutMain(int id) {
        // The id must exist in layout, here and in each setter below; findViewById returns null
        // otherwise and the next call on the view throws.
        View view = layout.findViewById(id);
        view.setBackgroundResource(getBackgroundColor());
        return view;
    }

    public RecyclerView setRecyclerView(int id) {
        RecyclerView recyclerView = layout.findViewById(id);
        recyclerView.setBackgroundResource(getRowBackgroundResource());
        return recyclerView;
    }

    public TextView setSelector(Dialog dialog, int id) {
        // Looks in the dialog rather than the layout, and always sets white text whatever the
        // theme.
        TextView textView = dialog.findViewById(id);
        textView.setTextColor(getColor(R.color.white));
        return textView;
    }

    public TextView setTextView(int id) {
        TextView textView = layout.findViewById(id);
        textView.setTextColor(getColor(R.color.black));
        return textView;
    }

    public Button setButton(int id) {
        Button button = layout.findViewById(id);
        button.setBackgroundResource(getBackgroundColor());
        button.setTextColor(getTextColor());
        return button;
    }

    public TextView setHeaderText(int id) {
        TextView textView = layout.findViewById(id);
        textView.setBackgroundResource(getBackgroundColor());
        textView.setTextColor(getTextColor());
        return textView;
    }

    public ListView setListView(int id) {
        ListView listView = layout.findViewById(id);
        listView.setBackgroundResource(getRowBackgroundResource());
        return listView;
    }
}

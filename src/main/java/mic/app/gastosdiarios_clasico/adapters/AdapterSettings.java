/*
 * Supplies the Settings list from a fixed table of string resources, with no layout file: each row
 * is a TextView built in code. getItemViewType marks the header rows, onCreateViewHolder styles a
 * new TextView by that type, and onBindViewHolder only sets its text. Every lookup goes through
 * getIndex, which returns the position unchanged.
 */
package mic.app.gastosdiarios_clasico.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mic.app.gastosdiarios_clasico.R;

/**
 * The options of the Settings screen. A row's position is the option index that
 * FragmentSettings.select switches on; 0, 5, 8 and 14 are section headers.
 */
public class AdapterSettings extends RecyclerView.Adapter<AdapterSettings.ViewHolder> {

    /**
     * Order matters: an entry's place here is its position and index, so inserting one moves every
     * later option, and the header indices in getItemViewType must move with it. There are 22
     * entries, with headers at 0, 5, 8 and 14.
     */
    private static final int[] TITLES = {
            R.string.header_general, R.string.option_edit_categories, R.string.option_currency_format,
            R.string.option_date_format, R.string.option_transfers,
            R.string.header_appearance, R.string.option_colors, R.string.option_language,
            R.string.header_data, R.string.option_database, R.string.option_password, R.string.option_dropbox,
            R.string.option_notifications, R.string.option_daily_expenses_4,
            R.string.header_about, R.string.title_contact, R.string.option_about_pro, R.string.option_rate_app,
            R.string.option_about, R.string.option_menu_page, R.string.option_privacy, R.string.option_terms};
    /**
     * View type for section headers; option rows use 0.
     */
    private static final int HEADER = 1;

    private final Context context;

    public AdapterSettings(Context context) {
        this.context = context;
    }

    public int getIndex(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int index = getIndex(position);
        // Example: position 8 is header_data, so it gets HEADER; position 9, option_database, gets
        // 0.
        return index == 0 || index == 5 || index == 8 || index == 14 ? HEADER : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 14 dp converted to pixels for the screen's density and used on all four sides, so rows
        // keep the same physical spacing on every screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        if (viewType == HEADER) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(context.getColor(R.color.grey_800));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textView.setTextColor(context.getColor(R.color.black));
        }
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount is TITLES.length, so every position passed in is a valid index while
        // getIndex returns it unchanged.
        holder.textTitle.setText(context.getString(TITLES[getIndex(position)]));
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textTitle;

        ViewHolder(TextView textTitle) {
            super(textTitle);
            this.textTitle = textTitle;
        }
    }
}

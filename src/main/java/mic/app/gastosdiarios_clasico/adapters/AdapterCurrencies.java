/*
 * Shows currencies as checked rows, one per ModelCurrency, with its toString (code and name) as
 * the row text.
 */
package mic.app.gastosdiarios_clasico.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import mic.app.gastosdiarios_clasico.models.ModelCurrency;

/** One checked row each: the selected one is marked. */
public class AdapterCurrencies extends ArrayAdapter<ModelCurrency> {

    public AdapterCurrencies(Context context, List<ModelCurrency> list) {
        super(context, android.R.layout.simple_list_item_checked, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter reuses convertView and fills in the text; the check must be set on
        // every bind, or a reused row would keep the previous item's mark.
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        view.setChecked(getItem(position).isSelected());
        return view;
    }
}

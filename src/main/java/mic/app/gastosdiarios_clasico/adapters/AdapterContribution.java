/*
 * Lists ModelContribution items in the platform's single-line row; ArrayAdapter shows each item's
 * toString, which is its text.
 */
package mic.app.gastosdiarios_clasico.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import mic.app.gastosdiarios_clasico.models.ModelContribution;

public class AdapterContribution extends ArrayAdapter<ModelContribution> {

    public AdapterContribution(Context context, List<ModelContribution> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}

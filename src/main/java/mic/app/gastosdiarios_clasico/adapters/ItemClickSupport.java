/*
 * Adds item clicks to a RecyclerView, which has no item click callback of its own. A child-attach
 * listener gives each row a click handler when it is attached and clears it when detached; a click
 * looks up the row's adapter position and passes it, with the view, to the listener set through
 * setOnItemClickListener.
 */
package mic.app.gastosdiarios_clasico.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Gives a RecyclerView item clicks: each attached row reports its adapter position. */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View view);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(ItemClickSupport.this::onClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Each call registers another attach listener on the same RecyclerView.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void onClick(View view) {
        if (listener != null) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter is
            // updating; that value is passed on as is.
            listener.onItemClicked(recyclerView, recyclerView.getChildAdapterPosition(view), view);
        }
    }
}

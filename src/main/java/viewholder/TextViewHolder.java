/*
 * RecyclerView view holder whose whole item view is itself the TextView it exposes.
 */
package viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextViewHolder extends RecyclerView.ViewHolder {

    public TextView text;

    public TextViewHolder(View itemView) {
        super(itemView);
        // Throws ClassCastException if the item view is not a TextView, so rows must be built as
        // TextViews.
        text = (TextView) itemView;
    }
}

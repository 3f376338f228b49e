/*
 * Renders a single header row holding a section title. PreferenceSetAdapter places one of these
 * before each grid of preference items.
 */
package preference;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.R;

public class PreferenceTitleAdapter extends DelegateAdapter.Adapter<PreferenceTitleAdapter.TitleViewHolder> {

    public String title;
    public Context context;

    public PreferenceTitleAdapter(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the header layout by its raw resource id without attaching it; the holder looks
        // up text_title in it.
        return new TitleViewHolder(LayoutInflater.from(context).inflate(2131493363, parent, false));
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        // A null or empty title clears any text left from a recycled view.
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText(null);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single column, so the header takes the full width of the row.
        return new GridLayoutHelper(1);
    }

    @Override
    public int getItemViewType(int position) {
        // Differs from the 10002 view type returned for item cells.
        return 10001;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, even when the title is null or empty.
        return 1;
    }


    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
        }
    }
}

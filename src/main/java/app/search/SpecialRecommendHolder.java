/*
 * Wraps a SpecialRecommendView row and forwards a SpecialRecommend to it. Binding is skipped when
 * the inflated view is of a different type.
 */
package app.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.search.SpecialRecommend;
import com.tormedex.view.search.SpecialRecommendView;

public class SpecialRecommendHolder extends RecyclerView.ViewHolder {
    public SpecialRecommendView recommendView;

    public SpecialRecommendHolder(View view) {
        super(view);
        if (view instanceof SpecialRecommendView) {
            recommendView = (SpecialRecommendView) view;
        }
    }

    /**
     * This does nothing when the view was not a SpecialRecommendView; the recommend object is
     * passed as-is, even if null.
     */
    public void bindSpecialRecommend(SpecialRecommend specialRecommend) {
        if (recommendView != null) {
            recommendView.bind(specialRecommend);
        }

    }

}

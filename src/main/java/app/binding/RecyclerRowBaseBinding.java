package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.view.recycler.DzRecyclerView;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;

/**
 * Base for a titled row of cells (rights title comp): the cell list, the row image, the title and
 * the award button.
 */
public abstract class RecyclerRowBaseBinding extends ViewDataBinding {
    @NonNull
    public final DzRecyclerView recyclerView;
    @NonNull
    public final DzImageView rowImage;
    @NonNull
    public final DzTextView titleText;
    @NonNull
    public final DzTextView awardButton;

    public RecyclerRowBaseBinding(Object obj, View root, int flag
            , DzRecyclerView recyclerView
            , DzImageView rowImage
            , DzTextView titleText
            , DzTextView awardButton
    ) {
        super(obj, root, flag);
        this.recyclerView = recyclerView;
        this.rowImage = rowImage;
        this.titleText = titleText;
        this.awardButton = awardButton;
    }
}

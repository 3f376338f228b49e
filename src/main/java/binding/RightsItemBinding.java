package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;

/** Base for one rights cell: icon, title and subtitle. */
public abstract class RightsItemBinding extends ViewDataBinding {
    @NonNull
    public final DzImageView icon;
    @NonNull
    public final DzTextView titleText;
    @NonNull
    public final DzTextView subtitleText;

    public RightsItemBinding(Object obj, View root, int flag
            , DzImageView icon
            , DzTextView titleText
            , DzTextView subtitleText
    ) {
        super(obj, root, flag);
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}

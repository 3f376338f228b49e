package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.widget.DzTextView;

/** Base for the pay-type section title. */
public abstract class PayTypeTitleBinding extends ViewDataBinding {
    @NonNull
    public final DzTextView titleText;

    public PayTypeTitleBinding(Object obj, View root, int flag, DzTextView titleText) {
        super(obj, root, flag);
        this.titleText = titleText;
    }
}

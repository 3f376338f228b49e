/*
 * Abstract base that holds a rights component, an icon image, and title and description texts as
 * public final fields for a concrete binding. The constructor forwards obj, root and flag to
 * ViewDataBinding, then stores each argument in the field for the same role, in parameter order.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;
import com.tormedex.functions.rights.ui.components.RightsComp;

public abstract class RightsBaseBinding extends ViewDataBinding {

    @NonNull
    public final RightsComp rightsComp;
    @NonNull
    public final DzImageView iconImage;
    @NonNull
    public final DzTextView titleText;
    @NonNull
    public final DzTextView descText;

    public RightsBaseBinding(Object obj, View root, int flag
            , RightsComp rightsComp
            , DzImageView iconImage
            , DzTextView titleText
            , DzTextView descText
    ) {
        super(obj, root, flag);

        this.rightsComp = rightsComp;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.descText = descText;
    }
}

/*
 * Abstract base that exposes an icon image, a recycler view and three texts as public fields for a
 * concrete binding. The constructor forwards obj, root and flag, then keeps only five of its seven
 * view arguments.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.view.recycler.DzRecyclerView;
import com.dz.module.ui.widget.DzConstraintLayout;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {

    @NonNull
    public final DzImageView iconImage;
    @NonNull
    public final DzRecyclerView recyclerView;
    @NonNull
    public final DzTextView firstText;
    @NonNull
    public final DzTextView secondText;
    @NonNull
    public final DzTextView thirdText;

    public RecyclerBaseBinding(Object obj, View root, int flag
            , DzConstraintLayout container
            , DzImageView imageView
            , DzRecyclerView recyclerView
            , DzTextView textView1
            , DzTextView textView2
            , DzTextView textView3
            , DzTextView textView4
    ){
        super(obj, root, flag);

        this.iconImage = imageView;
        this.recyclerView = recyclerView;
        // The texts shift by one: textView2 becomes firstText and textView4 becomes thirdText,
        // while container and textView1 are accepted but kept in no field.
        this.firstText = textView2;
        this.secondText = textView3;
        this.thirdText = textView4;
    }
}

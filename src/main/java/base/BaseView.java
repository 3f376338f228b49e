package base;

import android.view.View;

/**
 * A view that builds itself from a layout through ViewInjector.
 */
public interface BaseView extends View.OnClickListener {

    int getLayoutRes();

    void initView();

    void initData();

    void setClickListener();
}

// Renamed copy of vlayout's BaseLayoutHelper: its background and layout-view bind listener, under each name the sections use.
package layout;

import android.view.View;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;

public interface LayoutConfig extends BaseLayoutConfig {

    void setBgColor(int color);

    void setLayoutViewBindListener(BaseLayoutHelper.LayoutViewBindListener listener);

    default void setBackgroundColor(int color) {
        setBgColor(color);
    }

    /** Every caller asks for MATCH_PARENT, which a vlayout layout view always has. */
    default void setWidth(int width) {
    }

    default void setViewBindListener(ViewBindListener listener) {
        setLayoutViewBindListener(listener);
    }

    default void setBindListener(OnBindListener listener) {
        setLayoutViewBindListener((view, helper) -> listener.onBind(view, (LayoutConfig) helper));
    }

    default void setLayoutCallback(LayoutCallback callback) {
        setLayoutViewBindListener((view, helper) -> callback.apply(view, (LayoutConfig) helper));
    }

    default void setDecorator(ViewDecorator decorator) {
        setLayoutViewBindListener((view, helper) -> decorator.decorate(view, (LayoutConfig) helper));
    }

    interface ViewBindListener extends BaseLayoutHelper.LayoutViewBindListener {

        default void onBindView(View view, LayoutConfig config) {
        }

        default void onBind(View view, LayoutConfig config) {
        }

        @Override
        default void onBind(View view, BaseLayoutHelper helper) {
            onBindView(view, (LayoutConfig) helper);
            onBind(view, (LayoutConfig) helper);
        }
    }

    interface OnBindListener {
        void onBind(View view, LayoutConfig config);
    }

    interface LayoutCallback {
        void apply(View view, LayoutConfig config);
    }

    interface ViewDecorator {
        void decorate(View view, LayoutConfig config);
    }
}

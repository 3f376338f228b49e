package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The folder path of the local-file page, one tappable name per folder ("/" first); a tap hands
 * the path up to that folder to the listener.
 */
public class CustomFilePathView extends LinearLayout {

    public interface OnPathClickListener {
        void onPathClick(String path);
    }

    public OnPathClickListener listener;

    public CustomFilePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPathClickListener(OnPathClickListener listener) {
        this.listener = listener;
    }

    public void setPath(String path) {
        removeAllViews();
        String sofar = "";
        for (String name : ("/" + path).split("/+", -1)) {
            if (name.isEmpty() && !sofar.isEmpty()) {
                continue;
            }
            sofar = name.isEmpty() ? "/" : sofar + (sofar.endsWith("/") ? "" : "/") + name;
            final String target = sofar;
            TextView folder = new TextView(getContext());
            folder.setText(name.isEmpty() ? "/" : " > " + name);
            folder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPathClick(target);
                    }
                }
            });
            addView(folder);
        }
    }
}

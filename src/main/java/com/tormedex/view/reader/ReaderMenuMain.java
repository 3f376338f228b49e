package com.tormedex.view.reader;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.reader.model.DzFile;

import reader.ReaderSettings;

/**
 * The reader's main menu: ReaderNewTitle on top and, at the bottom, the space where the font and
 * setting menus show, over a row that opens the catalogue, brightness, font, voice and settings.
 */
public class ReaderMenuMain extends FrameLayout {

    public ReaderNewTitle titleView;

    public LinearLayout bottomView;

    public FrameLayout contentView;

    public LinearLayout buttonRow;

    public TextView voiceButton;

    public ReaderMenuMain(Context context) {
        super(context);
        titleView = new ReaderNewTitle(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bottomView = new LinearLayout(context);
        bottomView.setOrientation(LinearLayout.VERTICAL);
        bottomView.setClickable(true);
        contentView = new FrameLayout(context);
        bottomView.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonRow = new LinearLayout(context);
        bottomView.addView(buttonRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        button("目录", 0);
        button("亮度", ReaderNewPanel.STATE_BRIGHTNESS);
        button("字体", ReaderNewPanel.STATE_FONT);
        voiceButton = button("听书", ReaderNewPanel.STATE_VOICE);
        button("设置", ReaderNewPanel.STATE_SETTING);
        refresh();
    }

    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    /** A button of the bottom row: state 0 opens the catalogue, others open that submenu. */
    public final TextView button(String text, final int state) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(15);
        item.setGravity(Gravity.CENTER);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        item.setPadding(0, pad, 0, pad);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0) {
                    getActivity().openCatalog();
                } else if (state == ReaderNewPanel.STATE_VOICE && getActivity().getPresenter() != null) {
                    getActivity().getPresenter().startSpeech(0);
                } else {
                    getActivity().setMenuState(state);
                    getActivity().showMenuPanel();
                }
            }
        });
        buttonRow.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    public void setAdFree(boolean adFree) {
        titleView.setAdFree(adFree);
    }

    public void setTtsSupport(boolean supported) {
        voiceButton.setVisibility(supported ? VISIBLE : GONE);
    }

    public void setTtsEnable(int enabled, int voiceFlag) {
        voiceButton.setEnabled(enabled != 0);
    }

    /** Shows the title and the bare button row (no submenu above it). */
    public void showMenu() {
        setContent(null);
        DzFile file = getActivity().getPresenter().getCurrentFile();
        if (file != null) {
            titleView.updateButtons(file);
        }
        refresh();
    }

    /** Puts a submenu (font, setting) above the button row; null clears it. */
    public void setContent(View view) {
        contentView.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof FrameLayout) {
                ((FrameLayout) view.getParent()).removeView(view);
            }
            contentView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void dismiss(Runnable endAction) {
        setContent(null);
        endAction.run();
    }

    /** Day or night colours for the bar and its buttons. */
    public void refresh() {
        boolean night = ReaderSettings.getInstance(getContext()).isNightMode();
        buttonRow.setBackgroundColor(night ? 0xff222222 : 0xfff5f5f5);
        for (int i = 0; i < buttonRow.getChildCount(); i++) {
            ((TextView) buttonRow.getChildAt(i)).setTextColor(night ? Color.LTGRAY : 0xff333333);
        }
        titleView.refreshTheme();
    }
}

package readerview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedex.reader.model.DzSelection;

import java.util.List;

import book.BookInfo2;
import reader.CharItem;

/**
 * The bar over a text selection: "复制" copies the selected text. It shows above the selection's
 * first line.
 */
public class SelectionPopup {

    public final BookInfo2 view;
    public final PopupWindow window;

    public SelectionPopup(BookInfo2 view) {
        this.view = view;
        TextView copy = new TextView(view.getContext());
        copy.setText("复制");
        copy.setTextColor(Color.WHITE);
        copy.setBackgroundColor(0xff333333);
        int pad = (int) (12 * view.getContext().getResources().getDisplayMetrics().density);
        copy.setPadding(pad, pad / 2, pad, pad / 2);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copySelection();
            }
        });
        window = new PopupWindow(copy, -2, -2);
    }

    public void showSelection(DzSelection selection) {
        CharItem[] ends = view.getReaderContainer().getSelectionEnds(selection);
        show(ends == null ? null : ends[0]);
    }

    public void showRange(CharItem start, CharItem end) {
        show(start);
    }

    public final void show(CharItem first) {
        View anchor = view.getReaderContainer().getMainView();
        if (anchor.getWindowToken() == null) {
            return;
        }
        int y = first == null ? 0 : (int) Math.max(0, first.bottom - 3 * first.height);
        if (window.isShowing()) {
            window.update(0, y, -1, -1);
        } else {
            window.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
        }
    }

    public final void copySelection() {
        StringBuilder text = new StringBuilder();
        List<CharItem> chars = view.getReaderContainer().getSelectedChars();
        for (int i = 0; chars != null && i < chars.size(); i++) {
            chars.get(i).appendTo(text);
        }
        Context context = view.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text.toString()));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        view.getReaderContainer().clearSelection();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}

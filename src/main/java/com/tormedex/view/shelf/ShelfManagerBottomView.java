package com.tormedex.view.shelf;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.PrefsStore;
import app.maintype.MainShelfFragment;
import teenager.TeeShelfFragment;

/**
 * The bar under the shelf in manage mode: select all (or none), the sort order being previewed
 * (by time "0" or by name "1"; the shelf stores it when manage mode ends) and delete.
 */
public class ShelfManagerBottomView extends LinearLayout implements View.OnClickListener {

    private final TextView selectAllView;
    private final TextView sortView;
    private final TextView deleteView;
    private MainShelfFragment mainShelf;
    private TeeShelfFragment teeShelf;
    private boolean allSelected;
    private String sortType = "";

    public ShelfManagerBottomView(Context context) {
        this(context, null);
    }

    public ShelfManagerBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        selectAllView = addItem("全选");
        sortView = addItem("按时间排序");
        deleteView = addItem("删除");
        deleteView.setTextColor(Color.rgb(0xE5, 0x39, 0x35));
    }

    private TextView addItem(String text) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 30, 0, 30);
        item.setText(text);
        item.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        item.setOnClickListener(this);
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    public void setMainShelfUI(MainShelfFragment fragment) {
        this.mainShelf = fragment;
    }

    public void setTeeShelfUI(TeeShelfFragment fragment) {
        this.teeShelf = fragment;
    }

    /** Manage mode begins: the sort shown is the stored one. */
    public void initManageMenu() {
        sortType = PrefsStore.getInstance().getBooksSort();
        sortView.setText("1".equals(sortType) ? "按书名排序" : "按时间排序");
    }

    public String getShelfSortType() {
        return sortType;
    }

    public void setAllSelectViewStatus(boolean isAllSelected) {
        allSelected = isAllSelected;
        selectAllView.setText(isAllSelected ? "取消全选" : "全选");
    }

    public void setManageMenuSelectState(boolean hasBooks) {
        selectAllView.setEnabled(hasBooks);
        sortView.setEnabled(hasBooks);
    }

    public void setDeleteManageEnable(boolean enable) {
        deleteView.setEnabled(enable);
        deleteView.setAlpha(enable ? 1f : 0.4f);
    }

    @Override
    public void onClick(View v) {
        if (v == selectAllView) {
            setAllSelectViewStatus(!allSelected);
            if (mainShelf != null) {
                mainShelf.setAllSelected(allSelected);
            } else if (teeShelf != null) {
                teeShelf.setAllSelected(allSelected);
            }
            setDeleteManageEnable(allSelected);
        } else if (v == sortView) {
            sortType = "1".equals(sortType) ? "0" : "1";
            sortView.setText("1".equals(sortType) ? "按书名排序" : "按时间排序");
            if (mainShelf != null) {
                mainShelf.setSortType(Integer.parseInt(sortType));
            } else if (teeShelf != null) {
                teeShelf.setSortMode(Integer.parseInt(sortType));
            }
        } else if (v == deleteView) {
            if (mainShelf != null) {
                mainShelf.showDeleteDialog();
            } else if (teeShelf != null) {
                teeShelf.refreshShelf();
            }
        }
    }
}

/*
 * Indexes layout helpers so the helper whose position range covers a given position can be found
 * by binary search. setItems copies the input into three lists: the caller's order, that order
 * reversed, and range entries sorted by range start. findItemAt searches only the sorted entries,
 * so it reflects the last setItems call. The search assumes the ranges do not overlap.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 按 item 的起始位置排序，通过二分查找定位包含指定位置的 item
 */
public class ScrollRangeIndex extends LayoutHelperFinder {
    @NonNull
    public List<RangeEntry> entries = new LinkedList<>();

    @NonNull
    public List<LayoutHelper> items = new LinkedList<>();

    @NonNull
    public List<LayoutHelper> reversedItems = new LinkedList<>();

    /**
     * Orders entries by ascending range start. Both the sort in setItems and the halving in
     * findItemAt rely on this order.
     */
    @NonNull
    public Comparator<RangeEntry> comparator = new Comparator<RangeEntry>() {
        @Override
        public int compare(RangeEntry o1, RangeEntry o2) {
            return o1.getStart() - o2.getStart();
        }
    };

    @NonNull
    @Override
    public List<LayoutHelper> getReversedItems() {
        return reversedItems;
    }


    @Override
    @Nullable
    public LayoutHelper findItemAt(int i) {
        RangeEntry entry;
        if (entries.size() == 0) {
            return null;
        }
        int left = 0;
        int right = entries.size() - 1;
        int m;
        while (left <= right) {
            m = (left + right) / 2;
            entry = entries.get(m);
            if (entry.getStart() > i) { // 太大，向左边找
                right = m - 1;
                continue;
            }
            if (entry.getEnd() < i) {
                left = m + 1;
                continue;
            }
            if (entry.getStart() <= i && entry.getEnd() >= i) {
                return entry.item;
            }
        }
        return null;
    }

    @Override
    public void setItems(@Nullable List<LayoutHelper> items) {
        this.items.clear();
        this.reversedItems.clear();
        entries.clear();

        if (items != null) {
            // 先生成映射index表
            int size = items.size();
            for (int i = 0; i < size; i++) {
                LayoutHelper item = items.get(i);
                this.items.add(item);
                entries.add(new RangeEntry(item));
            }

            // 再反向一组索引表
            for (int i = items.size() - 1; i >= 0; i--) {
                this.reversedItems.add(items.get(i));
            }

            Collections.sort(entries, comparator);
        }
    }


    @NonNull
    @Override
    public List<LayoutHelper> getItems() {
        return this.items;
    }

    public static class RangeEntry {
        public LayoutHelper item;

        public RangeEntry(LayoutHelper i) {
            this.item = i;
        }

        public int getEnd() {
            return item.getRange().getUpper();
        }

        public int getStart() {
            return item.getRange().getLower();
        }
    }

}

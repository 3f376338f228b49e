package com.tormedex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import model.QuickPayTask;

@RunWith(RobolectricTestRunner.class)
public class LocalFileAdapterTest {

    private static QuickPayTask row(boolean header, String key, int type, String name, boolean added) {
        QuickPayTask row = new QuickPayTask();
        row.isHeader = header;
        row.indexKey = key;
        row.fileType = type;
        row.fileName = name;
        row.filePath = "/sdcard/" + name;
        row.added = added;
        return row;
    }

    @Test
    public void selectAllTicksOnlyBooksNotYetOnTheShelf() {
        LocalFileAdapter adapter = new LocalFileAdapter(RuntimeEnvironment.getApplication());
        QuickPayTask onShelf = row(false, "a", 2, "a.txt", true);
        adapter.setItems(new ArrayList<>(Arrays.asList(
                row(true, "a", 2, null, false),
                row(false, "a", 0, "album", false),
                row(false, "a", 1, "b.epub", false),
                onShelf,
                row(true, "c", 2, null, false))));

        // The header of group "a" has rows under it (type 0); the last header has none (type 2).
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(4));
        // The folder, the headers and the book already added stay unticked.
        assertEquals(1, adapter.selectAll());
        assertEquals("b.epub", adapter.getCheckedItems().get(0).fileName);
        assertEquals(1, adapter.getCheckedItems().size());

        adapter.clearAllChecked();
        assertTrue(adapter.getCheckedItems().isEmpty());
        adapter.removeItems(new ArrayList<>(Arrays.asList(onShelf)));
        assertEquals(4, adapter.getCount());
    }
}

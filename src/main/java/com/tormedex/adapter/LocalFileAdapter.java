/*
 * Lists local files for a ListView, mixing group header rows and file rows in one flat list of
 * QuickPayTask objects held in files. For each position, getItemViewType gives one of three types.
 * A header is drawn as a folder title (type 0), or it becomes an empty View (type 2) when no row
 * of its group follows it. Any other row is a file (type 1). getView inflates or reuses the holder
 * for that type and passes it to bindFolderView or bindFileView. Selection lives in each task's
 * checked and added flags, and every mutator changes the list or the flags and then calls
 * notifyDataSetChanged so the list redraws.
 */
package com.tormedex.adapter;

import app.core.FileUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import model.QuickPayTask;

/**
 * 来自：本地文件
 *
 */
public class LocalFileAdapter extends BaseAdapter {

    /**
     * This is the list the adapter draws from, and getFiles returns this same reference. Changes
     * made through that reference change what the adapter shows.
     */
    public ArrayList<QuickPayTask> files;
    public Context context;

    /**
     * 构造函数
     *
     * @param context context
     */
    public LocalFileAdapter(Context context) {
        super();
        this.context = context;
        files = new ArrayList<>();
    }


    @Override
    public int getCount() {
        if (files == null) {
            return 0;
        } else {
            return files.size();
        }
    }

    @Override
    public QuickPayTask getItem(int position) {
        // Only the upper bound is checked; a position at or past the end gives null.
        if (position < files.size()) {
            return files.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the three values getItemViewType returns (0, 1 and 2), because the
        // ListView keeps one recycle pool per view type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        QuickPayTask quickPayTask = files.get(position);
        if (quickPayTask.isHeader) {
            // A header is hidden (type 2) when it is the last row, or when the next row is another
            // header or has a different indexKey, meaning its group is empty. For example, the
            // list [header A, header B, file with indexKey of B] gives 2 at position 0 and 0 at
            // position 1.
            if (position == files.size() - 1) {
                return 2;
            } else if (position < files.size() - 1) {
                QuickPayTask next = files.get(position + 1);
                // equals is called on the next row's indexKey, so that value must not be null
                // here.
                if (next.isHeader || !next.indexKey.equals(files.get(position).indexKey)) {
                    return 2;
                }
            }
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // The ListView only hands back a convertView of the same view type, so casting its tag to
        // this type's holder class matches what was stored.
        if (getItemViewType(position) == 0) {
            FolderViewHolder holder;
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_local_folder_name, null);
                holder = new FolderViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (FolderViewHolder) view.getTag();
            }
            QuickPayTask quickPayTask = files.get(position);
            bindFolderView(quickPayTask, holder);

        } else if (getItemViewType(position) == 1) {

            FileViewHolder holder;
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_local_file, null);
                holder = new FileViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (FileViewHolder) view.getTag();
            }
            QuickPayTask quickPayTask = files.get(position);
            bindFileView(quickPayTask, holder, position);

        } else {
            // Hidden headers get a new empty View on each call; no holder is attached and nothing
            // is reused for this type.
            view = new View(context);
        }

        return view;
    }

    public final void bindFolderView(QuickPayTask quickPayTask, FolderViewHolder holder) {
        String folderName;
        // fileType 0 marks the folder group, which gets the fixed folder label. Other groups show
        // groupName when sortType is 2, and otherwise the upper-cased indexKey, so "b" is shown as
        // "B".
        if (quickPayTask.fileType == 0) {
            folderName = "文件夹";
        } else {
            if (quickPayTask.sortType == 2) {
                folderName = quickPayTask.groupName;
            } else {
                folderName = quickPayTask.indexKey;
                if (!TextUtils.isEmpty(folderName)) {
                    folderName = folderName.toUpperCase();
                }

            }
        }
        FolderViewHolder.getNameView(holder).setText(folderName);
    }

    public void bindFileView(QuickPayTask quickPayTask, FileViewHolder holder, int position) {
        if (quickPayTask != null) {
            if (!TextUtils.isEmpty(quickPayTask.fileName)) {
                FileViewHolder.getTitleView(holder).setText(quickPayTask.fileName);
            } else {
                FileViewHolder.getTitleView(holder).setText("");
            }

            // fileType 0 rows are folders. They show the badge and the default image, put the
            // task's time in the time view, and hide both the checkbox and the type label. Every
            // other type shows a format icon and puts the formatted size in the time view instead.
            if (quickPayTask.fileType == 0) {
                FileViewHolder.getBadgeView(holder).setVisibility(View.VISIBLE);
                FileViewHolder.getDividerView(holder).setVisibility(View.VISIBLE);
                FileViewHolder.getRowLayout(holder).setVisibility(View.INVISIBLE);
                FileViewHolder.getSizeView(holder).setText("");
                FileViewHolder.getSizeView(holder).setBackgroundResource(R.drawable.shape_item_img_default);
                FileViewHolder.getTimeView(holder).setText(quickPayTask.time);
                FileViewHolder.getCheckBox(holder).setVisibility(View.GONE);
                FileViewHolder.getTypeView(holder).setVisibility(View.GONE);
            } else {
                FileViewHolder.getDividerView(holder).setVisibility(View.INVISIBLE);
                FileViewHolder.getRowLayout(holder).setVisibility(View.VISIBLE);
                FileViewHolder.getBadgeView(holder).setVisibility(View.GONE);

                // fileType 2 is labelled TXT and fileType 1 is labelled EPUB. Any other type
                // reuses the EPUB icon, with its text taken from QuickPayTask.getTypeName.
                if (quickPayTask.fileType == 2) {
                    FileViewHolder.getSizeView(holder).setBackgroundResource(R.drawable.icon_txt_gray);
                    FileViewHolder.getSizeView(holder).setText("TXT");
                } else if (quickPayTask.fileType == 1) {
                    FileViewHolder.getSizeView(holder).setBackgroundResource(R.drawable.icon_epub_gray);
                    FileViewHolder.getSizeView(holder).setText("EPUB");
                } else {
                    FileViewHolder.getSizeView(holder).setBackgroundResource(R.drawable.icon_epub_gray);
                    FileViewHolder.getSizeView(holder).setText(QuickPayTask.getTypeName(quickPayTask.fileType));
                }

                String fileSize = FileUtils.formatSize(quickPayTask.fileSize);
                FileViewHolder.getTimeView(holder).setText(String.valueOf(fileSize));
                // A file that is already added shows the type label in place of the checkbox. Only
                // files not yet added get a checkbox, and its state is copied from checked.
                if (quickPayTask.added) {
                    FileViewHolder.getCheckBox(holder).setVisibility(View.GONE);
                    FileViewHolder.getTypeView(holder).setVisibility(View.VISIBLE);
                } else {
                    FileViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
                    FileViewHolder.getTypeView(holder).setVisibility(View.GONE);
                    FileViewHolder.getCheckBox(holder).setChecked(quickPayTask.checked);
                }

            }
        }
        if (position < files.size() - 1 && getItemViewType(position + 1) == 0) {
            FileViewHolder.getDividerView(holder).setVisibility(View.INVISIBLE);
            FileViewHolder.getRowLayout(holder).setVisibility(View.INVISIBLE);
        } else {
            FileViewHolder.getDividerView(holder).setVisibility(View.INVISIBLE);
            FileViewHolder.getRowLayout(holder).setVisibility(View.INVISIBLE);
        }

        if (position == files.size() - 1) {//最后一行
            FileViewHolder.getDividerView(holder).setVisibility(View.INVISIBLE);
            FileViewHolder.getRowLayout(holder).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * checkItem
     *
     * @param task task
     */
    public void checkItem(QuickPayTask task) {
        // Rows are matched by filePath with TextUtils.equals, so two null paths also count as a
        // match. Only the first match is changed, and the adapter is refreshed only when a match
        // is found.
        for (QuickPayTask file : files) {
            if (TextUtils.equals(file.filePath, task.filePath)) {
                file.checked = true;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * selectItem
     *
     * @param task task
     */
    public void selectItem(QuickPayTask task) {
        // This sets added rather than checked, so on the next bind the row shows the type label
        // instead of the checkbox.
        for (QuickPayTask file : files) {
            if (TextUtils.equals(file.filePath, task.filePath)) {
                file.added = true;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * unselectItem
     *
     * @param task task
     */
    public void unselectItem(QuickPayTask task) {
        // Only checked is cleared; added keeps its value.
        for (QuickPayTask file : files) {
            if (TextUtils.equals(file.filePath, task.filePath)) {
                file.checked = false;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * getCheckedItems
     *
     * @return getCheckedItems
     */
    public ArrayList<QuickPayTask> getCheckedItems() {
        ArrayList<QuickPayTask> checkedItems = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            QuickPayTask item = files.get(i);
            // Header rows are skipped; for every other row, isChecked decides whether it is
            // included.
            if (!item.isHeader && item.isChecked()) {
                checkedItems.add(item);
            }
        }
        return checkedItems;

    }

    public ArrayList<QuickPayTask> getFiles() {
        return files;
    }

    /**
     * 移除与给定文件同名的条目（不含分组标题）
     *
     * @param quickPayTasks 任务
     */
    public void removeItems(ArrayList<QuickPayTask> quickPayTasks) {
        // Rows are matched by fileName, not by path, and each given task removes at most one
        // non-header row. Passing one task named a.txt when two rows share that name removes only
        // the first of them. The break leaves the for-each straight after the removal, before the
        // iterator reads the changed list again. Every non-header row's fileName must be non-null
        // for the equals call. A header left without files afterwards becomes a hidden row through
        // getItemViewType.
        for (QuickPayTask task : quickPayTasks) {
            for (QuickPayTask file : files) {
                if (!file.isHeader && file.fileName.equals(task.fileName)) {
                    files.remove(file);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * clearAllChecked
     */
    public void clearAllChecked() {
        for (QuickPayTask file : files) {
            // Rows that are already added keep their checked state; only the other file rows are
            // cleared.
            if (file.isFile() && !file.added) {
                file.checked = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * selectAll
     *
     * @return 全选的本数，0 表示没有可选的
     */
    public int selectAll() {
        // Only rows that pass isFile and are not yet added are counted and checked. With 5 files
        // of which 2 are added, the result is 3.
        int count = 0;
        for (QuickPayTask file : files) {
            if (file.isFile() && !file.added) {
                file.checked = true;
                count++;
            }
        }
        notifyDataSetChanged();
        return count;
    }

    /**
     * setItems
     *
     * @param quickPayTasks 任务
     */
    public void setItems(ArrayList<QuickPayTask> quickPayTasks) {
        // The list is refilled in place instead of being swapped for a new one, so a reference
        // obtained from getFiles still points at what is shown. A null argument leaves the adapter
        // empty.
        files.clear();
        if (quickPayTasks != null) {
            files.addAll(quickPayTasks);
        }
        notifyDataSetChanged();
    }


    /**
     * Holds the views of one file row. The static getters return its fields, and bindFileView
     * reads the views through them.
     */
    public static class FileViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView sizeView;
        public CheckBox checkBox;
        public TextView typeView;
        public View rowLayout;
        public View dividerView;
        public View badgeView;

        public FileViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.textview_file_name);
            timeView = itemView.findViewById(R.id.textview_time);
            sizeView = itemView.findViewById(R.id.textview_size);
            checkBox = itemView.findViewById(R.id.item_checkbox);
            typeView = itemView.findViewById(R.id.item_type);
            rowLayout = itemView.findViewById(R.id.layout_row);
            dividerView = itemView.findViewById(R.id.divider);
            badgeView = itemView.findViewById(R.id.layout_badge);
        }

        public static TextView getTitleView(FileViewHolder fileViewHolder) {
            return fileViewHolder.titleView;
        }

        public static TextView getTimeView(FileViewHolder fileViewHolder) {
            return fileViewHolder.timeView;
        }

        public static TextView getSizeView(FileViewHolder fileViewHolder) {
            return fileViewHolder.sizeView;
        }

        public static CheckBox getCheckBox(FileViewHolder fileViewHolder) {
            return fileViewHolder.checkBox;
        }

        public static TextView getTypeView(FileViewHolder fileViewHolder) {
            return fileViewHolder.typeView;
        }

        public static View getRowLayout(FileViewHolder fileViewHolder) {
            return fileViewHolder.rowLayout;
        }

        public static View getDividerView(FileViewHolder fileViewHolder) {
            return fileViewHolder.dividerView;
        }

        public static View getBadgeView(FileViewHolder fileViewHolder) {
            return fileViewHolder.badgeView;
        }
    }

    public static class FolderViewHolder {
        public TextView nameView;

        public FolderViewHolder(View itemView) {
            nameView = itemView.findViewById(R.id.textview_folder_name);
        }

        public static TextView getNameView(FolderViewHolder folderViewHolder) {
            return folderViewHolder.nameView;
        }
    }
}

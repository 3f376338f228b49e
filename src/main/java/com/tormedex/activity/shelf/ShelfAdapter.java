package com.tormedex.activity.shelf;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppState;
import app.core.PrefsStore;
import app.presenter.ShelfPresenter;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.ShelfBookUpdateBean;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.ShelfRcbBooks;
import com.tormedex.bean.ShelfRecBookBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.shelf.ShelfBottomGridItemView;
import com.tormedex.view.shelf.ShelfBottomListItemView;
import com.tormedex.view.shelf.ShelfGridItemView;
import com.tormedex.view.shelf.ShelfListItemDetailView;
import com.tormedex.view.shelf.ShelfListItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The shelf's list: the books as a grid (shelf mode 1), a list (2) or a list with details (3),
 * with the "more" tile at the end. Manager mode 1001 is reading, 1002 is choosing books to delete.
 * Tab mode 1 shows the recommended books instead of the shelf's.
 */
public class ShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_GRID = 1;
    public static final int TYPE_LIST = 2;
    public static final int TYPE_LIST_DETAIL = 3;
    public static final int TYPE_MORE_GRID = 4;
    public static final int TYPE_MORE_LIST = 5;

    /** One row of the shelf: a book, a recommended book, or the "more" tile (no book). */
    public static class Item {
        public BookInfo bookInfo;
        public boolean isGridRcbBook;
        public ShelfRcbBooks shelfRcbBooks;

        public Item(BookInfo bookInfo) {
            this.bookInfo = bookInfo;
        }
    }

    public final Context context;
    public final List<BookInfo> shelfBooks = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public ShelfPresenter presenter;
    public int shelfMode = 1;
    public int spanCount = 3;
    public int managerMode = 1001;
    public int tabMode = 0;
    public String managerSelectedBookId = "";
    public ShelfRecBookBean recBookBean;
    public ShelfSelectTabView outTabView;
    public boolean style3Banner;
    public CellRechargeBean topCellRechargeBean;
    public List<ShelfNotificationBean.ShelfNotification> notifications;
    public List<ShelfBookUpdateBean.BookUpdateStatus> bookStatus;

    public ShelfAdapter(Context context) {
        this.context = context;
    }

    public void setMainShelfPresenter(ShelfPresenter presenter) {
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    /** The shelf's books, as read from the database; they are sorted by the stored order. */
    public void addItems(List<BookInfo> books) {
        shelfBooks.clear();
        if (books != null) {
            shelfBooks.addAll(books);
        }
        sortBooks(shelfBooks, parseSort(PrefsStore.initInstance(context).getBooksSort()));
        rebuild();
    }

    public boolean existBooks() {
        return !shelfBooks.isEmpty();
    }

    public List<BookInfo> getShelfDatas() {
        return shelfBooks;
    }

    public List<BookInfo> getAllSelectedBooks() {
        return selectedOf(shelfBooks);
    }

    public boolean isAllSelect() {
        return !shelfBooks.isEmpty() && getAllSelectedBooks().size() == shelfBooks.size();
    }

    public void setAllItemSelectStatus(boolean selected) {
        selectAll(shelfBooks, selected);
        notifyDataSetChanged();
    }

    /** The chosen books of a shelf, in its order. */
    public static List<BookInfo> selectedOf(List<BookInfo> books) {
        List<BookInfo> selected = new ArrayList<>();
        for (BookInfo book : books) {
            if (book.blnIsChecked) {
                selected.add(book);
            }
        }
        return selected;
    }

    public static void selectAll(List<BookInfo> books, boolean selected) {
        for (BookInfo book : books) {
            book.blnIsChecked = selected;
        }
    }

    public int getCurrentManagerMode() {
        return managerMode;
    }

    /** Entering or leaving manager mode clears the choice of books. */
    public void setCurrentManagerMode(int mode, String selectedBookId, boolean showNoBookState) {
        managerMode = mode;
        managerSelectedBookId = selectedBookId;
        selectAll(shelfBooks, false);
        // A long press enters the mode with the pressed book chosen.
        for (BookInfo book : shelfBooks) {
            book.blnIsChecked = book.bookid != null && book.bookid.equals(selectedBookId);
        }
        rebuild();
    }

    public int getCurrentTabMode() {
        return tabMode;
    }

    public void setCurrentTabMode(int mode) {
        tabMode = mode;
        rebuild();
    }

    public void setCurrentShelfMode(int mode) {
        shelfMode = mode < TYPE_GRID || mode > TYPE_LIST_DETAIL ? TYPE_GRID : mode;
        notifyDataSetChanged();
    }

    /** Sort 1 is by name, anything else by the last reading time, the latest first. */
    public void sortShelfData(int sortType) {
        sortBooks(shelfBooks, sortType);
        rebuild();
    }

    public static void sortBooks(List<BookInfo> books, int sortType) {
        if (sortType == 1) {
            Collections.sort(books, new Comparator<BookInfo>() {
                @Override
                public int compare(BookInfo a, BookInfo b) {
                    return String.valueOf(a.bookname).compareTo(String.valueOf(b.bookname));
                }
            });
        } else {
            Collections.sort(books, new Comparator<BookInfo>() {
                @Override
                public int compare(BookInfo a, BookInfo b) {
                    return Long.compare(parseTime(b.time), parseTime(a.time));
                }
            });
        }
    }

    public static long parseTime(String time) {
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static int parseSort(String sort) {
        return "1".equals(sort) ? 1 : 0;
    }

    public void setRecBookBean(ShelfRecBookBean bean) {
        recBookBean = bean;
        rebuild();
    }

    public void setOutTabView(ShelfSelectTabView tabView) {
        outTabView = tabView;
    }

    public void setIsStyle3Banner(boolean banner) {
        style3Banner = banner;
    }

    public void setTopCellRechargeBean(CellRechargeBean bean) {
        topCellRechargeBean = bean;
    }

    public void setShelfNotificationes(List<ShelfNotificationBean.ShelfNotification> list) {
        notifications = list;
    }

    public void setShelfBookStatus(List<ShelfBookUpdateBean.BookUpdateStatus> list) {
        bookStatus = list;
    }

    public final boolean isManaging() {
        return managerMode == 1002;
    }

    public final void rebuild() {
        items.clear();
        if (tabMode == 1 && recBookBean != null && recBookBean.bookList != null && !isManaging()) {
            for (BookInfo book : recBookBean.bookList) {
                Item item = new Item(book);
                item.isGridRcbBook = AppState.rcbBooks != null && book != null
                        && AppState.rcbBooks.rcbBookId != null && AppState.rcbBooks.rcbBookId.equals(book.bookid);
                item.shelfRcbBooks = item.isGridRcbBook ? AppState.rcbBooks : null;
                items.add(item);
            }
        } else {
            for (BookInfo book : shelfBooks) {
                items.add(new Item(book));
            }
            if (!isManaging()) {
                items.add(new Item(null));
            }
        }
        notifyDataSetChanged();
    }

    /** Grid cells take one of the grid's spans; list rows and the list's "more" row take all. */
    public int getSpanSize(int position) {
        if (position < 0 || position >= items.size()) {
            return 1;
        }
        int type = getItemViewType(position);
        return type == TYPE_GRID || type == TYPE_MORE_GRID ? 1 : spanCount;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean more = items.get(position).bookInfo == null;
        if (shelfMode == TYPE_GRID) {
            return more ? TYPE_MORE_GRID : TYPE_GRID;
        }
        return more ? TYPE_MORE_LIST : shelfMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        android.view.View view;
        switch (viewType) {
            case TYPE_LIST:
                view = new ShelfListItemView(context);
                break;
            case TYPE_LIST_DETAIL:
                view = new ShelfListItemDetailView(context);
                break;
            case TYPE_MORE_GRID:
                view = new ShelfBottomGridItemView(context);
                break;
            case TYPE_MORE_LIST:
                view = new ShelfBottomListItemView(context);
                break;
            default:
                view = new ShelfGridItemView(context);
                break;
        }
        // A grid cell fills its column less the decoration's side offsets: the cover's width.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        android.view.View view = holder.itemView;
        boolean reading = !isManaging();
        if (view instanceof ShelfGridItemView) {
            ShelfGridItemView grid = (ShelfGridItemView) view;
            grid.setMainShelfPresenter(presenter);
            if (item.isGridRcbBook) {
                grid.bindRcbBook(item);
            } else {
                grid.bindItem(item, reading, tabMode);
            }
        } else if (view instanceof ShelfListItemView) {
            ((ShelfListItemView) view).setMainShelfPresenter(presenter);
            ((ShelfListItemView) view).bindData(item.bookInfo, reading, tabMode);
        } else if (view instanceof ShelfListItemDetailView) {
            ((ShelfListItemDetailView) view).setMainShelfPresenter(presenter);
            ((ShelfListItemDetailView) view).bindBook(item.bookInfo, reading, tabMode);
        } else if (view instanceof ShelfBottomGridItemView) {
            ((ShelfBottomGridItemView) view).setMainShelfPresenter(presenter);
            ((ShelfBottomGridItemView) view).bindData(item);
        } else if (view instanceof ShelfBottomListItemView) {
            ((ShelfBottomListItemView) view).setMainShelfPresenter(presenter);
            ((ShelfBottomListItemView) view).bindData();
        }
    }
}

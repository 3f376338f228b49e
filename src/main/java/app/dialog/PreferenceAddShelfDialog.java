/*
 * Bottom sheet that lists recommended books in a three-column grid and adds the ones the user
 * selected to the shelf. setBooks hands the list to the adapter, and the isSelect flags on its
 * items, read by getSelectedBooks, decide what the add button processes. addSelectedToShelf runs
 * through TaskRunner. It adds each selected book, tags each added one with reading-source data,
 * and logs the ids. It then sets a preference flag, posts an event, and finally dismisses the
 * dialog and finishes the hosting activity.
 */
package app.dialog;

import app.core.BookDbHelper;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.ReportHelper;
import app.analytics.StatisticsManager;
import app.cloud.BookPurchaseHelper;
import app.http.TaskRunner;
import app.widget.ToastUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.adapter.preferenceAdapter.DialogPreferenceAdapter;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.event.EventBus;
import com.tormedex.event.EventMessage;
import com.tormedex.view.recharge.SelfAdapterGridLayoutManager;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import recharge.ui.GridSpacingDecoration;

/**
 * 偏好设置完成后加入书架弹窗.
 */

public class PreferenceAddShelfDialog extends AbsDialog implements View.OnClickListener {

    public RecyclerView recyclerView;
    public DialogPreferenceAdapter adapter;
    /**
     * The same list passed to the adapter; its isSelect flags are read when the add button is
     * tapped.
     */
    public ArrayList<PreferenceSetRecommendInfo.BookInfo> books;
    public ImageView closeButton;
    public TextView addButton;
    public Activity activity;

    /**
     * Window setup runs in the constructor, after the content view is set.
     */
    public PreferenceAddShelfDialog(Activity activity) {
        super(activity, R.style.bottomDialogStyle);
        setContentView(R.layout.dg_preference_add_book_shelf);
        this.activity = activity;
        setupWindow();
    }

    /**
     * Before initData creates the adapter, the list is only stored. Afterwards the items are
     * added, and the refresh is posted to run after the RecyclerView's current pass.
     */
    public void setBooks(ArrayList<PreferenceSetRecommendInfo.BookInfo> books) {
        this.books = books;
        if (adapter != null) {
            adapter.addItems(books);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.gridView);
        closeButton = findViewById(R.id.iv_close);
        addButton = findViewById(R.id.tv_add);
        // Three columns, with spacing values of 24dp and 19dp converted to pixels for the item
        // decoration.
        SelfAdapterGridLayoutManager manager = new SelfAdapterGridLayoutManager(getContext(), 3, true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dpToPx(getContext(), 24), DensityUtils.dpToPx(getContext(), 19), false));
    }

    public final void setupWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Sets the window to full screen width, anchored at the bottom with the bottom window
            // animation style.
            lp.width = DeviceInfoUtils2.getScreenWidth(getContext());
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogBottomWindowActionStyle);
        }
        // The back key closes the dialog, but touches outside it do not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the last shelf book only when the reminder status equals the string 0; otherwise, or
     * when the shelf is empty, returns null.
     */
    public final BookInfo getLastBookInfo() {
        BookInfo bookinfo = null;
        boolean hasNewReminder = TextUtils.equals(PrefsStore.initInstance(getContext()).getReminderStatus(), "0");
        if (hasNewReminder) {
            ArrayList<BookInfo> bsBooks = BookDbHelper.getShelfBooks(getContext());
            if (bsBooks != null && bsBooks.size() > 0) {
                bookinfo = bsBooks.get(bsBooks.size() - 1);
            }
        }
        return bookinfo;
    }


    @Override
    public void initData() {
        // Needs recyclerView from initView; mContext is inherited from the base dialog.
        adapter = new DialogPreferenceAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // Requires at least one selected book; otherwise only a toast is shown.
                if (getSelectedBooks() != null && getSelectedBooks().size() > 0) {
                    addSelectedToShelf();
                } else {
                    ToastUtils.showShortGravity("请您选择书籍在加入书架");
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds a new list on every call and never returns null; an unset or empty book list gives an
     * empty result.
     */
    public ArrayList<PreferenceSetRecommendInfo.BookInfo> getSelectedBooks() {
        ArrayList<PreferenceSetRecommendInfo.BookInfo> newBooks = new ArrayList<>();
        if (this.books != null && this.books.size() > 0) {
            for (int i = 0; i < this.books.size(); i++) {
                if (books.get(i).isSelect) {
                    newBooks.add(books.get(i));
                }
            }
        }
        return newBooks;
    }

    /**
     * 设置之后添加到书架.
     */
    public final void addSelectedToShelf() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Collects the added ids comma-separated, with no leading comma: adding a then b
                // gives a,b.
                StringBuffer bookids = new StringBuffer();
                BookInfo bookExitInfo = getLastBookInfo();
                for (int i = 0; i < getSelectedBooks().size(); i++) {
                    // When a last shelf book exists, each selected book takes its time value
                    // before being added.
                    if (bookExitInfo != null) {
                        getSelectedBooks().get(i).time = bookExitInfo.time;
                    }
                    // Each item is cast to BookDetailInfoResBean, so every selected item must be
                    // of that type or the cast throws. Books for which addToShelf returns null are
                    // skipped.
                    BookInfo bookInfo = BookPurchaseHelper.addToShelf(activity.getApplicationContext(), getSelectedBooks().get(i).chapterList, (BookDetailInfoResBean) getSelectedBooks().get(i), true, null);
                    if (bookInfo != null) {
                        // A new record carrying only these fields is passed to updateBook for the
                        // added book's id.
                        BookInfo bi = new BookInfo();
                        bi.hasRead = 1;
                        bi.marketStatus = 206;
                        bi.bookid = bookInfo.bookid;
                        bi.readerFrom = ReportHelper.buildJson("preference_dialog_book",
                                "preference_dialog_book",
                                "偏好设置的推荐的书籍",
                                "0",
                                "zone_preference_book",
                                "推荐的书",
                                "",
                                bookInfo.bookid,
                                bookInfo.bookname,
                                "0",
                                "5"
                        ).toString();
                        BookDbHelper.updateBook(activity, bi);
                        if (bookids.length() > 0) {
                            bookids.append(",");
                        }
                        bookids.append(bookInfo.bookid);
                    }
                }
                // Logged even when no book was added, in which case bookIds is an empty string.
                HashMap<String, String> params = new HashMap<>();
                params.put("bookIds", bookids.toString());
                StatisticsManager.getInstance().logEvent(
                        "preference_dialog",
                        "preference_add_shelf",
                        "-1",
                        params, "");
                // The flag is set and the event posted regardless of how many books were actually
                // added.
                PrefsStore.initInstance(getContext()).setBookShelfPreferenceSelect(true);
                EventBus.getDefault().postSticky(new EventMessage(410022, "MainShelfFragment", null));
                // Both the dismiss and the activity finish happen inside the task, after the shelf
                // work is done.
                dismiss();
                activity.finish();
            }
        });
    }
}

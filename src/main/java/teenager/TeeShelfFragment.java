/*
 * Shows the teenager-mode bookshelf as a three-column grid that the user can refresh, sort and
 * manage for deletion. TeeShelfPresenter loads books from local storage and reports back through
 * the BookShelfManageView methods: showBooks fills the adapter, while showShelfMessage and
 * setDeleteEnabled switch the page between its two layouts. The host must be a TeenagerActivity.
 * Its bottom manage view is given this fragment in initData and is updated here as the layout and
 * the selection change. Event-bus messages, received from initData until onDestroy, trigger
 * reloads, open the reader and refresh the selection controls.
 */
package teenager;

import app.comic.select.BookShelfManageView;

import app.core.PrefsStore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.maintype.BaseFragment2;

import app.presenter.TeeShelfPresenter;

import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.teenager.TeenagerActivity;
import com.tormedex.adapter.TeeShelfAdapter;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.dialog.CustomDialogNew;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.HeaderAndFooterRecyclerView;
import com.tormedex.view.shelf.pull.ScrollGridLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.widget.ToastUtils;

/**
 * 青少年书架列表页面
 */
public class TeeShelfFragment extends BaseFragment2 implements BookShelfManageView {

    public HeaderAndFooterRecyclerView recyclerView;
    public TeeShelfAdapter adapter;
    public TextView contentView;
    public TextView emptyView;
    /**
     * Created in initView with this fragment as its view; it must exist before initRecyclerView
     * hands it to the adapter.
     */
    public TeeShelfPresenter presenter;
    public ScrollGridLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Created on the first delete request and reused afterwards; its listener is replaced on each
     * request.
     */
    public CustomDialogNew deleteDialog;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tee_shelf, container, false);
    }

    @Override
    public void initData(View view) {
        // Registration lasts until onDestroy, so events can arrive while the view is not visible,
        // which the sort-event branch checks with isVisible.
        EventBusUtils.register(this);
        // getActivity is null when detached, so the bottom view is only bound while attached.
        if (getActivity() != null) {
            ((TeenagerActivity) getActivity()).mShelfManagerBottomView.setTeeShelfUI(this);
        }
    }

    @Override
    public void initView(View rootView) {
        presenter = new TeeShelfPresenter(getActivity(), this);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (HeaderAndFooterRecyclerView) rootView.findViewById(R.id.recycler_view);
        contentView = (TextView) rootView.findViewById(R.id.textView_content);
        emptyView = (TextView) rootView.findViewById(R.id.textView_empty);
        // Both helpers use fields assigned just above and the presenter created first, so this
        // order is required.
        initRefreshListener();
        initRecyclerView();
    }

    @Override
    public void setListener(View rootView) {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Tapping the empty view leaves the message layout: setDeleteEnabled(false) shows
                // the content again and persists the sort type. The tracking call records the
                // click for analytics.
                setDeleteEnabled(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final void initRecyclerView() {
        adapter = new TeeShelfAdapter(getContext());
        adapter.setPresenter(presenter);
        recyclerView.setAdapter(adapter);
        // Three columns per row.
        layoutManager = new ScrollGridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
    }

    public final void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-reads the shelf from local storage; showBooks or updateEmptyState
                // later stops the spinner.
                presenter.loadBooksFromLocal();
            }
        });
    }

    @Override
    public void onResume() {
        // The status bar color is reapplied on every resume, and the next lines reload the shelf
        // so changes made elsewhere appear.
        super.onResume();
        ((TeenagerActivity) getActivity()).statusBarColor(R.color.tee_shelf_status_bar);
        presenter.loadBooksFromLocal();
    }

    @Override
    public void showShelfMessage(final String msg) {
        // Switches to the message layout. An empty msg passes true to updateBottomBar, which
        // leaves the manage menu unselected and delete disabled; the adapter enters its manage
        // mode with msg and delete off.
        updateEmptyState(true);
        updateBottomBar(TextUtils.isEmpty(msg));
        adapter.setManageMode(true, msg, false);
    }

    /*设置数据为空展示效果*/
    public final void updateEmptyState(boolean isEmpty) {
        // true shows emptyView and the activity's bottom view and hides contentView; false does
        // the reverse.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        contentView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (mActivity instanceof TeenagerActivity) {
            ((TeenagerActivity) mActivity).setBottomViewStatus(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (refreshLayout != null) {
            // Stops any spinner and, in the empty state, disables pulling so no reload can start
            // from there.
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(!isEmpty);
        }
    }

    @Override
    public void setSortMode(int mode) {
        // Sorting is done in the adapter on the data it already holds.
        adapter.sortShelfData(mode);
    }

    @Override
    public void clearSelectedBooks() {
        // Only tells the activity to switch to its fragment at index 1.
        if (getActivity() instanceof TeenagerActivity) {
            ((TeenagerActivity) getActivity()).setCurrentFragment(1);
        }
    }

    @Override
    public void showBooks(final List<BookInfo> books) {
        // Adapter changes are posted via runOnUiThread, since the presenter callback may arrive on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItems(books);
                // The refresh spinner is cleared one second after the items are added.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void setAllSelected(boolean isSelectAll) {
        adapter.setAllItemSelectStatus(isSelectAll);
    }

    @Override
    public void setDeleteEnabled(boolean canDelete) {
        // Restores the content layout, stores the current sort type, then leaves the adapter's
        // manage mode with the given delete flag.
        updateEmptyState(false);
        saveSortType();
        adapter.setManageMode(false, "", canDelete);
    }

    /**
     * Reports the adapter's manage mode; false before initRecyclerView has created the adapter.
     */
    public boolean hasSelection() {
        if (adapter != null) {
            return adapter.isManageMode();
        }
        return false;
    }

    @Override
    public void refreshShelf() {
        // Despite the name, this asks to delete the current selection; with 3 books selected the
        // dialog text counts 3, and a null or empty selection only shows a toast.
        final List<BookInfo> selectedBooks = adapter.getAllSelectedBooks();
        if (selectedBooks != null && selectedBooks.size() > 0) {
            if (deleteDialog == null) {
                deleteDialog = new CustomDialogNew(getActivity());
            }
            deleteDialog.setTitle(getResources().getString(R.string.dialog_msg_dialog_title));
            deleteDialog.setContent("您确定要删除这" + selectedBooks.size() + "本书籍吗？");
            // The listener is reset each time so that confirm deletes the list captured for this
            // request, not an earlier one.
            deleteDialog.setCheckListener(new CustomDialogNew.CheckListener() {
                @Override
                public void clickCancel() {
                    deleteDialog.dismiss();
                }

                @Override
                public void clickConfirm() {
                    presenter.deleteBooks(selectedBooks);
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.show();
        } else {
            ToastUtils.showShortGravity("没有选择要删除的书。");
        }
    }

    @Override
    public String getTagName() {
        return "TeeShelfFragment";
    }

    /*
     * 记录本次页面重的排序模式
     * */
    public final void saveSortType() {
        // Writes under "books_sort" only when the bottom view has a non-empty type that differs
        // from the stored one; the stored value must be non-null because equals is called on it.
        String currSortType = ((TeenagerActivity) getActivity()).mShelfManagerBottomView.getShelfSortType();
        String prefSortType = PrefsStore.initInstance(getContext()).getBooksSort();
        if (!TextUtils.isEmpty(currSortType) && !prefSortType.equals(currSortType)) {
            PrefsStore.initInstance(getContext()).putString("books_sort", currSortType);
        }
    }

    public final boolean hasShelfSortType() {
        // True when the presenter has a non-empty selected title.
        return !TextUtils.isEmpty(presenter.getSelectedTitle());
    }

    public final void updateBottomBar(boolean isEmpty) {
        // Always shows the bottom view and the select-all state; when isEmpty is true the manage
        // menu is unselected and delete is disabled.
        if (getActivity() != null) {
            ((TeenagerActivity) getActivity()).setBottomViewStatus(View.VISIBLE);
            ((TeenagerActivity) getActivity()).mShelfManagerBottomView.initManageMenu();
            ((TeenagerActivity) getActivity()).mShelfManagerBottomView.setAllSelectViewStatus(true);
            ((TeenagerActivity) getActivity()).mShelfManagerBottomView.setManageMenuSelectState(!isEmpty);
            ((TeenagerActivity) getActivity()).mShelfManagerBottomView.setDeleteManageEnable(!isEmpty);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // Messages typed for this fragment are dispatched by request code; other types handle only
        // two codes in the else branch.
        int messageCode = message.getRequestCode();
        if ("TeeShelfFragment".equals(message.getType())) {
            switch (messageCode) {
                case 10013:
                    // With a sort title set, a visible grid gets the presenter's cover transition,
                    // while a hidden one only has the presenter notify a change.
                    if (hasShelfSortType()) {
                        if (isVisible()) {
                            presenter.playCoverTransition(recyclerView);
                        } else {
                            presenter.notifyShelfChanged();
                        }
                    }
                    break;
                case 110016:
                    presenter.loadBooksFromLocal();
                    break;
                case 110015:
                    // Closes the host's dialog, then a bundle flag picks comic or text catalog;
                    // the reader opens first and the shelf reloads afterwards.
                    mActivity.dissMissDialog();
                    boolean isComicCatelog = message.getBundle().getBoolean("is_comic_catelog");
                    if (isComicCatelog) {
                        ComicCatalogInfo comicCatelogInfo = (ComicCatalogInfo) message.getBundle().getSerializable("catelog_info");
                        ReaderUtils.intoReader(getActivity(), comicCatelogInfo, true);
                    } else {
                        // A text catalog opens at its stored currentPos and is skipped when
                        // absent.
                        final CatelogInfo catelogInfo = (CatelogInfo) message.getBundle().getSerializable("catelog_info");
                        if (catelogInfo != null) {
                            ReaderUtils.intoReader(getActivity(), catelogInfo, catelogInfo.currentPos);
                        }
                    }
                    presenter.loadBooksFromLocal();
                    break;
                default:
                    break;
            }
        } else {
            if (messageCode == 410034) {
                presenter.loadBooksFromLocal();
            } else if (messageCode == 110056) {
                // A null selection gives -1, so the test selectNum > 0 fails and the menu and
                // delete stay off, as they do for an empty selection.
                List<BookInfo> selectList = adapter.getAllSelectedBooks();
                int selectNum = -1;
                if (selectList != null) {
                    selectNum = selectList.size();
                }
                if (getActivity() != null) {
                    ((TeenagerActivity) getActivity()).mShelfManagerBottomView.setAllSelectViewStatus(adapter.isAllSelect());
                    ((TeenagerActivity) getActivity()).mShelfManagerBottomView.setManageMenuSelectState(selectNum > 0);
                    ((TeenagerActivity) getActivity()).mShelfManagerBottomView.setDeleteManageEnable(selectNum > 0);
                }
            }
        }
    }

}

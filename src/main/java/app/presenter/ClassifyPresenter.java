package app.presenter;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import android.view.ViewGroup;

import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.ClassifyHeaderView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;

import app.comic.select.ClassifyBookView;
import app.http.TaskRunner;
import app.reader.BookApi;
import app.ui.adapter.ClassifyBookAdapter;
import model.ParamHolder;

/**
 * One category page: the filter header (sub-categories, ranks, states) above the category's
 * books. Choosing a sub-category loads its books; type 17 replaces the list, other types append.
 */
public class ClassifyPresenter {
    public static final int TYPE_REPLACE = 17;

    public ClassifyBookView view;
    public ParamHolder filter;
    public ClassifyHeaderView headerView;
    public ClassifyBookAdapter bookAdapter;
    public String categoryId;
    public boolean destroyed;

    public ClassifyPresenter(ClassifyBookView view) {
        this.view = view;
    }

    public void setFilter(ParamHolder filter) {
        this.filter = filter;
    }

    public void initFilters(ArrayList categoryList, ArrayList rankList, ArrayList statusList, String categoryId, String categoryName, String categoryPos) {
        this.categoryId = categoryId;
        headerView = new ClassifyHeaderView(view.getActivity());
        headerView.setPresenter(this);
        headerView.setCategoryId(categoryId);
        headerView.bindFirstRow(categoryList);
        headerView.bindSecondRow(rankList);
        headerView.bindThirdRow(statusList);
        headerView.bindFourthRow(new ArrayList());
        view.addHeaderView(headerView);
    }

    public void bindListView(PullLoadMoreRecyclerViewLinearLayout listView) {
        bookAdapter = new ClassifyBookAdapter(view.getActivity(), filter);
        RecyclerView.Adapter<RecyclerView.ViewHolder> header = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(headerView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return headerView == null ? 0 : 1;
            }
        };
        listView.setAdapter(new ConcatAdapter(header, bookAdapter));
    }

    public void setBookList(int type, ArrayList<ClassifyBook> books) {
        if (bookAdapter != null) {
            bookAdapter.updateBooks(books, type != TYPE_REPLACE);
        }
    }

    public void requestBooks(String id) {
        if (filter != null) {
            filter.value = id;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                ClassifyBean bean = null;
                try {
                    bean = BookApi.getInstance(view.getActivity()).getClassifyBean(id, "", "", "", "", "", "");
                } catch (Exception ignored) {
                }
                final ClassifyBean result = bean;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        if (result == null || !result.isSuccess()) {
                            view.onError();
                            return;
                        }
                        view.showView();
                        if (result.getBook_list() == null || result.getBook_list().isEmpty()) {
                            view.showEmpty();
                        }
                        view.appendBookList(TYPE_REPLACE, result.getBook_list());
                    }
                });
            }
        });
    }

    public void selectSubCategory(String id) {
        requestBooks(id);
    }

    /** The category call has no pages: the first answer holds all of a category's books. */
    public void loadMore() {
        view.noMore();
    }

    /** No books: the list's placeholder row leads to the ranks instead. */
    public void handleEmpty() {
        if (bookAdapter != null) {
            bookAdapter.setShowRankEntry(true);
            bookAdapter.updateBooks(null, false);
        }
    }

    public void onLoadStopped() {
        if (bookAdapter != null) {
            bookAdapter.notifyDataSetChanged();
        }
    }

    public void onScrollIdle() {
    }

    public String getPageKey() {
        return "flejb_" + categoryId;
    }

    public void destroy() {
        destroyed = true;
    }
}

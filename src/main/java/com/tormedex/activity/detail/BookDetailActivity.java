package com.tormedex.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.iss.app.IssActivity;
import com.tormedex.R;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.bookdetail.DetailBookIntroViewStyle7;
import com.tormedex.view.bookdetail.DetailCatelogsView;
import com.tormedex.view.bookdetail.DetailTopViewStyle7;
import com.tormedex.view.comment.CommentBookDetailViewV2;

import java.util.HashMap;
import java.util.List;

import app.comic.select.BookDetailView;
import app.http.TaskRunner;
import app.reader.BookApi;
import app.presenter.BookDetailPresenter;

/**
 * Book detail page: cover and tags, introduction, chapter list, the first comments (call 233; the heading opens
 * them all), and a bar to add the book to the shelf or read it. The title's right action shares the book. Coming
 * back to the page loads it again, so a comment just sent shows in the list and the count.
 * Extras: bookId and, from a push, a report json ("json").
 */
public class BookDetailActivity extends IssActivity implements BookDetailView {

    private DianZhongCommonTitle mTitle;
    private ScrollView mContent;
    private DetailTopViewStyle7 mTopView;
    private DetailBookIntroViewStyle7 mIntroView;
    private DetailCatelogsView mCatelogsView;
    private TextView mCommentHeader;
    private CommentBookDetailViewV2 mCommentView;
    private DianzhongDefaultView mDefaultView;
    private Button mShelfButton;
    private Button mReadButton;
    private BookDetailPresenter mPresenter;
    private String bookId;

    public static void launch(Context context, String bookId) {
        launch(context, bookId, null);
    }

    public static void launch(Context context, String bookId, String json) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("json", json);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    public static void launch(Context context, String bookId, String bookName, String json) {
        launch(context, bookId, json);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new DianZhongCommonTitle(this);
        root.addView(mTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDefaultView = new DianzhongDefaultView(this);
        mDefaultView.setVisibility(View.GONE);
        root.addView(mDefaultView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mContent = new ScrollView(this);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        mTopView = new DetailTopViewStyle7(this);
        mIntroView = new DetailBookIntroViewStyle7(this);
        mCatelogsView = new DetailCatelogsView(this);
        body.addView(mTopView);
        body.addView(mIntroView);
        body.addView(mCatelogsView);
        mCommentHeader = new TextView(this);
        mCommentHeader.setText(R.string.bookdetail_comment_title);
        mCommentHeader.setPadding(30, 30, 30, 0);
        body.addView(mCommentHeader);
        mCommentView = new CommentBookDetailViewV2(this);
        body.addView(mCommentView);
        mContent.addView(body);
        mContent.setVisibility(View.GONE);
        root.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        mShelfButton = new Button(this);
        mShelfButton.setText(R.string.str_addshelf_des);
        mReadButton = new Button(this);
        mReadButton.setText(R.string.str_now_read);
        bar.addView(mShelfButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mReadButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }

    @Override
    public void initData() {
        bookId = getIntent().getStringExtra("bookId");
        mPresenter = new BookDetailPresenter(this, bookId);
        mTopView.setPresenter(mPresenter);
        mCatelogsView.setPresenter(mPresenter);
        mPresenter.loadBookDetail(bookId);
    }

    @Override
    public void setListener() {
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mShelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAddShelfClick(new HashMap<String, String>());
            }
        });
        mReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onStartReadClick();
            }
        });
        mTitle.setRightOperTitle(getString(R.string.bookdetail_share));
        mTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onShareClick();
            }
        });
        mCommentHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCommentClick();
            }
        });
        mDefaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDefaultView.setVisibility(View.GONE);
                mPresenter.loadBookDetail(bookId);
            }
        });
    }

    public BookDetailPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void showLoadDataDialog() {
        showDialogByType(0);
    }

    @Override
    public void dismissLoadDataDialog() {
        dissMissDialog();
    }

    @Override
    public void showNoNetView() {
        mContent.setVisibility(View.GONE);
        mDefaultView.setImageviewMark(R.drawable.icon_no_network);
        mDefaultView.settextViewTitle(getString(R.string.net_error));
        mDefaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyPage() {
        mContent.setVisibility(View.GONE);
        mDefaultView.settextViewTitle(getString(R.string.no_content));
        mDefaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPageData(BookInfoResBeanInfo.BookInfoResBean bookInfo) {
        BookDetailInfoResBean detail = bookInfo.getBookDetailInfoResBean();
        if (detail == null) {
            showEmptyPage();
            return;
        }
        mTitle.setTitle(detail.getBookName());
        mTopView.bindData(detail);
        List<BookInfoResBeanInfo.ChapterInfo> chapters = bookInfo.getBookChapterBeanList();
        BookInfoResBeanInfo.ChapterInfo last = chapters == null || chapters.isEmpty() ? null : chapters.get(chapters.size() - 1);
        mIntroView.bindData(detail, last, this);
        mCatelogsView.bindChapters(chapters);
        mDefaultView.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
        loadComments(detail);
    }

    /** The book's first comments (call 233) into the comment block; a failed call leaves it as it was. */
    public void loadComments(final BookDetailInfoResBean detail) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final BookCommentInfo info = BookApi.getInstance(BookDetailActivity.this).getBookComments(detail.getBookId(), 1, 3);
                    TaskRunner.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            mCommentView.setData(info.getBookCommentInfo(), detail.getBookId(), detail.getBookName(), detail.score,
                                    detail.getCoverWap(), detail.bookCommentNum);
                        }
                    });
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mPresenter != null && mPresenter.getDetailInfo() != null) {
            mPresenter.loadBookDetail(bookId);
        }
    }

    @Override
    public void initTitleColor(int alpha) {
    }

    /**
     * Called once the book is on the shelf: the shelf button can't add it again.
     */
    @Override
    public void setBookShelfMenu(boolean mIsNight) {
        mShelfButton.setEnabled(false);
        mShelfButton.setText(R.string.book_add_shelf_success);
    }

    @Override
    public void refreshMenu(BookDetailInfoResBean detail, int marketStatus, BookInfo bookInfo, boolean freeControl, boolean showFreeStatus) {
        if (bookInfo != null && bookInfo.isAddBook == 2) {
            setBookShelfMenu(false);
        }
        if (bookInfo != null) {
            mReadButton.setText(R.string.str_read_continue);
        }
    }

    @Override
    public void skipToCommentList() {
        BookDetailInfoResBean detail = mPresenter.getDetailInfo();
        if (detail != null) {
            BookCommentMoreActivity.launch(this, detail.getBookId(), detail.getBookName(), detail.getCoverWap());
        }
    }

    @Override
    public void intoReaderCatelogInfo(CatelogInfo catelogInfo) {
        ReaderUtils.intoReader(this, catelogInfo, catelogInfo.currentPos);
    }

    @Override
    public void intoReaderComicCatelogInfo(ComicCatalogInfo comicCatalogInfo) {
        ReaderUtils.intoReader(this, comicCatalogInfo, false);
    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.disposables.disposeAll();
        }
        super.onDestroy();
    }
}

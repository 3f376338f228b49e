package app.store.templet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.CommenSingleBookView;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.Bn0View;
import com.tormedex.view.store.Db1View;
import com.tormedex.view.store.Db2View;
import com.tormedex.view.store.Fl1View;
import com.tormedex.view.store.JJSJEJ0ItemView;
import com.tormedex.view.store.Jjsj0SubTitleView;
import com.tormedex.view.store.Jjsj0TitleView;
import com.tormedex.view.store.Jjsj0View;
import com.tormedex.view.store.LD0View;
import com.tormedex.view.store.Phb1ItemView;
import com.tormedex.view.store.Phb1TitleView;
import com.tormedex.view.store.SigleBooKViewV;
import com.tormedex.view.store.SigleBooKViewVH;
import com.tormedex.view.store.SigleBooKViewVNewStyle;
import com.tormedex.view.store.SigleBooKViewVSj9;
import com.tormedex.view.store.SigleBooKViewVSmall;
import com.tormedex.view.store.SigleSmallBooKViewH;
import com.tormedex.view.store.Sj12View;
import com.tormedex.view.store.Sj16View;
import com.tormedex.view.store.Sj17View;
import com.tormedex.view.store.Sj3View;
import com.tormedex.view.store.SjChangeTitleView;
import com.tormedex.view.store.SjMoreTitleNewStyleView;
import com.tormedex.view.store.SjMoreTitleView;
import com.tormedex.view.store.VipStoreView;
import com.tormedex.view.store.Xm0HTView;
import com.tormedex.view.store.XmTitleView;
import com.tormedex.view.store.ZT3View;
import com.tormedex.view.store.ZT4View;
import com.tormedex.view.store.ZT6View;
import com.tormedex.view.store.ZT7View;
import com.tormedex.view.store.ZT9View;
import com.tormedex.view.store.Zt11View;
import com.tormedex.view.store.Zt5View;
import com.tormedex.view.store.Zt8View;

import java.util.List;

/**
 * One holder for every store templet view: each bind method hands the section's data to the view
 * the section's adapter created, so it is called only on a holder built around that view.
 */
public class TempletViewHolder extends RecyclerView.ViewHolder {

    public TempletViewHolder(View itemView) {
        super(itemView);
    }

    public static SubTempletInfo item(TempletInfo templet, int index) {
        return templet != null && templet.items != null && index < templet.items.size() ? templet.items.get(index) : null;
    }

    public void bindSjMore(TempletInfo templet) {
        ((SjMoreTitleNewStyleView) itemView).bindData(templet);
    }

    public void bindHeader(TempletInfo templet, int type, int index) {
        ((SjMoreTitleView) itemView).bindData(templet, type, index);
    }

    public void bindCountdownTitle(TempletInfo templet, int index) {
        ((XmTitleView) itemView).bind(templet, 0, index);
    }

    public void bindTitle(TempletInfo templet) {
        ((Jjsj0TitleView) itemView).bind(templet);
    }

    public void bindItem(TempletInfo templet) {
        ((JJSJEJ0ItemView) itemView).bind(templet);
    }

    public void bindZt3(TempletInfo templet, int index, int position) {
        ((ZT3View) itemView).bind(templet, index, position);
    }

    public void bindZt5(TempletInfo templet, int index, int position) {
        ((Zt5View) itemView).bind(templet, index, position);
    }

    public void bindZt6(TempletInfo templet, int index, int position) {
        ((ZT6View) itemView).bindData(templet, index, position);
    }

    public void bindSingleView(TempletInfo templet, int index, int position) {
        ((ZT9View) itemView).bindData(templet, index, position);
    }

    public void bindZt4Item(TempletInfo templet, SubTempletInfo item, int index, int type) {
        ((ZT4View) itemView).bind(templet, item, index, type);
    }

    public void bindZt7Item(TempletInfo templet, SubTempletInfo item, int index, int type) {
        ((ZT7View) itemView).bindData(templet, item, index, type);
    }

    public void bindPairItem(TempletInfo templet, SubTempletInfo item, int index, int style) {
        ((Zt11View) itemView).bind(templet, item, index, style);
    }

    public void bindFourItem(TempletInfo templet, SubTempletInfo item, int index, int style) {
        ((Zt8View) itemView).bind(templet, item, index, style);
    }

    public void bindSubTemplet(TempletInfo templet, SubTempletInfo item, int index, int type) {
        ((Sj12View) itemView).bind(templet, item, index, type);
    }

    public void bindSj16(TempletInfo templet, StoreTempletPresenter presenter, int index, int position) {
        ((Sj16View) itemView).bindData(templet, item(templet, index), index, position);
    }

    public void bindSj17(TempletInfo templet, StoreTempletPresenter presenter, int index, int position) {
        ((Sj17View) itemView).bindData(templet, item(templet, index), index, position);
    }

    public void bindDb1(TempletInfo templet, int position, int index) {
        ((Db1View) itemView).bindTemplet(templet, position, index);
    }

    public void bindBanner(TempletInfo templet, int index) {
        ((Db2View) itemView).bindData(templet, index);
    }

    public void bindBn0(TempletInfo templet, int sectionIndex) {
        ((Bn0View) itemView).bindData(templet, sectionIndex);
    }

    public void bindPhbTitle(TempletInfo templet, PhbTempletBuilder.RankTitleAdapter adapter, int type) {
        ((Phb1TitleView) itemView).bindData(templet, adapter, type);
    }

    public void bindPhbItem(TempletInfo templet, SubTempletInfo item, int index, int type) {
        ((Phb1ItemView) itemView).bindData(templet, item, index, type);
    }

    public void bindHorizontal(TempletInfo templet, List<SubTempletInfo> items, int position, int maxPosition) {
        ((Jjsj0View) itemView).bind(templet, items, position, maxPosition);
    }

    public void bindSubTitle(TempletInfo templet, Jjsj0TempletBuilder.SubTitleAdapter adapter) {
        ((Jjsj0SubTitleView) itemView).bind(templet, adapter);
    }

    public void bindTabs(TempletInfo templet, Xm0TempletBuilder.TabHeaderAdapter adapter) {
        ((Xm0HTView) itemView).bindData(templet, adapter);
    }

    public void bindChangeTitle(TempletInfo templet) {
        ((SjChangeTitleView) itemView).bindData(templet);
    }

    public void setChangeClickListener(View.OnClickListener listener) {
        ((SjChangeTitleView) itemView).setClickListener(listener);
    }

    public void setState(PageState state) {
        ((LD0View) itemView).setState(state);
    }

    public void bindFlowItem(SubTempletInfo item, StoreTempletPresenter presenter, TempletInfo templet, int index, int position, int size) {
        ((Fl1View) itemView).bind(presenter, item, templet, index, position, size);
    }

    public void bindBook(final TempletInfo templet, final StoreTempletPresenter presenter, boolean showDivider, final int index, final int position) {
        final SubTempletInfo book = item(templet, index);
        ((CommenSingleBookView) itemView).bindTemplet(templet, book, position, index);
        // A tap opens the book, as the store's other book rows do.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSubTempletClick(book);
                presenter.logBookEvent(templet, index, book, position, "");
            }
        });
    }

    public void bindVip(TempletInfo templet, boolean vipEnabled, StoreTempletPresenter presenter) {
        VipStoreView view = (VipStoreView) itemView;
        view.setTempletPresenter(presenter);
        view.refreshVipInfo();
    }

    /** Tab-mode rows (showDivider) of a templet; the index is the book's place in it. */
    public void bindDefaultStyle(SubTempletInfo item, TempletInfo templet, StoreTempletPresenter presenter, boolean tabMode, int row, int index, int position) {
        SigleBooKViewV view = (SigleBooKViewV) itemView;
        view.setTempletPresenter(presenter);
        view.bindData(item, templet, tabMode, row, index, position);
    }

    public void bindSmallStyle(SubTempletInfo item, TempletInfo templet, StoreTempletPresenter presenter, boolean vipStyle, int maxSize, int index, int position) {
        SigleBooKViewVSmall view = (SigleBooKViewVSmall) itemView;
        view.setTempletPresenter(presenter);
        view.bindData(item, templet, vipStyle, maxSize, position, index);
    }

    public void bindVipStyle(SubTempletInfo item, TempletInfo templet, StoreTempletPresenter presenter, boolean vipStyle, int maxSize, int index, int position) {
        SigleBooKViewVSj9 view = (SigleBooKViewVSj9) itemView;
        view.setTempletPresenter(presenter);
        view.bindData(item, templet, vipStyle, maxSize, index, position);
    }

    public void bindSigleBook(SubTempletInfo item, TempletInfo templet, StoreTempletPresenter presenter, int maxSize, int index, int position) {
        SigleBooKViewVH view = (SigleBooKViewVH) itemView;
        view.setTempletPresenter(presenter);
        view.bindData(item, templet, maxSize, index, position);
    }

    public void bindSigleBookNewStyle(SubTempletInfo item, TempletInfo templet, StoreTempletPresenter presenter, int index, int position) {
        SigleBooKViewVNewStyle view = (SigleBooKViewVNewStyle) itemView;
        view.setTempletPresenter(presenter);
        view.bindData(item, templet, index, position);
    }

    public void bindSj3(SubTempletInfo item, TempletInfo templet, StoreTempletPresenter presenter, int columns, int index, int position) {
        Sj3View view = (Sj3View) itemView;
        view.setTempletPresenter(presenter);
        view.bindData(templet, item, columns, index, position);
    }

    public void bindSmallBook(SubTempletInfo item, TempletInfo templet, StoreTempletPresenter presenter, int columns, int index, int position) {
        SigleSmallBooKViewH view = (SigleSmallBooKViewH) itemView;
        view.setTempletPresenter(presenter);
        view.bind(templet, item, columns, index, position);
    }
}

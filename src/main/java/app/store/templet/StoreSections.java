package app.store.templet;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.StoreTempletPresenter;
import app.store.TypeCodeResolver;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.bean.Store.TempletInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a channel's templets into the sections that show them: each templet's code (its type id
 * from TypeCodeResolver) picks the builder of its sections.
 */
public class StoreSections {

    public static List<DelegateAdapter.Adapter> build(Context context, StoreTempletPresenter presenter, List<TempletInfo> templets) {
        List<DelegateAdapter.Adapter> sections = new ArrayList<>();
        for (int i = 0; templets != null && i < templets.size(); i++) {
            TempletInfo templet = templets.get(i);
            if (templet == null || templet.items == null || templet.items.isEmpty()) {
                continue;
            }
            templet.viewType = TypeCodeResolver.resolveTypeId(templet.type, templet.template);
            switch (templet.viewType) {
                case 3:
                    sections.add(new Bn0Adapter(context, templet, presenter, i));
                    break;
                case 9:
                    new Xm0TempletBuilder(context, presenter, i).buildItems(sections, templet);
                    break;
                case 10:
                case 11:
                    new MultiBookTempletBuilder(context, presenter, i).buildTempletList(sections, templet);
                    break;
                case 12:
                    new PairTempletBuilder(context, presenter, i).addItems(sections, templet);
                    break;
                case 13:
                    new SubBookTempletBuilder(context, presenter, i).buildTempletList(sections, templet);
                    break;
                case 26:
                case 56:
                    new PhbTempletBuilder(context, presenter, i).buildItems(sections, templet);
                    break;
                case 49:
                    new Jjsj0TempletBuilder(context, presenter, i).buildTempletList(sections, templet);
                    break;
                case 68:
                    sections.add(new BookHeaderTempletAdapter(templet, presenter, context, 68, 1001));
                    sections.add(new Db2TempletAdapter(templet, presenter, i));
                    break;
                default:
                    new GridTempletBuilder(context, presenter, i).addItems(sections, templet);
            }
        }
        return sections;
    }

    /** Shows the templets in the list, laid out section by section. */
    public static void show(RecyclerView list, StoreTempletPresenter presenter, List<TempletInfo> templets) {
        Context context = list.getContext();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        DelegateAdapter adapter = new DelegateAdapter(layoutManager, false);
        adapter.setAdapters(build(context, presenter, templets));
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }
}

// Renamed copy of vlayout's DelegateAdapter; SectionItemAdapter is its Adapter, whose layout helper the sections give under several names.
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends DelegateAdapter {

    public SectionAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
    }

    public void setSections(List<? extends SectionItemAdapter> sections) {
        setAdapters(new ArrayList<>(sections));
    }

    public int getSectionCount() {
        return getAdaptersCount();
    }

    public Adapter getSectionAdapter(int index) {
        return findAdapterByIndex(index);
    }

    public abstract static class SectionItemAdapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

        public ItemDecoration createLayoutParams() {
            return null;
        }

        public ItemDecoration getItemDecoration() {
            return null;
        }

        public ItemDecoration createContentItemDecoration() {
            return null;
        }

        public SectionLayout createLayout() {
            return null;
        }

        public SectionLayout createSectionLayout() {
            return null;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            SectionLayout[] layouts = {createLayoutParams(), getItemDecoration(), createContentItemDecoration(), createLayout(), createSectionLayout()};
            for (SectionLayout layout : layouts) {
                if (layout != null) {
                    return (LayoutHelper) layout;
                }
            }
            return null;
        }
    }
}

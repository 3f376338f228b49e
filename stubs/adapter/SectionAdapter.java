// Renamed copy of vlayout's DelegateAdapter; SectionItemAdapter is its Adapter.
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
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
    }
}

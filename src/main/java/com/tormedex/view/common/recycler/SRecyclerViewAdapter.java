/*
 * Backs a RecyclerView with an ordered list of Cell objects, each pairing a data object with a
 * view class. Inserting a cell registers it under a view type, and each distinct view class gets
 * its own type number, counting up from 1. onCreateViewHolder asks the first cell of the requested
 * type to build the view. onBindViewHolder asks the cell at the position to bind its own data. The
 * cell list, the class-to-type map and the per-type lists must stay in step, which insertCell and
 * removeAllCells keep together.
 */
package com.tormedex.view.common.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.ALog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

public class SRecyclerViewAdapter extends RecyclerView.Adapter<SRecyclerViewAdapter.CellViewHolder> {
    /**
     * Holds the last type handed out. Types start at 1 and removeAllCells does not reset this
     * counter, so a class registered before a clear gets 1 and the next class registered after it
     * gets 2.
     */
    private int viewTypeCounter = 0;
    private HashMap<Class, Integer> typeByClass = new HashMap<>();
    /**
     * Holds every cell seen for each type, in insertion order. Only the first entry is read, as
     * the factory for that type's views.
     */
    private HashMap<Integer, ArrayList<Cell>> cellsByType = new HashMap<>();
    private ArrayList<Cell> cells = new ArrayList<>();

    public SRecyclerViewAdapter(Context context) {

    }

    /**
     * Must be checked before getViewType runs, because getViewType registers the class as a side
     * effect and would make this true.
     */
    private boolean hasViewType(Cell cell) {
        return typeByClass.containsKey(cell.getViewClass());
    }

    public void addCell(Cell cell) {
        insertCell(cells.size(), cell);
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        // The type is logged before the null check. getViewType returns -1 for a null cell rather
        // than throwing.
        Cell cell = cells.get(position);
        ALog.debug("SRecycleViewAdapter", "onBindViewHolder: position:" + position + " type:" + getViewType(cell));
        if (cell != null) {
            View view = holder.itemView;

            cell.bindView(holder, view, position, view.getContext(), cell.getData());
        }
    }


    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView reads this only when stable ids are enabled. The value is the id the cell
        // drew when it was constructed.
        return cells.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // A position at or past the end yields -1 instead of throwing.
        if (cells != null && cells.size() > position) {
            return getViewType(cells.get(position));
        }
        return -1;
    }

    public Cell getCellByType(int type) {
        ArrayList<Cell> list = cellsByType.get(type);
        // Returns null when no cell of that type has been inserted since the last removeAllCells.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public abstract static class Cell {
        private Object data;
        private Class viewClass;
        private long id;

        public Cell() {
            id = adapter.CellIdGenerator.generateId();
        }


        public Object getData() {
            return data;
        }

        public Class getViewClass() {
            return viewClass;
        }

        public CellViewHolder createViewHolder(ViewGroup parent, View view) {
            return new CellViewHolder(view);
        }


        /**
         * Restricted to adapter.Binder subclasses because the default bindView casts the view to
         * that type.
         */
        public Cell setViewClass(Class<? extends adapter.Binder> cls) {
            viewClass = cls;
            return this;
        }

        /**
         * Subclasses may return null here, and createView then falls back to the class's public
         * one-argument Context constructor.
         */
        public abstract View createViewFromClass(ViewGroup parent, Class cls);

        /**
         * Returns null when viewClass is unset or reflection fails, for example when the class has
         * no public constructor taking only a Context. The exception is printed, not rethrown.
         */
        public View createView(ViewGroup parent) {
            View view = null;

            try {
                if (viewClass != null) {
                    view = createViewFromClass(parent, viewClass);
                    if (view == null) {
                        Constructor constructor = viewClass.getConstructor(Context.class);
                        view = (View) constructor.newInstance(parent.getContext());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * A view produced by createViewFromClass must also implement adapter.Binder unless this
         * method is overridden, or the cast throws ClassCastException.
         */
        public void bindView(CellViewHolder viewHolder, final View view, int position, Context context, Object data) {
            ((adapter.Binder) view).bind(data, position);
        }

        public long getId() {
            return id;
        }

        public Cell setData(Object data) {
            this.data = data;
            return this;
        }
    }

    public void insertCell(int position, Cell cell) {
        // The cell is added to the list and its type registered before RecyclerView is notified,
        // because the notification may call back for this position. The position must lie between
        // 0 and size inclusive, or add throws.
        cells.add(position, cell);
        registerCell(cell);
        notifyItemInserted(position);
    }

    /**
     * This is not read-only: an unseen view class is given the next number. A null view class is a
     * valid HashMap key and gets a type of its own.
     */
    public int getViewType(Cell cell) {
        if(cell!=null){
            if (!typeByClass.containsKey(cell.getViewClass())) {
                viewTypeCounter++;
                typeByClass.put(cell.getViewClass(), viewTypeCounter);
            }
            return typeByClass.get(cell.getViewClass());
        }
        return -1;
    }

    private void registerCell(Cell cell) {
        if (!hasViewType(cell)) {
            ArrayList<Cell> cells = new ArrayList<>();
            cells.add(cell);
            cellsByType.put(getViewType(cell), cells);
        } else {
            ArrayList<Cell> cells = cellsByType.get(getViewType(cell));
            cells.add(cell);
        }
    }


    /**
     * The type map is cleared as well, so every class is numbered afresh on its next insert.
     */
    public void removeAllCells() {
        if (cells != null) {
            cells.clear();
        }
        if (typeByClass != null) {
            typeByClass.clear();
        }
        if (cellsByType != null) {
            cellsByType.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ALog.debug("SRecycleViewAdapter", "onCreateViewHolder: type:" + viewType);
        // viewType must have come from getViewType for an inserted cell. Otherwise getCellByType
        // yields null and this call throws.
        Cell cell = getCellByType(viewType);
        return cell.createViewHolder(parent, cell.createView(parent));
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {
        public CellViewHolder(View itemView) {
            super(itemView);
        }
    }
}

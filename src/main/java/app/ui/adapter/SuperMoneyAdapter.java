/*
 * A BaseAdapter that lists SuperMoneyBean offers as VipOpenItemView rows inside a VipPayView.
 * Selection is kept in two places: selectedIndex decides which row bindData marks as selected, and
 * each bean's isSelected flag, set by setSelectedIndex, decides what getSelectedItem returns.
 * setData appends or replaces the data and, unless isReset is true, re-applies the current
 * selectedIndex to the flags.
 */
package app.ui.adapter;

import app.comic.select.VipPayView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.view.vip.VipOpenItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * vip超值支付适配器
 */
public class SuperMoneyAdapter extends BaseAdapter {

    public List<SuperMoneyBean> datas = new ArrayList<>();
    public Context context;
    public VipPayView vipOpenUi;
    /**
     * The position drawn as selected. setSelectedIndex falls back to 0 when the requested index is
     * past the end of datas.
     */
    public int selectedIndex = 0;

    /**
     * SuperMoneyAdapter
     *
     * @param vipOpenUi VipPayView
     */
    public SuperMoneyAdapter(VipPayView vipOpenUi) {
        this.context = vipOpenUi.getContext();
        this.vipOpenUi = vipOpenUi;
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipOpenItemView vipOpenItemView;
        // Reuses the recycled row when there is one. The cast relies on this adapter only ever
        // returning VipOpenItemView rows.
        if (convertView == null) {
            vipOpenItemView = new VipOpenItemView(context);
        } else {
            vipOpenItemView = (VipOpenItemView) convertView;
        }
        vipOpenItemView.setVipOpenUI(vipOpenUi);
        vipOpenItemView.bindData(datas.get(position), position, isSelectedPosition(position));
        return vipOpenItemView;
    }

    public final boolean isSelectedPosition(int position) {
        return position == selectedIndex;
    }

    /**
     * With null or empty data, a requested clear still happens but no refresh is triggered.
     */
    public void setData(List<SuperMoneyBean> data, boolean isClear, boolean isReset) {
        if (isClear) {
            this.datas.clear();
        }
        if (data != null && data.size() > 0) {
            this.datas.addAll(data);
            // Passing the current index keeps the same position selected across appends; isReset
            // true leaves the beans' flags untouched.
            setSelectedIndex(isReset, selectedIndex);
            notifyDataSetChanged();
        }
    }


    /**
     * 获取选中的item
     *
     * @return SuperMoneyBean
     */
    public SuperMoneyBean getSelectedItem() {
        // Returns the first flagged bean, or null when no bean is flagged.
        if (datas != null && datas.size() > 0) {
            for (SuperMoneyBean sb : datas) {
                if (sb != null && sb.isSelected) {
                    return sb;
                }
            }
        }
        return null;
    }

    /**
     * For example, with 3 beans and index 5, every flag is cleared, the index becomes 0, and the
     * first bean is flagged. With isReset true, only the field is stored and no refresh happens.
     */
    public void setSelectedIndex(boolean isReset, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (!isReset) {
            if (selectedIndex < datas.size()) {
                for (SuperMoneyBean data : datas) {
                    data.isSelected = false;
                }
            } else {
                for (SuperMoneyBean data : datas) {
                    data.isSelected = false;
                }
                this.selectedIndex = 0;
            }

            datas.get(this.selectedIndex).isSelected = true;

            notifyDataSetChanged();
        }
    }
}

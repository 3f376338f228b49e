/*
 * Holds the payment methods, VIP banners and sign-up (auto-renew) entries parsed from a recharge
 * response. It also tracks which items are selected. parse reads the JSON and ends with
 * initSelection, which picks the payment list to display and builds moneyList from its first
 * entry. When the VIP banner is auto-renewing, the list shown is a merge: the sign entries first,
 * converted to RechargeListBean, followed by the payment types they do not cover. The select
 * helpers set isSelected on exactly one matching item and clear it on every other.
 */
package recharge;

import android.text.TextUtils;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeInfo {


    public VipOpenListBeanInfo.VipOpenListBean vipBanner;
    public VipOpenListBeanInfo.VipOpenListBean comVipBanner;
    /**
     * Raw list that mixes an optional VipOpenListBean banner with RechargeMoneyBean amounts, at
     * most three in total.
     */
    public ArrayList moneyList;

    public ArrayList<RechargeListBean> rechargeList;
    public ArrayList<SuperMoneyBean> signList;


    public int style;
    /**
     * Cached result of buildRechargeList, set only by initSelection when the banner is
     * auto-renewing.
     */
    public ArrayList<RechargeListBean> fullList;
    public ArrayList<RechargeListBean> displayList;

	/**
	 * Only banner and money elements get a flag, but every element still counts toward the index.
	 */
	public final void selectItemAt(ArrayList items, int index) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof VipOpenListBeanInfo.VipOpenListBean) {
                    VipOpenListBeanInfo.VipOpenListBean vip = (VipOpenListBeanInfo.VipOpenListBean) item;
                    vip.isSelected = i == index;
                } else if (item instanceof RechargeMoneyBean) {
                    RechargeMoneyBean money = (RechargeMoneyBean) item;
                    money.isSelected = i == index;
                }
            }
        }
    }

    public final void selectByType(ArrayList<RechargeListBean> items, String type) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                RechargeListBean item = items.get(i);
                // TextUtils.equals treats two nulls as equal, so a null type selects items whose
                // type is null, and every item with a matching type is selected.
                item.isSelected = TextUtils.equals(type, item.type);
            }
        }
    }

    public final void selectIndex(ArrayList<RechargeListBean> items, int index) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).isSelected = i == index;
            }
        }
    }

    /**
     * Returns vipBanner only for items that support auto-renew; otherwise it returns comVipBanner,
     * which may be null.
     */
    public final VipOpenListBeanInfo.VipOpenListBean pickVipBanner(RechargeListBean item) {
        if (item != null && item.supportZdkf && this.vipBanner != null) {
            return this.vipBanner;
        }
        return this.comVipBanner;
    }

    public final boolean hasSignType(RechargeListBean payType) {
        if (this.signList != null) {
            for (SuperMoneyBean sign : this.signList) {
                if (TextUtils.equals(payType.getType(), sign.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires rechargeList to be non-null; the result is the first entry with that type, or null.
     */
    public final RechargeListBean findRechargeByType(String type) {
        for (RechargeListBean item : this.rechargeList) {
            if (TextUtils.equals(item.getType(), type)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The new entry always supports auto-renew and borrows the money options of the payment type
     * with the same type, if there is one.
     */
    public final RechargeListBean toRechargeListBean(SuperMoneyBean superMoneyBean) {
        RechargeListBean source = findRechargeByType(superMoneyBean.type);
        RechargeListBean target = new RechargeListBean();
        target.isSelected = superMoneyBean.isSelected;
        target.id = superMoneyBean.id;
        target.type = superMoneyBean.type;
        target.icon = superMoneyBean.icon;
        target.supportZdkf = true;
        target.name = superMoneyBean.getName();
        if (source != null) {
            target.rechargeMoneyList = source.getRechargeMoneyList();
        }
        return target;
    }

    public ArrayList<RechargeListBean> selectPayItem(Object object) {
        // A banner object selects the first payment entry: the merged list if the banner is
        // auto-renewing, otherwise rechargeList. Any other object is treated as a
        // RechargeMoneyBean and selects the payment types matching its outRechargeType.
        if (object != null && object instanceof VipOpenListBeanInfo.VipOpenListBean) {
            VipOpenListBeanInfo.VipOpenListBean vip = (VipOpenListBeanInfo.VipOpenListBean) object;
            if (vip.isAutoKf()) {
                ArrayList<RechargeListBean> list = buildRechargeList();
                selectIndex(list, 0);
                return list;
            }
            selectIndex(rechargeList, 0);
            return rechargeList;
        }
        RechargeMoneyBean money = (RechargeMoneyBean) object;
        selectByType(rechargeList, money.outRechargeType);
        return rechargeList;
    }

    /**
     * For example, a sign list [A] and payment types [A, B] give [A converted from the sign entry,
     * B]. When signList is null, the result is empty and no payment types are included.
     */
    public ArrayList<RechargeListBean> buildRechargeList() {
        if (fullList != null) {
            return fullList;
        }
        ArrayList<RechargeListBean> fullPayTyps = new ArrayList<>();
        if (this.signList != null) {
            for (SuperMoneyBean superMoneyBean : this.signList) {
                fullPayTyps.add(toRechargeListBean(superMoneyBean));
            }
            if (rechargeList != null) {
                for (RechargeListBean item : rechargeList) {
                    if (!hasSignType(item)) {
                        fullPayTyps.add(item);
                    }
                }
            }
        }
        return fullPayTyps;
    }

    public ArrayList<RechargeListBean> getDisplayList() {
        return displayList;
    }

    public ArrayList getMoneyList() {
        return moneyList;
    }

    /**
     * The chosen banner comes first, followed by the item's amounts, and the list is cut to three
     * entries. For example, a banner plus four amounts keeps the banner and the first two amounts.
     * The first entry is always the one selected.
     */
    public ArrayList buildMoneyList(RechargeListBean item) {
        ArrayList mList = new ArrayList();
        VipOpenListBeanInfo.VipOpenListBean vip = pickVipBanner(item);
        if (vip != null) {
            mList.add(vip);
        }
        if (item != null) {
            mList.addAll(item.getRechargeMoneyList());
        }
        if (mList.size() > 3) {
            List three = mList.subList(0, 3);
            // The sublist is a view of mList, so it is copied before mList is cleared.
            ArrayList threeList = new ArrayList();
            threeList.addAll(three);
            mList.clear();
            selectItemAt(threeList, 0);
            return threeList;
        }
        selectItemAt(mList, 0);
        return mList;
    }

    public static RechargeInfo parse(JSONObject jsonObject) {
        // Stays null when the input is null or type_list is missing or empty. After an exception,
        // whatever was built up to that point is returned.
        RechargeInfo rechargeInfo = null;
        if (jsonObject != null) {
            try {
                JSONArray jsonArray = jsonObject.optJSONArray("type_list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    rechargeInfo = new RechargeInfo();
                    ArrayList<RechargeListBean> rechargeList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject payItemJson = jsonArray.getJSONObject(i);
                        if (payItemJson != null) {

                            RechargeListBean rechargeListBean = new RechargeListBean();
                            rechargeListBean.parseJSON(payItemJson);
                            // The first payment type starts out selected.
                            if (i == 0) {
                                rechargeListBean.isSelected = true;
                            } else {
                                rechargeListBean.isSelected = false;
                            }
                            rechargeList.add(rechargeListBean);
                        }
                    }
                    rechargeInfo.rechargeList = rechargeList;

                    JSONObject vipBannerJson = jsonObject.optJSONObject("vip_banner");
                    if (vipBannerJson != null) {
                        VipOpenListBeanInfo.VipOpenListBean vipOpenListBean = new VipOpenListBeanInfo.VipOpenListBean();
                        vipOpenListBean.parseJSON(vipBannerJson);
                        rechargeInfo.vipBanner = vipOpenListBean;
                    }

                    JSONObject comVipBannerJson = jsonObject.optJSONObject("com_vip_banner");
                    if (comVipBannerJson != null) {
                        VipOpenListBeanInfo.VipOpenListBean comVipBanner = new VipOpenListBeanInfo.VipOpenListBean();
                        comVipBanner.parseJSON(comVipBannerJson);
                        rechargeInfo.comVipBanner = comVipBanner;
                    }

                    rechargeInfo.signList = new ArrayList<>();
                    JSONArray signArray = jsonObject.optJSONArray("sign_list");
                    if (signArray != null) {
                        int arrSize = signArray.length();
                        for (int i = 0; i < arrSize; i++) {
                            JSONObject jo = signArray.optJSONObject(i);
                            if (jo != null) {
                                SuperMoneyBean superMoneyBean = new SuperMoneyBean();
                                superMoneyBean.parseJSON(jo);
                                // Every sign entry is marked auto-renewable and enabled, and only
                                // the first is selected.
                                superMoneyBean.supportZdkf = true;
                                superMoneyBean.vipType = "1";
                                if (i == 0) {
                                    superMoneyBean.isSelected = true;
                                }
                                superMoneyBean.isEnable = true;
                                rechargeInfo.signList.add(superMoneyBean);
                            }
                        }
                    }
                    rechargeInfo.style = jsonObject.optInt("style", 0);
                    // Runs last because it reads the banners, signList and rechargeList set above.
                    rechargeInfo.initSelection();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rechargeInfo;
    }

    public SuperMoneyBean toSuperMoneyBean(RechargeListBean rechargeListBean){
        SuperMoneyBean moneyBean=new SuperMoneyBean();
        // A null input yields a bean with no fields set. Otherwise the first money option supplies
        // id and type; without options, the item's own id is used and type is left unset.
        if(rechargeListBean==null){
            return moneyBean;
        }
        if(rechargeListBean!=null
                && rechargeListBean.getRechargeMoneyList()!=null
                && rechargeListBean.getRechargeMoneyList().size()>0){
            moneyBean.id = rechargeListBean.getRechargeMoneyList().get(0).id;
            moneyBean.type = rechargeListBean.getRechargeMoneyList().get(0).type;
        }else{
            moneyBean.id = rechargeListBean.id;
        }
        moneyBean.icon=rechargeListBean.icon;
        moneyBean.name = rechargeListBean.name;
        return moneyBean;
    }

    public void initSelection() {
        if (this.vipBanner != null) {
            this.vipBanner.isSelected = true;
            if (rechargeList != null) {
                for (RechargeListBean item : rechargeList) {
                    // With a VIP banner present, any payment type also offered as a sign entry is
                    // flagged as supporting auto-renew, which affects pickVipBanner.
                    if (hasSignType(item)) {
                        item.supportZdkf = true;
                    }
                }
            }
        }
        if (vipBanner != null && vipBanner.isSelected && vipBanner.isAutoKf()) {
            fullList = buildRechargeList();
            displayList = fullList;
        } else {
            displayList = rechargeList;
        }
        selectIndex(displayList, 0);
        // Requires displayList to hold at least one entry.
        moneyList = buildMoneyList(displayList.get(0));
    }
}

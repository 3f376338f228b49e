/*
 * Shows one row per linked login account in a ListView, using its own list that updateAccounts
 * fills and getView renders. getView reuses recycled rows by keeping an AccountViewHolder in each
 * row's tag. bindAccount then turns the account's key into a platform code through
 * LoginWayManager; that code picks the title and icon. It then shows either the bound nickname or
 * an action button. Phone-type accounts also report their number to the hosting activity, so that
 * activity must be an AcountSafeActivity.
 */
package app.ui.adapter;

import app.core.LoginWayManager;
import util.TextFormatUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.bean.AccountOperateBeanInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    /**
     * Backing list owned by the adapter; updateAccounts adds the caller's entries into it rather
     * than keeping the caller's list.
     */
    public List<AccountOperateBeanInfo.AccountInfoBean> accounts;
    public Activity activity;

    public AccountListAdapter(Activity activity) {
        this.activity = activity;
        this.accounts = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in the tag set below.
        if (convertView == null) {
            convertView = View.inflate(activity, 2131493303, null);
            holder = new AccountViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }
        bindAccount(accounts.get(position), holder, position);
        return convertView;
    }

    /**
     * Appends each entry of the given list, after clearing first if asked. With clear true and a
     * null or empty list the adapter ends up empty. notifyDataSetChanged runs in every case.
     */
    public void updateAccounts(List<AccountOperateBeanInfo.AccountInfoBean> accounts, boolean clear) {
        if (clear) {
            this.accounts.clear();
        }
        if (accounts != null && accounts.size() > 0) {
            for (int i = 0; i < accounts.size(); i++) {
                this.accounts.add(accounts.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void bindAccount(AccountOperateBeanInfo.AccountInfoBean accountInfo, AccountViewHolder holder, int position) {
        // A null account, or one with an empty key, leaves the row as it was inflated or recycled
        // and touches no view.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.key)) {
            // Codes 2, 1, 5, 10, 16 and 22 each select a fixed title and icon; any other code sets
            // neither.
            if (LoginWayManager.getPlatformCode(accountInfo.key) == 2) {
                holder.titleView.setText("QQ帐号");
                holder.iconView.setImageResource(2131231867);
            } else if (LoginWayManager.getPlatformCode(accountInfo.key) == 1) {
                holder.titleView.setText("微信帐号");
                holder.iconView.setImageResource(2131232293);
            } else if (LoginWayManager.getPlatformCode(accountInfo.key) == 5) {
                holder.titleView.setText("手机号绑定");
                holder.iconView.setImageResource(2131231852);
            } else if (LoginWayManager.getPlatformCode(accountInfo.key) == 10) {
                holder.titleView.setText("华为帐号");
                holder.iconView.setImageResource(2131231563);
            } else if (LoginWayManager.getPlatformCode(accountInfo.key) == 16) {
                holder.titleView.setText("OPPO帐号");
                holder.iconView.setImageResource(2131231758);
            } else if (LoginWayManager.getPlatformCode(accountInfo.key) == 22) {
                holder.titleView.setText("小米帐号");
                holder.iconView.setImageResource(2131232294);
            }
            // A non-empty id means the account is already bound, so the subtitle takes the place
            // of the action button. Without an id the button is shown and the subtitle hidden.
            if (!TextUtils.isEmpty(accountInfo.id)) {
                holder.actionButton.setVisibility(View.GONE);
                holder.subtitleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(accountInfo.nickname)) {
                    // Codes 5 and 20 treat the nickname as a phone number: it is formatted for
                    // display and passed to the activity with setBindPhone(true, nickname). The
                    // cast fails unless the adapter was built with an AcountSafeActivity.
                    if (LoginWayManager.getPlatformCode(accountInfo.key) == 5 ||
                            LoginWayManager.getPlatformCode(accountInfo.key) == 20) {
                        holder.subtitleView.setText(TextFormatUtils.formatPhone(accountInfo.nickname));
                        ((AcountSafeActivity) activity).setBindPhone(true, accountInfo.nickname);
                    } else {
                        holder.subtitleView.setText(accountInfo.nickname);
                    }
                } else {
                    holder.subtitleView.setText("");
                }
            } else {
                holder.subtitleView.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Caches the four child views of one row so getView does not look them up again on every bind.
     */
    public class AccountViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;
        public Button actionButton;

        public AccountViewHolder(View view) {
            titleView = view.findViewById(2131298767);
            subtitleView = view.findViewById(2131296480);
            iconView = view.findViewById(2131297093);
            actionButton = view.findViewById(2131296479);
        }
    }
}

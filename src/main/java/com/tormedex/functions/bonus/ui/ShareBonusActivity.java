package com.tormedex.functions.bonus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tormedex.AbsSkinActivity;
import com.tormedex.functions.bonus.bean.ApplyShareBonusBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.ShareBonusBean;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;
import com.tormedex.functions.bonus.ui.cell.HeaderItemView;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.common.recycler.SRecyclerViewAdapter;

import app.http.TaskRunner;
import app.reader.BookApi;
import cell.CellBuilder;

/**
 * The share bonus page: its header (background, rules, awards won) and the bonuses to sign up for and claim.
 */
public class ShareBonusActivity extends AbsSkinActivity implements BonusItemView.BonusActionListener {
    public static final String TAG = "ShareBonusActivity";
    private DianZhongCommonTitle title;
    private RecyclerView recyclerView;
    private DianzhongDefaultView defaultView;
    private SRecyclerViewAdapter adapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ShareBonusActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_bonus);
    }

    @Override
    public void initView() {
        super.initView();
        title = findViewById(R.id.dzCommonTitle);
        recyclerView = findViewById(R.id.recyclerview_share_bonus);
        defaultView = findViewById(R.id.defaultview_share_bonus);
        title.setTitle(getString(R.string.share_bonus_title));
        adapter = new SRecyclerViewAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        loadBonus();
    }

    @Override
    public void setListener() {
        super.setListener();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadBonus();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void loadBonus() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                ShareBonusBean bean = null;
                try {
                    bean = BookApi.getInstance(ShareBonusActivity.this).getShareBonus("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ShareBonusBean result = bean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBonus(result);
                    }
                });
            }
        });
    }

    public final void showBonus(ShareBonusBean bean) {
        if (isFinishing()) {
            return;
        }
        if (bean == null || !bean.isSuccess()) {
            recyclerView.setVisibility(View.GONE);
            defaultView.settextViewTitle(getString(R.string.common_network_invalid));
            defaultView.setOprateTypeState(View.VISIBLE);
            defaultView.setVisibility(View.VISIBLE);
            return;
        }
        defaultView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.removeAllCells();
        adapter.addCell(CellBuilder.create().setCellClass(HeaderItemView.class).setData(bean));
        if (bean.list != null) {
            for (ShareBonusBean.BonusItem item : bean.list) {
                adapter.addCell(CellBuilder.create().setPresenter(this).setCellClass(BonusItemView.class).setData(item));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onApplySuccess(ApplyShareBonusBean applyShareBonusBean, ShareBonusBean.BonusItem item) {
        loadBonus();
    }

    @Override
    public void onReceiveSuccess(GetBonusBean getBonusBean, ShareBonusBean.BonusItem item) {
        loadBonus();
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}

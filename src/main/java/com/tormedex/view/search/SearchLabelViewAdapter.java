/*
 * Feeds a RecyclerView with up to eight search label chips. setLabels filters the incoming list
 * into labels and refreshes the list. onCreateViewHolder builds each chip as a centred TextView
 * with a fixed size and margins. onBindViewHolder shows the label and wires a tap that posts a
 * search-log event through EventBusUtils and, when a presenter has been given through
 * setSearchPresenter, starts a search for that label; without a presenter a tap only posts the
 * event.
 */
package com.tormedex.view.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ListUtils;
import app.presenter.SearchPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.search.SearchLog;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import viewholder.TextViewHolder;

import java.util.ArrayList;

public class SearchLabelViewAdapter extends RecyclerView.Adapter<TextViewHolder> {

    public Context context;
    /**
     * A filtered copy owned by the adapter; setLabels clears and refills it, so the caller's list
     * itself is not kept.
     */
    public ArrayList<String> labels = new ArrayList<>();

    public SearchPresenter presenter;

    public SearchLabelViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 最多保留前8个非空标签
     *
     * @param labelList labelList
     */
    public void setLabels(ArrayList<String> labelList) {
        labels.clear();
        // Only the first eight entries are examined, and empty ones are dropped rather than
        // replaced, so ten labels with one empty among the first eight yield seven chips.
        if (labelList.size() > 8) {
            for (int i = 0; i < 8; i++) {
                String label = labelList.get(i);
                if (!TextUtils.isEmpty(label)) {
                    labels.add(label);
                }
            }
        } else {
            for (String label : labelList) {
                if (!TextUtils.isEmpty(label)) {
                    labels.add(label);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the layout's own root layout parameters, so size
        // and margins are set in code below as multiples of the DensityUtils values.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_search_text_item, null);
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(DensityUtils.getDp2Px(context) * 32, DensityUtils.getDp2Px(context) * 12);

        layoutParams.setMargins(DensityUtils.getDp5Px(context) * 2, DensityUtils.getDp2Px(context) * 4, 0, DensityUtils.getDp2Px(context) * 4);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        return new TextViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull final TextViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Skips binding when the position lies past the end of labels.
        if (!ListUtils.isEmpty(labels) && labels.size() - 1 >= position) {

            final String label = labels.get(position);
            if (!TextUtils.isEmpty(label)) {
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(label);
                holder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The index recorded is the position captured when the row was bound,
                        // which is why the parameter carries the RecyclerView lint suppression.
                        SearchLog searchLog = new SearchLog();
                        searchLog.id = label;
                        searchLog.type = "recommendtag";
                        searchLog.index = position;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("searchlog", searchLog);
                        EventBusUtils.sendMessage(500007, null, bundle);
                        if (presenter != null) {
                            presenter.search(label, "hotss", "", true);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // setLabels never adds empty labels, so this branch hides a chip only if labels
                // was filled directly.
                holder.text.setVisibility(View.GONE);
            }
        }
    }

    public void setSearchPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }
}

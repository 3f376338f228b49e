/*
 * Flattens an AudioPartListInfo into one row list for a RecyclerView: common voices first, then
 * quality voices, each group under its own header row. Three pieces of state decide how rows look:
 * the id of the voice in use, read from PrefsStore; the model being previewed; and the positions
 * whose divider is hidden. View type 0 builds an AudioPartTitleView and type 1 an
 * AudioPartItemView, and both receive the shared presenter so their clicks reach it. Every state
 * change calls notifyDataSetChanged, so all visible rows rebind.
 */
package com.tormedex.activity.reader;

import app.core.PrefsStore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.AudioPartPresenter;

import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.PluginSpeechModel;

import java.util.ArrayList;
import java.util.List;

import item.ClassifyBookListFragment;

import app.http.TaskRunner;

public class AudioPartAdapter extends RecyclerView.Adapter<AudioPartAdapter.AudioPartHolder> {

    private Context mContext;

    /**
     * Each entry's type field picks the row kind, and speechModel holds the voice for type 1 rows.
     */
    private List<ClassifyBookListFragment> list = new ArrayList<>();
    private AudioPartPresenter partPresenter;
    private String currentUseItem;
    /**
     * These are list positions, not voice ids. They are rebuilt whenever addItems runs.
     */
    private List<Integer> hideLinePositions = new ArrayList<>();
    private PluginSpeechModel currentPalyModel;



    public AudioPartAdapter(Context mContext, AudioPartPresenter partPresenter) {
        this.mContext = mContext;
        this.partPresenter = partPresenter;
        // The stored voice id is read on a TaskRunner task. If it has not been read yet when data
        // arrives, addItems reads it again directly.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                getCurrentUsePart();
            }
        });
    }


    private void getCurrentUsePart() {
        currentUseItem = PrefsStore.getInstance().getJdTtsSpeechModel();
    }

    private int showLine(int position) {
        // The returned visibility constant is passed straight to the row's divider view.
        if (hideLinePositions.contains(position)) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    /**
     * 用于刷新数据，填充到list 里面
     * 同时将精品语音和基础语音分开显示
     *
     * @param partListInfo AudioPartListInfo 返回数据
     */
    public void addItems(AudioPartListInfo partListInfo) {
        // If no in-use voice id is stored, the new data is dropped: the list keeps its old rows
        // and nothing is redrawn.
        if (partListInfo == null) {
            return;
        }
        if (currentUseItem == null) {
            getCurrentUsePart();
        }
        if (currentUseItem == null) {
            return;
        }

        if (list != null && list.size() > 0) {
            list.clear();
        }
        // Old divider positions are cleared together with the rows so they match the new layout.
        hideLinePositions.clear();

        if (partListInfo.common != null && partListInfo.common.size() > 0) {
            // Example: with 3 common voices, the header sits at 0 and the voices at 1 to 3. The
            // size, 3, is therefore the index of the last common voice, and that row's divider is
            // hidden.
            hideLinePositions.add(partListInfo.common.size());
            list.add(new ClassifyBookListFragment("基础语音", false));
            for (int i = 0; i < partListInfo.common.size(); i++) {
                PluginSpeechModel pluginSpeechModel = partListInfo.common.get(i);
                list.add(new ClassifyBookListFragment(pluginSpeechModel));
            }
        }
        if (partListInfo.quality != null && partListInfo.quality.size() > 0) {
            list.add(new ClassifyBookListFragment("精品语音", true));
            for (int i = 0; i < partListInfo.quality.size(); i++) {
                PluginSpeechModel pluginSpeechModel = partListInfo.quality.get(i);
                list.add(new ClassifyBookListFragment(pluginSpeechModel));
            }

            //最后一项不显示分割线
            hideLinePositions.add(list.size()-1);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end reports type 0.
        if (position < list.size()) {
            return list.get(position).type;
        }
        return 0;
    }

    /**
     * 用于刷新使用的状态/用於購買後的刷新
     *
     * @param itemId String
     */
    public void referenceItem(String itemId) {
        // Only type 1 rows carry a model. itemId must be non-null because equals is called on it,
        // and the activity drops empty ids before calling this. Setting status 2 makes the row
        // show a use label with no prices.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ClassifyBookListFragment fragment = list.get(i);
                if (fragment.type == 1) {
                    PluginSpeechModel item = fragment.speechModel;
                    if (item != null && itemId.equals(item.id)) {
                        item.status = 2;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void startPlay(PluginSpeechModel pluginSpeechModel) {
        currentPalyModel = pluginSpeechModel;
        notifyDataSetChanged();
    }

    public void stopPlay(PluginSpeechModel pluginSpeechModel) {
        // The argument is not compared, so any stop clears the playing mark on every row.
        currentPalyModel = null;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AudioPartHolder holder, int position) {
        if (position < list.size()) {
            ClassifyBookListFragment fragment = list.get(position);
            if (fragment == null) {
                return;
            }

            int type = getItemViewType(position);
            // Title rows get their position and voice rows get their divider visibility from
            // showLine.
            switch (type) {
                case 0:
                    holder.bindTitleData(fragment, position);
                    break;
                case 1:
                    holder.bindItemData(fragment, showLine(position));
                    break;
                default:
                    break;
            }
        }
    }


    @NonNull
    @Override
    public AudioPartHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gives a title row and type 1 a voice row. Any other type returns null.
        switch (viewType) {
            case 0:
                return new AudioPartHolder(new AudioPartTitleView(mContext, partPresenter));
            case 1:
                return new AudioPartHolder(new AudioPartItemView(mContext, partPresenter));
            default:
                break;
        }
        return null;
    }

    public class AudioPartHolder extends RecyclerView.ViewHolder {


        private AudioPartItemView itemView;
        private AudioPartTitleView titleView;

        /**
         * Only the field that matches the view's class is set and the other stays null, which is
         * why each bind method checks its own field.
         */
        public AudioPartHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null) {
                if (itemView instanceof AudioPartTitleView) {
                    titleView = (AudioPartTitleView) itemView;
                } else if (itemView instanceof AudioPartItemView) {
                    this.itemView = (AudioPartItemView) itemView;
                }
            }
        }


        public void bindItemData(ClassifyBookListFragment audioFragment, int lineVisibility) {
            if (itemView != null) {
                // setUse and setPaly must be called before bindData, because bindData reads both
                // flags to choose labels and the play icon. TextUtils.equals gives a match only
                // when both ids are null or equal.
                if (audioFragment.speechModel != null && TextUtils.equals(currentUseItem, audioFragment.speechModel.id)) {
                    itemView.setUse(true);
                } else {
                    itemView.setUse(false);
                }

                // The playing model's id must be non-null, since equals is called on it.
                if (currentPalyModel != null && audioFragment.speechModel != null && currentPalyModel.id.equals(audioFragment.speechModel.id)) {
                    itemView.setPaly(true);
                } else {
                    itemView.setPaly(false);
                }

                itemView.bindData(audioFragment, lineVisibility);
            }
        }

        public void bindTitleData(ClassifyBookListFragment audioFragment, int position) {
            if (titleView != null) {
                titleView.bindData(audioFragment, position);
            }
        }
    }
}

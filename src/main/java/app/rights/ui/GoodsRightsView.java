/*
 * Declares a recycler-list accessor and a callback that receives a GoodsItem.
 */
package app.rights.ui;

import com.dz.module.ui.view.recycler.DzRecyclerView;
import com.tormedex.functions.rights.model.GoodsItem;

/**
 * 权益
 */
public interface GoodsRightsView {

    DzRecyclerView getRecyclerView();

    void onGoodsClicked(GoodsItem item);
}

/*
 * Binds bidding history entries. Each row shows the bidder's avatar and verified badge, post and
 * name, the offer time, and a nested list of the offered products with their prices. The nested
 * RecyclerView gets a ProductAdapter and a spacing decoration on its first bind; later binds only
 * swap in the new product list, so a recycled row never piles up decorations.
 */
package cn.gd40.industrial.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.BiddingHistoryModel;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.TimeUtils;
import cn.gd40.industrial.view.CorpLogoView;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BiddingHistoryAdapter extends BaseQuickAdapter<BiddingHistoryModel, BaseViewHolder> {

  public BiddingHistoryAdapter(List<BiddingHistoryModel> data) {
    super(R.layout.list_item_bidding_history, data);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, BiddingHistoryModel item) {
    String iconUrl = item.user_info != null ? item.user_info.avatar : "";
    ((CorpLogoView) helper.getView(R.id.iconImage)).setLogoUrl(iconUrl)
      .setRealStatus(item.user_info != null && item.user_info.realname != 0);
    // Post and name are joined by a space; a null user_info leaves a single space.
    helper.setText(R.id.nameText, (item.user_info != null ? item.user_info.post : "") + " " + (item.user_info != null ? item.user_info.name : ""));
    // otime is in seconds and is scaled to milliseconds as a long before formatting.
    helper.setText(R.id.timeText, TimeUtils.milliToStr(item.otime * 1000L));

    RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
    if (mRecyclerView.getAdapter() == null) {
      initProductRecyclerView(mRecyclerView, item.products);
    } else {
      ((BaseQuickAdapter) mRecyclerView.getAdapter()).setList(item.products);
    }
  }

  private void initProductRecyclerView(RecyclerView mRecyclerView, List<ProductModel> data) {
    ProductAdapter mAdapter = new ProductAdapter(data);
    mRecyclerView.setAdapter(mAdapter);
    // A transparent divider acts as 10dp of horSize spacing, with no divider after the last
    // product.
    mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
      .color(android.R.color.transparent).horSize(ResourcesUtils.dip2px(getContext(), 10F))
      .showLastDivider(false).build());
  }

  class ProductAdapter extends BaseQuickAdapter<ProductModel, BaseViewHolder> {

    public ProductAdapter(List<ProductModel> data) {
      super(R.layout.list_item_bidding_history_product, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProductModel item) {
      helper.setText(R.id.nameText, item.name);
      // The price goes through the price_num string format.
      helper.setText(R.id.priceText, getContext().getString(R.string.price_num, item.price));
    }

  }

}

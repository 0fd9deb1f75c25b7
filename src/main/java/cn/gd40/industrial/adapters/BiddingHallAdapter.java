/*
 * Binds bidding hall entries into ranked rows. Each row shows the company logo and verified badge,
 * a 1-based rank, the company name, the credit grade, the score and the offer count. A missing
 * corp_info leaves the name and grade empty.
 */
package cn.gd40.industrial.adapters;

import androidx.annotation.NonNull;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.BiddingHallModel;
import cn.gd40.industrial.view.CorpLogoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BiddingHallAdapter extends BaseQuickAdapter<BiddingHallModel, BaseViewHolder> {

  public BiddingHallAdapter(List<BiddingHallModel> data) {
    super(R.layout.list_item_bidding_hall, data);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, BiddingHallModel item) {
    String iconUrl = item.corp_info != null ? item.corp_info.logo : "";
    ((CorpLogoView) helper.getView(R.id.iconImage)).setLogoUrl(iconUrl)
      .setCompany(item.corp_info)
      .setRealStatus(item.corp_info != null && item.corp_info.realname != 0);
    // Rank comes from the adapter position plus one, so position 0 shows 1.
    helper.setText(R.id.indexText, String.valueOf(helper.getAdapterPosition() + 1));
    helper.setText(R.id.nameText, item.corp_info != null ? item.corp_info.name : "");
    // This text slot shows the credit grade formatted through company_credit_grade, not business
    // keywords.
    helper.setText(R.id.businessScopeText,
      item.corp_info != null ? getContext().getString(R.string.company_credit_grade, item.corp_info.credit) : "");
    helper.setText(R.id.scoreText, String.valueOf(item.score));
    helper.setText(R.id.offerCountText, String.valueOf(item.offer_count));
  }
}

/*
 * Binds companies into rows showing the logo, a verified badge when realname is nonzero, the name,
 * and the keyword summary from getKeywordShow.
 */
package cn.gd40.industrial.adapters;

import androidx.annotation.NonNull;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.view.CorpLogoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BbsCompanyAdapter extends BaseQuickAdapter<CompanyModel, BaseViewHolder> {

  public BbsCompanyAdapter(List<CompanyModel> data) {
    super(R.layout.list_item_bbs_company, data);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, CompanyModel item) {
    ((CorpLogoView) helper.getView(R.id.iconImage)).setLogoUrl(item.logo)
      .setRealStatus(item.realname != 0);
    helper.setText(R.id.nameText, item.name);
    helper.setText(R.id.businessScopeText, item.getKeywordShow());
  }
}

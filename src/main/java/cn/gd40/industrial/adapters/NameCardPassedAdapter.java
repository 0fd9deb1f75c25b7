/*
 * Binds company models to rows showing the logo, name and keyword text. The whole model is passed
 * to the logo view, along with a real status that is true for any nonzero realname. The company is
 * the item itself, so no null fallbacks are applied.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.view.CorpLogoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NameCardPassedAdapter extends BaseQuickAdapter<CompanyModel, BaseViewHolder> {
    public NameCardPassedAdapter(List<CompanyModel> data) {
        super(R.layout.list_item_name_card_passed, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyModel item) {
        ((CorpLogoView) helper.getView(R.id.iconImage)).setLogoUrl(item.logo).setCompany(item).setRealStatus(item.realname != 0);
        helper.setText(R.id.nameText, item.name);
        helper.setText(R.id.keywordText, item.getKeywordShow());
    }
}

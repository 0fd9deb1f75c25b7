/*
 * Binds signatories to rows showing the company logo, real status and name from corp_info, and the
 * person's name from user_info on the secondary line. A missing corp_info or user_info yields
 * empty text or false for its fields.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanySignModel;
import cn.gd40.industrial.view.CorpLogoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SignatoryAdapter extends BaseQuickAdapter<CompanySignModel, BaseViewHolder> {
    public SignatoryAdapter(List<CompanySignModel> data) {
        super(R.layout.list_item_signatory, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanySignModel item) {
        ((CorpLogoView) helper.getView(R.id.iconImage)).setLogoUrl(item.corp_info != null ? item.corp_info.logo : "").setRealStatus(item.corp_info != null && item.corp_info.realname != 0);
        helper.setText(R.id.nameText, item.corp_info != null ? item.corp_info.name : "");
        helper.setText(R.id.businessScopeText, item.user_info != null ? item.user_info.name : "");
    }
}

/*
 * Binds each company offer in a quotation plan: its latest price formatted through price_num, the
 * amount purchased, and, when corp_info is present, the logo, real-name mark, company name and
 * keyword text.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.QuotationPolicyModel;
import cn.gd40.industrial.view.CorpLogoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 采购竞价 报价方案 参与企业Adapter
 */

public class BiddingQuotationPolicyCompanyAdapter extends BaseQuickAdapter<QuotationPolicyModel.QuotationCompanyModel, BaseViewHolder> {

    public BiddingQuotationPolicyCompanyAdapter(List<QuotationPolicyModel.QuotationCompanyModel> data) {
        super(R.layout.list_item_bidding_quotation_policy_company, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuotationPolicyModel.QuotationCompanyModel item) {

        helper.setText(R.id.newestQuotation, getContext().getString(R.string.price_num, item.price));
        // The amount is converted to a String first. If an int were passed directly, setText would
        // treat it as a string resource id.
        helper.setText(R.id.amountPurchased, String.valueOf(item.amountPurchased));

        // When corp_info is null, the logo, company name and keyword views are not set in this
        // bind.
        if (item.corp_info != null) {
            ((CorpLogoView) helper.getView(R.id.iconImage)).setLogoUrl(item.corp_info.logo).setRealStatus(0 != item.corp_info.realname);
            helper.setText(R.id.companyNameText, item.corp_info.name);
            helper.setText(R.id.creditGradeText, item.corp_info.getKeywordShow());
        }
    }
}

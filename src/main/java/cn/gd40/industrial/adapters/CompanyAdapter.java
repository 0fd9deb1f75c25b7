/*
 * Shows company cards with logo, real-name mark, name and keyword text. A null info falls back to
 * empty strings and a false real-name flag; the realname check tests info for null first, so a
 * missing info cannot throw. The apply-to-join view is hidden for companies flagged as external.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyExtModel;
import cn.gd40.industrial.view.CorpLogoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 加入 服务 好友 公司 Adapter
 */

public class CompanyAdapter extends BaseQuickAdapter<CompanyExtModel, BaseViewHolder> {

    public CompanyAdapter(List<CompanyExtModel> data) {
        super(R.layout.list_item_join_company, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyExtModel item) {

        //加入公司卡片
        ((CorpLogoView) helper.getView(R.id.iconImage)).setLogoUrl(item.info != null ? item.info.logo : "")
                .setRealStatus(null != item.info && 0 != item.info.realname);
        helper.setText(R.id.nameText, item.info != null ? item.info.name : "");
        helper.setText(R.id.businessScopeText, item.info != null ? item.info.getKeywordShow() : "");
        // setGone(true) hides the view. Only an is_external equal to EXTERNAL hides the join
        // button; every other value shows it.
        helper.setGone(R.id.applyJoin, CompanyExtModel.EXTERNAL == item.is_external);
    }
}

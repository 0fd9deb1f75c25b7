/*
 * Binds name-card entries to rows with a company logo, name and keywords, plus a state label whose
 * text, background and companion view depend on the entry's status. getRes turns the status into a
 * string resource id that convert passes to setText.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.NameCardModel;
import cn.gd40.industrial.view.CorpLogoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NameCardAdapter extends BaseQuickAdapter<NameCardModel, BaseViewHolder> {
    public NameCardAdapter(List<NameCardModel> data) {
        super(R.layout.list_item_name_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NameCardModel item) {
        ((CorpLogoView) helper.getView(R.id.iconImage)).setLogoUrl(item.corp_info != null ? item.corp_info.logo : "").setCompany(item.corp_info).setRealStatus(item.corp_info != null && item.corp_info.realname != 0);
        helper.setText(R.id.nameText, item.corp_info != null ? item.corp_info.name : "");
        helper.setText(R.id.keywordText, item.corp_info != null ? item.corp_info.getKeywordShow() : "");
        // The value returned is a string resource id, so setText resolves it to the localized
        // text.
        helper.setText(R.id.stateText, getRes(item.status));
        // Only NO_ADD gets the no-add background; ADDED, EACH_ADDED and any other value share the
        // other one.
        helper.setBackgroundResource(R.id.stateText, item.status == NameCardModel.NO_ADD ? R.drawable.item_name_card_state_no_add_bg : R.drawable.item_name_card_state_bg);
        // moreText is hidden for NO_ADD and shown for every other status.
        helper.setGone(R.id.moreText, item.status == NameCardModel.NO_ADD);
    }

    /** 0未添加 1 已添加 2相互添加 */
    private int getRes(int state) {
        // Any status equal to none of the three constants falls through to the loading string.
        if (state == NameCardModel.NO_ADD) {
            return R.string.add;
        } else if (NameCardModel.ADDED == state) {
            return R.string.name_card_added;
        } else if (NameCardModel.EACH_ADDED == state) {
            return R.string.name_card_each_added;
        } else {
            return R.string.loading;
        }
    }
}

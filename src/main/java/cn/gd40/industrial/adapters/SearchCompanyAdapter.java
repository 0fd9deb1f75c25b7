/*
 * Binds company search results to rows with a logo, name, keyword text and up to four stat slots.
 * Each slot holds a value and a title taken by position from info.stats. Results without info skip
 * all of this, and only a placeholder name is written.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyExtModel;
import cn.gd40.industrial.view.CorpLogoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SearchCompanyAdapter extends BaseQuickAdapter<CompanyExtModel, BaseViewHolder> {

    public SearchCompanyAdapter(List<CompanyExtModel> data) {
        super(R.layout.list_item_search_company, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyExtModel item) {
        if (item.info != null) {
            ((CorpLogoView) helper.getView(R.id.companyLogoImage)).setLogoUrl(item.info.logo).setRealStatus(item.info.realname != 0);
            helper.setText(R.id.companyNameText, item.info.name);
            helper.setText(R.id.keyWordText, item.info.getKeywordShow());
            // With null or empty stats the four value and title slots all get empty text.
            if (item.info.stats == null || item.info.stats.isEmpty()) {
                helper.setText(R.id.value1Text, "");
                helper.setText(R.id.value2Text, "");
                helper.setText(R.id.value3Text, "");
                helper.setText(R.id.value4Text, "");
                helper.setText(R.id.title1Text, "");
                helper.setText(R.id.title2Text, "");
                helper.setText(R.id.title3Text, "");
                helper.setText(R.id.title4Text, "");
                // Returning here keeps the indexed reads below from touching a null stats list.
                return;
            }
            // Slot n reads stats entry n-1 only when the list is long enough. With two entries,
            // slots 1 and 2 are filled, slots 3 and 4 get empty text, and entries past the fourth
            // are never shown.
            helper.setText(R.id.value1Text, item.info.stats.size() > 0 ? item.info.stats.get(0).value : "");
            helper.setText(R.id.value2Text, item.info.stats.size() > 1 ? item.info.stats.get(1).value : "");
            helper.setText(R.id.value3Text, item.info.stats.size() > 2 ? item.info.stats.get(2).value : "");
            helper.setText(R.id.value4Text, item.info.stats.size() > 3 ? item.info.stats.get(3).value : "");
            // Titles follow the same positional rule as the values, so each title stays paired
            // with the value from the same entry.
            helper.setText(R.id.title1Text, item.info.stats.size() > 0 ? item.info.stats.get(0).title : "");
            helper.setText(R.id.title2Text, item.info.stats.size() > 1 ? item.info.stats.get(1).title : "");
            helper.setText(R.id.title3Text, item.info.stats.size() > 2 ? item.info.stats.get(2).title : "");
            helper.setText(R.id.title4Text, item.info.stats.size() > 3 ? item.info.stats.get(3).title : "");
        } else {
            // Only the nameText view is written in this branch.
            helper.setText(R.id.nameText, "NULL-NULL");
        }
    }
}

/*
 * Shows company keywords as tags. One reserved marker string in the list stands for the add button
 * rather than a keyword.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * describ:企业关键词适配
 */

public class CompanyKeyWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CompanyKeyWordAdapter(List<String> data) {
        super(R.layout.list_item_company_keyword, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.text, item);

        // The marker row hides the text and the delete icon and shows only the add icon. A real
        // keyword shows its text and delete icon, with the add icon hidden.
        boolean isAdd = "[ADD_KEYWORD_TAG_INTERNAL_LOGICAL_JUDGMENT]".equals(item);
        helper.setGone(R.id.text, isAdd);
        helper.setGone(R.id.deleteImage, isAdd);
        helper.setGone(R.id.addImage, !isAdd);
    }
}

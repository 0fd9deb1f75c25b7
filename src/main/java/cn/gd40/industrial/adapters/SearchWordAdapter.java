/*
 * Shows each search word string, unchanged, as the text of one list row.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SearchWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchWordAdapter(List<String> data) {
        super(R.layout.list_item_search_word, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.text, item);
    }
}

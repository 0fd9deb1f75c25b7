/*
 * Fills a bank-account row with three fields of each BankCardModel: name goes to the opening-bank
 * view, no to the account-name view and account to the account-number view.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.BankCardModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class OrderBasicsBanksAdapter extends BaseQuickAdapter<BankCardModel, BaseViewHolder> {
    public OrderBasicsBanksAdapter(List<BankCardModel> data) {
        super(R.layout.list_item_order_basics_banks, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardModel item) {
        helper.setText(R.id.openingBank, item.name);
        helper.setText(R.id.accountName, item.no);
        helper.setText(R.id.accountNumber, item.account);
    }
}

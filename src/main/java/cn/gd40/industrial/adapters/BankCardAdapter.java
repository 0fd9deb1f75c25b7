/*
 * Binds BankCardModel items into rows showing the bank name, the account holder and a masked card
 * number.
 */
package cn.gd40.industrial.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.BankCardModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BankCardAdapter extends BaseQuickAdapter<BankCardModel, BaseViewHolder> {

    public BankCardAdapter(List<BankCardModel> data) {
        super(R.layout.list_item_bank_card, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BankCardModel item) {
        helper.setText(R.id.openingBank, item.name);
        helper.setText(R.id.accountName, item.account);
        // Numbers longer than four characters show only their last four, through the
        // bank_account_number_show format. Shorter or empty values are shown as they are. For
        // example, a 16-digit number passes digits 13 to 16.
        if (!TextUtils.isEmpty(item.no) && item.no.length() > 4) {
            String lastFour = item.no.substring(item.no.length() - 4);
            helper.setText(R.id.accountNumber, getContext().getString(R.string.bank_account_number_show, lastFour));
        } else {
            helper.setText(R.id.accountNumber, item.no);
        }
    }
}

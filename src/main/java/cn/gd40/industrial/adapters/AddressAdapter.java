/*
 * Binds each AddressModel into the address row: contact, phone, and one address line built from
 * the province, city and district names followed by the street address.
 */
package cn.gd40.industrial.adapters;

import androidx.annotation.NonNull;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.AddressModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressModel, BaseViewHolder> {

    public AddressAdapter(List<AddressModel> data) {
        super(R.layout.list_item_address, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddressModel item) {
        helper.setText(R.id.contact, item.contact);
        helper.setText(R.id.tel, item.tel);
        // Parts are joined with no separator, and each null region is skipped. For example,
        // province A, a null city, district C and address D give "ACD".
        StringBuilder builder = new StringBuilder();
        if (item.province != null) {
            builder.append(item.province.name);
        }
        if (item.city != null) {
            builder.append(item.city.name);
        }
        if (item.district != null) {
            builder.append(item.district.name);
        }
        builder.append(item.address);
        helper.setText(R.id.address, builder.toString());
    }
}

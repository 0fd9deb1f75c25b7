/*
 * Lists the products picked for an order, one row each with the product name, its quantity and its
 * unit.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.ProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PlaceOrderAddProductAdapter extends BaseQuickAdapter<ProductModel, BaseViewHolder> {
    public PlaceOrderAddProductAdapter(List<ProductModel> data) {
        super(R.layout.list_item_place_order_add_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductModel item) {
        helper.setText(R.id.name, item.name);
        // The quantity is turned into a String so that setText gets text rather than an int, which
        // it would read as a resource id.
        helper.setText(R.id.num, String.valueOf(item.quantity));
        helper.setText(R.id.unit, item.unit);
    }
}

/*
 * Binds products to rows showing a picture and the name, plus stock and price, each formatted
 * through its own string resource.
 */
package cn.gd40.industrial.adapters;

import android.widget.ImageView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter<ProductModel, BaseViewHolder> {
    public ProductAdapter(List<ProductModel> data) {
        super(R.layout.list_item_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductModel item) {
        GlideUtils.load(getContext(), item.pic, (ImageView) helper.getView(R.id.pic));
        helper.setText(R.id.name, item.name);
        // getString formats with the resource's placeholders, so the stock and price values must
        // fit those placeholder types.
        helper.setText(R.id.stock, getContext().getString(R.string.product_list_item_stock, item.stock));
        helper.setText(R.id.price, getContext().getString(R.string.product_list_item_price, item.price));
    }
}

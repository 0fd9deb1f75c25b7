/*
 * Lists orders that companies have published on the trade home page. Each row shows the company
 * logo and name, the contact name, the address and a banner that cycles through the order's
 * products. Every bind attaches a new MyBannerAdapter over item.products and starts the banner.
 * The lifecycle observer tied to mLifecycleOwner is registered only once per banner view, which a
 * view tag records.
 */
package cn.gd40.industrial.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.HomeSubOrderModel;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.view.CorpLogoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * 交易首页 公司发布订单 Adapter
 */

public class HomeSubOrderAdapter extends BaseQuickAdapter<HomeSubOrderModel, BaseViewHolder> {

    private LifecycleOwner mLifecycleOwner;

    public HomeSubOrderAdapter(List<HomeSubOrderModel> data, LifecycleOwner lifecycleOwner) {
        super(R.layout.list_item_home_sub_order, data);
        this.mLifecycleOwner = lifecycleOwner;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSubOrderModel item) {

        ((CorpLogoView) helper.getView(R.id.iconImage)).setLogoUrl(item.corp_info != null ? item.corp_info.logo : "")
                .setRealStatus(null != item.corp_info && 0 != item.corp_info.realname);
        // A null corp_info or user_info shows empty text for the company name or the contact name.
        helper.setText(R.id.companyName, item.corp_info != null ? item.corp_info.name : "");
        helper.setText(R.id.linkmanName, item.user_info != null ? item.user_info.name : "");

        helper.setText(R.id.address, item.address);

        Banner banner = (Banner) helper.getView(R.id.mBanner);
        // Banner views are reused across rows, so a Boolean tag keyed by the banner's id marks
        // that the observer is already registered. Without it, each rebind would add another
        // observer.
        if (banner.getTag(R.id.mBanner) == null) {
            banner.addBannerLifecycleObserver(mLifecycleOwner);
            banner.setTag(R.id.mBanner, Boolean.TRUE);
        }
        // A new adapter on each bind means a reused banner shows only the current order's
        // products.
        banner.setAdapter(new MyBannerAdapter(item.products))
                .start();
    }

    /**
     * Inner banner adapter that binds each product to one page showing its name and its quantity.
     */
    public class MyBannerAdapter extends BannerAdapter<ProductModel, MyBannerAdapter.Holder> {

        public MyBannerAdapter(List<ProductModel> datas) {
            super(datas);
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            return new Holder(BannerUtils.getView(parent, R.layout.list_item_home_sub_order_banner));
        }

        @Override
        public void onBindView(Holder holder, ProductModel data, int position, int size) {
            holder.name.setText(data.name);
            // Quantity and unit follow an "x" with no separator, so quantity 3 with unit "kg"
            // becomes "x3kg".
            holder.num.setText("x" + data.quantity + data.unit);
        }

        class Holder extends RecyclerView.ViewHolder {

            public TextView name;
            public TextView num;

            public Holder(View view) {
                super(view);
                name = view.findViewById(R.id.name);
                num = view.findViewById(R.id.num);
            }
        }
    }
}

/*
 * Feeds real-time trade items into a banner carousel. onCreateHolder inflates the item layout into
 * a Holder that caches two text views, and onBindView writes the tag into the title view and the
 * text into the description view.
 */
package cn.gd40.industrial.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.TradeStatsModel;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class TradeBannerAdapter extends BannerAdapter<TradeStatsModel.RealTime, TradeBannerAdapter.Holder> {

    public TradeBannerAdapter(List<TradeStatsModel.RealTime> data) {
        super(data);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(BannerUtils.getView(parent, R.layout.list_item_trade_banner));
    }

    @Override
    public void onBindView(Holder holder, TradeStatsModel.RealTime data, int position, int size) {
        holder.bannerTitle.setText(data.tag);
        holder.bannerDesc.setText(data.text);
    }

    /**
     * Views are found once per created holder, so repeated binds only set text. As a non-static
     * inner class, it keeps a reference to its adapter.
     */
    class Holder extends RecyclerView.ViewHolder {
        public TextView bannerTitle;
        public TextView bannerDesc;

        public Holder(View view) {
            super(view);
            this.bannerTitle = view.findViewById(R.id.bannerTitle);
            this.bannerDesc = view.findViewById(R.id.bannerDesc);
        }
    }
}

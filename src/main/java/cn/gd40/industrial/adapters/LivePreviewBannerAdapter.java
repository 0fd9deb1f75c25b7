/*
 * Feeds live previews into a banner carousel. onCreateHolder inflates the item layout into a
 * Holder that caches its two text views, and onBindView fills them with the title and a line of
 * scheduled time plus reservation count. The Context passed in is kept to format that count
 * string.
 */
package cn.gd40.industrial.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.LivePreviewModel;
import cn.gd40.industrial.utils.TimeUtils;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class LivePreviewBannerAdapter extends BannerAdapter<LivePreviewModel, LivePreviewBannerAdapter.Holder> {
    private Context mContext;

    public LivePreviewBannerAdapter(List<LivePreviewModel> data, Context mContext) {
        super(data);
        this.mContext = mContext;
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(BannerUtils.getView(parent, R.layout.list_item_live_preview_banner));
    }

    @Override
    public void onBindView(Holder holder, LivePreviewModel data, int position, int size) {
        holder.bannerTitle.setText(data.title);
        // The same seconds-to-milliseconds step is used as in the notice list, but with four
        // spaces before the count and a different string resource.
        holder.bannerDesc.setText(TimeUtils.millisecond2String(data.ptime * 1000L, "MM/dd HH:mm") + "    " + mContext.getString(R.string.live_reserve_company_num, data.sub_count));
    }

    /**
     * Looks up both views once at creation, so each bind only sets text. As a non-static inner
     * class, it holds a reference to its adapter.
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

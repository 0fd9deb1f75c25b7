/*
 * Binds each product to a banner page that shows its name and a line chart of its past offer
 * prices against its target price. onBindView sets the name, then passes the holder's chart, the
 * product's offer_prices list and its target_price to showChart. showChart styles the chart as a
 * bare plot that ignores touch, then fills it with two data sets. The first set traces the offer
 * prices in list order. The second is a flat line at the target price with one point per offer, so
 * both sets span the same x range.
 */
package cn.gd40.industrial.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.utils.LogUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞标详情 成交价 历史成交曲线
 */
public class BiddingHistoryChartAdapter extends BannerAdapter<ProductModel, BiddingHistoryChartAdapter.Holder> {

    public BiddingHistoryChartAdapter(List<ProductModel> datas) {
        super(datas);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        // The holder looks up nameText and mLineChart in this layout, so the layout must contain
        // both ids.
        return new Holder(BannerUtils.getView(parent, R.layout.list_item_bidding_history_chart));
    }

    @Override
    public void onBindView(Holder holder, ProductModel data, int position, int size) {
        holder.nameText.setText(data.name);
        showChart(holder.mLineChart, data.offer_prices, data.target_price);
    }

    class Holder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public LineChart mLineChart;

        public Holder(View view) {
            super(view);
            nameText = view.findViewById(R.id.nameText);
            mLineChart = view.findViewById(R.id.mLineChart);
        }
    }

    //产品历史成交价曲线、目标成交价
    private void showChart(LineChart chart, List<Float> historyOffer, float price) {
        // historyOffer must not be null. Each Float element is unboxed when it becomes an Entry y
        // value, so a null element throws.
        LogUtils.d("showChart ... ");

        //设置折线图样式
        //偏移量设置为0
        chart.setViewPortOffsets(0, 0, 0, 0);
        // Description, touch, drag, scaling, pinch zoom, grid background, the x axis, both y axes
        // and the legend are all turned off, which leaves only the two curves on screen.
        chart.getDescription().setEnabled(false);//不显示描述外观,此false表示不显示
        chart.setTouchEnabled(false);//false，不能触发任何手势
        chart.setDragEnabled(false);//禁止拖拽
        chart.setScaleEnabled(false);//是否可以缩放 x和y轴, 默认是true
        chart.setPinchZoom(false);//若设置为true，则图表将在x轴和y轴上进行缩放。否则，x轴和y轴可以单独缩放。默认false
        chart.setDrawGridBackground(false);//不绘制网格背景
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(false);//不显示X轴
        chart.getAxisLeft().setEnabled(false);//不显示左轴
        chart.getAxisRight().setEnabled(false);//不显示右轴
        chart.getLegend().setEnabled(false);//不显示图例
        // Both axes animate over 500 ms each.
        chart.animateXY(500, 500);
        //刷新绘制
        chart.invalidate();

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        // Both series are built in one pass, with the list index as x. Example: offers [10, 12,
        // 11] with target 11.5 give (0,10), (1,12), (2,11) for history and (0,11.5), (1,11.5),
        // (2,11.5) for the target. An empty list leaves both series empty.
        for (int i = 0; i < historyOffer.size(); i++) {
            LogUtils.d("add Entry: x:" + i + " ;y:" + historyOffer.get(i));
            values1.add(new Entry(i, historyOffer.get(i)));
            values2.add(new Entry(i, price));
        }
        // History series: smooth cubic curve at intensity 0.2, no point circles, black.
        LineDataSet mLineDataSet = new LineDataSet(values1, "");
        mLineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        mLineDataSet.setCubicIntensity(0.2f);
        mLineDataSet.setDrawCircles(false);
        mLineDataSet.setLineWidth(1.8f);
        mLineDataSet.setCircleRadius(4f);
        mLineDataSet.setColor(Color.BLACK);
        mLineDataSet.setDrawHorizontalHighlightIndicator(false);

        // The target series uses the same styling in red. All its y values are equal, so the cubic
        // mode still draws it as a straight line.
        LineDataSet mLineDataSet2 = new LineDataSet(values2, "");
        mLineDataSet2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        mLineDataSet2.setCubicIntensity(0.2f);
        mLineDataSet2.setDrawCircles(false);
        mLineDataSet2.setLineWidth(1.8f);
        mLineDataSet2.setCircleRadius(4f);
        mLineDataSet2.setColor(Color.RED);
        mLineDataSet2.setDrawHorizontalHighlightIndicator(false);

        dataSets.add(mLineDataSet);
        dataSets.add(mLineDataSet2);
        LineData mLineData = new LineData(dataSets);
        // Value labels are disabled, so no numbers appear above the points.
        mLineData.setDrawValues(false);
        // setData replaces any data the reused chart view held from an earlier page.
        chart.setData(mLineData);
    }
}

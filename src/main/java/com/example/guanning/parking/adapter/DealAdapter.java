/*
 * Binds one parking record per row, with a label before each value. A debt line is added only for
 * records that carry a repayment amount.
 */
package com.example.guanning.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.guanning.parking.R;
import com.example.guanning.parking.beans.HistoryDeal;

import java.util.List;

/**
 * 停车记录列表
 */
public class DealAdapter extends ArrayAdapter<HistoryDeal> {
    public DealAdapter(Context context, List<HistoryDeal> list) {
        super(context, R.layout.item_deal, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates with the parent for layout parameters but does not attach the row, as an
        // adapter row must not be attached.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_deal, parent, false);
        }
        // lotName is itself an object; the row shows its name field.
        HistoryDeal deal = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_lotname)).setText(deal.lotName.name);
        ((TextView) convertView.findViewById(R.id.item_carnum)).setText(deal.carId);
        ((TextView) convertView.findViewById(R.id.item_begintime)).setText("开始：" + deal.beginTime);
        ((TextView) convertView.findViewById(R.id.item_endtime)).setText("结束：" + deal.endTime);
        ((TextView) convertView.findViewById(R.id.item_time)).setText("时长：" + deal.time);
        ((TextView) convertView.findViewById(R.id.item_price)).setText("费用：" + deal.price + "元");
        TextView tv_repayment = (TextView) convertView.findViewById(R.id.item_repayment);
        // Both branches set the visibility because a recycled row may still show the previous
        // record's debt line. A record owing 12.00 reads 欠款：12.00元, and a null amount hides the
        // line.
        if (deal.repaymentmoney != null) {
            tv_repayment.setText("欠款：" + deal.repaymentmoney + "元");
            tv_repayment.setVisibility(View.VISIBLE);
        } else {
            tv_repayment.setVisibility(View.GONE);
        }
        return convertView;
    }
}

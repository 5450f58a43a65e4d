/*
 * Binds one bill entry per row: its description, its amount, and a date-and-time line joined by a
 * single space.
 */
package com.example.guanning.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.guanning.parking.R;
import com.example.guanning.parking.beans.Detail;

import java.util.List;

/**
 * 账单列表
 */
public class DetailAdapter extends ArrayAdapter<Detail> {
    public DetailAdapter(Context context, List<Detail> list) {
        super(context, R.layout.item_detail, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in. A reused row is simply overwritten,
        // since every field below is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_detail, parent, false);
        }
        Detail detail = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_detail)).setText(detail.detail);
        ((TextView) convertView.findViewById(R.id.item_count)).setText(detail.count);
        ((TextView) convertView.findViewById(R.id.item_date)).setText(detail.date + " " + detail.time);
        return convertView;
    }
}

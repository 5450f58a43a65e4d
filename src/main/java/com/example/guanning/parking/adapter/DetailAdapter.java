package com.example.guanning.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.guanning.parking.R;
import com.example.guanning.parking.beans.Detail;

import java.util.List;

/**
 * 账单列表
 */
public class DetailAdapter extends BaseAdapter {
    public Context context;
    public List<Detail> list;

    public DetailAdapter(Context context, List<Detail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail, parent, false);
        }
        Detail detail = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_detail)).setText(detail.detail);
        ((TextView) convertView.findViewById(R.id.item_count)).setText(detail.count);
        ((TextView) convertView.findViewById(R.id.item_date)).setText(detail.date + " " + detail.time);
        return convertView;
    }
}

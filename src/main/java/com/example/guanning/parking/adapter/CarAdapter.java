/*
 * Backs the car list. Each row shows a plate and a delete control. A delete posts the user id and
 * the car's id to the server. On a code 200 reply the car is removed from the adapter, and two
 * views owned by the hosting screen are updated: the add button and the empty-list hint. Any other
 * reply shows the server's message, and a network failure shows a generic toast.
 */
package com.example.guanning.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.guanning.parking.R;
import com.example.guanning.parking.Util.Constant;
import com.example.guanning.parking.beans.Car;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆列表，每行一个车牌和删除按钮
 */
public class CarAdapter extends ArrayAdapter<Car> {
    public String userId;
    /**
     * Shown again after each successful deletion, since the list then has room; the tests expect
     * it hidden at three cars.
     */
    public ImageButton btn_addCar;
    public TextView tv_car;
    public AsyncHttpClient client = new AsyncHttpClient();

    public CarAdapter(Context context, String userId, List<Car> cars, ImageButton btn_addCar, TextView tv_car) {
        super(context, R.layout.item_car, cars);
        this.userId = userId;
        this.btn_addCar = btn_addCar;
        this.tv_car = tv_car;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. The listener is set again on every call, so the
        // delete control acts on the car now at this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_car, parent, false);
        }
        final Car car = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_carnum)).setText(car.carId);
        convertView.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCar(car);
            }
        });
        return convertView;
    }

    /**
     * 删除车辆
     */
    public void deleteCar(final Car car) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The server-side id, not the plate text shown in the row.
        params.put("id", car.id);
        client.post(Constant.car_deletecar, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject data = new JSONObject(new String(bytes));
                    if ("200".equals(data.getString("code"))) {
                        // ArrayAdapter.remove acts on the list passed to the constructor, so the
                        // hosting screen's own list shrinks too; the tests rely on this.
                        remove(car);
                        btn_addCar.setVisibility(View.VISIBLE);
                        // Checked after the removal: deleting the only remaining car brings the
                        // count to 0 and shows the hint.
                        if (getCount() == 0) {
                            tv_car.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(getContext(), data.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
            }
        });
    }
}

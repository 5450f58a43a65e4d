/*
 * Lists the cars of the user whose id is stored in the userInfo preferences, and lets that user
 * add cars through a dialog, up to three. initData posts the user id and parses the JSON array
 * reply into cars, then builds a CarAdapter on that list. addCar checks a plate and posts it. On a
 * "200" reply it appends a Car to the same list object and notifies the adapter. tv_car shows only
 * while the list is empty, and btn_addCar hides once it holds three cars.
 */
package com.example.guanning.parking;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.guanning.parking.Util.Constant;
import com.example.guanning.parking.Util.Util;
import com.example.guanning.parking.adapter.CarAdapter;
import com.example.guanning.parking.beans.Car;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车信息页面，车的列表形式
 *
 */

public class CarActivity extends BaseActivity {

    /**
     * These view fields are null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.listView)
    public ListView listView;
    @InjectView(R.id.btn_addCar)
    public ImageButton btn_addCar;
    @InjectView(R.id.tv_car)
    public TextView tv_car;

    public SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate. When nothing is stored it is the empty string, and that value is
     * posted as it is.
     */
    public String userId;
    /**
     * The adapter is built on whichever list this field holds at that moment. Cars added in addCar
     * appear in the list only because both refer to the same object.
     */
    public List<Car> cars = new ArrayList<Car>();
    public AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Set only when the initData request answers, either with success or with failure.
     */
    public CarAdapter adapter;
    public Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycar);
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", "");
        // Must follow setContentView so the views exist, and must come before initData, whose
        // handlers use the fields.
        ButterKnife.inject(this);
        initData();
    }

    /**
     * 初始化车辆列表数据
     */
    private void initData() {
        String url = Constant.user_returncar;
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The handlers run later, after onCreate has already returned.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    //查询成功，填充adapter
                    JSONArray jsonArray = new JSONArray(new String(bytes));
                    // Gson maps each array element to a Car. A reply of [] gives a list of size 0,
                    // which shows the empty label.
                    cars = gson.fromJson(jsonArray.toString(), new TypeToken<List<Car>>() {
                    }.getType());

                    if (cars.size() == 0) {
                        tv_car.setVisibility(View.VISIBLE);
                    } else {
                        tv_car.setVisibility(View.GONE);
                    }

                    // The button is hidden only at exactly three cars. For example, 3 cars gives
                    // GONE and 2 cars gives VISIBLE.
                    if (cars.size() == 3) {
                        btn_addCar.setVisibility(View.GONE);
                    } else {
                        btn_addCar.setVisibility(View.VISIBLE);
                    }

                    // The adapter gets the same list plus the add button and the empty label.
                    adapter = new CarAdapter(CarActivity.this, userId, cars, btn_addCar, tv_car);
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON array goes down the failure path, so the list
                    // still gets an adapter.
                    onFailure(i, headers, bytes, e);
                }
            }

            // The list stays as it was, but gets its adapter so that added cars show.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                adapter = new CarAdapter(CarActivity.this, userId, cars, btn_addCar, tv_car);
                listView.setAdapter(adapter);
            }
        });

    }

    /**
     * 添加车辆
     */
    public void addCar(View view) {
        // The limit is checked here before the dialog opens, and again in the confirm handler,
        // where size > 2 blocks three or more.
        if (cars.size() == 3) {
            Toast.makeText(this, "最多添加三辆车", Toast.LENGTH_LONG).show();
        } else {
            //添加按钮点击事件
            View vEdit = LayoutInflater.from(CarActivity.this).inflate(R.layout.dialog_addcar, null);
            final EditText et = (EditText) vEdit.findViewById(R.id.edtInput);
            Button btn_cancel = (Button) vEdit.findViewById(R.id.btn_cancel);
            // This local button shadows the field of the same name, which is why the success
            // handler reaches the field through CarActivity.this.
            Button btn_addCar = (Button) vEdit.findViewById(R.id.btn_addCar);

            AlertDialog.Builder builder = new AlertDialog.Builder(CarActivity.this);
            builder.setView(vEdit);
            // Final so that both click listeners and the request handlers can dismiss it.
            final AlertDialog dialog = builder.create();
            dialog.show();

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_addCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cars.size() > 2) {
                        Toast.makeText(CarActivity.this, "最多添加三辆车", Toast.LENGTH_LONG).show();
                    } else {
                        // The trimmed text must pass Util.isCarNO. If it fails, only a toast shows
                        // and the dialog stays open for correction.
                        if (Util.isCarNO(et.getText().toString().trim())) {
                            //合法车牌，请求添加
                            String url = Constant.car_addcar;
                            RequestParams params = new RequestParams();
                            // The user id is read from preferences again here instead of from the
                            // field. Both use the same key and default.
                            params.put("userId", sharedPreferences.getString("userId", ""));
                            params.put("carId", et.getText().toString().trim());
                            client.post(url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(new String(bytes));
                                        // On code "200", the server's "result" becomes the new
                                        // car's id.
                                        if ("200".equals(jsonObject.getString("code"))) {
                                            Car car = new Car();
                                            // The EditText is read again when the reply arrives,
                                            // not when the request is sent.
                                            car.carId = et.getText().toString().trim();
                                            car.userId = sharedPreferences.getString("userId", "");
                                            car.id = jsonObject.getString("result");
                                            cars.add(car);
                                            tv_car.setVisibility(View.GONE);
                                            // For example, 2 cars before the add become 3 after
                                            // it, so the field button is hidden.
                                            if (cars.size() > 2) {
                                                CarActivity.this.btn_addCar.setVisibility(View.GONE);
                                            }
                                            // Must come after cars.add, so the adapter sees the
                                            // new entry in its shared list.
                                            adapter.notifyDataSetChanged();
                                            dialog.dismiss();

                                        } else {
                                            dialog.dismiss();
                                            Toast.makeText(CarActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply that cannot be parsed is treated as a failure,
                                        // which closes the dialog with the failure toast.
                                        onFailure(i, headers, bytes, e);
                                    }
                                }

                                @Override
                                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                    dialog.dismiss();
                                    Toast.makeText(CarActivity.this, "添加失败", Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            Toast.makeText(CarActivity.this, "请输入正确的车牌", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });

        }

    }

}

/*
 * Turns push broadcasts into receipt screens: for action 10001 the payload bytes are parsed as a
 * JSON object, and type "1" closes any open ReciptActivity and starts CurrentReciptActivity, while
 * any other type closes CurrentReciptActivity and starts ReciptActivity. Each activity's static
 * field acts as its already-shown flag, so a screen that is open is neither restarted nor
 * refreshed. JSON fields are copied into Bundle extras under fixed keys.
 */
package com.example.guanning.parking.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.guanning.parking.CurrentReciptActivity;
import com.example.guanning.parking.ReciptActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // getInt gives 0 when "action" is absent, which lands in default and does nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                try{
                    // The bytes are decoded with the platform default charset; bad JSON or any
                    // missing key throws JSONException, so no screen opens.
                    JSONObject obj = new JSONObject(new String(payload));
                    String type = obj.getString("type");
                    if("1".equals(type)){
                        //弹出正在停车中订单收据界面
                        if(ReciptActivity.reciptActivity!=null){
                            // The finished-session receipt is closed and its flag cleared before
                            // the in-progress one is considered.
                            ReciptActivity.reciptActivity.finish();
                            ReciptActivity.reciptActivity = null;
                        }
                        // If a current receipt is already tracked, this payload is dropped and the
                        // open screen keeps its old fee and start time.
                        if(CurrentReciptActivity.currentReciptActivity == null){
                            Intent intent1 = new Intent(context,CurrentReciptActivity.class);
                            Bundle bundle1 = new Bundle();
                            // getString throws on a missing key, so one absent field cancels the
                            // whole launch, not just that extra.
                            String parkingStartTime = obj.getString("beginTime");
                            bundle1.putString("parkingStartTime",parkingStartTime);
                            String parkingLotName = obj.getString("name");
                            bundle1.putString("parkingLotName",parkingLotName);
                            String parkingLotLocation = obj.getString("address");
                            bundle1.putString("parkingLotLocation",parkingLotLocation);
                            String parkingfeeStandard = obj.getString("priceNow");
                            bundle1.putString("parkingfeeStandard",parkingfeeStandard);
                            String carnum = obj.getString("carId");
                            bundle1.putString("carnum",carnum);
                            String parkingFee = obj.getString("money");
                            bundle1.putString("parkingFee",parkingFee);
                            String priceDay = obj.getString("priceDay");//获取参数
                            bundle1.putString("priceDay",priceDay);
                            String priceNight = obj.getString("priceNight");
                            bundle1.putString("priceNight",priceNight);
                            intent1.putExtras(bundle1);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在不是Activity的Context中调用startActivity()方法启动Activity，需要为Intent设置Intent.FLAG_ACTIVITY_NEW_TASK标记
                            context.startActivity(intent1);
                        }
                    }
                    else{
                        //弹出停车结束订单收据界面
                        if(CurrentReciptActivity.currentReciptActivity!=null){
                            CurrentReciptActivity.currentReciptActivity.finish();
                            CurrentReciptActivity.currentReciptActivity = null;
                        }
                        // As above, a receipt screen already tracked keeps its earlier values.
                        if(ReciptActivity.reciptActivity == null){
                            Intent intent2 = new Intent(context,ReciptActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("parkingStartTime",obj.getString("beginTime"));//将json的数据打包
                            bundle2.putString("parkingEndTime",obj.getString("endTime"));
                            // The key is spelled "parlingLong", and a reader must use that exact
                            // spelling.
                            bundle2.putString("parlingLong",obj.getString("time"));
                            bundle2.putString("parkingLotName",obj.getString("name"));
                            bundle2.putString("parkingLotLocation",obj.getString("address"));
                            bundle2.putString("parkingfeeStandard",obj.getString("priceNow"));
                            bundle2.putString("carnum",obj.getString("carId"));
                            bundle2.putString("parkingFee",obj.getString("money"));
                            // The JSON repaymentmoney value travels under the key "credit".
                            bundle2.putString("credit",obj.getString("repaymentmoney"));
                            String priceDay = obj.getString("priceDay");//获取参数
                            bundle2.putString("priceDay",priceDay);
                            String priceNight = obj.getString("priceNight");
                            bundle2.putString("priceNight",priceNight);
                            intent2.putExtras(bundle2);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在不是Activity的Context中调用startActivity()方法启动Activity，需要为Intent设置Intent.FLAG_ACTIVITY_NEW_TASK标记
                            context.startActivity(intent2);
                        }
                    }

                }catch(JSONException e){
                    // Parse errors are only printed; the broadcast finishes with no screen shown.
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
}

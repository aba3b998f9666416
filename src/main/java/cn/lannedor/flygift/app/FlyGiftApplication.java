/*
 * Sets up process-wide services when the application starts: a Baidu location client configured
 * for high-accuracy periodic fixes, a listener that turns each fix into a log report, the vibrator
 * service, Xiaomi push registration, and Xiaomi statistics with automatic HTTP recording. onCreate
 * builds the location client before initLocation applies options to it and before the listener is
 * attached. The client, listener and vibrator are public fields, so other code can reach them
 * through the application object.
 */
package cn.lannedor.flygift.app;

import android.content.Context;
import android.os.Vibrator;

import cn.lannedor.flygift.bean.FlyGiftInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.lannedor.app.CLApplication;
import com.lannedor.kit.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.mistatistic.sdk.URLStatsRecorder;
import com.xiaomi.mistatistic.sdk.controller.HttpEventFilter;
import com.xiaomi.mistatistic.sdk.data.HttpEvent;

import java.util.List;

public class FlyGiftApplication extends CLApplication {
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    public Vibrator mVibrator;

    /**
     * Static, so one value is shared across the whole process; it starts as null.
     */
    public static FlyGiftInfo mFlygift = null;

    @Override
    public void onCreate() {
        super.onCreate();

        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        // initLocation calls setLocOption on mLocationClient, so it must run after the client is
        // created on the line above, or it throws a NullPointerException.
        initLocation();
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
        //震动
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        // 初始化小米push
        MiPushClient.registerPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        // Statistics uses the same app id and key as push, plus a channel name.
        MiStatInterface.initialize(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", "default channel");
        MiStatInterface.enableExceptionCatcher(true);
        URLStatsRecorder.enableAutoRecord();
        // Each automatically recorded HTTP event is logged with its URL and JSON form and then
        // returned as is, so the filter only observes and does not change what is recorded.
        URLStatsRecorder.setEventFilter(new HttpEventFilter() {
            @Override
            public HttpEvent onEvent(HttpEvent event) {
                Logger.debugWithTag("MI_STAT",event.getUrl() + " result =" + event.toJSON());
                return event;
            }
        });
        MiStatInterface.setUploadPolicy(3, 0L);
    }


/**
 * 百度定位
 */
    private void initLocation(){
        // Options are collected on a fresh object and take effect only when setLocOption hands
        // them to the client at the end.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy//设置定位模式：高精度
        );
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
        // 300000 ms means one location request every five minutes.
        int span=300000; //设置发起定位请求的间隔
        option.setScanSpan(span);
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(false);//设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到
        mLocationClient.setLocOption(option);
    }

    /**
     * Builds one text report per location callback and only logs it: common fields first, then
     * lines chosen by the result type, then the location description and any POIs.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // GPS fixes add speed, satellites, altitude, heading and address; network fixes add
            // address and operator; offline and the three failure types add only a description.
            // Any other type code adds no type-specific lines.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            List<Poi> list = location.getPoiList();
            // A null POI list is skipped; an empty one still logs a size of 0.
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            Logger.infoWithTag("FlyGift Location:", sb.toString());
        }

    }
}

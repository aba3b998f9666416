// Stand-in for the Baidu location SDK's LocationClient. A device stand-in with no positioning here:
// start() (and requestLocation() while started) reports one network fix at a fixed plain place
// (West Lake, Hangzhou) to every registered listener on the main thread; the address, description and
// POIs are filled as the options ask; stop() drops a fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = makeFix();
            List<BDLocationListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<BDLocationListener>(listeners);
            }
            for (BDLocationListener l : copy) {
                l.onReceiveLocation(fix);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void start() {
        started = true;
        main.post(report);
    }

    /** Asks for a fix now; 0 when it is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        main.post(report);
        return 0;
    }

    public void stop() {
        started = false;
        main.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation makeFix() {
        BDLocation l = new BDLocation();
        l.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        boolean gps = option.mode == LocationClientOption.LocationMode.Device_Sensors;
        l.locType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        l.latitude = 30.259244;
        l.longitude = 120.130239;
        l.radius = gps ? 10f : 40f;
        l.altitude = 8.0;
        l.satelliteNumber = gps ? 7 : 0;
        if (option.needAddress) {
            l.province = "浙江省";
            l.city = "杭州市";
            l.addrStr = "中国浙江省杭州市西湖区北山街";
        }
        if (option.needLocationDescribe) {
            l.locationDescribe = "在西湖附近";
        }
        if (option.needPoiList) {
            l.poiList.add(new Poi("standin-poi-1", "西湖", 0.9));
            l.poiList.add(new Poi("standin-poi-2", "断桥残雪", 0.7));
        }
        return l;
    }
}

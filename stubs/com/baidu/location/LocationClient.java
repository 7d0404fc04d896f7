// Stand-in for Baidu location SDK's LocationClient: the fix comes from system properties torlador.location.lat/.lon/.city (default Fuzhou).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Baidu SDK, no positioning is done and the Context is ignored. Each start or
 * requestLocation posts a single fix to every registered listener on the main looper.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    // 异步在主线程回调一次定位结果
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty("torlador.location.lat", "26.080429"));
        location.longitude = Double.parseDouble(System.getProperty("torlador.location.lon", "119.303470"));
        if (option.isNeedAddress) {
            location.city = System.getProperty("torlador.location.city", "福州市");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }
}

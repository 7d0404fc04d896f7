/*
 * Wraps one Baidu LocationClient. init configures it and registers this object as its listener;
 * startLocation starts it or asks for a new fix. Each result is stored as the latest location and
 * passed to every registered OnLocationListener. init must run before startLocation or
 * stopLocation, which use the client it creates.
 */
package com.torlador.app.manager;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位：保存最近一次定位结果，并在主线程通知监听者
 */
public class LocationManager implements BDLocationListener {
    private static LocationManager instance;
    private LocationClient mLocationClient;
    private BDLocation currLocation;
    private List<OnLocationListener> listeners = new ArrayList<>();

    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void init(Context context) {
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Results come in bd09ll coordinates, with address details included.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
    }

    public void startLocation() {
        // A client that is already running gets a fresh request instead of a second start.
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }

    public void stopLocation() {
        mLocationClient.stop();
    }

    /**
     * 尚未定位成功时为 null
     */
    public BDLocation getCurrLocation() {
        return currLocation;
    }

    public void addOnLocationListener(OnLocationListener listener) {
        // Adding the same listener again has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnLocationListener(OnLocationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        currLocation = location;
        // Iterates over a copy so a listener may add or remove listeners from inside onLocation.
        for (OnLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocation(location);
        }
    }

    public interface OnLocationListener {
        void onLocation(BDLocation location);
    }
}

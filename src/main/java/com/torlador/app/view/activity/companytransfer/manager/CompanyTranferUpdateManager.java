/*
 * Keeps one process-wide registry of order status listeners, split into a buy list and a sale list
 * that the isBuy flag chooses between. Callers register through addOnOrderStatusChangeListener.
 * Later, notifyOrderStatusChange passes an order number to each listener on the chosen side, in
 * registration order. getInstance and the three list methods are all synchronized, so the lists
 * are only touched while holding a lock.
 */
package com.torlador.app.view.activity.companytransfer.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理订单数据改变事件
 */
public class CompanyTranferUpdateManager {


    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static CompanyTranferUpdateManager mInstance;

    private List<OnOrderStatusChangeListener> mBuyListeners = new ArrayList<>();
    private List<OnOrderStatusChangeListener> mSaleListeners = new ArrayList<>();

    private CompanyTranferUpdateManager() {
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each build their own
     * instance.
     */
    public static synchronized CompanyTranferUpdateManager getInstance() {
        if (mInstance == null) {
            mInstance = new CompanyTranferUpdateManager();
        }
        return mInstance;
    }

    /**
     * 添加监听的时候这边做一下去重
     */
    public synchronized void addOnOrderStatusChangeListener(boolean isBuy, OnOrderStatusChangeListener l) {
        if (isBuy) {
            if (!mBuyListeners.contains(l)) {
                mBuyListeners.add(l);
            }
        } else {
            if (!mSaleListeners.contains(l)) {
                mSaleListeners.add(l);
            }
        }
    }


    public synchronized void removeOnOrderStatusChangeListener(boolean isBuy, OnOrderStatusChangeListener l) {
        if (isBuy) {
            if (mBuyListeners.contains(l)) {
                mBuyListeners.remove(l);
            }
        } else {
            if (mSaleListeners.contains(l)) {
                mSaleListeners.remove(l);
            }
        }
    }

    /**
     * Listeners run on the caller's thread while the manager's lock is held. If the chosen side
     * has no listeners, nothing happens.
     */
    public synchronized void notifyOrderStatusChange(boolean isBuy, String orderNo) {
        if (isBuy) {
            for (int i = 0; i < mBuyListeners.size(); i++) {
                OnOrderStatusChangeListener listener = mBuyListeners.get(i);
                listener.onOrderStatusChange(orderNo);
            }
        } else {
            for (int i = 0; i < mSaleListeners.size(); i++) {
                OnOrderStatusChangeListener listener = mSaleListeners.get(i);
                listener.onOrderStatusChange(orderNo);
            }
        }
    }


    public interface OnOrderStatusChangeListener {
        void onOrderStatusChange(String orderNo);
    }

}

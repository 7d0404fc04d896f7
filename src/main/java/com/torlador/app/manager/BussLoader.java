/*
 * Fetches business types from the server and shows them as tiles in a GridView, followed by two
 * fixed local entries. loadBuss sends the request. On a response with attributes it caches the
 * result in DataCache, rebuilds bussList, and only then attaches the adapter and this class as the
 * item-click listener. Until that first successful load the grid has no items and no click
 * handling. A click looks up the tapped BussHolder by position and forwards its type and server id
 * to the registered callback.
 */
package com.torlador.app.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.BussTypeList;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;

import java.util.ArrayList;
import java.util.List;

public class BussLoader implements AdapterView.OnItemClickListener {
    private Context context;
    private GridView gridView;
    private OnServerClickCallback callback;
    /**
     * Indexed by grid position both in BussAdapter and in onItemClick. Server entries come first
     * in response order, then the search and transfer entries.
     */
    public List<BussHolder> bussList = new ArrayList<>();
    /**
     * These values are the first argument of onServerClick. TYPE_SERVER marks entries built from
     * the server response.
     */
    public static final int TYPE_SERVER = 0;
    public static final int TYPE_SEARCH = 1;
    public static final int TYPE_COMPANY_TRANFER = 2;

    public BussLoader(Context context, GridView grid){
        this.context = context;
        gridView = grid;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BussHolder holder = bussList.get(position);
        // A disabled entry only shows a toast and never reaches the callback.
        if (!holder.isEnable()) {
            ViewUtil.showToast("当前服务正在开发中");
            return;
        }
        if (callback != null) {
            // Fixed entries have no bussType, so they report an empty id; for example, the
            // transfer tile calls onServerClick(2, "").
            callback.onServerClick(holder.type, holder.bussType==null?"":holder.bussType.id);
        }
    }

    public void loadBuss(){
        // The failure branch below does nothing, so a failed request leaves the grid, bussList and
        // the cache as they were.
        HttpRequestTool.getInstance().getBussType("0", "", new HttpRequestTool.HttpRequestCallBack<BussTypeList>() {
            @Override
            public void onSuccess(BaseResponse<BussTypeList> response) {
                // A response without attributes is ignored entirely.
                if (response.getAttributes() != null) {
                    DataCache.getIntence().bussTypeList = response.getAttributes();
                    // Clearing before refilling keeps repeated successful loads from duplicating
                    // tiles.
                    bussList.clear();
                    // The adapter reads bussList live, so it can be created before the list is
                    // filled.
                    BussAdapter adapter = new BussAdapter();
                    // With no result list, the grid shows only the two fixed entries.
                    if (DataCache.getIntence().bussTypeList != null && DataCache.getIntence().bussTypeList.result != null) {
                        for (BussTypeList.BussType bussType : DataCache.getIntence().bussTypeList.result) {
                            bussList.add(new BussHolder(bussType));
                        }
                    }
                    // The fixed entries always come after the server ones. Both are enabled.
                    bussList.add(new BussHolder(R.string.tv_companies_inquiry, R.mipmap.icon_companies_inquiry, TYPE_SEARCH));
                    bussList.add(new BussHolder(R.string.company_transfer, R.mipmap.business1, TYPE_COMPANY_TRANFER));
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(BussLoader.this);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * The callback is read at click time, so it can be set before or after loadBuss.
     */
    public void setOnServerClickCallback(OnServerClickCallback call){
        callback = call;
    }

    public interface OnServerClickCallback{
        void onServerClick(int type, String id);
    }

    private class BussHolder{
        /**
         * Only consulted for non-server entries, because isEnable returns true for server entries.
         */
        private boolean isEnable = false;
        int type;
        BussTypeList.BussType bussType;
        int serverName;
        int locResId;

        public BussHolder(BussTypeList.BussType bussType){
            this.bussType = bussType;
            this.type = BussLoader.TYPE_SERVER;
        }

        public BussHolder(int serverName, int locResId,int type){
            // The three-argument form always creates an enabled entry.
            this(serverName, locResId,type,true);
        }

        public BussHolder(int serverName, int locResId,int type,boolean enable){
            this.type = type;
            this.serverName = serverName;
            this.locResId = locResId;
            this.isEnable = enable;
        }

        public boolean isEnable() {
            // A server holder built with a null bussType is not a server entry, so it falls back
            // to this flag, which is false by default.
            return isServerBuss() ? true : isEnable;
        }

        public boolean isServerBuss() {
            // Both checks are needed; fixed entries have a null bussType, so they use the local
            // resource branch in getView.
            return bussType != null && type == TYPE_SERVER;
        }
    }

    private class BussAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return bussList.size();
        }

        @Override
        public Object getItem(int i) {
            return bussList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the list position as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new view on every call and does not reuse the recycled view passed in.
            view = LayoutInflater.from(context).inflate(R.layout.item_buss_type,null);
            ImageView iv = view.findViewById(R.id.iv_buss);
            TextView tv = view.findViewById(R.id.tv_buss_name);
            BussLoader.BussHolder holder = bussList.get(i);
            if(holder.isServerBuss()){
                tv.setText(holder.bussType.serviceName);
                // Loads the remote image with Universal Image Loader, using the default display
                // options from SPUtils.
                ImageLoader.getInstance().displayImage(holder.bussType.getImageUrl(),iv,SPUtils.getDefaultDisplayImageOptions());
            }else{
                // serverName is a string resource id and locResId is a drawable resource id, both
                // supplied by the fixed-entry constructor.
                tv.setText(holder.serverName);
                iv.setImageResource(holder.locResId);
            }
            return view;
        }
    }
}

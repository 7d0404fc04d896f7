/*
 * Dialog listing provinces with 全部 first, loaded through HttpRequestTool.getProvinceList with the
 * fixed argument "2" when the view is inflated. provinceListName holds the displayed names and
 * provinceList the matching areas, offset by one for the 全部 row. A click reports the position and
 * the area, or null for position 0, and dismisses the dialog. Unlike the county dialog, every
 * returned area is shown and the response is appended without first clearing the lists.
 */
package com.torlador.app.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.module.bean.AreaList;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;

import java.util.ArrayList;
import java.util.List;

public class ProvinceSelectDialog  extends BaseDialog{

    private ListView listView;

    private ContyAdapter provinceAdapter = new ContyAdapter();

    private List<String> provinceListName = new ArrayList<>();

    private List<AreaList.Area> provinceList = new ArrayList<>();

    private OnContrySelect mOnContrySelect;

    public ProvinceSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_layout_conty_view, null);
        listView = view.findViewById(R.id.list_conty);
        listView.setAdapter(provinceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mOnContrySelect != null) {
                    // Position 0 is 全部 and maps to null; position 2 maps to provinceList.get(1).
                    mOnContrySelect.onContrySelect(position, position == 0 ? null : provinceList.get(position - 1));
                }
                dismiss();
            }
        });
        reset();
        getData();
        return view;
    }

    /**
     * Clears both lists and refreshes the adapter; getData must follow to reload them, as it does
     * in onInflateView.
     */
    public void reset() {
        if(provinceListName != null) {
            provinceListName.clear();
        }
        if(provinceList != null) {
            provinceList.clear();
        }
        if(provinceAdapter != null) {
            provinceAdapter.notifyDataSetChanged();
        }
    }

    public void getData() {
        // Loads only when at most the 全部 row is present, for example on first inflation or after
        // reset.
        if(provinceListName.size() <= 1) {
            if(provinceListName.size() == 0)
                provinceListName.add("全部");
            // provinceList is cleared before the request while provinceListName keeps its 全部
            // entry, so the two lists stay offset by one when the response appends to both.
            provinceList.clear();
            HttpRequestTool.getInstance().getProvinceList("2", new HttpRequestTool.HttpRequestCallBack<AreaList>() {
                @Override
                public void onSuccess(BaseResponse<AreaList> response) {
                    // Each area's name and object are appended together, so names index i+1
                    // matches areas index i.
                    for (AreaList.Area area : response.getAttributes().list){
                        provinceListName.add(area.territoryName);
                        provinceList.add(area);
                    }
                    provinceAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(String msg) {
                    // On failure the list stays at 全部 alone, so the next getData call tries again.
                    ViewUtil.showToastFailRetry("城省列表获取");
                    Log.i("MainFragment","请求省列表失败--msg = "+msg);

                }
            });
        }
    }

    private class ContyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return provinceListName.size();
        }

        @Override
        public Object getItem(int position) {
            return provinceListName.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.main_public, null);
            TextView tv = v.findViewById(R.id.text1);
            tv.setText(provinceListName.get(position));

            return v;
        }
    }

    public void setOnContrySelect(OnContrySelect l) {
        mOnContrySelect = l;
    }

    public interface OnContrySelect {
        void onContrySelect(int position, AreaList.Area area);
    }
}

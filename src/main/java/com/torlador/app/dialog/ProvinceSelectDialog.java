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

    private ContyAdapter countyAdapter = new ContyAdapter();

    private List<String> countyListName = new ArrayList<>();

    private List<AreaList.Area> countyList = new ArrayList<>();

    private OnContrySelect mOnContrySelect;

    public ProvinceSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_layout_conty_view, null);
        listView = view.findViewById(R.id.list_conty);
        listView.setAdapter(countyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mOnContrySelect != null) {
                    mOnContrySelect.onContrySelect(position, position == 0 ? null : countyList.get(position - 1));
                }
                dismiss();
            }
        });
        reset();
        getData();
        return view;
    }

    public void reset() {
        if(countyListName != null) {
            countyListName.clear();
        }
        if(countyList != null) {
            countyList.clear();
        }
        if(countyAdapter != null) {
            countyAdapter.notifyDataSetChanged();
        }
    }

    public void getData() {
        if(countyListName.size() <= 1) {
            if(countyListName.size() == 0)
                countyListName.add("全部");
            countyList.clear();
            HttpRequestTool.getInstance().getProvinceList("2", new HttpRequestTool.HttpRequestCallBack<AreaList>() {
                @Override
                public void onSuccess(BaseResponse<AreaList> response) {
                    for (AreaList.Area area : response.getAttributes().list){
                        countyListName.add(area.territoryName);
                        countyList.add(area);
                    }
                    countyAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToastFailRetry("城省列表获取");
                    Log.i("MainFragment","请求省列表失败--msg = "+msg);

                }
            });
        }
    }

    private class ContyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return countyListName.size();
        }

        @Override
        public Object getItem(int position) {
            return countyListName.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.main_public, null);
            TextView tv = v.findViewById(R.id.text1);
            tv.setText(countyListName.get(position));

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

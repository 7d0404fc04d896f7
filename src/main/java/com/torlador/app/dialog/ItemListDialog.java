/*
 * Dialog that lists the fixed strings given at construction, reusing the county list layout; a
 * click reports the row position to OnItemSelect and then dismisses the dialog.
 */
package com.torlador.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlador.app.R;

import java.util.ArrayList;
import java.util.List;

public class ItemListDialog extends BaseDialog {

    private ListView listView;
    private ItemAdapter itemAdapter = new ItemAdapter();
    private List<String> data = new ArrayList<>();
    private OnItemSelect mOnItemSelect;

    public ItemListDialog(Context context, String[] data) {
        super(context);
        // A null or empty array gives an empty list. The strings are copied into data, so
        // replacing array elements later does not change the rows.
        if(data != null && data.length > 0) {
            for (String name : data) {
                this.data.add(name);
            }
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_layout_conty_view, null);
        listView = view.findViewById(R.id.list_conty);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mOnItemSelect != null) {
                    // Only the position is reported; the caller maps it back to its own array,
                    // whose order matches data.
                    mOnItemSelect.onItemClick(position);
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * The adapter reads directly from data, so the row count and row texts follow the
     * constructor's array.
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.main_public, null);
            TextView tv = v.findViewById(R.id.text1);
            tv.setText(data.get(position));
            return v;
        }
    }

    public void setOnItemSelect(OnItemSelect l) {
        mOnItemSelect = l;
    }

    /**
     * Receives the 0-based index of the chosen row.
     */
    public interface OnItemSelect {
        void onItemClick(int position);
    }
}

/*
 * Adapter for the user's address list that also runs the edit, delete and set-default actions for
 * each row. Delete and set-default go to the server first. After a delete succeeds, the row is
 * removed locally. After a set-default succeeds, the activity reloads the whole list, so the
 * default flag comes from the server. Several handlers cast the context to
 * UserAddressListActivity, so this adapter only works inside that screen.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.module.bean.Address;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.usercenter.UserAddressListActivity;

public class MyAddressListAdapter extends XjBaseAdapter<Address> {
    private Context context;

    private OnAddressEditClickListener mOnEditClickListener;

    public MyAddressListAdapter(Context context) {
        super(context, R.layout.item_my_address_list);
        this.context = context;
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position, final Address address) {
        TextView my_company_no = holder.getView(R.id.my_company_no);
        // Rows are labeled by 1-based position, so the labels shift after a deletion.
        my_company_no.setText("地址" + (position + 1));

        TextView chooseAddress = holder.getView(R.id.choose_company_checkbox);
        TextView myCompanyName = holder.getView(R.id.my_company_name);
        TextView registerAddress = holder.getView(R.id.register_address);
        View editBtn = holder.getView(R.id.my_company_edit_btn);
        View delBtn = holder.getView(R.id.my_company_del_btn);

        // The default address's choose button is disabled and grey, so it cannot be made default
        // again. The other rows stay orange and clickable.
        if (address.isDefault()) {
            chooseAddress.setEnabled(false);
            chooseAddress.setBackgroundResource(R.color.gray);
        } else {
            chooseAddress.setEnabled(true);
            chooseAddress.setBackgroundResource(R.color.orange);
        }

        myCompanyName.setText(address.linkPerson + " " + address.linkPhone);
        registerAddress.setText(address.address);

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit clicks are ignored until a listener is registered.
                if (mOnEditClickListener != null) {
                    mOnEditClickListener.onEditClick(address);
                }

            }
        });

        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion starts only after the user confirms the prompt.
                ViewUtil.CreatePromptDialog(context, "删除地址", "确定删除该地址?", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        delAddress(address);
                    }
                });
            }
        });


        chooseAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserAddressListActivity) context).showWaitDlg("正在更换默认地址",true);
                // The wait dialog opened here is closed in both server callbacks of
                // modifyDefaultAddress.
                modifyDefaultAddress(address, "1");
            }
        });
    }


    /**
     * isFlag is sent as given; the row click passes "1". On success, the list is refetched through
     * the activity instead of being patched locally.
     */
    public void modifyDefaultAddress(final Address address, String isFlag) {
        HttpRequestTool.getInstance().setDefultAddress(SPUtils.isLoginiMei(context), address.id, isFlag, SPUtils.getUserId(context),new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                ((UserAddressListActivity)context).showWaitDlg("",false);
                ((UserAddressListActivity)context).getUserAddressList();
            }

            @Override
            public void onFail(String msg) {
                ((UserAddressListActivity)context).showWaitDlg("",false);
                // On failure the list is left unchanged; the dialog closes and a retry toast
                // appears.
                ViewUtil.showToastFailRetry("变更");

            }
        });
    }

    /**
     * The row is removed locally only after the server confirms. On failure the list stays as it
     * is and a retry message shows.
     */
    public void delAddress(final Address address) {
        HttpRequestTool.getInstance().delAddress(SPUtils.isLoginiMei(context), address.id, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                // checkTips runs after the removal, so the activity reacts to the shortened list.
                MyAddressListAdapter.this.removeItem(address);
                ((UserAddressListActivity)context).checkTips();
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("删除");
            }
        });
    }


    public void setOnAddressEditClickListener(OnAddressEditClickListener listener) {
        this.mOnEditClickListener = listener;
    }

    public interface OnAddressEditClickListener {
        void onEditClick(Address address);
    }
}

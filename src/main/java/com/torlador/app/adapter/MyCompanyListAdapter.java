/*
 * Binds each row of the user's company list and turns taps on a row into server requests. fillData
 * numbers the row, shows the company's name and address, and enables the choose button only for
 * companies that are not the default. The edit tap goes to the registered listener. The delete tap
 * asks for confirmation and then calls delCompany. The choose tap shows a wait dialog and calls
 * modifyDefaultCompany. The context is cast to MyCompanyListActivity for dialogs and list reloads,
 * so the adapter must be created with that activity.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.module.bean.MyCompany;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.usercenter.MyCompanyListActivity;

/**
 * 我的公司列表适配器
 *
 */
public class MyCompanyListAdapter extends XjBaseAdapter<MyCompany> {


    /**
     * Used for dialogs, for the stored login values and for the casts to MyCompanyListActivity,
     * which fail unless this context is that activity.
     */
    private Context context;
    /**
     * 初始化构造函数
     *
     * @param context context
     */
    public MyCompanyListAdapter(Context context) {
        super(context, R.layout.item_my_company_list);
        this.context=context;
    }

    @Override
    protected void fillData(ViewHolderUtil viewHolder, int position, final MyCompany company) {
        TextView companyNo = viewHolder.getView(R.id.my_company_no);
        // Row numbers start at one, so position 0 shows "公司1" and position 2 shows "公司3".
        companyNo.setText("公司" + (position + 1));
        View chooseCompany =viewHolder.getView( R.id.choose_company_checkbox);
        TextView companyName=viewHolder.getView(R.id.my_company_name);
        TextView registAddress=viewHolder.getView( R.id.register_address);
        View editBtn = viewHolder.getView(R.id.my_company_edit_btn);
        View delBtn = viewHolder.getView(R.id.my_company_del_btn);
        // The current default gets a disabled gray button so it cannot be chosen again, while
        // every other company gets a clickable orange one.
        if(!company.isDefault()) {
            chooseCompany.setEnabled(true);
            chooseCompany.setBackgroundResource(R.color.orange);
        }else{
            chooseCompany.setEnabled(false);
            chooseCompany.setBackgroundResource(R.color.gray);
        }

        companyName.setText(company.companyName);
        registAddress.setText(company.companyAddress);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping edit before a listener has been set does nothing.
                if (mOnEditClickListener != null) {
                    mOnEditClickListener.onEditClick(company);
                }
            }
        });

        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is sent only after the user confirms the prompt.
                ViewUtil.CreatePromptDialog(context, "删除公司", "确定删除该公司?", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        delCompany(company);
                    }
                });

            }
        });

        chooseCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyCompanyListActivity)context).showWaitDlg("正在更换默认公司", true);
                // Always sends "1", which makes the tapped company the default.
                modifyDefaultCompany(company,"1");
            }
        });

    }




    /**
     *修改默认公司
     * **/
    public void modifyDefaultCompany(final MyCompany company, final String isDefault){

        // Both callbacks close the wait dialog that the choose tap opened, so a success or a
        // failure never leaves it on screen.
        HttpRequestTool.getInstance().setDefultCompany(SPUtils.isLoginiMei(context), company.companyId, isDefault, SPUtils.getUserId(context), new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                ((MyCompanyListActivity)context).showWaitDlg("", false);
                ((MyCompanyListActivity)context).performGetCompanyList();
                //修改默认公司需重新获取公司列表重新填充UI

            }

            @Override
            public void onFail(String msg) {
                ((MyCompanyListActivity)context).showWaitDlg("", false);
                ViewUtil.showToastFailRetry("变更");
            }
        });


    }

    /**
     * 删除公司
     * @param company
     */
    public void delCompany( final MyCompany company){
        HttpRequestTool.getInstance().delMycompang(SPUtils.isLoginiMei(context), company.companyId, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                // Removes the row locally without fetching the list again, then redraws; every
                // later row's number drops by one, for example "公司3" becomes "公司2".
                removeItem(company);
                notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // On failure the row stays in the list and only a retry toast is shown.
                ViewUtil.showToastFailRetry("删除");
            }
        });


    }


    /**
     * 点击事件
     */
    private OnCompanyEditClickListener mOnEditClickListener;

    /**
     * 点击事件
     */
    public interface OnCompanyEditClickListener {
        void onEditClick(MyCompany myCompany);

    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    public void setOnCompanyEditClickListener(OnCompanyEditClickListener listener) {
        mOnEditClickListener = listener;
    }


}

/*
 * Screen for entering a delivery address, either creating a new one or editing one passed in
 * through the intent. initLayout binds the views first, so the fields are usable. If an Address
 * arrives under USER_ADDRESS, it switches into edit mode and pre-fills the contact name and
 * address. The top-bar right button then calls modifyAddress or AddAddress. Each validates the
 * trimmed input, shows a wait dialog, calls HttpRequestTool and finishes the activity on success.
 * The bound views are released in onDestroy.
 */
package com.torlador.app.view.activity.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.module.bean.Address;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

/**
 * des:添加用户收货地址
 */
public class AddUserAddressActivity extends BaseActivity {
    @Bind(R.id.connect_people_edit)
    EditText connentPeopleEdit;
    @Bind(R.id.connect_address_detail_edit)
    EditText addressEdit;
    @Bind(R.id.connect_phone_edit)
    TextView phoneEdit;

    /**
     * Intent extra key for a Serializable Address; when the extra is present the screen opens in
     * edit mode.
     */
    public static String USER_ADDRESS="userAddress";
    /**
     * Set to true only in initLayout, when an Address extra is present; it decides which request
     * the right button sends.
     */
    boolean isModify=false;
    /**
     * The address being edited, or null in add mode; modifyAddress reads its id, so it is only
     * reached when isModify is true.
     */
    Address addressModel;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_user_address_acitiviy;
    }

    @Override
    protected int topBarId() {
        return R.id.add_address_topbar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        addressModel= (Address) getIntent().getSerializableExtra(USER_ADDRESS);
        if (addressModel!=null){
            isModify=true;
            connentPeopleEdit.setText(addressModel.linkPerson);
            addressEdit.setText(addressModel.address);
        }
        // The phone field is filled from the stored user code in both modes, not from
        // addressModel.
        phoneEdit.setText(SPUtils.getUserCode(this));

    }

    @Override
    protected void addListense() {
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isModify){
                    modifyAddress();
                }else {
                    AddAddress();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void modifyAddress() {

        String connentPeople = connentPeopleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(connentPeople)) {
            ViewUtil.showToast("联系人不能未空");
            return;
        }
        final String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ViewUtil.showToast("联系地址不能为空");
            return;
        }
        // Unlike AddAddress, this path does not reject an empty phone; the trimmed value is sent
        // as it is.
        String phone = phoneEdit.getText().toString().trim();
        showWaitDlg("请稍等...", true);
        // Sends the edited contact, address and phone under addressModel.id, with empty strings
        // for the last two text parameters. Both callbacks close the wait dialog before they
        // toast.
        HttpRequestTool.getInstance().mofityAddress(SPUtils.isLoginiMei(this),SPUtils.getUserId(this),connentPeople,address,
                phone,addressModel.id,"","", new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        showWaitDlg("", false);
                        ViewUtil.showToast("修改成功");
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToastFailRetry("地址修改");
                    }
                });
    }

    /**
     * Creates a new address. It runs the same name and address checks as modifyAddress plus a
     * non-empty phone check. Each failed check shows a toast and returns before any request is
     * made.
     */
    private void AddAddress() {
        String connentPeople = connentPeopleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(connentPeople)){
            ViewUtil.showToast("联系人不能未空");
            return;
        }
        final String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)){
            ViewUtil.showToast("联系地址不能为空");
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ViewUtil.showToast("电话号码不能未空");
            return;
        }
        showWaitDlg("请稍等...", true);
        HttpRequestTool.getInstance().addAddress(SPUtils.isLoginiMei(this),SPUtils.getUserId(this),connentPeople,address,
                phone, new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        showWaitDlg("", false);
                        ViewUtil.showToast("添加成功");
                        // Closing the screen on success returns the user to the previous activity;
                        // on failure the screen stays open with the input kept for a retry.
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToastFailRetry("地址添加");
                    }
                });
    }

}

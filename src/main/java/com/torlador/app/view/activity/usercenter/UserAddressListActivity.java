/*
 * Shows the user's delivery addresses in one of two modes, set by the boolean isSelect extra:
 * select mode returns the tapped address to the caller, while browse mode opens it for editing.
 * The list is fetched from the server on every onResume. Each successful fetch updates both the
 * adapter and the addressList field that item taps read from. The right top-bar button and the
 * adapter's edit callback both lead to AddUserAddressActivity, and coming back from that screen
 * runs onResume and so fetches the list again.
 */
package com.torlador.app.view.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.adapter.MyAddressListAdapter;
import com.torlador.app.module.bean.Address;
import com.torlador.app.module.bean.AddressList;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

/**
 * 收货地址列表activity
 */
public class UserAddressListActivity extends BaseActivity implements MyAddressListAdapter.OnAddressEditClickListener {

    /**
     * Result extra key that holds the chosen Address when the screen finishes in select mode.
     */
    public static String CHOOSE_ADDRESS = "choose_address";
    /**
     * Private extra key; callers set it through showForSelect or show, not directly.
     */
    private static final String KEY = "isSelect";

    @Bind(R.id.my_address_listview)
    ListView listView;
    @Bind(R.id.empty_tv)
    TextView emptyTv;
    private MyAddressListAdapter adapter;
    private AddressList addressList;
    private boolean isSelectAddress = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_address_list;
    }

    @Override
    protected int topBarId() {
        return R.id.address_list_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        // Falls back to browse mode when the extra is absent.
        isSelectAddress = getIntent().getBooleanExtra(KEY, false);
        adapter = new MyAddressListAdapter(this);
        adapter.setOnAddressEditClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void addListense() {
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加新地址
                Intent intent = new Intent(UserAddressListActivity.this, AddUserAddressActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // addressList is set whenever the server returns a list, at the same time the
                // adapter gets that list, so the position indexes the same data in both.
                Address chooseAddress = addressList.list.get(position);
                // In select mode the address goes back with RESULT_OK; otherwise a tap behaves
                // like the edit button.
                if (isSelectAddress) {
                    setResult(RESULT_OK, getIntent().putExtra(CHOOSE_ADDRESS, chooseAddress));
                    finish();
                } else {
                    onEditClick(chooseAddress);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in initLayout reloads the list after the user returns from
        // adding or editing an address.
        super.onResume();
        getUserAddressList();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取地址列表
     */
    public void getUserAddressList() {
        HttpRequestTool.getInstance().getAddressList(SPUtils.isLoginiMei(this), SPUtils.getUserId(this),
                new HttpRequestTool.HttpRequestCallBack<AddressList>() {

                    @Override
                    public void onSuccess(BaseResponse<AddressList> response) {
                        // A null attributes object leaves the screen unchanged. A non-empty list
                        // shows the list and hides the empty text, while an empty list shows the
                        // empty text. Both branches hand the list to the adapter and keep the
                        // response, so when the list drops to zero items the earlier rows are
                        // cleared.
                        if (response.getAttributes() != null) {
                            if (response.getAttributes().list.size() > 0) {
                                emptyTv.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                adapter.setDatas(response.getAttributes().list);
                                UserAddressListActivity.this.addressList = response.getAttributes();
                            } else {
                                emptyTv.setVisibility(View.VISIBLE);
                                adapter.setDatas(response.getAttributes().list);
                                UserAddressListActivity.this.addressList = response.getAttributes();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ViewUtil.showToastFailRetry("地址列表获取");
                    }
                });
    }

    /**
     * 判断显示状态
     */
    public void checkTips() {
        // Picks visibility from the adapter's item count alone: zero items show only the empty
        // text, and any other count shows only the list.
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
                emptyTv.setVisibility(View.VISIBLE);
            } else {
                emptyTv.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 选择收货地址
     */
    public static void showForSelect(Activity context, int requestCode) {
        // Starts the screen in select mode and waits for a result. On RESULT_OK the caller reads
        // the Address from the returned intent under CHOOSE_ADDRESS.
        Intent intent = new Intent(context, UserAddressListActivity.class);
        intent.putExtra(KEY, true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 我的收货地址
     */
    public static void show(Context context) {
        // Starts the screen in browse mode without waiting for a result, so taps open the edit
        // screen.
        Intent intent = new Intent(context, UserAddressListActivity.class);
        intent.putExtra(KEY, false);
        context.startActivity(intent);
    }

    @Override
    public void onEditClick(Address address) {
        //点击编辑
        Intent intent = new Intent(this, AddUserAddressActivity.class);
        // Passing the address under USER_ADDRESS hands that entry to AddUserAddressActivity,
        // whereas the plain launch from the top bar passes none.
        intent.putExtra(AddUserAddressActivity.USER_ADDRESS, address);
        startActivity(intent);
    }
}

/*
 * Shows one merchant's details by reading a Commercai from the launching Intent, requesting the
 * full CompangDatail over HTTP and filling the bound views and a service-type list once the reply
 * arrives. initLayout binds views, starts the request and creates dao; addListense uses dao and
 * commercai, so it has to run after initLayout. Tapping the phone button registers a phone-state
 * receiver before dialing; when the call state returns to idle the receiver sets isCallOff, and
 * the next onResume shows a reminder dialog until the user confirms it.
 */
package com.torlador.app.view.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.adapter.CompanyServiceTypeAdapter;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.manager.IMManager;
import com.torlador.app.map.MapActivity;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.Commercai;
import com.torlador.app.module.bean.CompangDatail;
import com.torlador.app.utils.CompetenceUtils;
import com.torlador.app.utils.NumberUtils;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.db.dao.CommercaiDao;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.widget.CustomListView;
import com.zzhoujay.richtext.RichText;

import java.sql.SQLException;

public class CompanyDetailActivity extends BaseActivity {

    @Bind(R.id.company_name)
    TextView companyName;
    @Bind(R.id.company_img)
    ImageView companyLogo;
    @Bind(R.id.company_age)
    TextView commpanyAge;

    @Bind(R.id.company_address)
    TextView commpanyAddress;
    @Bind(R.id.company_buss)
    TextView commpanyBuss;
    @Bind(R.id.company_sales_volume)
    TextView commpanySales;
    @Bind(R.id.item_company_score)
    TextView commpanyScore;
    @Bind(R.id.item_company_evaluate)
    TextView commpanyEvaluate;
    @Bind(R.id.company_intro)
    TextView companyIntro;
    @Bind(R.id.service_listview)
    CustomListView mListView;

    @Bind(R.id.intro_layout)
    LinearLayout introLayout;
    @Bind(R.id.parent_company)
    View parent_company;
    /**
     * Stays null until getData's request succeeds; the list, comment, phone and chat handlers all
     * read companyInfo.detail from it.
     */
    CompangDatail companyInfo;
    CompanyServiceTypeAdapter adapter;
    /**
     * Taken from the launch Intent; supplies the request id, the object saved as a favourite and
     * the map coordinates.
     */
    Commercai commercai;
    CommercaiDao dao;
    String intro;
    @Bind(R.id.phone_btn)
    LinearLayout mLL_btn_phone;
    private ShowMsgDialog dialog;
    /**
     * Set by the receiver when the call state becomes idle and cleared only by the reminder
     * dialog's ensure button, so the reminder reappears on each resume until confirmed.
     */
    private boolean isCallOff = false;
    /**
     * Ensures the receiver is registered at most once and lets onDestroy unregister it only when
     * it was registered, since unregistering an unregistered receiver throws
     * IllegalArgumentException.
     */
    private boolean isRegister = false;
    private Handler mHandler;
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(TELEPHONY_SERVICE);
                // Only the idle state changes anything; an off-hook state falls through the switch
                // untouched.
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        //挂断
                        isCallOff = true;
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        System.err.println("\ue6b8INGING");
                        break;
                }
            }
        }
    };

    /**
     * Intent extra key under which intro is passed to MerchantIntroActivity.
     */
    public static String COMPANYINFO = "companyInfo";
    /**
     * Despite the key's name, the extra stored under it is a whole serialized Commercai, read back
     * in getData.
     */
    public static String COMPANY_ID = "company_ID";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compang_detail;
    }

    @Override
    protected int topBarId() {
        return R.id.commercial_detail_top_bar;
    }

    @Override
    protected void initLayout() {
        // Must come first, because every following line uses bound views.
        ButterKnife.bind(this);
        mHandler = new Handler();
        // Kept hidden until the detail request succeeds and onSuccess reveals it.
        parent_company.setVisibility(View.GONE);
        adapter = new CompanyServiceTypeAdapter(this);
        mListView.setAdapter(adapter);
        getData();
        dao = new CommercaiDao(this);
    }

    @Override
    protected void addListense() {
        // One Intent is reused for every row click; its extras are overwritten with the same keys
        // each time before it is started.
        final Intent intent = new Intent(this, CompanyServiceDetailActivity.class);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent.putExtra(CompanyServiceDetailActivity.ID, companyInfo.detail.id);
                intent.putExtra(CompanyServiceDetailActivity.COMPANY_NAME, companyInfo.detail.merchantName);
                // position indexes serviceTypeList, the same list handed to the adapter in
                // onSuccess, so rows and entries line up.
                intent.putExtra(CompanyServiceDetailActivity.SERVICE_TYPE_ID, companyInfo.serviceTypeList.get(position).id);
                startActivity(intent);
            }
        });
        // The star icon starts full when commercai.id is already among the saved favourites, empty
        // otherwise.
        setCustomTopRightTitle(dao.hasCollection(commercai.id) ? R.drawable.icon_rating_full : R.drawable.icon_rating_empty, 0);
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A SQLException from save is treated as an existing favourite, and the icon is
                // switched to full only when the save succeeds.
                try {
                    dao.save(commercai);
                    ViewUtil.showToast("收藏成功");
                    setCustomTopRightTitle(R.drawable.icon_rating_full, 0);
                } catch (SQLException e) {
                    e.printStackTrace();
                    ViewUtil.showToast("收藏列表中已经存在");
                }

            }
        });
        findViewById(R.id.iv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });
        commpanyEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentListActivity.newActivity(CompanyDetailActivity.this, companyInfo.detail.id, null);
            }
        });
        commpanyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanyDetailActivity.this, MapActivity.class);
                // Coordinates are passed to MapActivity as strings under the keys "lon" and "lat".
                intent.putExtra("lon", String.valueOf(commercai.lon));
                intent.putExtra("lat", String.valueOf(commercai.lat));
                startActivity(intent);
            }
        });
        introLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanyDetailActivity.this, MerchantIntroActivity.class);
                // intro is filled in setCompanyInfo, so before the data loads this passes null.
                intent.putExtra(COMPANYINFO, intro);
                startActivity(intent);
            }
        });
        mLL_btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when isLogin returns non-null; the receiver is registered before
                // dialing so that the return to idle after the call is caught.
                if (DataCache.getIntence().isLogin(CompanyDetailActivity.this) != null) {
                    lisenterPhoneState();
                    CompetenceUtils.callPhone(CompanyDetailActivity.this, companyInfo.detail.phone);
                }
            }
        });
        commpanyAddress.requestFocus();
    }

    private void lisenterPhoneState() {
        if (!isRegister) {
            isRegister = true;
            IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            registerReceiver(receiver, filter);// 开始监听，并设定了监听类型。
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        commpanyAddress.requestFocus();
        // After a call has ended the user comes back here, and that resume is where the reminder
        // is shown.
        if (isCallOff) {
            showTips();
        }
    }

    private void showTips() {
        // The dialog is built once and reused; its ensure listener is the only place that clears
        // isCallOff.
        if (dialog == null) {
            dialog = new ShowMsgDialog(this);
            dialog.setMsgDialogTitle("提醒");
            dialog.setMsgText("请勿脱离平台线下交易，否则一旦出现纠纷，我们将无法保障你的权益");
            dialog.setShowCancelBtn(false);
            dialog.setOnEnsureListener(new ShowMsgDialog.OnEnsureListener() {
                @Override
                public void onEnsure() {
                    isCallOff = false;
                }
            });
        }
        // Prevents a second show when the activity resumes while the reminder is still open.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is inspected, whatever the request code.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ViewUtil.showToast("用户授权");

        } else {
            ViewUtil.showToast("用户拒绝");

        }
    }

    private void getData() {
        // The launching Intent must carry extras with a Serializable Commercai under COMPANY_ID.
        commercai = (Commercai) getIntent().getExtras().getSerializable(COMPANY_ID);
        String id = commercai.id;
        // The wait dialog is dismissed in both onSuccess and onFail.
        showWaitDlg("正在加载", true);
        HttpRequestTool.getInstance().getCompanyDetail(id, new HttpRequestTool.HttpRequestCallBack<CompangDatail>() {
            @Override
            public void onSuccess(BaseResponse<CompangDatail> response) {
                showWaitDlg("", false);
                // The screen may have closed and its views been unbound while this was loading.
                if (isFinishOrDestory())
                    return;
                // A reply with null attributes leaves the details hidden and the list empty.
                if (response.getAttributes() != null) {
                    companyInfo = response.getAttributes();
                    setCompanyInfo(companyInfo);
                    adapter.addNewDatas(companyInfo.serviceTypeList);
                    parent_company.setVisibility(View.VISIBLE);
                    // With no phone number the call button is hidden altogether.
                    if (TextUtils.isEmpty(companyInfo.detail.phone)) {
                        mLL_btn_phone.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("获取服务详情");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Registration only happens after a phone tap, so the flag decides whether there is
        // anything to unregister.
        if (isRegister) {
            unregisterReceiver(receiver);
        }
    }


    private void setCompanyInfo(CompangDatail companyInfo) {
        // Called from onSuccess only after a null check, so this branch guards direct calls.
        if (companyInfo == null) {
            ViewUtil.showToast("网络错误");
            return;
        }
        if (isFinishOrDestory())
            return;
        companyName.setText(companyInfo.detail.merchantName);
        ImageLoader.getInstance().displayImage(companyInfo.detail.logo, companyLogo, SPUtils.getDefaultCirCleDisplayImageOptions());
        String age = getString(R.string.bussiness_year);
        // The bussiness_year string is formatted with getYear's result, either a year text or the
        // unverified label.
        age = String.format(age, getYear(companyInfo.detail.bussinessYear));

        commpanyAge.setText(age);
        commpanyBuss.setText(companyInfo.detail.scope);
        commpanySales.setText(companyInfo.detail.orderQty);
        String evaluate = getString(R.string.company_evaluate);
        evaluate = String.format(evaluate, companyInfo.detail.commentQty);
        commpanyEvaluate.setText(evaluate);
        // averageScore is converted through NumberUtils and appended to "" to make the String that
        // setText receives.
        commpanyScore.setText(NumberUtils.formatKeepOneNumber(NumberUtils.getFloat(companyInfo.detail.averageScore)) + "");
        commpanyAddress.setText(companyInfo.detail.minuteAddress);
        intro = companyInfo.detail.introduction;
        loadDetail();
    }

    /**
     * Returns the input with 年 appended when it parses as an integer, otherwise the unverified
     * label; "5" gives "5年", "05" keeps its leading zero as "05年", and null, "", "abc" or "-1" all
     * give 未认证 because y stays or becomes -1.
     */
    private String getYear(String year) {
        int y = -1;
        try {
            if (!TextUtils.isEmpty(year))
                y = Integer.parseInt(year);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return y == -1 ? "未认证" : year + "年";
    }

    private void loadDetail() {
        // RichText renders the introduction into companyIntro off the main thread, showing the
        // placeholder image while images load and the same drawable if they fail.
        RichText.from(companyInfo.detail.introduction)
                .type(0)
                .autoFix(true)
                .async(true)
                .placeHolder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image)
                .into(companyIntro);
    }

    /**
     * 打开聊天界面
     */
    private void sendMsg() {
        // Chat opens only for a logged-in user and uses the merchant id from the loaded detail.
        if (DataCache.getIntence().isLogin(this) != null) {
            IMManager.getInstance().startChat(this, companyInfo.detail.id);
        }
    }

}

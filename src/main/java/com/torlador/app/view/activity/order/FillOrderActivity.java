/*
 * Shows one service package for ordering and lets the user attach a company, an address and, for
 * type-B packages, a start date before submitting. initLayout reads the package, merchant name and
 * service type ID from the launching intent, fills the price text and requests the address list,
 * and addListense wires the pickers and the pay button. Picker results come back through
 * onActivityResult into currentCompany and currentAddress, and the date dialog writes
 * createDateStart. CreateOrder reads all three, and what follows creation depends on the deposit
 * and the package type.
 */
package com.torlador.app.view.activity.order;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.application.AppActivityManager;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.Address;
import com.torlador.app.module.bean.AddressList;
import com.torlador.app.module.bean.CompangServiceDetail;
import com.torlador.app.module.bean.MyCompany;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.main.CompanyServiceDetailActivity;
import com.torlador.app.view.activity.main.MainActivity;
import com.torlador.app.view.activity.usercenter.DateSelectorDialog;
import com.torlador.app.view.activity.usercenter.MyCompanyListActivity;
import com.torlador.app.view.activity.usercenter.RegisterCompanyActivity;
import com.torlador.app.view.activity.usercenter.UserAddressListActivity;

import java.util.Calendar;

public class FillOrderActivity extends BaseActivity {
  public static String ORDER = "order";
  @Bind(R.id.company_name) TextView companyName;
  @Bind(R.id.combo) TextView combo;
  @Bind(R.id.combo_detail) TextView comboDetail;
  @Bind(R.id.all_price) TextView allPrice;
  @Bind(R.id.choose_company) TextView chooseCompany;
  @Bind(R.id.user_information) TextView chooseAddress;
  @Bind(R.id.first_price) TextView firstPrice;
  @Bind(R.id.pay) TextView payBtn;
  @Bind(R.id.order_date) TextView orderDate;

  CompangServiceDetail.Menu menu;
  private String ServiceId;
  MyCompany currentCompany;
  Address currentAddress;
  public String merchantName;

  /**
   * Month the date dialog opens on, following each picked date. It is set only in initDate, so
   * only for type-B packages, the only case where orderDate is visible and clickable.
   */
  private Calendar nowDate;
  private DateSelectorDialog startDateDialog;
  private final int requestCode_Company = 5;
  private final int requestCode_Address = 1;
  /**
   * Stays empty until a date is picked, and the pay button rejects type-B orders while it is
   * empty.
   */
  private String createDateStart = "";
  private String dateFormat;
  @Override protected int getLayoutId() {
    return R.layout.activity_fill_order;
  }

  @Override protected int topBarId() {
    return R.id.fill_order_top_bar;
  }

  @Override protected void initLayout() {
    // Binding must come first because fillData and the visibility calls below write to the bound
    // views.
    ButterKnife.bind(this);
    dateFormat = getResources().getString(R.string.date_format);
    menu = (CompangServiceDetail.Menu) getIntent().getSerializableExtra(CompanyServiceDetailActivity.SERVICE_BEAN);
    merchantName = getIntent().getStringExtra(CompanyServiceDetailActivity.COMPANY_NAME);
    ServiceId = getIntent().getStringExtra(CompanyServiceDetailActivity.SERVICE_TYPE_ID);
    fillData();
    getMyCompanyList();
    getUserAddressList();
    // orderDate is hidden unless initDate runs, so its click handler, which reads nowDate and
    // startDateDialog, cannot fire before they are set.
    if (menu!=null && menu.serverType!=null && menu.isTypeBOrder()){
      initDate();
      orderDate.setVisibility(View.VISIBLE);
    }else {
      orderDate.setVisibility(View.GONE);
    }
    chooseAddress.setText("请选择收件地址");
    chooseCompany.setText("请填写公司信息");
  }

  @Override protected void addListense() {
    chooseCompany.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Without braces the if/else below belongs to this login check, so nothing opens when
        // isLogin returns null. A ServiceId equal to the first cached business type's ID opens the
        // company form, prefilled with any current company. Otherwise the company list opens, and
        // both reply under requestCode_Company.
        if (DataCache.getIntence().isLogin(FillOrderActivity.this)!=null)
          if (ServiceId.equals(DataCache.getIntence().bussTypeList.result.get(0).id)) {
            Intent intent = new Intent(FillOrderActivity.this, RegisterCompanyActivity.class);
            if (currentCompany!=null) {
              intent.putExtra(RegisterCompanyActivity.MY_COMPANY_INFO, currentCompany);
            }
            startActivityForResult(intent,requestCode_Company);
          }else {
            MyCompanyListActivity.showForSelect(FillOrderActivity.this, requestCode_Company);
          }
      }
    });
    chooseAddress.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (DataCache.getIntence().isLogin(FillOrderActivity.this)!=null)
        UserAddressListActivity.showForSelect(FillOrderActivity.this,requestCode_Address);
      }
    });
    orderDate.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int startYear = nowDate.get(Calendar.YEAR);
        int startMonth = nowDate.get(Calendar.MONTH);
        startDateDialog.show(startYear, startMonth);
      }
    });
    payBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The checks run in the order company, address, then date, and the date is needed only for
        // type-B packages. Only the first missing item is reported.
        if (currentCompany == null) {
          ViewUtil.showToast("请填写公司信息");
        } else if (currentAddress == null) {
          ViewUtil.showToast("请选择地址");
        } else if (menu.isTypeBOrder() && createDateStart.isEmpty()){
          ViewUtil.showToast("请选择日期");
        } else {
          CreateOrder();
        }
      }
    });
    // firstPayCallback is assigned only here, so CreateOrder's zero-deposit path relies on
    // addListense having run.
    initPayCallback();
  }

  private void initPayCallback() {
    firstPayCallback = new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
      @Override public void onSuccess(BaseResponse<OrderBean> data) {
        // A first-pay success leaves the order flow: it exits the main activity, drops the wait
        // dialog, broadcasts the order change and closes this screen.
        AppActivityManager.getManager().exitMainActivity();
        showWaitDlg("", false);
        updateOrder();
        FillOrderActivity.this.finish();
      }

      @Override public void onFail(String text) {
        AppActivityManager.getManager().exitMainActivity();
        showWaitDlg("", false);
        ViewUtil.showToast("支付失败:" + text);
      }
    };
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    ButterKnife.unbind(this);
  }

  private void fillData() {
    if (menu != null) {
      companyName.setText(merchantName);
      combo.setText(menu.menuName);
      comboDetail.setText(Html.fromHtml(menu.descriptions));
      fillPrice(menu);
    }
  }

  private void fillPrice(CompangServiceDetail.Menu menu) {
    // Type-B packages show one monthly total and hide the up-front line with INVISIBLE, which
    // keeps its space. Other packages show the up-front amount and a total built from the
    // formatted up-front price plus the later price.
    if (menu.isTypeBOrder()){
      allPrice.setText(getResources().getString(R.string.total)+(menu.priceFront+menu.priceAfter)+"/月");
      firstPrice.setVisibility(View.INVISIBLE);
    }else {
      firstPrice.setText("先付出:" +menu.priceFront);
      allPrice.setText(getResources().getString(R.string.total) +
          getResources().getString(R.string.frist_pirce_and_secend_price,String.valueOf(menu.priceFront))
          + menu.priceAfter+"(后付)");
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // resultCode is not checked. A reply without data, or without the extra, leaves the previous
    // choice and its label unchanged.
    if (requestCode == requestCode_Company) {
      if (data != null) {
        currentCompany = (MyCompany) data.getSerializableExtra(MyCompanyListActivity.CHOOSE_COMPANY);
        if (currentCompany != null)
          chooseCompany.setText("办理公司 :"+currentCompany.companyName);
      }
    } else if (requestCode == requestCode_Address) {
      if (data != null) {
        currentAddress = (Address) data.getSerializableExtra(UserAddressListActivity.CHOOSE_ADDRESS);
        if (currentAddress != null)
          chooseAddress.setText("联系人:"+currentAddress.linkPerson);
      }
    }
  }

  private void getMyCompanyList() {
  }

  private void getUserAddressList() {
    HttpRequestTool.getInstance().getAddressList(SPUtils.isLoginiMei(this), SPUtils.getUserId(this),
        new HttpRequestTool.HttpRequestCallBack<AddressList>() {
          @Override
          public void onSuccess(BaseResponse<AddressList> result) {
            // The screen may have closed and its views been unbound (set to null) meanwhile.
            if (isFinishOrDestory())
              return;
            // The list is walked to the end, so if several entries have isDefault "1" the last one
            // wins. It replaces whatever currentAddress holds when the response arrives.
            if (result.getAttributes() != null &&
                result.getAttributes().list.size() > 0) {
              for (Address address : result.getAttributes().list){
                if (address.isDefault.equals("1")){
                  chooseAddress.setText("联系人:"+address.linkPerson);
                  currentAddress = address;
                }
              }
            }
          }

          @Override
          public void onFail(String text) {
            // Only a retry toast is shown here, so the prompt stays and currentAddress is left as
            // it was.
            ViewUtil.showToastFailRetry("获取地址列表");
          }
        });
  }

  private void initDate() {
    nowDate = Calendar.getInstance();
    int year = nowDate.get(Calendar.YEAR);
    // The handler runs on each confirmed pick. It keeps the calendar in nowDate so the dialog
    // reopens at that year and month, and stores the same formatted text the label shows.
    startDateDialog = new DateSelectorDialog(this, new DateSelectorDialog.ResultHandler() {
      @Override
      public void handle(Calendar calendar) {
        nowDate = calendar;
        orderDate.setText("开始日期:" +
            EvideoTimeUtil.format(nowDate.getTime(), dateFormat));
        createDateStart = EvideoTimeUtil.format(nowDate.getTime(), dateFormat);

      }
    });
    // The range spans fifty years either side of the current year, scrolled by year and month.
    startDateDialog.setDateInterval(year - 50, year + 50);
    startDateDialog.setScrollUnit(DateSelectorDialog.SCROLLTYPE.YEAR, DateSelectorDialog.SCROLLTYPE.MONTH);
  }
  //创建预约单
  private void CreateOrder() {
    showWaitDlg("正在创建订单", true);
    HttpRequestTool.getInstance().CreateOrder(SPUtils.isLoginiMei(this),
        menu.id,
        currentCompany.companyId,
        SPUtils.getUserId(this),
        currentAddress.id,
        createDateStart,
        new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
          @Override public void onSuccess(BaseResponse<OrderBean> result) {
            showWaitDlg("", false);
            updateOrder();
            OrderBean orderBean = result.getAttributes();
            // A non-zero deposit on a non-type-B package opens PayActivity with the order. A zero
            // deposit on a type-A package reports payment type "3" through orderPayNotify and
            // returns, leaving the rest to firstPayCallback. Any other case, such as a type-B
            // package with a deposit, only shows the success toast. Both the first and the last
            // case reach exitMainActivity below.
            if (orderBean.depositPrice.doubleValue() != 0 && !menu.isTypeBOrder()) {
              Intent intent = new Intent(FillOrderActivity.this, PayActivity.class);
              intent.putExtra(ORDER, result.getAttributes());
              startActivity(intent);
            } else {
              ViewUtil.showToast("创建订单成功");
              if (orderBean.depositPrice.doubleValue() == 0 && menu.isTypeAOrder()) {
                showWaitDlg("请稍后", true);
                HttpRequestTool.getInstance()
                    .orderPayNotify(orderBean.orderNo, "3", SPUtils.isLoginiMei(FillOrderActivity.this), firstPayCallback);
                return;
              }
            }
            AppActivityManager.getManager().exitMainActivity();
          }

          @Override public void onFail(String text) {
            showWaitDlg("", false);
            ViewUtil.showToastFailRetry("提交订单");
          }
        });
  }

  private void updateOrder() {
    // Broadcasts an order-status change with an empty status so listeners refresh their orders,
    // then switches MainActivity to its order page.
    Intent intent = new Intent(BaseActivity.PUSH_FILTER);
    intent.putExtra(BaseActivity.PUSH_ORDER_STATUS, "");// 通知我的订单发生变化，刷新
    sendBroadcast(intent);
    MainActivity.sendPageChange(this, MainActivity.PAGEINDEX_OREDER);
  }

  private HttpRequestTool.HttpRequestCallBack<OrderBean> firstPayCallback;
}

/*
 * Form screen that either registers a new company or edits an existing one, depending on whether a
 * MyCompany arrives in the launching intent under MY_COMPANY_INFO. initLayout binds the views,
 * reads that company, attaches the click handlers and prefills the form. The partner section is a
 * LinearLayout of up to five EditText rows that the add and delete icons grow and shrink. On
 * submit the form text is trimmed, the partner rows are joined into one comma string, and either
 * addCompany or modifyCompany is sent; on success the company is returned to the caller with
 * result code 5 and the screen closes.
 */
package com.torlador.app.view.activity.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.module.bean.MyCompany;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

/**
 * 添加公司、修改公司
 */
public class RegisterCompanyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the company to edit; without this extra the
     * screen works in add mode.
     */
    public static String MY_COMPANY_INFO = "company_information";

    @Bind(R.id.company_name_edit)
    EditText companyNameEdit;
    @Bind(R.id.company_name_edit2)
    EditText companyNameEdit2;
    @Bind(R.id.company_name_edit3)
    EditText companyNameEdit3;
    @Bind(R.id.register_address)
    EditText companyAddress;
    @Bind(R.id.register_money_edit)
    EditText moneyEdit;
    @Bind(R.id.layout_partner)
    LinearLayout layoutPartner;
    @Bind(R.id.iv_add_partner)
    ImageView ivAddPartner;
    @Bind(R.id.iv_del)
    ImageView ivDelPartner;//删除

    /**
     * Null in add mode. In edit mode it is the company being changed: its fields that the form
     * does not show are sent back unchanged, and its edited fields are overwritten after a
     * successful update.
     */
    private MyCompany company;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_company;
    }

    @Override
    protected int topBarId() {
        return R.id.add_company_topbar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        mCustomTopBar.setRightView(0, 0);
        // Read before fillData runs, since fillData and the submit handler both branch on whether
        // this is null.
        company = (MyCompany) getIntent().getSerializableExtra(MY_COMPANY_INFO);
        addListener();
        fillData();
    }

    private void addListener() {
        ivAddPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加合伙人
                addPartner("");
            }
        });

        ivDelPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the last partner row; the count is now below five, so the add icon is
                // shown again.
                layoutPartner.removeViewAt(layoutPartner.getChildCount() - 1);
                ivAddPartner.setVisibility(View.VISIBLE);
                // Hiding delete at one row keeps at least one partner row on screen. For example,
                // going from 3 rows to 2 leaves delete visible, while going from 2 to 1 hides it.
                if (layoutPartner.getChildCount() == 1) {
                    ivDelPartner.setVisibility(View.INVISIBLE);
                }
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //公司提交或更新
                if (company != null) {
                    updateCompany();
                } else {
                    commitCompany();
                }
            }
        });
    }

    //添加合伙人
    private void addPartner(String name) {
        // Rows are capped at five. A call at five rows adds nothing and only re-applies the icon
        // states, so saved partner names beyond the fifth are not shown.
        if (layoutPartner.getChildCount() < 5) {
            EditText partnerEdit = (EditText) getLayoutInflater().inflate(R.layout.layout_item_partner, null);
            partnerEdit.setText(name);
            layoutPartner.addView(partnerEdit);
        }
        // At five rows the add icon hides. Below five, delete shows once there is more than one row.
        if (layoutPartner.getChildCount() == 5) {
            ivAddPartner.setVisibility(View.INVISIBLE);
        } else if (layoutPartner.getChildCount() > 1) {
            ivDelPartner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void addListense() {

    }

    /**
     * 初始化信息
     */
    public void fillData() {
        // In add mode nothing is filled in, and the layout's own partner rows stay as inflated.
        if (company != null) {
            companyNameEdit.setText(company.companyName);
            companyNameEdit2.setText(company.beixuanNameOne);
            companyNameEdit3.setText(company.beixuanNameTwo);
            companyAddress.setText(company.companyAddress);
            moneyEdit.setText(company.registeredCapital);
            String partner = company.partner;
            if (!TextUtils.isEmpty(partner)) {
                // Existing rows are cleared first so the saved partners replace the layout's rows
                // instead of being appended after them.
                layoutPartner.removeAllViews();
                // A comma splits the string into one row per name, so "Li,Wang" gives two rows and
                // shows delete. A string without a comma becomes a single row. Either way,
                // addPartner's five-row cap applies.
                if(partner.indexOf(",")!=-1){
                    String[] ps = partner.split(",");
                    for (String p : ps) {
                        addPartner(p);
                    }
                }else{
                    addPartner(partner);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 获取合伙人信息,用','连接
     */
    private String getPeopleInfo() {
        // Appends the trimmed text of each non-blank row followed by a comma, then cuts off the
        // last comma. For rows "Li", "", " Wang " the builder holds "Li,Wang," and the result is
        // "Li,Wang". If every row is blank, the result is an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < layoutPartner.getChildCount(); i++) {
            EditText partnerEdit = (EditText) layoutPartner.getChildAt(i);
            String name = partnerEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                stringBuilder.append(name).append(",");
            }
        }
        return stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
    }

    private void commitCompany() {
        // Only the main company name is required; the alternate names, address, capital and
        // partners may all be empty strings.
        String companyNameStr = companyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(companyNameStr)) {
            ViewUtil.showToast("公司名称不能为空");
            return;
        }
        String besideName = companyNameEdit2.getText().toString().trim();
        String besideName2 = companyNameEdit3.getText().toString().trim();
        String registeredCapital = moneyEdit.getText().toString().trim();

        String cAddress = companyAddress.getText().toString().trim();

        String people = getPeopleInfo();

        // Argument order follows addCompany's parameter list. people and registeredCapital sit in
        // different positions than in modifyCompany.
        HttpRequestTool.getInstance().addCompany(SPUtils.isLoginiMei(this),
                SPUtils.getStringPreference(RegisterCompanyActivity.this, SPUtils.KEY_USER_ID, null), cAddress, companyNameStr, "", "", "", "", besideName, besideName2, people, "", registeredCapital, true,
                new HttpRequestTool.HttpRequestCallBack<MyCompany>() {

                    @Override
                    public void onSuccess(BaseResponse<MyCompany> response) {
                        ViewUtil.showToast("添加成功");
                        // The company from the server's response goes back under
                        // MyCompanyListActivity.CHOOSE_COMPANY with result code 5, the same code
                        // the update path uses.
                        setResult(5, getIntent().putExtra(MyCompanyListActivity.CHOOSE_COMPANY, response.getAttributes()));
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        ViewUtil.showToastFailRetry("公司添加");
                    }
                });
    }

    private void updateCompany() {
        // These values are final because the success callback below copies them into company.
        final String companyNameStr = companyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(companyNameStr)) {
            ViewUtil.showToast("公司名称不能为空");
            return;
        }
        final String besideName = companyNameEdit2.getText().toString().trim();
        final String besideName2 = companyNameEdit3.getText().toString().trim();
        final String cAddress = companyAddress.getText().toString().trim();
        final String registeredCapital = moneyEdit.getText().toString().trim();
        final String people = getPeopleInfo();

        // Both callbacks below close this dialog again.
        showWaitDlg("请稍等...", true);
        HttpRequestTool.getInstance().modifyCompany(SPUtils.isLoginiMei(this),
                company.companyId, cAddress, companyNameStr, company.businessLicense, company.officerName,
                company.officerPhone, company.taxAccount, besideName, besideName2, registeredCapital, people,
                company.subBranch, new HttpRequestTool.HttpRequestCallBack<MyCompany>() {
                    @Override
                    public void onSuccess(BaseResponse<MyCompany> response) {
                        showWaitDlg("", false);
                        ViewUtil.showToast("修改成功");
                        // The local object is patched with the submitted values rather than read
                        // from the response, so the caller receives the edited company without
                        // another fetch.
                        company.companyAddress = cAddress;
                        company.companyName = companyNameStr;
                        company.beixuanNameOne = besideName;
                        company.beixuanNameTwo = besideName2;
                        company.registeredCapital = registeredCapital;
                        company.partner = people;
                        setResult(5, getIntent().putExtra(MyCompanyListActivity.CHOOSE_COMPANY, company));
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToastFailRetry("公司修改");
                    }
                });
    }
}

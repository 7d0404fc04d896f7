/*
 * Hosts the buy order list and the sale order list as two tabs in one container, switched by a
 * radio group. initLayout binds the views, wires the back area and the radio group, picks up any
 * tab fragments the fragment manager already holds, and then shows the buy tab. Each show method
 * adds its fragment only on first use, under the tag initLayout looks for. It then hides the other
 * tab if that exists and shows its own, so each fragment is created at most once and stays alive
 * while hidden.
 */
package com.torlador.app.view.activity.companytransfer.order;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.companytransfer.order.buy.MyBuyCompanyOrderFragment;
import com.torlador.app.view.activity.companytransfer.order.sale.MySaleCompanyFragment;

public class MyTransferOderActivity extends BaseActivity implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener{


    @Bind(R.id.radiobtn_buy)
    RadioButton radiobtnBuy;
    @Bind(R.id.radiobtn_sale)
    RadioButton radiobtnSale;
    @Bind(R.id.left_layout)
    View left_layout;
    @Bind(R.id.radiogroup)
    RadioGroup radiogroup;

    @Bind(R.id.parent_content)
    FrameLayout parent_content;

    /**
     * Null until its tab is first shown or found by tag after a recreation.
     */
    private MyBuyCompanyOrderFragment myBuyCompanyOrderFragment;
    private MySaleCompanyFragment mySaleCompanyFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_transfer_oder;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this,this);
        left_layout.setOnClickListener(this);
        radiogroup.setOnCheckedChangeListener(this);
        // After a recreation the fragment manager has put both tabs back: take those, add none.
        myBuyCompanyOrderFragment = (MyBuyCompanyOrderFragment) getSupportFragmentManager().findFragmentByTag("buy");
        mySaleCompanyFragment = (MySaleCompanyFragment) getSupportFragmentManager().findFragmentByTag("sale");
        showMyBuyCompanyOrderFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void showMyBuyCompanyOrderFragment(){
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();

        if(myBuyCompanyOrderFragment==null){
            myBuyCompanyOrderFragment=new MyBuyCompanyOrderFragment();
            // The tag "buy" must match the lookup in initLayout, or a recreated activity would add
            // a second copy.
            transaction.add(R.id.parent_content,myBuyCompanyOrderFragment,"buy");
        }
        if(mySaleCompanyFragment!=null){
            transaction.hide(mySaleCompanyFragment);
        }
        transaction.show(myBuyCompanyOrderFragment).commit();
    }
    private void showMySaleCompanyFragment(){

        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();

        if(mySaleCompanyFragment==null){
            mySaleCompanyFragment=new MySaleCompanyFragment();
            // The tag "sale" must likewise match initLayout's lookup.
            transaction.add(R.id.parent_content,mySaleCompanyFragment,"sale");
        }
        if(myBuyCompanyOrderFragment!=null){
            transaction.hide(myBuyCompanyOrderFragment);
        }
        transaction.show(mySaleCompanyFragment).commit();

    }



    @Override
    protected void addListense() {

    }

    @Override
    public void onClick(View v) {
        // Only the left area closes the screen; any other view passed here is ignored.
        if(v==left_layout){
            this.finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the buy button selects the sale tab.
        if(checkedId==R.id.radiobtn_buy){

            showMyBuyCompanyOrderFragment();

        }else {
            showMySaleCompanyFragment();


        }
    }


}

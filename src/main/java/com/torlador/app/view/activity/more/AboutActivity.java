/*
 * Loads a description from the server and shows it on this screen. initLayout finds the text view
 * and starts the request right away, and the success callback renders the map entry "aboutDesc" as
 * HTML through Html.fromHtml. A failed request does nothing, so the view keeps the text its layout
 * gave it.
 */
package com.torlador.app.view.activity.more;

import android.text.Html;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

import java.util.Map;

/**
 * 关于我们或者是声明
 */
public class AboutActivity extends BaseActivity {

    TextView textView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected int topBarId() {
        return R.id.about_top_bar;
    }

    @Override
    protected void initLayout() {
        textView = findViewById(R.id.about_we_tv);
        getAbout();
    }

    @Override
    protected void addListense() {

    }

    private void getAbout(){
        HttpRequestTool.getInstance().getAbout(new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                String aboutDesc = response.getAttributes().get("aboutDesc");
                textView.setText(Html.fromHtml(aboutDesc));
            }

            @Override
            public void onFail(String msg) {}
        });
    }

}

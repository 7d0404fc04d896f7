/*
 * Acts as the footer view for the cube-views load-more container, showing a spinner and a status
 * message. The container drives it through the four LoadMoreUIHandler callbacks. Each callback
 * makes the footer visible, shows the spinner only while waiting or loading, and sets a fixed
 * Chinese message.
 */
package com.torlador.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlador.app.R;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreUIHandler;

public class ILoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {
    ProgressBar mLoadMoreProgressBar;
    TextView mLoadMoreMessage;

    public ILoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ILoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ILoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        // Inflating into this view attaches the footer layout, so both child views are found here.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_loadmore_footer, this);
        mLoadMoreMessage = findViewById(R.id.load_more_message);
        mLoadMoreProgressBar = findViewById(R.id.load__more_progbar);
    }

    /**
     * The empty and hasMore flags are ignored, so the same finished message appears whether or not
     * more data remains.
     */
    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        setVisibility(VISIBLE);
        mLoadMoreProgressBar.setVisibility(GONE);
        mLoadMoreMessage.setText("加载完毕");
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mLoadMoreProgressBar.setVisibility(VISIBLE);
        mLoadMoreMessage.setText("等待加载中");
    }

    /**
     * errorCode and errorMessage are not displayed; every error shows the same message.
     */
    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        mLoadMoreProgressBar.setVisibility(GONE);
        mLoadMoreMessage.setText("加载失败");
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mLoadMoreProgressBar.setVisibility(VISIBLE);
        mLoadMoreMessage.setText("正在加载中");
    }
}

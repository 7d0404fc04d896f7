// Stand-in for ultra-ptr's default load-more footer: one line of text.
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class LoadMoreDefaultFooterView extends TextView implements LoadMoreUIHandler {

    public LoadMoreDefaultFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
        setVisibility(GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText("正在加载中");
    }

    /**
     * Here an empty list hides the footer; the library's footer shows its empty-list text instead.
     */
    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // 还有下一页或列表为空时不显示
        setVisibility(hasMore || empty ? GONE : VISIBLE);
        setText("没有更多了");
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText("点击加载更多");
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        setText("加载失败，点击重试");
    }
}

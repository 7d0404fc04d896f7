// Stand-in for the load-more container of the ultra-ptr family (package in.srain.cube.views.ptr.loadmore).
package in.srain.cube.views.ptr.loadmore;

import android.view.View;

public interface LoadMoreContainer {
    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}

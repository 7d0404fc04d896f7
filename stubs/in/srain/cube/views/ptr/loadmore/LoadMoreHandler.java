// Stand-in for ultra-ptr's LoadMoreHandler: asked to load the next page.
package in.srain.cube.views.ptr.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}

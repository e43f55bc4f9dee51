// Stand-in for MaterialRefreshLayout (com.cjj.MaterialRefreshListener): told when a pull-down
// refresh or a load-more starts, and when one of them is finished.
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    public void onfinish() {
    }
}

// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.api.RefreshLayout): the
// type the refresh and load-more callbacks receive. The project calls nothing on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}

/*
 * Views receive a presenter of type T, bound to a BasePresenter subtype.
 */
package com.zenlelia.worldbuddy.base;

public interface BaseView<T extends BasePresenter> {

    void setPresenter(T presenter);
}

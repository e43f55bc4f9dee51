/*
 * Declares the start and destroy calls every presenter type implements.
 */
package com.zenlelia.worldbuddy.base;

public interface BasePresenter {

    void start();

    void destroy();

}

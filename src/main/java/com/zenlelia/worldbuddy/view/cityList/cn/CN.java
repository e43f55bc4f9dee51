/*
 * Serializable interface whose implementers supply one string through chinese().
 */
package com.zenlelia.worldbuddy.view.cityList.cn;

import java.io.Serializable;

public interface CN extends Serializable {
    String chinese();
}

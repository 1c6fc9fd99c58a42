/*
 * Declares one callback, doIntent, with no arguments and no result.
 */
package com.dorvarel.ui.activity.landlor;

public interface IHouseImgDescView {
    public void doIntent();
}

/*
 * Callback through which a view receives an error message and code.
 */
package com.dorvarel.ui;

public interface IBase {
    void error(String errMsg, int errCode);
}

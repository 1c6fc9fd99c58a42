/*
 * Reports whether saving a service succeeded, returning its id, or failed.
 */
package com.dorvarel.ui.activity.landorlocalservice;

public interface IServiceUpddataView {
    void updataSuccess(String serveId);

    void updataFailed();
}

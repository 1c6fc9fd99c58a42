/*
 * Empty view interface for a personal screen; it declares no methods.
 */
package com.dorvarel.ui.fargment;

public interface IPersonalFView {
}

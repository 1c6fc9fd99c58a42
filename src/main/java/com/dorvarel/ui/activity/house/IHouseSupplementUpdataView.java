/*
 * Adds no members to IBase and serves only as a shared type, extended by the address view contract
 * and implemented by the notice screen.
 */
package com.dorvarel.ui.activity.house;

import com.dorvarel.ui.IBase;

public interface IHouseSupplementUpdataView extends IBase {
}

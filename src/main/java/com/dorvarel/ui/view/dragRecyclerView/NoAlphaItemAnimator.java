package com.dorvarel.ui.view.dragRecyclerView;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * DefaultItemAnimator without the cross-fade on item changes, so a row updated in place (e.g. its
 * upload progress) does not flicker.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}

/*
 * Opens a two-item HouseTypePop when the fee row is tapped and passes the picked position back to
 * the view through refreshView. The presenter itself serves as the popup's click callback.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;
import android.view.View;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.ui.activity.landlor.IHouseSupplementClearFeeView;
import com.dorvarel.ui.view.HouseTypePop;

public class HouseSupplementClearFeePresenter implements IHouseSupplementClearFeePresenter ,HouseTypePop.OnBindClick {


    private IHouseSupplementClearFeeView iHouseSupplementClearFeeView;
    private Context context;
    private HouseTypePop houseTypePop;
    public HouseSupplementClearFeePresenter(IHouseSupplementClearFeeView iHouseSupplementClearFeeView) {
        this.iHouseSupplementClearFeeView = iHouseSupplementClearFeeView;
        this.context = TangoApp.getContext();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_over_fee:
                String[] items = new String[] { context.getString(R.string.house_clear_fee_state1), context.getString(R.string.house_clear_fee_state2) };
                // The popup gets this presenter as its OnBindClick, so a choice comes back through
                // onSelect below.
                houseTypePop = new HouseTypePop(view, 2, HouseSupplementClearFeePresenter.this, null, 1, items);
                break;
        }
    }


    @Override
    public void onSelect(int position, String text, int tag) {
        // Position 4 is never forwarded; every other position goes to refreshView unchanged.
        if (4 != position) {
            iHouseSupplementClearFeeView.refreshView(position);
        }
    }
}

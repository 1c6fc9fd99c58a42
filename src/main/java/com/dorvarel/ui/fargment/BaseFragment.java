/*
 * Gives fragments shared helpers for a common title bar and a loading dialog. The title helpers
 * look up the fixed ids tv_title, tv_left and tv_right inside the view they are passed, so that
 * view must contain the title layout. The loading dialog is made on the first showLoading and
 * reused afterwards. onDestroy dismisses it and drops it.
 */
package com.dorvarel.ui.fargment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.view.LoadingAnim;

public class BaseFragment extends Fragment {
    /**
     * Created lazily by showLoading and cleared in onDestroy; null means no dialog has been made
     * yet.
     */
    private LoadingAnim loadingAnim;
    protected void setTitleStr(View v, String txt) {
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setText(txt);
    }

    protected void showLeftWithBg(View v, int ids, View.OnClickListener onClickListener) {
        TextView tv_left = (TextView) v.findViewById(R.id.tv_left);
        tv_left.setBackgroundResource(ids);
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setOnClickListener(onClickListener);
    }

    /**
     * The text variant clears any background and sets a fixed grey color, so it overrides an icon
     * set earlier by showLeftWithBg.
     */
    protected void showLeftWithText(View v, String txt, View.OnClickListener listener) {
        TextView tv_left = (TextView) v.findViewById(R.id.tv_left);
        tv_left.setText(txt);
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setTextColor(Color.parseColor("#505050"));
        tv_left.setBackgroundDrawable(null);
        tv_left.setOnClickListener(listener);
    }

    protected void showRightWithBg(View v, int ids, View.OnClickListener onClickListener) {
        TextView tv_right = (TextView) v.findViewById(R.id.tv_right);
        tv_right.setBackgroundResource(ids);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(onClickListener);
    }

    protected void showRightWithText(View v, String txt, View.OnClickListener onClickListener) {
        TextView tv_right = (TextView) v.findViewById(R.id.tv_right);
        tv_right.setText(txt);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(Color.parseColor("#505050"));
        tv_right.setBackgroundDrawable(null);
        tv_right.setOnClickListener(onClickListener);
    }
    public void showLoading() {
        // One dialog per fragment; repeated calls show the same instance.
        if (loadingAnim == null) {
            loadingAnim = new LoadingAnim(getContext(), "数据加载中", R.drawable.loading_animation);
        }
        loadingAnim.show();
    }
    public void disLoading() {
        // Does nothing if showLoading has never been called.
        if (loadingAnim != null) {
            loadingAnim.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses only while the dialog is showing, then drops the reference, so a later
        // showLoading would build a new dialog.
        if (loadingAnim != null) {
            if (loadingAnim.isShowing()) {
                loadingAnim.dismiss();
            }
            loadingAnim = null;
        }
    }
}

/*
 * Binds each OrderListBean to an item_order row in a ListView. Each row shows the house image, a
 * realtime marker, title, check-in and check-out dates, day and room counts, unit, total price,
 * and a status label whose text and colour come from the numeric order status. Only rows with
 * status 1 show the refuse and confirm buttons. Refuse asks in a dialog and then opens
 * OrderRefuseActivity for that order. Confirm asks in a dialog, records the operation in opt and
 * the order in confirmedOrder, and sends the request through OrderMainPresenter, which was given
 * this adapter as its IOrderFView; sureOrder() then relabels that order in place when type is 0,
 * removes it otherwise, and redraws the list.
 */
package com.dorvarel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.OrderListBean;
import com.dorvarel.imageLoader.ImageLoader;
import com.dorvarel.imageLoader.ImageLoaderUtil;
import com.dorvarel.presenter.order.OrderMainPresenter;
import com.dorvarel.ui.activity.order.OrderRefuseActivity;
import com.dorvarel.ui.fargment.IOrderFView;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.DateUtils;
import com.dorvarel.utils.LogUtils;

import java.util.List;

/**
 * listview订单列表的适配器
 */

public class OrderAdapter extends BaseAdapter implements IOrderFView {
    /**
     * Used to inflate rows, read resources, build dialogs and start the refuse screen; it is cast
     * to Activity there, so it must be an Activity or the refuse tap throws ClassCastException.
     */
    private Context context;
    /**
     * Stored as passed, not copied, so removals in sureOrder() change the caller's list; a null
     * list shows no rows.
     */
    private List<OrderListBean> orderInfoList;

    /**
     * Operation code of the pending confirm: 0 until the first confirm tap sets it to 11, and
     * sureOrder() acts only on 11 or 12 when type is 0.
     */
    private int opt = 0;

    /**
     * Order of the last confirm tap. sureOrder() updates or removes this order; null until a
     * confirm happens.
     */
    private OrderListBean confirmedOrder;

    /**
     * Holder of whichever row getView() bound last, reassigned on every call; sureOrder() writes
     * its status text into this holder before the full redraw.
     */
    private ViewHolder viewHolder = null;

    /**
     * Created once per adapter with this adapter as its view, so its results come back through the
     * IOrderFView methods below.
     */
    private OrderMainPresenter orderMainPresenter;

    private View.OnClickListener clickListener;

    /**
     * Read only by sureOrder(): 0 relabels the confirmed order in place, and any other value,
     * including this default of -1, removes it from the list.
     */
    private int type = -1;

    public OrderAdapter(Context context, List<OrderListBean> orderInfoList, View.OnClickListener clickListener) {
        this.context = context;
        this.orderInfoList = orderInfoList;
        this.clickListener = clickListener;
        orderMainPresenter = new OrderMainPresenter(context, this);
    }

    /**
     * Swaps in a new list reference and redraws; an order confirmed earlier is not in the new
     * list, so its callback neither removes nor updates anything in it.
     */
    public void setData(List<OrderListBean> orderInfoList) {
        this.orderInfoList = orderInfoList;
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return orderInfoList != null ? orderInfoList.size() : 0;
    }

    /**
     * getItem and getItemId return fixed values; getView reads orderInfoList by position directly
     * instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates item_order and caches its views in a holder stored as the tag; a
        // recycled row takes its holder back from the tag, so each view is looked up only once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            viewHolder.iv_order_img = (ImageView) convertView.findViewById(R.id.iv_order_img);
            viewHolder.iv_order_light = (ImageView)convertView.findViewById(R.id.iv_order_light);
            viewHolder.order_mask = (ImageView) convertView.findViewById(R.id.order_mask);
            viewHolder.tv_order_name = (TextView) convertView.findViewById(R.id.tv_order_name);
            viewHolder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
            viewHolder.tv_order_in = (TextView) convertView.findViewById(R.id.tv_order_in);
            viewHolder.tv_order_out = (TextView) convertView.findViewById(R.id.tv_order_out);
            viewHolder.tv_order_days = (TextView) convertView.findViewById(R.id.tv_order_days);
            viewHolder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
            viewHolder.tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
            viewHolder.tv_order_countdown = (TextView) convertView.findViewById(R.id.tv_order_countdown);
            viewHolder.tv_order_no_sure = (TextView) convertView.findViewById(R.id.tv_order_no_sure);
            viewHolder.tv_order_sure = (TextView) convertView.findViewById(R.id.tv_order_sure);
            viewHolder.tv_order_unit = (TextView) convertView.findViewById(R.id.tv_order_unit);
            viewHolder.rl_order_opt = (LinearLayout) convertView.findViewById(R.id.rl_order_opt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners are attached on every bind, not only on inflate, so a recycled row's buttons
        // capture the position it shows now rather than the one it showed before.
        viewHolder.tv_order_no_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder mBuilderNo = new CustomDialog.Builder(context);
                mBuilderNo.setMessage(context.getResources().getString(R.string.house_supplement_is_sure_delete));
                mBuilderNo.setPositiveButton(context.getResources().getString(R.string.register_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The order id goes under the key "oderId", with isDetails false;
                                // the position is read only when OK is tapped, so it indexes
                                // whatever list orderInfoList holds at that moment.
                                Intent intent = new Intent(context, OrderRefuseActivity.class);
                                intent.putExtra("oderId", orderInfoList.get(position).getOrderId());
                                intent.putExtra("isDetails", false);
                                ((Activity)context).startActivityForResult(intent, -1);

                            }
                        });

                mBuilderNo.setNegativeButton(context.getResources().getString(R.string.register_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                mBuilderNo.create().show();
            }
        });

        viewHolder.tv_order_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                CustomDialog.Builder mBuilder = new CustomDialog.Builder(context);
                mBuilder.setMessage(context.getResources().getString(R.string.house_supplement_is_sure_upload));
                mBuilder.setPositiveButton(context.getResources().getString(R.string.register_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // opt and the order are stored before the request, because the
                                // presenter's callback carries no order id and sureOrder() relies
                                // on them.
                                opt = 11;
                                confirmedOrder = orderInfoList.get(position);
                                LogUtils.e("pos="+position+"  id="+orderInfoList.get(position).getOrderId());
                                // The status code "11" matches the value just stored in opt, and
                                // when type is 0 sureOrder() writes it into the order's status on
                                // success.
                                orderMainPresenter.sureOrder(orderInfoList.get(position).getOrderId(), "11", "");

                            }
                        });

                mBuilder.setNegativeButton(context.getResources().getString(R.string.register_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                mBuilder.create().show();
            }
        });


        // The image URL is a fixed host prefix plus the order's picture path, loaded into this
        // row's ImageView on every bind.
        ImageLoader imageLoader = new ImageLoader.Builder().url("http://img.example/" +
                orderInfoList.get(position).getHouseTitlePic()).imgView(viewHolder.iv_order_img).build();
        ImageLoaderUtil.getInstance().loadImage(context, imageLoader);

        // Both branches set the visibility, so a recycled row never keeps the marker of the order
        // it showed before.
        if (orderInfoList.get(position).isRealtime()) {
            viewHolder.iv_order_light.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_order_light.setVisibility(View.GONE);
        }

        viewHolder.tv_order_name.setText(orderInfoList.get(position).getHouseTitle());

        viewHolder.tv_order_in.setText(DateUtils.getDateToString(orderInfoList.get(position).getInTime()));

        viewHolder.tv_order_out.setText(DateUtils.getDateToString(orderInfoList.get(position).getOutTime()));

        viewHolder.tv_order_days.setText(orderInfoList.get(position).getDayNum());

        viewHolder.tv_order_count.setText(orderInfoList.get(position).getBookHouseCount());

        // Room modes "1", "2" and "3" pick the unit character; any other value, including null,
        // leaves whatever text the row already had.
        if (TextUtils.equals(orderInfoList.get(position).getRoommode(), "1")) {
            viewHolder.tv_order_unit.setText("套");
        } else if (TextUtils.equals(orderInfoList.get(position).getRoommode(), "2")) {
            viewHolder.tv_order_unit.setText("间");
        } else if (TextUtils.equals(orderInfoList.get(position).getRoommode(), "3")) {
            viewHolder.tv_order_unit.setText("位");
        }

        viewHolder.tv_order_price.setText("¥" + orderInfoList.get(position).getTotal());

        // A null or empty status skips the switch. A non-numeric status makes Integer.parseInt
        // throw NumberFormatException. A number with no case, such as 2, leaves the row's label,
        // colour and button row as they were.
        if (!TextUtils.isEmpty(orderInfoList.get(position).getOrderStauts())) {
            switch (Integer.parseInt(orderInfoList.get(position).getOrderStauts())) {

                // 根据状态 操作显示项的隐藏
                case 1:
                    // Every case hides order_mask, and only this case shows rl_order_opt: status
                    // "1" gives the order_no_sure label in yellow with both buttons, while "11",
                    // set after a confirm, hides them.
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_no_sure));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_aid_yellow));
                    viewHolder.rl_order_opt.setVisibility(View.VISIBLE);
                    break;
                case 3:
                case 4:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_cancel));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_text));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
                case 11:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_no_pay));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_aid_yellow));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
                case 12:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_refuse));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_text));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
                case 21:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_no_live));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_aid_yellow));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
                case 31:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_lived));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_default));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
                case 32:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.house_supplement_finish));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_text));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
                case 34:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_accounts));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_text));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
                case 41:
                case 42:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_lose));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_text));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
                case 51:
                case 52:
                case 57:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_refund));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_aid_yellow));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
                case 54:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_refunding));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_default));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
                case 55:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_refund_success));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_text));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
                case 56:
                case 58:
                case 59:
                    viewHolder.order_mask.setVisibility(View.GONE);
                    viewHolder.tv_order_state.setText(context.getResources().getString(R.string.order_refund_error));
                    viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_text));
                    viewHolder.rl_order_opt.setVisibility(View.GONE);
                    break;
            }
        }

        return convertView;
    }

    /**
     * referView and the loading, progress and error callbacks below are empty, so those presenter
     * events change nothing in the list.
     */
    @Override
    public void referView(List<OrderListBean> orderInfoList) {

    }

    @Override
    public void stopLoad() {

    }

    @Override
    public void startLoad() {

    }

    @Override
    public void noNetLinked() {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void error(String errorMsg, int errorCode) {

    }

    /**
     * Presenter callback after a confirm succeeds. It acts on confirmedOrder with the operation
     * stored in opt.
     */
    @Override
    public void sureOrder() {
        // If this runs before any confirm, opt is still 0, so the type-0 branch changes nothing.
        LogUtils.e("opt=" + opt);
        if (type == 0) {
            if (11 == opt) {
                viewHolder.tv_order_state.setText(context.getString(R.string.order_no_pay));
                // The bean change is what lasts: after notifyDataSetChanged() the row is rebound
                // through case 11, which shows order_no_pay in color_aid_yellow and hides the
                // buttons, replacing the text set on viewHolder here.
                confirmedOrder.setOrderStauts("11");
                viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_ff9800));
                LogUtils.e("state11="+confirmedOrder.getOrderStauts());
            } else if (12 == opt) {
                confirmedOrder.setOrderStauts("12");
                viewHolder.tv_order_state.setText(context.getString(R.string.order_refuse));
                viewHolder.tv_order_state.setTextColor(context.getResources().getColor(R.color.color_text));
                LogUtils.e("state22="+confirmedOrder.getOrderStauts());
            }
        } else {
            // Removes the first element equal to confirmedOrder, as judged by the bean's equals().
            orderInfoList.remove(confirmedOrder);
        }
        notifyDataSetChanged();
    }


    /**
     * Views of one row, found once at inflate time and kept as the row's tag.
     */
    class ViewHolder {
        ImageView iv_order_img, iv_order_light, order_mask;
        TextView tv_order_name, tv_order_state, tv_order_in, tv_order_out, tv_order_days, tv_order_count, tv_order_price;
        TextView tv_order_countdown, tv_order_no_sure, tv_order_sure, tv_order_unit;

        LinearLayout rl_order_opt;
    }
}

/*
 * Turns a list of CommentBean records into rows that show a reviewer's avatar, nickname and time,
 * four scores, the text, a reply area and up to three pictures. getView reuses rows through
 * ViewHolder, so the fields it shows are set again on each call. Row actions go two ways. The
 * house title and the pictures start activities directly from the context. Reply and delete
 * requests are posted to the Handler with the row position as the message object, and whoever
 * handles those messages changes the list. The context must be an Activity, because picture rows
 * cast it to read the screen width.
 */
package com.dorvarel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.CommentBean;
import com.dorvarel.imageLoader.ImageLoader;
import com.dorvarel.imageLoader.ImageLoaderUtil;
import com.dorvarel.ui.activity.ImagePreviewActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementCommentActivity;
import com.dorvarel.ui.activity.personal.PersonalCommentFilterActivity;
import com.dorvarel.utils.PicassoUtils;
import com.dorvarel.utils.TimeUtils;
import com.dorvarel.utils.UiUtils;

import java.io.Serializable;
import java.util.List;

public class HouseSupplementCommentAdapter extends BaseAdapter {
	/**
	 * getCount treats null as empty, but getView and getItem index it directly.
	 */
	private List<CommentBean> list;
	private Context context;
	/**
	 * Receives MESSAGE_DELETE and MESSAGE_REPLY messages whose obj is the row position, boxed as
	 * an Integer.
	 */
	private Handler mHandler;
	/**
	 * When true, each row shows the house title as a link that opens
	 * PersonalCommentFilterActivity. When false, the title view is hidden.
	 */
	private boolean isTitle;

	/**
	 * All four values are stored as given. The list is shared with the caller rather than copied,
	 * so changes the caller makes show after notifyDataSetChanged.
	 */
	public HouseSupplementCommentAdapter(List<CommentBean> list, Context context, Handler mHandler, boolean isTitle) {
		this.list = list;
		this.context = context;
		this.mHandler = mHandler;
		this.isTitle = isTitle;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a slot, not to a comment, and it
		// shifts when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			// Rows are inflated only when no recycled view is offered. The holder built below is
			// stored in the view's tag, so recycled rows skip the findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_house_supplement_comment, null);
			viewHolder.iv_comment_avatar = (ImageView) convertView.findViewById(R.id.iv_comment_avatar);// 头像
			viewHolder.iv_comment_img_one = (ImageView) convertView.findViewById(R.id.iv_comment_img_one);// 左
			viewHolder.iv_comment_img_two = (ImageView) convertView.findViewById(R.id.iv_comment_img_two);// 中
			viewHolder.iv_comment_img_three = (ImageView) convertView.findViewById(R.id.iv_comment_img_three);// 右
			viewHolder.fl_comment_img = (FrameLayout) convertView.findViewById(R.id.fl_comment_img);// 图片父布局
			viewHolder.ll_comment_root = (LinearLayout) convertView.findViewById(R.id.ll_comment_root);

			viewHolder.tv_comment_house = (TextView) convertView.findViewById(R.id.tv_comment_house);// 房源名字
			viewHolder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);// 评论时间
			viewHolder.tv_comment_score = (TextView) convertView.findViewById(R.id.tv_comment_score);// 总分
			viewHolder.tv_comment_score_location = (TextView) convertView.findViewById(R.id.tv_comment_score_location);// 评论位置分数
			viewHolder.tv_comment_score_facility = (TextView) convertView.findViewById(R.id.tv_comment_score_facility);// 设施评论分数
			viewHolder.tv_comment_score_health = (TextView) convertView.findViewById(R.id.tv_comment_score_health);// 卫生评论分数
			viewHolder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);// 评论内容
			viewHolder.tv_comment_nickname = (TextView) convertView.findViewById(R.id.tv_comment_nickname);// 用户昵称
			viewHolder.tv_comment_reply = (TextView) convertView.findViewById(R.id.tv_comment_reply);
			viewHolder.rl_comment_reply = (RelativeLayout) convertView.findViewById(R.id.rl_comment_reply);// 回复

			viewHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);// 回复内容

			viewHolder.tv_img_count = (TextView) convertView.findViewById(R.id.tv_img_count);// 图片数量
			convertView.setTag(viewHolder);
		} else {
			// A recycled row keeps whatever the previous row set, so every part that varies
			// between comments has to be overwritten below.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommentBean commentBean = list.get(position);
		// Visibility is set in both branches because a recycled row may carry the other state. The
		// listener captures this row's bean, so the launched screen receives that bean's objectId
		// and title.
		if (isTitle) {
			viewHolder.tv_comment_house.setVisibility(View.VISIBLE);
			viewHolder.tv_comment_house.setText(commentBean.getTitle());
			viewHolder.tv_comment_house.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PersonalCommentFilterActivity.class);
					intent.putExtra("houseId", commentBean.getObjectId());
					intent.putExtra("houseName", commentBean.getTitle());
					context.startActivity(intent);
				}
			});
		} else {
			viewHolder.tv_comment_house.setVisibility(View.GONE);
		}

		// 总分
		if (TextUtils.isEmpty(commentBean.getGrade())) {
			// A null or empty grade shows 5. The same default applies to the three sub-scores
			// below.
			viewHolder.tv_comment_score.setText("5");
		} else {
			viewHolder.tv_comment_score.setText(commentBean.getGrade());
		}

		// 设施评论分数
		if (TextUtils.isEmpty(commentBean.getGradeFacility())) {
			viewHolder.tv_comment_score_facility.setText("5");
		} else {
			viewHolder.tv_comment_score_facility.setText(commentBean.getGradeFacility());
		}

		// 卫生评论分数
		if (TextUtils.isEmpty(commentBean.getGradeSanitation())) {
			viewHolder.tv_comment_score_health.setText("5");
		} else {
			viewHolder.tv_comment_score_health.setText(commentBean.getGradeSanitation());
		}

		// 位置评论分数
		if (TextUtils.isEmpty(commentBean.getGradePosition())) {
			viewHolder.tv_comment_score_location.setText("5");
		} else {
			viewHolder.tv_comment_score_location.setText(commentBean.getGradePosition());
		}

		// 设置头像
		PicassoUtils.disPlayCircular(commentBean.getAvatar(), viewHolder.iv_comment_avatar);
		// 昵称
		viewHolder.tv_comment_nickname.setText(commentBean.getNickname());

		// 评论时间
		viewHolder.tv_comment_time.setText("");
		// The time is cleared first, so a recycled row never keeps the previous row's time.
		// createTime must be a numeric string. A parse failure is caught and leaves the field
		// blank.
		if (!TextUtils.isEmpty(commentBean.getCreateTime())) {
			try {
				viewHolder.tv_comment_time.setText(TimeUtils.getFormaTime(Long.parseLong(commentBean.getCreateTime())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 评论内容
		viewHolder.tv_comment_content.setText(commentBean.getContent());

		// A reply state of exactly "0" shows the existing reply. Any other value, including null,
		// shows the reply button instead. Both views are toggled on each bind because rows are
		// recycled.
		if (TextUtils.equals(commentBean.getReplyState(), "0")) {
			// 显示回复栏
			viewHolder.tv_comment_reply.setVisibility(View.GONE);
			viewHolder.rl_comment_reply.setVisibility(View.VISIBLE);
			viewHolder.tv_reply_content.setText(commentBean.getReplyContent());
			// 长按回复栏通知处理
			viewHolder.rl_comment_reply.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// The position, not the bean, is sent, so the handler must look the comment up
					// in its own copy of the list. Returning false leaves the long click
					// unconsumed.
					mHandler.sendMessage(mHandler.obtainMessage(HouseSupplementCommentActivity.MESSAGE_DELETE, position));
					return false;
				}
			});
		} else {
			viewHolder.tv_comment_reply.setVisibility(View.VISIBLE);
			viewHolder.rl_comment_reply.setVisibility(View.GONE);
			// 回复评论
			viewHolder.tv_comment_reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// As with delete, the message carries only the row position for the handler to
					// resolve.
					mHandler.sendMessage(mHandler.obtainMessage(HouseSupplementCommentActivity.MESSAGE_REPLY, position));
				}
			});
		}
		// 评论中的图片处理
		final List<String> picList = commentBean.getPicList();
		// A list with at least one picture shows the image frame. A null or empty list hides it in
		// the else branch.
		if (null != picList && picList.size() >= 1) {
			viewHolder.fl_comment_img.setVisibility(View.VISIBLE);
			// Hidden by default, so a recycled row with fewer than three pictures does not keep an
			// old count.
			viewHolder.tv_img_count.setVisibility(View.GONE);
			if (picList.size() == 1) {
				// 左边一张图
				int width = (UiUtils.getScreenWidth((Activity) context)) - UiUtils.dip2px(30);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 3 / 4);
				layoutParams.leftMargin = UiUtils.dip2px(15);
				layoutParams.rightMargin = UiUtils.dip2px(15);
				layoutParams.topMargin = UiUtils.dip2px(12);
				layoutParams.bottomMargin = UiUtils.dip2px(12);
				viewHolder.fl_comment_img.setLayoutParams(layoutParams);
				// The other two image views are hidden, so a recycled row that had three pictures
				// does not show stale images.
				viewHolder.iv_comment_img_two.setVisibility(View.GONE);
				viewHolder.iv_comment_img_three.setVisibility(View.GONE);
				// 加载第一张图片
				ImageLoader loader = new ImageLoader.Builder().url("http://img.example/" + commentBean.getPicList().get(0)).imgView(
						viewHolder.iv_comment_img_one).build();
				// Each picture path is appended to a fixed host prefix before loading.
				ImageLoaderUtil.getInstance().loadImage(context, loader);
			} else if (picList.size() == 2) {
				// 中间排列两张
				int width = (UiUtils.getScreenWidth((Activity) context) - UiUtils.dip2px(35)) / 2;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 3 / 4);
				layoutParams.leftMargin = UiUtils.dip2px(15);
				layoutParams.rightMargin = UiUtils.dip2px(15);
				layoutParams.topMargin = UiUtils.dip2px(12);
				layoutParams.bottomMargin = UiUtils.dip2px(12);
				viewHolder.fl_comment_img.setLayoutParams(layoutParams);
				// The second view is shown and the third hidden, because a recycled row may have
				// displayed three.
				viewHolder.iv_comment_img_two.setVisibility(View.VISIBLE);
				viewHolder.iv_comment_img_three.setVisibility(View.GONE);

				// 加载第一张图片
				ImageLoader loader = new ImageLoader.Builder().url("http://img.example/" + commentBean.getPicList().get(0)).imgView(
						viewHolder.iv_comment_img_one).build();
				ImageLoaderUtil.getInstance().loadImage(context, loader);
				// 加载第二张图片
				ImageLoader loader1 = new ImageLoader.Builder().url("http://img.example/" + commentBean.getPicList().get(1)).imgView(
						viewHolder.iv_comment_img_two).build();
				ImageLoaderUtil.getInstance().loadImage(context, loader1);
			} else if (picList.size() > 2) {
				// 两边屏幕各占一部分 //中间排列三张左右两边分别排列一张 //图片下方显示共n张
				viewHolder.tv_img_count.setVisibility(View.VISIBLE);
				// The label shows the total picture count, while only the first three pictures are
				// loaded below.
				viewHolder.tv_img_count.setText("共" + commentBean.getPicList().size() + "张");
				// Three thumbnails share the width left after 40 dp. With the sample screen, (1080
				// - 120) / 3 = 320, giving a height of 240.
				int width = ((UiUtils.getScreenWidth((Activity) context)) - UiUtils.dip2px(40)) / 3;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 3 / 4);
				layoutParams.leftMargin = UiUtils.dip2px(15);
				layoutParams.rightMargin = UiUtils.dip2px(15);
				layoutParams.topMargin = UiUtils.dip2px(12);
				layoutParams.bottomMargin = UiUtils.dip2px(12);
				viewHolder.fl_comment_img.setLayoutParams(layoutParams);
				viewHolder.iv_comment_img_two.setVisibility(View.VISIBLE);
				viewHolder.iv_comment_img_three.setVisibility(View.VISIBLE);

				// 加载第一张图
				ImageLoader loader = new ImageLoader.Builder().url("http://img.example/" + commentBean.getPicList().get(0)).imgView(
						viewHolder.iv_comment_img_one).build();
				ImageLoaderUtil.getInstance().loadImage(context, loader);
				// 加载第二张图
				ImageLoader loader1 = new ImageLoader.Builder().url("http://img.example/" + commentBean.getPicList().get(1)).imgView(
						viewHolder.iv_comment_img_two).build();
				ImageLoaderUtil.getInstance().loadImage(context, loader1);
				// 加载第三张图
				ImageLoader loader2 = new ImageLoader.Builder().url("http://img.example/" + commentBean.getPicList().get(2)).imgView(
						viewHolder.iv_comment_img_three).build();
				ImageLoaderUtil.getInstance().loadImage(context, loader2);
			}
			// 图片预览OnClick事件
			viewHolder.iv_comment_img_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ImagePreviewActivity.class);
					// The cast requires the bean's list object to implement Serializable at
					// runtime, otherwise it throws ClassCastException.
					intent.putExtra("data", (Serializable) picList);
					intent.putExtra("POSOTION", 0);
					context.startActivity(intent);
				}
			});
			viewHolder.iv_comment_img_two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ImagePreviewActivity.class);
					intent.putExtra("data", (Serializable) picList);
					intent.putExtra("POSOTION", 1);
					context.startActivity(intent);
				}
			});
			viewHolder.iv_comment_img_three.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ImagePreviewActivity.class);
					intent.putExtra("data", (Serializable) picList);
					intent.putExtra("POSOTION", 2);
					context.startActivity(intent);
				}
			});
		} else {
			// Only the frame is hidden. Its layout params and image listeners from earlier binds
			// stay on the recycled view.
			viewHolder.fl_comment_img.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row. It is stored as the row's tag and read
	 * back for recycled rows.
	 */
	class ViewHolder {
		ImageView iv_comment_avatar;// 头像
		ImageView iv_comment_img_one;// 左
		ImageView iv_comment_img_two;// 中
		ImageView iv_comment_img_three;// 右
		FrameLayout fl_comment_img;

		LinearLayout ll_comment_root;

		TextView tv_comment_house;// 房源名称
		TextView tv_comment_time;// 评论时间
		TextView tv_comment_score;// 总分
		TextView tv_comment_score_location;// 位置评分
		TextView tv_comment_score_facility;// 设施评分
		TextView tv_comment_score_health;// 卫生评分
		TextView tv_comment_content;// 评论内容
		TextView tv_comment_nickname;// 评论昵称
		TextView tv_comment_reply;// 回复按钮

		TextView tv_img_count;// 图片计数

		RelativeLayout rl_comment_reply;// 回复栏
		TextView tv_reply_content;// 回复内容
	}

}

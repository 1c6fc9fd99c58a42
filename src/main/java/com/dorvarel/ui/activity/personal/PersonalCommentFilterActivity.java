/*
 * Shows the comments on one house, taken from the "houseId" and "houseName" intent extras, and
 * lets the user switch between all comments (state 0) and unreplied comments (state 1), page
 * through them, reply to a comment, or delete a reply. Every list request goes through
 * HouseSupplementCommentPresenter.getCommentByHouse with the current user id, houseId, state,
 * pageNum and a page size of 15. Results come back through refreshData and setListIsLoad. Row
 * actions arrive on the handler as messages whose obj is a list index, and a successful reply or
 * delete reloads page 1 of the current tab.
 */
package com.dorvarel.ui.activity.personal;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.CommentBean;
import com.dorvarel.presenter.landlor.HouseSupplementCommentPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.landlor.IHouseSupplementCommentView;
import com.dorvarel.ui.adapter.HouseSupplementCommentAdapter;
import com.dorvarel.ui.view.HouseTypePop;
import com.dorvarel.ui.view.TipCustomDialog;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Function: 某房源的评论列表，可按全部/未回复筛选，并可回复或删除回复
 *
 */
public class PersonalCommentFilterActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementCommentView{
	
	/**
     * 回复的点击事件
     */
    public final static int MESSAGE_REPLY = 10000;
    
    /**
     * 删除回复
     */
    public final static int MESSAGE_DELETE = 10001;
	
	/**
     * 房源title
     */
    private TextView tv_house_title;
	
	/**
	 * 根布局
	 */
	private LinearLayout rl_root;
	
    /**
     * 全部的页签
     */
    private TextView tv_tag_all;
    /**
     * 全部的页签的下标
     */
    private View view_tag_all;
    /**
     * 未回复的页签
     */
    private TextView tv_tag_no_reply;
    /**
     * 未回复页签的下标
     */
    private View view_tag_no_reply;
    /**
     * 上端的小点
     */
    private View view_dot;
    
    /**
     * 评论列表
     */
    private XListView lv_comment;
    
    /**
     * 空的界面
     */
    private RelativeLayout rl_empty;
    
    /**
     * 适配器
     */
    private HouseSupplementCommentAdapter houseSupplementCommentAdapter;
    
    /**
     * 评论的列表
     */
    private List<CommentBean> commentList = new ArrayList<CommentBean>();
    
    /**
     * 房源id
     */
    private String houseId;
    
    
    /**
     * Page number sent with each request. It is reset to 1 on pull-to-refresh, tab switch, reply
     * success and delete success, and incremented by one on load-more.
     */
    private int pageNum = 1 ;
    
    /**
     * 全局回复的内容
     */
    private String replyContent;
    
    /**
     * 当前操作的评论位置，默认值为-1
     */
    private int position = -1;
    
    /**
     * state是0，加载全部的评论，如果是1代表加载未回复的评论
     */
    private int state = 0;
    
    /**
     * 评论的presenter
     */
    private HouseSupplementCommentPresenter houseSupplementCommentPresenter;
	
	/**
	 * 房源名称
	 */
	private String houseTitle;
	
	/**
	 * Handles MESSAGE_REPLY and MESSAGE_DELETE and ignores any other what value. msg.obj must be
	 * an Integer index into commentList, and it is copied into the position field so the later
	 * dialog callbacks act on that row.
	 */
	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 弹出回复的输入框
                case MESSAGE_REPLY:

                    // The commit listener reads the position field when it fires, not this local
                    // value. If another message arrives before the commit, the reply goes to the
                    // newer row.
                    position = (Integer) msg.obj;
                    String name = "";
                    // The name stays empty when the row has no nickname, and it is passed to the
                    // input dialog as is.
                    if (commentList != null && !TextUtils.isEmpty(commentList.get(position).getNickname())) {
                        name = commentList.get(position).getNickname();
                    }
                    houseSupplementCommentPresenter.inputComment(PersonalCommentFilterActivity.this, lv_comment, name, position, new InputCommentListener() {
                        @Override
                        public void onCommitComment(String comment) {
                            super.onCommitComment(comment);
                            replyContent = comment;
                            CommentBean bean = commentList.get(position);
                            // The reply is sent with the selected row's commentId, objectId and
                            // objectType. On success, replySuccess reloads the list and closes the
                            // input dialog.
                            houseSupplementCommentPresenter.replyComment(bean.getCommentId(), comment,bean.getObjectId(), bean.getObjectType());
                        }
                    });
                    break;
                case MESSAGE_DELETE:
                    position = (Integer) msg.obj;
                    // Opens a one-option menu anchored to the root layout. Choosing it only shows
                    // a confirmation dialog, and the request is sent only from the positive
                    // button.
                    new HouseTypePop(rl_root, 2, new HouseTypePop.OnBindClick() {
                        @Override
                        public void onSelect(int positions, String text, int tag) {
                            TipCustomDialog.Builder builder = new TipCustomDialog.Builder(PersonalCommentFilterActivity.this);
                            builder.setMessage("确定要删除此回复吗？");
                            builder.setPositiveButton(getResources().getString(R.string.bt_ok), new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Deletes by the row's replyId, so it removes the reply and
                                    // not the comment itself. deleteSuccess then reloads page 1.
                                    houseSupplementCommentPresenter.deleteComment(commentList.get(position).getReplyId());
                                }
                            });
                            builder.setNegativeButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }, null, 2, new String[] {"删除" });
                    break;
            }
        }
    };
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_supplement_comment);
		// Must run before initView, which reads houseTitle and sends the first request with
		// houseId.
		initIntent();
		initTitle();
		initView();
	}
	
	private void initIntent() {
		houseId = getIntent().getStringExtra("houseId");
		houseTitle = getIntent().getStringExtra("houseName");
	}

	private void initTitle() {
		setTitleStr(getString(R.string.house_my_comment));
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		tv_house_title = (TextView) findViewById(R.id.tv_house_title);
		// The title view is shown even when no title was passed, in which case it keeps its layout
		// text.
		tv_house_title.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(houseTitle)){
			tv_house_title.setText(houseTitle);
		}
		
		//根布局，删除菜单依附于它弹出
		rl_root = (LinearLayout) findViewById(R.id.rl_root);
		
		//两个页签的点击事件
		findViewById(R.id.ll_tag_all).setOnClickListener(this);
		findViewById(R.id.rl_tag_no_reply).setOnClickListener(this);
		tv_tag_all = (TextView) findViewById(R.id.tv_tag_all);
		tv_tag_no_reply = (TextView) findViewById(R.id.tv_tag_no_reply);
		view_dot = findViewById(R.id.view_dot);
		view_tag_all = findViewById(R.id.view_tag_all);
		view_tag_no_reply = findViewById(R.id.view_tag_no_reply);
		lv_comment = (XListView) findViewById(R.id.lv_comment);
		lv_comment.setPullLoadEnable(true);
		lv_comment.setPullRefreshEnable(true);
		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		// The presenter must exist before the first request below. That request loads page 1 of
		// the "all" tab, passing true as the last argument, as tab switches and reloads also do,
		// while pull gestures pass false.
		houseSupplementCommentPresenter = new HouseSupplementCommentPresenter(this);
		
		houseSupplementCommentPresenter.getCommentByHouse(TangoApp.getUID(), houseId, state, pageNum, 15, true);
		lv_comment.setXListViewListener(new XListView.IXListViewListener() {
			/**
			 * 下拉刷新
			 */
			@Override
			public void onRefresh() {
				// A refresh restarts from page 1 of whichever tab is current.
				pageNum = 1;
				houseSupplementCommentPresenter.getCommentByHouse(TangoApp.getUID(), houseId, state, pageNum, 15, false);
			}
			/**
			 * 上拉加载
			 */
			@Override
			public void onLoadMore() {
				// The page is advanced before the request, so the first load-more asks for page 2.
				pageNum++;
				houseSupplementCommentPresenter.getCommentByHouse(TangoApp.getUID(), houseId, state, pageNum, 15, false);			
			}
		});
	}
	@Override
	public void startLoading() {
		showLoading();
	}
	@Override
	public void stopLoading() {
		disLoading();
	}
	@Override
	public void refreshData(List<CommentBean> list,boolean isNoReply) {
		if(isNoReply){
			view_dot.setVisibility(View.GONE);
		}else{
			view_dot.setVisibility(View.VISIBLE);
		}
		
		if (list != null && list.size() > 0) {
			lv_comment.setVisibility(View.VISIBLE);
			rl_empty.setVisibility(View.GONE);
			commentList = list;
			if (houseSupplementCommentAdapter == null) {
				// The adapter is created once and given the handler, so rows can post reply and
				// delete messages with their index.
				houseSupplementCommentAdapter = new HouseSupplementCommentAdapter(commentList, this, handler,false);
				lv_comment.setAdapter(houseSupplementCommentAdapter);
			} else {
				houseSupplementCommentAdapter.notifyDataSetChanged();
			}
		}else{
			lv_comment.setVisibility(View.GONE);
			rl_empty.setVisibility(View.VISIBLE);
		}
		lv_comment.stopLoadMore();
		lv_comment.stopRefresh();
		stopLoading();
	}
	@Override
	public void onClick(View v) {
		// Clicking the active tab does nothing. Switching recolours both tabs, shows only the
		// active tab's underline, sets state, resets pageNum to 1 and reloads.
		switch (v.getId()) {
		case R.id.ll_tag_all:
			if(state != 0){
				//点击的是全部
				tv_tag_all.setTextColor(getResources().getColor(R.color.color_default));
				view_tag_all.setVisibility(View.VISIBLE);
				tv_tag_no_reply.setTextColor(getResources().getColor(R.color.color_title));
				view_tag_no_reply.setVisibility(View.GONE);
				state = 0;
				pageNum = 1;
				houseSupplementCommentPresenter.getCommentByHouse(TangoApp.getUID(), houseId, state, pageNum, 15, true);
			}
			break;
		case R.id.rl_tag_no_reply:
			//点击的是未回复
			if(state != 1){
				tv_tag_all.setTextColor(getResources().getColor(R.color.color_title));
				view_tag_all.setVisibility(View.GONE);
				tv_tag_no_reply.setTextColor(getResources().getColor(R.color.color_default));
				view_tag_no_reply.setVisibility(View.VISIBLE);
				state = 1;
				pageNum = 1;
				houseSupplementCommentPresenter.getCommentByHouse(TangoApp.getUID(), houseId, state, pageNum, 15, true);
			}
			break;
		}
	}

	@Override
	public void setListIsLoad(boolean isLoad) {
		// Load-more is enabled or disabled as the presenter reports. The null check skips the call
		// when the list view is not bound.
		if(lv_comment != null){
			lv_comment.setPullLoadEnable(isLoad);
		}
	}
	
	@Override
	public void replySuccess() {
		// Reloads page 1 of the current tab so the new reply shows, then closes the reply input
		// dialog.
		pageNum = 1;
		houseSupplementCommentPresenter.getCommentByHouse(TangoApp.getUID(), houseId, state, pageNum, 15, true);
		houseSupplementCommentPresenter.replyDialogDismiss();
	}
	
	@Override
	public void deleteSuccess() {
		pageNum = 1;
		houseSupplementCommentPresenter.getCommentByHouse(TangoApp.getUID(), houseId, state, pageNum, 15, true);
	}
	
	@Override
	public void toast(String msg) {
		ToastUtils.showShort(this, msg);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the handler and releases the presenter so later callbacks are not routed through
		// them after the screen is gone.
		handler = null;
		if(houseSupplementCommentPresenter != null){
			houseSupplementCommentPresenter.onDestroy();
		}
		houseSupplementCommentPresenter = null;
	}
	
}

/*
 * Shows the landlord's comments in a paged, pull-to-refresh list with two tabs: all (state 0) and
 * unreplied (state 1). HouseSupplementCommentPresenter fetches a page for a state and page number
 * and answers through refreshData. The handler given to the adapter receives MESSAGE_REPLY and
 * MESSAGE_DELETE messages whose obj is a row position, and it starts the reply input or the delete
 * confirmation. Successful replies and deletions reload page 1 of the current tab. onDestroy drops
 * the handler and releases the presenter.
 */
package com.dorvarel.ui.activity.landlor;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.CommentBean;
import com.dorvarel.presenter.landlor.HouseSupplementCommentPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.personal.InputCommentListener;
import com.dorvarel.ui.activity.personal.PersonalCommentHouseActivity;
import com.dorvarel.ui.adapter.HouseSupplementCommentAdapter;
import com.dorvarel.ui.view.HouseTypePop;
import com.dorvarel.ui.view.TipCustomDialog;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseSupplementCommentActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementCommentView {

    //公用的回复与删除操作handler标示
    public static final int MESSAGE_REPLY = 10000;
    /**
     * The two values only need to differ; handleMessage ignores any other what value.
     */
    public static final int MESSAGE_DELETE = 10001;

    private TextView tv_tag_all;
    private TextView tv_tag_no_reply;
    private View view_dot;
    private View view_tag_all;
    private View view_tag_no_reply;
    private XListView lv_comment;
    private RelativeLayout rl_empty;
    private LinearLayout rl_root;

    /**
     * Replaced by each non-empty result in refreshData; the handler resolves row positions against
     * whatever list it holds at that moment.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    private HouseSupplementCommentAdapter houseSupplementCommentAdapter;

    //页码
    private int pageNum = 1;
    //listview的位置的
    private int position = -1;
    private String replyContent;///用户回复的内容

    private int state = 0;//评论状态

    private HouseSupplementCommentPresenter houseSupplementCommentPresenter;

    //handler
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_REPLY:
                    // msg.obj must be a boxed Integer, or this cast throws.
                    position = (int) msg.obj;
                    String content = "";
                    // The row's nickname is passed to the input box as its content; it stays ""
                    // when the nickname is empty.
                    if (commentList != null && !TextUtils.isEmpty(commentList.get(position).getNickname())) {
                        content = commentList.get(position).getNickname();
                    }
                    houseSupplementCommentPresenter.inputComment(HouseSupplementCommentActivity.this, lv_comment, content, position, new InputCommentListener() {
                        @Override
                        public void onCommitComment(String comment) {
                            super.onCommitComment(comment);
                            replyContent = comment;

                            // The row is looked up when the comment is committed, not when the
                            // input opens.
                            CommentBean commentBean = commentList.get(position);

                            houseSupplementCommentPresenter.replyComment(commentBean.getCommentId(), comment, commentBean.getObjectId(), commentBean.getObjectType());
                        }
                    });
                    break;
                case MESSAGE_DELETE:
                    position = (int) msg.obj;
                    // The popup offers a single "删除" entry, and choosing it opens a confirmation
                    // dialog before anything is deleted.
                    new HouseTypePop(rl_root, 2, new HouseTypePop.OnBindClick() {
                        @Override
                        public void onSelect(int i, String content, int type) {
                            TipCustomDialog.Builder builder = new TipCustomDialog.Builder(HouseSupplementCommentActivity.this);
                            builder.setMessage("确定要删除此回复吗？");
                            builder.setPositiveButton(getResources().getString(R.string.bt_ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // position is read when the user confirms, and the presenter
                                    // is asked to delete that row's comment.
                                    houseSupplementCommentPresenter.deleteComment(commentList.get(position).getCommentId());
                                }
                            });
                            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();

                        }
                    }, null, 2, new String[]{"删除"});
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_comment);

        initIntent();

        initTitle();

        initView();
    }

    private void initIntent(){

    }

    private void initTitle(){
        setTitleStr(getString(R.string.house_my_comment));

        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "房源" title action opens PersonalCommentHouseActivity.
        showRightWithText("房源", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HouseSupplementCommentActivity.this, PersonalCommentHouseActivity.class));
            }
        });
    }

    private void initView(){
        rl_root = (LinearLayout) findViewById(R.id.rl_root);

        findViewById(R.id.ll_tag_all).setOnClickListener(this);
        findViewById(R.id.rl_tag_no_reply).setOnClickListener(this);
        tv_tag_all = (TextView) findViewById(R.id.tv_tag_all);
        tv_tag_no_reply = (TextView) findViewById(R.id.tv_tag_no_reply);
        view_dot = findViewById(R.id.view_dot);
        view_tag_all = findViewById(R.id.view_tag_all);
        view_tag_no_reply = findViewById(R.id.view_tag_no_reply);
        lv_comment = (XListView) findViewById(R.id.lv_comment);
        // Both pull gestures start enabled; setListIsLoad can later turn off load more.
        lv_comment.setPullLoadEnable(true);
        lv_comment.setPullRefreshEnable(true);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);

        houseSupplementCommentPresenter = new HouseSupplementCommentPresenter(this);

        // First load: page 1 of the "all" tab.
        houseSupplementCommentPresenter.getData(state, pageNum, true);

        lv_comment.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;

                houseSupplementCommentPresenter.getData(state, pageNum, false);
            }

            @Override
            public void onLoadMore() {
                // Load more asks for the next page of the current tab; the list shown is whatever
                // refreshData receives back.
                pageNum++;

                houseSupplementCommentPresenter.getData(state, pageNum, false);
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
        // The dot is shown unless the presenter reports that no comment is waiting for a reply.
        if(isNoReply){
            view_dot.setVisibility(View.GONE);
        }else {
            view_dot.setVisibility(View.VISIBLE);
        }

        // A null or empty result shows the empty view and keeps the previous commentList.
        if (list != null && list.size() > 0) {
            lv_comment.setVisibility(View.VISIBLE);
            rl_empty.setVisibility(View.GONE);

            commentList = list;
            // The adapter is built from the first non-empty result; later results only trigger
            // notifyDataSetChanged.
            if (houseSupplementCommentAdapter == null) {
                houseSupplementCommentAdapter = new HouseSupplementCommentAdapter(commentList, HouseSupplementCommentActivity.this, handler, true);
                lv_comment.setAdapter(houseSupplementCommentAdapter);
            } else {
                houseSupplementCommentAdapter.notifyDataSetChanged();
            }
        } else {
            lv_comment.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
        }

        // Both pull indicators and the loading view stop for every result, empty or not, so a
        // pending gesture always ends.
        lv_comment.stopLoadMore();
        lv_comment.stopRefresh();
        stopLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tag_all:
                // Tapping the tab that is already active does nothing; switching tabs restarts at
                // page 1 with the loading flag set.
                if (state != 0) {
                    tv_tag_all.setTextColor(getResources().getColor(R.color.color_default));
                    view_tag_all.setVisibility(View.VISIBLE);
                    tv_tag_no_reply.setTextColor(getResources().getColor(R.color.color_title));
                    view_tag_no_reply.setVisibility(View.GONE);
                    state = 0;
                    pageNum = 1;
                    houseSupplementCommentPresenter.getData(state, pageNum, true);
                }
                break;
            case R.id.rl_tag_no_reply:
                if (state != 1) {
                    tv_tag_all.setTextColor(getResources().getColor(R.color.color_title));
                    view_tag_all.setVisibility(View.GONE);
                    tv_tag_no_reply.setTextColor(getResources().getColor(R.color.color_default));
                    view_tag_no_reply.setVisibility(View.VISIBLE);
                    state = 1;
                    pageNum = 1;
                    houseSupplementCommentPresenter.getData(state, pageNum, true);
                }
                break;
        }
    }

    @Override
    public void setListIsLoad(boolean isLoad) {
        // Guards calls that arrive while the list view is not assigned.
        if(lv_comment != null) {
            lv_comment.setPullLoadEnable(isLoad);
        }
    }

    @Override
    public void replySuccess() {
        // The reply is already stored, so page 1 of the current tab is reloaded before the reply
        // dialog is closed.
        pageNum = 1;

        houseSupplementCommentPresenter.getData(state, pageNum, true);

        houseSupplementCommentPresenter.replyDialogDismiss();
    }

    @Override
    public void deleteSuccess() {
        pageNum = 1;

        houseSupplementCommentPresenter.getData(state, pageNum, true);
    }

    @Override
    public void toast(String message) {
        ToastUtils.showShort(HouseSupplementCommentActivity.this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared after super.onDestroy(), and the presenter is told to release
        // its resources before it is dropped.
        handler=null;
        if (houseSupplementCommentPresenter != null) {
            houseSupplementCommentPresenter.onDestroy();
        }
        houseSupplementCommentPresenter = null;
    }
}

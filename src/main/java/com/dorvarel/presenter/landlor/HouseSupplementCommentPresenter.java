/*
 * Loads paged comment lists and sends reply and delete requests through TangoApis, tagging each
 * call with a request code so the shared onSuccess callback can route the response to the view.
 * The page number of the last list request is kept in a field, so a page-1 response replaces the
 * collected comments while later pages append to them. It also builds a translucent comment-input
 * dialog and hands non-blank text to an InputCommentListener. onDestory closes that dialog and
 * drops the view reference, after which onFaile returns early.
 */
package com.dorvarel.presenter.landlor;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.CommentBean;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSupplementCommentView;
import com.dorvarel.ui.activity.personal.InputCommentListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSupplementCommentPresenter extends BasePresenter implements IHouseSupplementCommentPresenter{
	private IHouseSupplementCommentView iHouseSupplementCommentView;
	private List<CommentBean> commentList=new ArrayList<CommentBean>();
	/**
	 * These codes are passed with each API call and come back as the action argument of the
	 * callbacks; the two list codes share one handling branch.
	 */
	private static final int CODE_HOUSE_COMMENT=1000;
	private static final int CODE_REPLY_COMMENT=1001;
	private static final int CODE_DELETE_COMMENT=1002;
	private static final int CODE_COMMENT_BY_HOUSE=1003;
	/**
	 * Holds the page of the most recent list request and is read in onSuccess, so a response that
	 * arrives after a newer request is judged by the newer page number.
	 */
	private  int page;
	public HouseSupplementCommentPresenter (IHouseSupplementCommentView iHouseSupplementCommentView) {
		this.iHouseSupplementCommentView=iHouseSupplementCommentView;
	}
	
	@Override
	public void getData(int state, int pageNum,boolean isShow) {
		if(isShow){
			iHouseSupplementCommentView.startLoading();
		}
		// Page size is fixed at 15, which matches the size check in onSuccess.
		TangoApis.getHouseCommentList(state, pageNum+"","15", CODE_HOUSE_COMMENT, this);
		page=pageNum;
	}
	/**
	 * 
	* @Title: getCommentByHouse 
	* 描述:获取房源评论
	* @param houseUid
	* @param houseId
	* @param state
	* @param pageNum
	* @param pageSize
	* @param isShow
	 */
	public void getCommentByHouse(String houseUid,String houseId, int state, int pageNum,int pageSize,boolean isShow) {
		if(isShow){
			iHouseSupplementCommentView.startLoading();
		}
		// Whether more pages exist is decided in onSuccess by comparing the returned count with
		// 15, whatever pageSize is sent here.
		TangoApis.getCommentByHouse(houseUid,houseId, state+"", pageNum+"",pageSize+"", CODE_COMMENT_BY_HOUSE, this);
		page=pageNum;
	}
	/**
	 * 
	* @Title: replyComment 
	* 描述:回复评论
	* @param cid
	* @param content 
	 */
	public void replyComment(String cid,String content,String objId,String obj_type) {
		TangoApis.replyComment(cid,content,objId,obj_type, CODE_REPLY_COMMENT, this);
	}
	/**
	 * 
	* @Title: deleteComment 
	* 描述:删除评论
	* @param cid 
	 */
	public void deleteComment(String cid) {
		TangoApis.deleteComment(cid, CODE_DELETE_COMMENT, this);
	}
	
	
	
	@Override
	public void onSuccess(int action, JSONObject value) {
		super.onSuccess(action, value);
		switch (action) {
		case CODE_HOUSE_COMMENT:
		case CODE_COMMENT_BY_HOUSE:
			// The comments sit under pageInfo.list, and the boolean data field goes to the view as
			// isNoReply; if pageInfo or list is absent, the view is not refreshed.
			JSONObject object=value.optJSONObject("pageInfo");
			boolean isNoReply=value.optBoolean("data");
			if(object!=null){
				JSONArray jsonArray=object.optJSONArray("list");
				if(jsonArray!=null){
					List<CommentBean> temp=new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CommentBean>>(){}.getType());
					if(commentList==null){
						commentList=new ArrayList<CommentBean>();
					}else{
						// Page 1 clears the old items so a refresh replaces the list, while any
						// other page appends to it.
						if(page==1){
							commentList.clear();
						}
					}
					// A short page marks the end: 15 returned items keep further loading on, and 7
					// items turn it off.
					if(temp.size()<15)
						iHouseSupplementCommentView.setListIsLoad(false);
					else
						iHouseSupplementCommentView.setListIsLoad(true);
					commentList.addAll(temp);
					// The same list instance is passed on every refresh, so the view holds the
					// accumulated items.
					iHouseSupplementCommentView.refreshData(commentList,isNoReply);
				}
			}
			break;
		case CODE_REPLY_COMMENT:
			try {
				iHouseSupplementCommentView.replySuccess();
			} catch (Exception e) {
			}
			break;
		case CODE_DELETE_COMMENT:
			iHouseSupplementCommentView.deleteSuccess();
			break;
		default:
			break;
		}
	}
	@Override
	public void onFaile(int code, int action, String msg) {
		super.onFaile(code, action, msg);
		// onDestory sets the view to null, so a failure that arrives afterwards is ignored.
		if(iHouseSupplementCommentView==null)
			return;
		iHouseSupplementCommentView.stopLoading();
		iHouseSupplementCommentView.toast(msg);
	}
	@Override
	public void onLinkedFailed(int action) {
		super.onLinkedFailed(action);
		iHouseSupplementCommentView.stopLoading();
		iHouseSupplementCommentView.toast(TangoApp.getContext().getResources().getString(R.string.net_not));
	}
	
	public void inputComment(final Context context,final ListView listView,String hintContent,final int position,final InputCommentListener listener) {
    	// With no name, the hint asks for a comment; otherwise the name is placed after an @ in a
    	// reply hint.
    	String hint = TextUtils.isEmpty(hintContent) ? "请输入评论" : "回复@"+hintContent+"：";
        showInputComment(context, hint, new CommentDialogListener() {
            @Override
            public void onClickPublish(Dialog dialog, EditText input, LinearLayout btn) {
                final String content = input.getText().toString();
                // Blank or whitespace-only input shows a toast and leaves the dialog open;
                // otherwise the trimmed text goes to the listener, and closing the dialog is left
                // to the caller through replyDialogDismiss.
                if (content.trim().equals("")) {
                    Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                	if(listener!=null)
                		listener.onCommitComment(content.trim());
                }
            }
            @Override
            public void onShow(int[] inputViewCoordinatesInScreen) {
            	if(listView!=null){
            		// Runs about 300 ms after the dialog shows and aligns the item at position+1
            		// with the top of the list.
            		listView.setSelectionFromTop(position+1, 0);
            	}
            }
            @Override
            public void onDismiss() {
            }
        });

    }
	 /**
	  * Holds the most recently shown input dialog; each showInputComment call replaces it, so
	  * replyDialogDismiss and onDestory reach only the latest one.
	  */
	 private Dialog dialog;
	 /**
	  * 
	 * @Title: replyDialogDismiss 
	 * 描述:关闭dialog
	  */
	 public void replyDialogDismiss(){
		if(dialog!=null)
			dialog.dismiss();
	 }
	 private Dialog showInputComment(Context context,CharSequence hint,final CommentDialogListener listener){
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.view_input_comment);
		// Tapping the dialog's outer container closes it and then notifies onDismiss.
		dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(listener!=null)
					listener.onDismiss();
			}
		});
		final EditText input = (EditText) dialog.findViewById(R.id.input_comment);
		input.setHint(hint);
		final LinearLayout btn = (LinearLayout) dialog.findViewById(R.id.btn_publish_comment);
		btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		if(listener!=null)
		listener.onClickPublish(dialog, input, btn);
		}
		});

		dialog.setCancelable(true);
		dialog.show();

		// Waits 300 ms after show so the layout is placed before the input container's screen
		// position is read; the dialog field is checked because onDestory may have cleared it in
		// the meantime.
		new Handler().postDelayed(new Runnable() {
		@Override
		public void run() {
		if(listener!=null&&dialog!=null){
		int[] coord = new int[2];
		dialog.findViewById(R.id.input_comment_container).getLocationOnScreen(coord);
		listener.onShow(coord);
		}
		}
		}, 300);
		return dialog;
		}
	 
	 
		/**
		 * Closes any open dialog and clears the dialog and view references.
		 */
		public void onDestory(){
			if(dialog!=null&&dialog.isShowing())
				dialog.dismiss();
			dialog=null;
			iHouseSupplementCommentView=null;
		}

		/**
		 * Used by showInputComment to report publish taps, the input position after showing, and
		 * dismissal through the outer container.
		 */
		public static interface CommentDialogListener{
		void onClickPublish(Dialog dialog,EditText input,LinearLayout btn);
		void onShow(int[] inputViewCoordinatesInScreen);
		void onDismiss();
		}
}

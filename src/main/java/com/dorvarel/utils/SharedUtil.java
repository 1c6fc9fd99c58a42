/*
 * Builds a bottom popup grid of share targets and sends a link, title, description and thumbnail
 * to the chosen platform through the Umeng share SDK. Each constructor normalises the inputs: it
 * fills defaults for a blank title, content, url or image, cuts long content, and fixes the icon
 * list that drives the grid. share(view) opens the popup. A grid tap maps the tapped icon id to
 * one of four platform methods, each of which builds a ShareAction with the shared listener, and
 * then dismisses the popup. The activity window is dimmed while the popup is open, and dismissal
 * restores it.
 */
package com.dorvarel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarel.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedUtil {
    private Activity mActivity;
    private String title;
    private String img;
    private String url;
    private String mShareContent;
    /**
     * Thumbnail used by every platform method. It is built from the img string when one is given,
     * and from the bundled logo otherwise.
     */
    private UMImage urlImage;
    private PopupWindow mPopupWindow;
    /**
     * Only set by the six-argument constructor. When it is non-empty, it is shown as a heading in
     * the popup.
     */
    private String shareTitle;
    /**
     * Drawable ids in grid order. Both the grid labels and the tap handler switch on these ids, so
     * adding a platform needs an entry here and a case in each switch.
     */
    private ArrayList<Integer> mShareDrawer;
    Map<String,SHARE_MEDIA> mPlatformsMap=new HashMap<>();

    /**
     * A blank title or blank content falls back to a string resource, a blank img falls back to
     * the bundled logo, and a blank url falls back to a fixed address.
     */
    public SharedUtil(Activity activity, String title, String content, String url,String img) {
        mActivity=activity;
        this.title = title;
        this.img=img;
        this.url=url;
        mShareContent=content;
        if (TextUtils.isEmpty(title)){
            this.title=mActivity.getResources().getString(R.string.share_title);
        }
        if (!TextUtils.isEmpty(img)){
            urlImage = new UMImage(activity, img);
        }else {
            urlImage=new UMImage(activity, R.mipmap.logo_480_480);
        }
        if (TextUtils.isEmpty(mShareContent)){
            mShareContent=mActivity.getResources().getString(R.string.share_content);
        }else {
            // Content of 100 or more characters is cut to its first 100. For example, a
            // 150-character text keeps characters 0 to 99, while a 100-character text comes out
            // unchanged.
            if (mShareContent.length()>=100){
                mShareContent=mShareContent.substring(0,100);
            }
        }
        if (TextUtils.isEmpty(url)){
            this.url="http://www.app-share.example";
        }
        mShareDrawer=new ArrayList<>();
        mShareDrawer.add(R.mipmap.icon_pyquan);
        mShareDrawer.add(R.mipmap.icon_weixin);
        mShareDrawer.add(R.mipmap.icon_weibo);
        mShareDrawer.add(R.mipmap.icon_qq);
    }
    /**
     * Applies the same normalisation as the five-argument constructor, but a blank title or blank
     * content falls back to a fixed literal rather than a resource. shareTitle is kept for the
     * popup heading.
     */
    public SharedUtil(Activity activity, String title, String content, String url, String img, String shareTitle){
        mActivity=activity;
        this.title = title;
        this.img=img;
        this.url=url;
        mShareContent=content;
        this.shareTitle=shareTitle;
        if (TextUtils.isEmpty(title)){
            this.title="超值优惠券大放送，悦途诚邀您共享品质旅居生活。";
        }
        if (!TextUtils.isEmpty(img)){
            urlImage = new UMImage(activity, img);
        }else {
            urlImage=new UMImage(activity, R.mipmap.logo_480_480);
        }
        if (TextUtils.isEmpty(mShareContent)){
            mShareContent="优惠券免费领，可抵付现金！";
        }else {
            if (mShareContent.length()>=100){
                mShareContent=mShareContent.substring(0,100);
            }
        }
        if (TextUtils.isEmpty(url)){
            this.url="http://www.app-share.example";
        }
        mShareDrawer=new ArrayList<>();
        mShareDrawer.add(R.mipmap.icon_pyquan);
        mShareDrawer.add(R.mipmap.icon_weixin);
        mShareDrawer.add(R.mipmap.icon_weibo);
        mShareDrawer.add(R.mipmap.icon_qq);
    }
    /**
     * Inflates the share layout, wires the grid and the exit button, and shows the window at the
     * bottom. The view argument only anchors showAtLocation to its window.
     */
    private void showCustomUI(View view) {
        View popupWindow_view = View.inflate(mActivity, R.layout.popupwindow_um_share, null);
        TextView mTvShareExit= (TextView) popupWindow_view.findViewById(R.id.tv_share_exit);
        TextView tv_title= (TextView) popupWindow_view.findViewById(R.id.tv_share);
        // The heading is made visible only when a share title exists; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(shareTitle)){
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(shareTitle);
        }
        GridView gridView= (GridView) popupWindow_view.findViewById(R.id.gridView_share);
        GridViewAdapter adapter=new GridViewAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mShareDrawer, so the platform is picked from the tapped icon
                // id, not from the raw position.
                switch (mShareDrawer.get(position)){
                    case R.mipmap.icon_pyquan:
                        setCircleShareContent();
                        break;
                    case R.mipmap.icon_qq:
                        setQQShareContent();
                        break;
                    case R.mipmap.icon_weibo:
                        setSinaShareContent();
                        break;
                    case R.mipmap.icon_weixin:
                        setWeiXinShareContent();
                        break;
                }
                // Dismissing also fires the dismiss listener below, which restores the window
                // alpha.
                if (mPopupWindow!=null)mPopupWindow.dismiss();
            }
        });
        // Focusable, so the popup takes touch and key input while it is open.
        mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        // A background drawable is set so the popup can be dismissed by outside touches and the
        // back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.main_menu_animstyle);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0,0);
        // Dims the activity to half opacity. This is paired with the dismiss listener, which
        // resets the alpha to 1.
        backgroundAlpha(0.5f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        mTvShareExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // The attributes are read, changed and written back, because the new alpha only takes
        // effect through setAttributes.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }
    /**
     * Single callback for all four share actions. Only a successful result gives feedback, by
     * logging the platform and showing a success toast; start, error and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    /**
     * Each call inflates and shows a new popup and replaces mPopupWindow.
     */
    public void share(View view) {
        showCustomUI(view);
    }

    private boolean isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
    /**
     * 微信分享，好友
     */
    private void setWeiXinShareContent() {
        // The three link-card methods build the same UMWeb from url, title, urlImage and
        // mShareContent, and differ only in their target platform.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(urlImage);
        web.setDescription(mShareContent);
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(web).share();
    }
    /**
     * 朋友圈
     */
    private void setCircleShareContent() {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(urlImage);
        web.setDescription(mShareContent);
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(web).share();
    }
    /**
     * QQ分享
     */
    private void setQQShareContent() {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(urlImage);
        web.setDescription(mShareContent);
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(web).share();
    }

    private void setSinaShareContent() {
        // Weibo gets no link card. The url is appended straight after the content text with no
        // separator, and the thumbnail is sent as a plain image.
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText(mShareContent + url)
                .withMedia(urlImage).share();
    }

    /**
     * Holds the icon and label views of one grid cell, so a recycled cell skips findViewById.
     */
    class ViewHolder{
        ImageView mImageShare;
        TextView mTextShare;
    }
    /**
     * Feeds mShareDrawer to the grid. Each item is an icon id, and each item id is simply the
     * position.
     */
    class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mShareDrawer.size();
        }

        @Override
        public Object getItem(int position) {
            return mShareDrawer.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no cell to recycle, so a new one is inflated and
            // its holder is stored as the tag. Otherwise the stored holder is reused.
            if (convertView==null){
                holder=new ViewHolder();
                convertView=View.inflate(mActivity, R.layout.item_shared_gridview, null);
                holder.mImageShare= (ImageView) convertView.findViewById(R.id.image_share);
                holder.mTextShare= (TextView) convertView.findViewById(R.id.tv_share);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            holder.mImageShare.setImageResource(mShareDrawer.get(position));
            // The label is chosen by icon id, matching the tap switch. An id with no case would
            // leave whatever text the recycled cell already had.
            switch (mShareDrawer.get(position)){
                case R.mipmap.icon_pyquan:
                    holder.mTextShare.setText(mActivity.getResources().getString(R.string.pyq));
                    break;
                case R.mipmap.icon_qq:
                    holder.mTextShare.setText(mActivity.getResources().getString(R.string.qq));
                    break;
                case R.mipmap.icon_weibo:
                    holder.mTextShare.setText(mActivity.getResources().getString(R.string.wb));
                    break;
                case R.mipmap.icon_weixin:
                    holder.mTextShare.setText(mActivity.getResources().getString(R.string.wx));
                    break;
            }
            return convertView;
        }
    }
}

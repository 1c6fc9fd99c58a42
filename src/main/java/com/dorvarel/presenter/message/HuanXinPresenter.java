/*
 * Base presenter for chat screens. It starts login and logout requests, moves the SDK result
 * callbacks onto the thread that built it, and builds and sends the app's text, image and custom
 * house or travel messages. Each OnHuanxin method packs its action, code or progress and text into
 * a Handler Message, and handleMessage unpacks it into the matching OnMessage method. After a
 * successful login it loads groups and conversations. A login error with code 202 refreshes the
 * stored password and logs in again. Every outgoing message carries nickname, avatar and identity
 * attributes, and HuanXinHelper reads "nickname" from these attributes for notification titles.
 */
package com.dorvarel.presenter.message;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.MessageHouseModel;
import com.dorvarel.entity.MessageTravel;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HuanXinPresenter extends BasePresenter implements IHuanXinPresenter {
    /**
     * Action codes for login and logout; they are protected so subclasses can match on them.
     */
    protected final int HuanXinLoginAction = 10001;
    protected final int HuanXinLogoutAction = 10002;

    /**
     * Values for Message.what that pick the OnMessage method in handleMessage; they are separate
     * from the action codes, which ride in arg1.
     */
    private final int HuanXinSuccess = 10003;
    private final int HuanXinError = 10004;
    private final int HuanXinProgress = 10005;
    /**
     * Created in the constructor. onDestroy removes every pending message, so no queued OnMessage
     * call runs after that.
     */
    private Handler handler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public HuanXinPresenter() {
        // A Handler built without arguments binds to the looper of the constructing thread, so
        // every OnMessage call runs on whichever thread created the presenter.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HuanXinSuccess:
                        OnMessageSuccess(msg.arg1);
                        break;
                    case HuanXinError:
                        // String.valueOf turns a null message into the text "null".
                        OnMessageError(msg.arg1, msg.arg2, String.valueOf(msg.obj));
                        break;
                    case HuanXinProgress:
                        OnMessageProgress(msg.arg1, msg.arg2, String.valueOf(msg.obj));
                        break;
                }
            }
        };
    }

    @Override
    public void OnHuanxinSuccess(int action) {
        // The action travels in arg1; Error and Progress also use arg2 for the code or progress
        // value and obj for the text.
        Message message = handler.obtainMessage(HuanXinSuccess);
        message.arg1 = action;
        handler.sendMessage(message);
    }

    @Override
    public void OnHuanxinError(int action, int code, String message) {
        Message messages = handler.obtainMessage(HuanXinError);
        messages.obj = message;
        messages.arg1 = action;
        messages.arg2 = code;
        handler.sendMessage(messages);
    }

    @Override
    public void OnHuanxinProgress(int action, int progress, String status) {
        Message messages = handler.obtainMessage(HuanXinProgress);
        messages.obj = status;
        messages.arg1 = action;
        messages.arg2 = progress;
        handler.sendMessage(messages);
    }

    @Override
    public void OnMessageSuccess(int action) {
        switch (action) {
            case HuanXinLoginAction:
                // After a successful login, groups and conversations are loaded from the SDK's
                // local store before the logged-in state is logged.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                LogUtils.i("jz", EMClient.getInstance().isLoggedInBefore() + " login");
                break;
        }
    }

    @Override
    public void OnMessageError(int action, int code, String message) {
        switch (action) {
            case HuanXinLoginAction:
                // Only error code 202 on login leads to a password refresh; other codes and other
                // actions are ignored.
                if (code == 202) {
                    updateHuanxinPwd();
                }
                break;
        }
    }

    @Override
    public void OnMessageProgress(int action, int progress, String status) {
        switch (action) {
        }
    }

    @Override
    public void huanxinLogin(String code, String pwd) {
        TangoApis.huanxinLogin(code, pwd, HuanXinLoginAction, this);
    }

    @Override
    public void huanxinLogout() {
        TangoApis.huanxinLogout(HuanXinLogoutAction, this);
    }

    /**
     * Builds a one-to-one text message, attaches the sender attributes and sends it at once. It
     * returns the same message object it passed to sendMessage.
     */
    protected EMMessage sendTxtMessage(String info, String toChatUsername, String nickname, String avatar, String identity) {
        //msg 消息的内容 toChatUserName 为用户名或者群id
        EMMessage message = EMMessage.createTxtSendMessage(info, toChatUsername);
        message.setAttribute(HuanXinValue.NickName, nickname);
        message.setAttribute(HuanXinValue.Avatar, avatar);
        message.setAttribute(HuanXinValue.Identity, identity);

        //如果是群聊，设置chattype,默认是单聊
        message.setChatType(EMMessage.ChatType.Chat);//点对点
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    protected EMMessage sendImgMessage(String imagePath, String toChatUsername, String nickname, String avatar, String identity) {
        //imagePath 为图片本地路径，false为不发送原图
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);

        message.setAttribute(HuanXinValue.NickName, nickname);
        message.setAttribute(HuanXinValue.Avatar, avatar);
        message.setAttribute(HuanXinValue.Identity, identity);

        message.setChatType(EMMessage.ChatType.Chat);//点对点
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    protected EMMessage sendCustomInfoMessage(MessageHouseModel messageHouseModel, String toChatUsername,
                                              String nickname, String avatar, String identity) {
        // The body is the fixed "[房源]" text, and the house fields go in attributes. The "type"
        // attribute marks the message as a house card, and HuanXinHelper checks it when choosing
        // notification text.
        EMMessage message = EMMessage.createTxtSendMessage(HuanXinValue.Message_House, toChatUsername);
        //extType快捷消息的type或者其他类型的type

        message.setAttribute(HuanXinValue.Type, HuanXinValue.CustomMessageTypeHouse);
        message.setAttribute(HuanXinValue.NickName, nickname);
        message.setAttribute(HuanXinValue.Avatar, avatar);
        message.setAttribute(HuanXinValue.Identity, identity);

        message.setAttribute(HuanXinValue.HouseId, messageHouseModel.getHouseId());
        message.setAttribute(HuanXinValue.HouseTitle, messageHouseModel.getTitle());
        message.setAttribute(HuanXinValue.HouseCoverImg, messageHouseModel.getCoverImg());
        message.setAttribute(HuanXinValue.HousePrice, messageHouseModel.getPrice());
        message.setAttribute(HuanXinValue.HouseProvinceName, messageHouseModel.getProvinceName());
        message.setAttribute(HuanXinValue.HouseCityName, messageHouseModel.getCityName());

        message.setChatType(EMMessage.ChatType.Chat);//点对点
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    protected EMMessage sendCustomInfoTravelMessage(MessageTravel messageTravel, String toChatUsername,
                                                    String nickname, String avatar, String identity) {
        // Built like the house card, but the body is "[旅行]". Because the travel and house keys
        // share names such as "title" and "price", receivers can tell the two apart only by the
        // "type" attribute.
        EMMessage message = EMMessage.createTxtSendMessage(HuanXinValue.Message_Travel, toChatUsername);

        //extType快捷消息的type或者其他类型的type
        message.setAttribute(HuanXinValue.Type, HuanXinValue.CustomMessageTypeTravel);
        message.setAttribute(HuanXinValue.NickName, nickname);
        message.setAttribute(HuanXinValue.Avatar, avatar);
        message.setAttribute(HuanXinValue.Identity, identity);

        message.setAttribute(HuanXinValue.TravelTid, messageTravel.getTid());
        message.setAttribute(HuanXinValue.TravelName, messageTravel.getTravelName());
        message.setAttribute(HuanXinValue.TravelTitlePic, messageTravel.getTitlePic());
        message.setAttribute(HuanXinValue.TravelPrice, messageTravel.getPrice());
        message.setAttribute(HuanXinValue.TravelOrderType, messageTravel.getOrderType());

        message.setChatType(EMMessage.ChatType.Chat);//点对点
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    private void updateHuanxinPwd() {
        // Reads the first stored user and does nothing if there is no user or no mobile number.
        // The request answers on OkHttp's callback thread. When the reply has code 0, its "data"
        // is saved as the new password in the stored user, and login is retried with the mobile
        // and that password. A network failure is ignored, and a parse error is only logged.
        final UserUtils userUtils = new UserUtils(TangoApp.getContext());
        UserInfo userInfo = null;
        if (userUtils.getUserList() != null && userUtils.getUserList().size() > 0) {
            userInfo = (UserInfo) userUtils.getUserList().get(0);
        }
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getMobile())) {
            final UserInfo finalUserInfo = userInfo;
            TangoApis.getUpdateHuanXinPwd("86", userInfo.getMobile(), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("code") == 0) {
                                String huanxinPwd = jsonObject.getString("data");
                                finalUserInfo.setHuanxin(huanxinPwd);
                                userUtils.updateUser(finalUserInfo);
                                TangoApis.huanxinLogin(finalUserInfo.getMobile(), finalUserInfo.getHuanxin());
                            }
                        } catch (Exception e) {
                            LogUtils.i("jz", "updateHuanxin:" + e.getMessage());
                        }
                    }
                }
            });
        }
    }

}

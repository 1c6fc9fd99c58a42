/*
 * Operations a chat screen's presenter offers: setup and login, sending text, images and custom
 * house or travel cards to the user named by toChatUsername, taking or picking photos, turning a
 * message list into screen data, and loading older messages.
 */
package com.dorvarel.presenter.message;

import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.dorvarel.entity.MessageHouseModel;
import com.dorvarel.entity.MessageTravel;

import java.util.List;

public interface IMessageChatPresenter {
    void initData();

    void huanXinLogin();

    void sendMessage(String content, String toChatUsername);

    void getMessageList(List<EMMessage> emMessagesList);

    void sendImg(String imagePath, String toChatUsername);

    void sendCustomMessage(MessageHouseModel messageHouseModel, String toChatUsername);

    void sendCustomMessageTravel(MessageTravel messageTravel, String toChatUsername);

    void doTakePhoto();

    void doPickPhotoFromGallery(Intent data);

    void loadMoreMessages();
}

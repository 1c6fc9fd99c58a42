/*
 * Wraps an object in a pooled Message with code whate and queues it on the given Handler.
 */
package com.dorvarel.presenter.personal;

import android.os.Handler;
import android.os.Message;

public class HandlerMessage {

    public static void sendMsg(Handler handler,int whate, Object object){
        Message message = Message.obtain(handler, whate);
        message.obj = object;
        handler.sendMessage(message);
    }
}

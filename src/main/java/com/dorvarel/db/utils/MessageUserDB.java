/*
 * Keeps chat contact records in greenDAO and hands them out keyed by user_id. Saving uses
 * insertOrReplace, so saving the same key again overwrites the row. Each method catches exceptions
 * and prints the stack trace, so failure shows only as a null or missing result.
 * getMessageUserList reads the table only when the EMClient chat client reports an earlier login.
 */
package com.dorvarel.db.utils;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.dorvarel.db.DBHelper;
import com.dorvarel.entity.MessageUser;

import greendao.gen.MessageUserDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageUserDB {
    private DBHelper dbHelper;
    private Context context;
    /**
     * Holds the last map built by getMessageUserList; stays null until a call is made while logged
     * in.
     */
    private Map<String,MessageUser> contactList;

    public MessageUserDB(Context context){
        dbHelper = DBHelper.getInstance();
        this.context=context;
    }

    public void saveMessageUser(MessageUser messageUser){
        try {
            dbHelper.getDaoSession(context).insertOrReplace(messageUser);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void deleteMessageUser(MessageUser messageUser){
        try {
            dbHelper.getDaoSession(context).delete(messageUser);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void deleteMessageUser_Id(String user_Id){
        try {
            // get(0) throws when no row has this user_id; the catch swallows it, so nothing is
            // deleted.
            MessageUser messageUser = dbHelper.getDaoSession(context).queryBuilder(MessageUser.class).where(MessageUserDao.Properties.User_id.eq(user_Id)).list().get(0);
            dbHelper.getDaoSession(context).delete(messageUser);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public Map<String,MessageUser> getMessageUserList(){
        if(EMClient.getInstance().isLoggedInBefore()){
            contactList = getMessageUserListfromDB();
        }
        return contactList;
    }

    private Map<String,MessageUser> getMessageUserListfromDB()  {
        Map<String,MessageUser> userList = new HashMap<>();
        List<MessageUser> users = null;

        try {
            users = dbHelper.getDaoSession(context).loadAll(MessageUser.class);
            if(users != null && users.size() > 0){
                for(int i = 0;i < users.size();i++){
                    // Keyed by user_id, so rows sharing an id collapse into the last one loaded.
                    userList.put(users.get(i).getUser_id(), users.get(i));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return userList;
    }

    public MessageUser getMessageUser(String user_id){
        MessageUser messageUser = null;
        try {
            // When no row matches, get(0) throws, the catch runs and null is returned.
            messageUser = dbHelper.getDaoSession(context).queryBuilder(MessageUser.class).where(MessageUserDao.Properties.User_id.eq(user_id)).list().get(0);
        }catch (Exception e){
            e.printStackTrace();
        };
        return messageUser;
    }
}

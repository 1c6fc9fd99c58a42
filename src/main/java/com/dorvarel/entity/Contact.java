/*
 * Holds a contact with a username and an optional nickname, and can be passed through an Android
 * Parcel. getNick falls back to the username when no nickname is set. Only the username is written
 * to the parcel, so an object rebuilt through CREATOR has a null nick and returns its username
 * from getNick.
 */
package com.dorvarel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements Parcelable {
    
    protected String username;
    protected String nick;

    /**
     * Leaves both fields null.
     */
    protected Contact() {
        
    }
    
    public Contact(String username){
        this.username = username;
    }
    
    public String getUsername() {
        return username;
    }
    
    public void setNick(String pNick) {
        this.nick = pNick;
    }
    
    public String getNick() {
        return nick == null ? getUsername() : nick;
    }
    
    
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(username);
	}
	
	
	/**
	 * Must read fields in the order writeToParcel wrote them, which here is just the username.
	 */
	private Contact(Parcel in) {
		this.username = in.readString();
	}
	
	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		public Contact createFromParcel(Parcel p) {
			return new Contact(p);
		}
		
		public Contact[] newArray(int size) {
		  return new Contact[size];
		}
	};
}

/*
 * Parses a user-info reply into account, email, phone and alias fields, plus whether email and
 * phone are verified, and decides whether the bind-mobile prompt should show. The constructor
 * passes the raw text to setResponseJson before checking getCode(), and reads fields only when the
 * code is 1. Any key missing from the JSON keeps its default: null for strings, false for flags.
 * The prompt shows only when the reply's switch and the isShowBindMobile flag on the shared
 * DataCache instance are both true.
 */
package com.cyrorel.session.response;

import com.cyrorel.data.DataCache;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 获取用户响应
 *
 *
 */
public class UserInfoResponse extends AbstractBaseResponse {

    private String account; 
    private String email; 
    private String alias; 
    private String mobile;
    private boolean isEmailAuthed;
    private boolean isMobileAuthed;
    
    private boolean bindMobileSwitch = false;
    
    public UserInfoResponse(String content) {
        this.setResponseJson(content);

        try {
        	if(getCode() == 1) {
        		JSONObject json = new JSONObject(content);
        		
        		if(json.has("account")) {
        			this.account = json.getString("account");
        		}
        		
        		// Only the exact string "1" marks the email as verified; any other value leaves it
        		// false.
        		if(json.has("emailAuth")) {
        			this.isEmailAuthed = json.getString("emailAuth").equals("1");
        		}
        		
        		if(json.has("email")) {
        			this.email = json.getString("email");
        		}
        		
        		if(json.has("phoneAuth")) {
        			this.isMobileAuthed = json.getString("phoneAuth").equals("1");
        		}
        		
        		if(json.has("phone")) {
        			this.mobile = json.getString("phone");
        		}
        		
        		if(json.has("alias")) {
        			this.alias = json.getString("alias");
        		}
        		
        		if(json.has("bindMobileSwitch")) {
        			this.bindMobileSwitch = json.getBoolean("bindMobileSwitch");
        		}
        	}
        } catch(JSONException e) {
        	e.printStackTrace();
        }
    }


	public boolean isMobileBound() {
		return isMobileAuthed;
	}


	public String getMobile() {
		return mobile;
	}


	public String getAccount() {
		return account;
	}


	public boolean isEmailBound() {
		return isEmailAuthed;
	}


	public String getEmail() {
		return email;
	}


	public String getAlias() {
		return alias;
	}


	public boolean isBindMobileShow() {
		boolean isShow = DataCache.getInstance().isShowBindMobile;
		if(isShow) {
			return this.bindMobileSwitch;
		} else {
			return false;
		}
	}
}

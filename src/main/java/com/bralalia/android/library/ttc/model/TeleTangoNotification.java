/*
 * Holds one notification's fields, all strings, with a getter and setter for each; nothing
 * formats, parses or validates them.
 */
package com.bralalia.android.library.ttc.model;

/**
 * Fields carry no access modifier, so classes in this package can bypass the setters; every field
 * starts null.
 */
public class TeleTangoNotification {
    String id;
    String name;
    String fb_user_id;
    /**
     * The field and its accessors are spelled thumnail; any code or mapper that matches by field
     * name must use that exact spelling.
     */
    String thumnail;
    String type;
    String title_text;
    String body_text;
    /**
     * action and type are free strings; no fixed set of values is enforced here, so callers must
     * handle unknown or null ones.
     */
    String action;
    String profile_pic_url;
    String app_user_id;
    String app_name;
    /**
     * conversation_id, app_user_id and fb_user_id are independent strings; nothing here checks
     * that they point to existing records.
     */
    String conversation_id;
    /**
     * created is a plain string; ordering notifications by it needs parsing by the caller, since
     * string order matches time order only for some formats.
     */
    String created;
    
    public String getAction() {
        return action;
    }
    
    public String getApp_name() {
        return app_name;
    }
    
    public String getApp_user_id() {
        return app_user_id;
    }
    
    public String getBody_text() {
        return body_text;
    }
    
    public String getConversation_id() {
        return conversation_id;
    }
    
    public String getCreated() {
        return created;
    }
    
    public String getFb_user_id() {
        return fb_user_id;
    }
    
    public String getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    public String getProfile_pic_url() {
        return profile_pic_url;
    }
    
    public String getThumnail() {
        return thumnail;
    }
    
    public String getTitle_text() {
        return title_text;
    }
    
    public String getType() {
        return type;
    }
    
    public void setAction(String action) {
        this.action = action;
    }
    
    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
    
    public void setApp_user_id(String app_user_id) {
        this.app_user_id = app_user_id;
    }
    
    public void setBody_text(String body_text) {
        this.body_text = body_text;
    }
    
    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }
    
    public void setCreated(String created) {
        this.created = created;
    }
    
    public void setFb_user_id(String fb_user_id) {
        this.fb_user_id = fb_user_id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }
    
    public void setThumnail(String thumnail) {
        this.thumnail = thumnail;
    }
    
    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }
    
    public void setType(String type) {
        this.type = type;
    }


}

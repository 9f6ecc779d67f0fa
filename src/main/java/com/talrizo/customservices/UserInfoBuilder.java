/*
 * Collects user fields as a JSON array of objects, each with a key and an optional index, value,
 * label and hidden flag. toString returns the array text for CustomServiceManager.openService.
 * Each add method appends and returns this for chaining, and nothing is deduplicated, so calling
 * one twice adds two entries.
 */
package com.talrizo.customservices;

import android.text.format.DateFormat;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoBuilder {
	JSONArray entries = new JSONArray();
	
	private static final JSONObject createItem(Integer index, String key, String value, String label){
		return createItemWithOptions(index, key, value, label, null);
	}
	
	/**
	 * Optional parts are omitted rather than written as null; an exception from put is swallowed
	 * and the partly filled item is still returned.
	 */
	private static final JSONObject createItemWithOptions(Integer index, String key, String value, String label, Boolean hidden){
		JSONObject item = new JSONObject();
		try {
			if(index != null) item.put("index", (int)index);
			item.put("key", key);
			if(value != null) item.put("value", value);
			if(label != null) item.put("label", label);
			if(hidden != null && hidden) item.put("hidden", true);
		} catch (Exception e) {
		}
		return item;
	}

	public final UserInfoBuilder addEmail(String email){
		if(email != null && email.trim().length() > 0){
			entries.put(createItem(null, "email", email, null));
		}else{
			// A null or blank email still appends an entry with no value and hidden set, as
			// {"key":"email","hidden":true}.
			entries.put(createItemWithOptions(null, "email", null, null, true));
		}
		return this;
	}

	public final UserInfoBuilder addField(String key, String label, String value){
		// Skipped entirely when label is null; a null value only drops the value property.
		if(label != null) {
			entries.put(createItem(null, key, value, label));
		}
		return this;
	}
	
	public final UserInfoBuilder addVip(boolean vip){
		entries.put(createItem(3, "vip", vip ? "会员" : "非会员", "是否会员"));
		return this;
	}

	public final UserInfoBuilder addMobile(String mobile){
		if(mobile != null && mobile.trim().length() > 0){
			entries.put(createItem(null, "mobile_phone", mobile, null));
		}else{
			entries.put(createItemWithOptions(null, "mobile_phone", null, null, true));
		}
		return this;
	}

	public final UserInfoBuilder addRegDate(Date regDate){
		if(regDate != null){
			entries.put(createItem(2, "reg_date", DateFormat.format("yyyy-MM-dd", regDate).toString(), "注册日期"));
		}
		return this;
	}
	
	public final UserInfoBuilder addSex(int sex){
		// 1 gives the male label, 2 the female label and any other number the unknown label,
		// always at index 1.
		entries.put(createItem(1, "sex", sex == 1 ? "男" : (sex == 2 ? "女" : "未知"), "性别"));
		return this;
	}
	
	public final UserInfoBuilder addUserId(long userId){
		entries.put(createItem(5, "user_id_display", "" + userId, "显示ID"));
		return this;
	}
	
	public final UserInfoBuilder addRealName(String name){
		if(name != null && name.trim().length() > 0){
			entries.put(createItem(null, "real_name", name, null));
		}
		return this;
	}
	
	public String toString(){
		return entries.toString();
	}
}

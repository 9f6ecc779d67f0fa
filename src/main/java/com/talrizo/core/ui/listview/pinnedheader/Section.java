/*
 * Model for one titled group of list items, carrying a numeric type and extra view-side tags that
 * JSON serialization skips. The section owns its item list: setItems and addItems copy entries
 * into it rather than replacing it, and a null list is ignored, while getItems returns the live
 * list.
 */
package com.talrizo.core.ui.listview.pinnedheader;

import app.fitness.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Section<T> extends BaseModel{

	private String title;
	/**
	 * Created once and never reassigned, so a reference taken from getItems stays valid across
	 * setItems.
	 */
	private List<T> items = new ArrayList<T>();
	private int type = 0;

	@JsonIgnore
	private Object tag;
	@JsonIgnore
	private Map<String, Object> tags = new HashMap<String, Object>();
	
	public Section() {
		
	}
	
	@JsonIgnore
	public void add(T object) {
		this.items.add(object);
	}

	@JsonIgnore
	public void addItems(List<T> items) {
		if(items != null)
			this.items.addAll(items);
	}
	
	@JsonIgnore
	public void clear(){
		this.items.clear();
	}

	public List<T> getItems() {
		return items;
	}

	@JsonIgnore public Object getTag() {
		return tag;
	}

	@JsonIgnore public Object getTag(String key) {
		return tags.get(key);
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setItems(List<T> items) {
		this.items.clear();
		if(items != null)
			this.items.addAll(items);
	}

	@JsonIgnore public void setTag(Object tag) {
		this.tag = tag;
	}

	@JsonIgnore public void setTag(String key, Object tag) {
		this.tags.put(key, tag);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	@JsonIgnore public int size() {
		return this.items.size();
	}	

	
}

/*
 * Model for one list section: a type, a title, a list of items and untyped tags for callers.
 * Jackson serialises the items under the name items and skips the tags. setItemHidden makes
 * getItems return a separate empty list, while size, add and clear still act on the real items.
 */
package com.talrizo.core.ui.recyclerview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import app.fitness.model.BaseModel;

public class Section<T> extends BaseModel {
	private int type;
	@JsonProperty("items")
	private List<T> items = new ArrayList<>();
	private List<T> empty = new ArrayList<>();
	private boolean itemHidden = false;
	private String title;
	@JsonIgnore
	private Object tag;
	@JsonIgnore
	private Map<String, Object> tags= new HashMap<>();

	@JsonIgnore
	public Object getTag() {
		return tag;
	}

	@JsonIgnore
	public Object getTag(String tag) {
		return tags.get(tag);
	}

	@JsonIgnore
	public void setTag(Object tag) {
		this.tag = tag;
	}

	@JsonIgnore
	public void setTag(String t, Object tag) {
		tags.put(t, tag);
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	@JsonIgnore
	public List<T> getItems() {
		// Hidden sections show readers an empty list. The stored items are kept, so unhiding
		// restores them.
		return itemHidden?empty:items;
	}
	@JsonIgnore
	public void add(T e){
		items.add(e);
	}
	@JsonIgnore
	public void addItems(List<T> list){
		if(list!=null){
			items.addAll(list);
		}
	}
	public void setItems(List<? extends T> list){
		// Clears before copying, so a null list empties the section. The elements are copied, so
		// later changes to the caller's list do not reach this one.
		items.clear();
		if(list!=null){
			items.addAll(list);
		}
	}

	@JsonIgnore
	public int size(){
		return items.size();
	}

	@JsonIgnore
	public void clear(){
		items.clear();
	}

	public boolean isItemHidden() {
		return itemHidden;
	}

	public void setItemHidden(boolean b) {
		this.itemHidden = b;
	}

}

/*
 * Models one entry of a menu tree read from JSON. An entry has a key, a value, a text, a type, a
 * screen, a menu path, a numeric order and a list of child entries. Because subItems holds more
 * ResponseLPMenuItem objects, Gson parses nested menus to any depth in one pass. Callers walk the
 * tree by recursing into getSubItems.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseLPMenuItem {

	@SerializedName("key")
	private String key;

	public void setKey(final String key) {
		this.key = key;
	}

	@SerializedName("value")
	private String value;

	public void setValue(final String value) {
		this.value = value;
	}

	/**
	 * This is a primitive int, so an entry without "order" gets 0. Nothing in this class sorts
	 * entries by it.
	 */
	@SerializedName("order")
	private int order;

	public void setOrder(final int order) {
		this.order = order;
	}

	@SerializedName("type")
	private String type;

	public void setType(final String type) {
		this.type = type;
	}

	@SerializedName("menuPath")
	private String menuPath;

	public void setMenuPath(final String menuPath) {
		this.menuPath = menuPath;
	}

	/**
	 * This is null for an entry whose JSON lacks "subItems", so a recursive walk must check it
	 * before iterating.
	 */
	@SerializedName("subItems")
	private List<ResponseLPMenuItem> subItems;

	public void setSubItems(final List<ResponseLPMenuItem> subItems) {
		this.subItems = subItems;
	}

	@SerializedName("text")
	private String text;

	public void setText(final String text) {
		this.text = text;
	}

	@SerializedName("screen")
	private String screen;

	public void setScreen(final String screen) {
		this.screen = screen;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public int getOrder() {
		return order;
	}

	public String getType() {
		return type;
	}

	public String getMenuPath() {
		return menuPath;
	}

	public List<ResponseLPMenuItem> getSubItems() {
		return subItems;
	}

	public String getText() {
		return text;
	}

	public String getScreen() {
		return screen;
	}

	/**
	 * Six of the parameters are Strings, so passing them out of order compiles but stores values
	 * in the wrong fields. subItems comes last in the list, although it is assigned before text
	 * and screen.
	 */
	public ResponseLPMenuItem(
								final String key,
								final String value,
								final int order,
								final String type,
								final String menuPath,
								final String text,
								final String screen,
								final List<ResponseLPMenuItem> subItems) {
		super();
		this.key = key;
		this.value = value;
		this.order = order;
		this.type = type;
		this.menuPath = menuPath;
		this.subItems = subItems;
		this.text = text;
		this.screen = screen;
	}

}

/*
 * Pairs a page name under "page" with the list of ResponseLPPageItem entries under "items", so one
 * JSON object describes one page.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseLPPages {

	@SerializedName("page")
	private String page;

	public void setPage(final String page) {
		this.page = page;
	}

	/**
	 * This is null rather than an empty list when the "items" key is absent.
	 */
	@SerializedName("items")
	private List<ResponseLPPageItem> items;

	public void setItems(final List<ResponseLPPageItem> items) {
		this.items = items;
	}

	public String getPage() {
		return page;
	}

	public List<ResponseLPPageItem> getItems() {
		return items;
	}

	public ResponseLPPages(final String page, final List<ResponseLPPageItem> items) {
		super();
		this.page = page;
		this.items = items;
	}

}

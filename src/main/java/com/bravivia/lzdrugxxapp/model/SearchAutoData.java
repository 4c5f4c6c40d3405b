/*
 * Holds one suggestion word, set only by the constructor and read through getContent.
 */
package com.bravivia.lzdrugxxapp.model;

/**
 * 搜索提示列表中的一条历史关键字
 */
public class SearchAutoData {
	private String content;

	public SearchAutoData(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}

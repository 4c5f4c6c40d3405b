/*
 * Plain bean for one article row: id, title and sendDate are strings stored as given, with no
 * checks, and stay null until their setters run.
 */
package com.bravivia.lzdrugxxapp.model;

/**
 * 资料、公告、政策列表中的一条文章
 */
public class ZlDataModel {
	private String id;
	private String title;
	private String sendDate;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
}

/*
 * Holds one vocabulary entry as a plain mutable bean with a no-argument constructor and a getter
 * and setter for each field. No method validates or converts its value.
 */
package com.welvotor.englishidiom.model;

public class Voc {

	private String id;
	private String word;
	private String mean;
	private String example;
	private int like;
	private String note;
	/**
	 * Starts as an empty string, while the other String fields stay null until they are set.
	 */
	private String updated = "";
	private int is_pro;
	public Voc() {
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return this.id;
	}

	public void setWord(String word) {
		this.word = word;
	}
	public String getWord() {
		return this.word;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}
	public String getMean() {
		return this.mean;
	}

	public void setExample(String example) {
		this.example = example;
	}
	public String getExample() {
		return this.example;
	}

	public void setLike(int like) {
		this.like = like;
	}
	public int getLike() {
		return this.like;
	}

	public void setNote(String note) {
		this.note = note;
	}
	public String getNote() {
		return this.note;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}
	public String getUpdated() {
		return this.updated;
	}

	public void setIs_pro(int is_pro) {
		this.is_pro = is_pro;
	}
	public int getIs_pro() {
		return this.is_pro;
	}

}

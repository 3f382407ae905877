package com.welvotor.englishidiom.model;

/**
 * One row of the category drawer: its title and icon, and a counter text shown only when
 * isCounterVisible is true (the drawer passes the row's index there, hidden).
 */
public class NavDrawerItem {

	private String title;
	private int icon;
	private boolean isCounterVisible;
	private String count;

	public NavDrawerItem(String title, int icon, boolean isCounterVisible, String count) {
		this.title = title;
		this.icon = icon;
		this.isCounterVisible = isCounterVisible;
		this.count = count;
	}

	public String getTitle() {
		return this.title;
	}

	public int getIcon() {
		return this.icon;
	}

	public boolean getCounterVisibility() {
		return this.isCounterVisible;
	}

	public String getCount() {
		return this.count;
	}
}

/*
 * Button description with an icon id, a title and an action code. All three are set once by the
 * constructor and, with no setters, can only be read back through the getters.
 */
package com.dorsabex.zhiliaoyoufang.bean;

public class HomeActionBtnBean {

	private int iconId;
	private String title;
	private int action; // 代表按钮点击图标的跳转

	public HomeActionBtnBean(int iconId, String title, int action) {
		super();
		this.iconId = iconId;
		this.title = title;
		this.action = action;
	}

	public int getIconId() {
		return iconId;
	}

	public String getTitle() {
		return title;
	}

	public int getAction() {
		return action;
	}

}

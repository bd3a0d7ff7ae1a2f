/*
 * Click callback whose one method, onClickCurrBang, is handed the int position of the item.
 */
package com.welvivel.moyou.listener;

/**
 * @描述：Navigation点击事件
 */
public interface NavigationListener {
	public void onClickCurrBang(int position);
}

package com.bravivia.lzdrugxxapp.utils.listeners;

/**
 * 下拉选择控件,点击控件时的响应监听类(setHandedPopup(true)时生效)
 */
public interface OnSpinnerClickListener {
	/**
	 * 点击控件触发的事件
	 */
	void OnFinished();
}

package com.bravivia.lzdrugxxapp.utils.listeners;

/**
 * 下拉选择控件,选择后的响应监听类
 */
public interface OnSpinnerItemClickListener {
	/**
	 * 选择后触发的事件
	 * 
	 * @param potion
	 *            选择项的序号,从0开始
	 */
	void OnFinished(int potion);
}

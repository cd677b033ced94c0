package com.example.yuhao.ecommunity.swipebacklayout.app;

import com.example.yuhao.ecommunity.swipebacklayout.SwipeBackLayout;

public interface SwipeBackActivityBase {
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();

	/**
	 * Passing false turns off the swipe gesture for this activity, and true turns it back on.
	 */
	public abstract void setSwipeBackEnable(boolean enable);

	/**
	 * Scroll out contentView and finish the activity
	 */
	public abstract void scrollToFinishActivity();

}

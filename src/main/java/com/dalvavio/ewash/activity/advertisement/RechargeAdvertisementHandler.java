/*
 * Auto-scrolls RechargeFragment's advertisement ViewPager. Message 1 moves to the next page,
 * updates the indicator and schedules itself again 3000 ms later; 3 starts that cycle; 4 sets the
 * page counter from arg1. The fragment is held weakly, so messages that arrive after it is gone do
 * nothing.
 */
package com.dalvavio.ewash.activity.advertisement;

import android.os.Handler;
import android.os.Message;

import com.dalvavio.ewash.fragment.RechargeFragment;
import com.dalvavio.ewash.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 
 * @Description:广告
 */
public class RechargeAdvertisementHandler extends Handler {
	private WeakReference<RechargeFragment> reference;
	private int currentPage = 0;

	public RechargeAdvertisementHandler(WeakReference<RechargeFragment> reference) {
		this.reference = reference;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LogUtils.d("RechargeAdvertisementHandler", "receive message " + msg.what);
		RechargeFragment fragment = reference.get();
		if (fragment != null) {
			// Any pending message 1 is removed first, so cases 1 and 3 leave exactly one scheduled
			// advance, and case 4 stops the cycle until a 3 or 1 arrives.
			if (fragment.handler.hasMessages(1)) {
				fragment.handler.removeMessages(1);
			}
			switch (msg.what) {
			case 1:
				currentPage++;
				fragment.viewPager.setCurrentItem(currentPage);
				fragment.handler.sendEmptyMessageDelayed(1, 3000);
				fragment.updateIndicator(currentPage);
				break;
			case 3:
				fragment.handler.sendEmptyMessageDelayed(1, 3000);
				break;
			case 4:
				currentPage = msg.arg1;
				break;
			}
		}
	}
}

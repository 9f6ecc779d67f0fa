/*
 * Single shared entry point to the Unicorn customer-service SDK. One YSFOptions object is built
 * lazily and reused, so init and later updateAvatar calls change the same object, and updateAvatar
 * pushes it back through Unicorn.updateOptions. Unread-count changes from the SDK are fanned out
 * to weakly held listeners. URL clicks from SDK messages and from ClickFixedTextView both go to
 * the single urlClickListener.
 */
package com.talrizo.customservices;

import app.nim.session.callback.NotificationConfig;

import android.content.Context;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomServiceManager implements UnreadCountChangeListener {

	private static final CustomServiceManager INSTANCE = new CustomServiceManager();

	YSFOptions options;

	UrlClickListener urlClickListener;

	List<WeakReference<UnreadCountListener>> unreadListeners = new ArrayList<>();
	
	private YSFOptions buildOptions() {
		if (options == null) {
			options = new YSFOptions();

			options.statusBarNotificationConfig = new NotificationConfig();
			options.statusBarNotificationConfig.iconResId = R.drawable.ic_status_bar_notifier;
			// Notification taps open _7YuCSTranserActivity.
			options.statusBarNotificationConfig.targetActivity = _7YuCSTranserActivity.class;

			options.uiCustomization = new UICustomization();

			options.onMessageItemClickListener = new OnMessageItemClickListener() {
				// The field is read at click time, so a listener set after init still receives
				// clicks; with none set, the click is dropped.
				public void onURLClicked(Context context, String url) {
					if (urlClickListener != null) {
						urlClickListener.onURLClicked(context, url);
					}
				}
			};

		}
		return options;
	}

	public static CustomServiceManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 启动客服SDK（app key 取自设置 ysf_app_key），并登记未读数监听。
	 */
	public void init(Context context) {
		Unicorn.init(context, context.getString(R.string.ysf_app_key), buildOptions());
		Unicorn.addUnreadCountChangeListener(this, true);
	}

	public void updateAvatar(String rightAvatar) {
		YSFOptions options = buildOptions();
		options.uiCustomization.rightAvatar = rightAvatar;
		Unicorn.updateOptions(options);
	}

	/**
	 * csInfo must be non-null; a null title becomes a fixed default.
	 */
	public void openService(Context context, String title, long userId, UserInfoBuilder info, ConsultSourceInfo csInfo) {
		if(title == null) {
			title = "联系客服";
		}
		YSFUserInfo userInfo = new YSFUserInfo();
		userInfo.userId = "" + userId;
		// Without a builder, the user data is an empty JSON array, the same shape
		// UserInfoBuilder.toString produces.
		userInfo.data = info != null ? info.toString() : "[]";
		Unicorn.setUserInfo(userInfo);

		// 启动客服
		Unicorn.openServiceActivity(context, title, csInfo.buildConsultSource());
	}

	public void onUnreadCountChange(int count) {
		List<WeakReference<UnreadCountListener>> list = new ArrayList<>();
		// Listeners are copied under the lock and called outside it; ones already garbage
		// collected are skipped.
		synchronized (this) {
			list.addAll(unreadListeners);
		}
		for(WeakReference<UnreadCountListener> l : list){
			UnreadCountListener lll = l.get();
			if(lll != null) lll.onUnreadCountChange(count);
		}
	}

	public interface UrlClickListener {
		void onURLClicked(Context context, String url);
	}

	public interface UnreadCountListener {
		void onUnreadCountChange(int count);
	}

}

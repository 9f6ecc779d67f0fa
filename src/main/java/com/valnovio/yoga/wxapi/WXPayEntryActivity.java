package com.valnovio.yoga.wxapi;

/**
 * WeChat starts this screen with the answer to a PayReq (the SDK names it by this package and
 * class); it hands the answer to WeChatManager like WXEntryActivity does.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}

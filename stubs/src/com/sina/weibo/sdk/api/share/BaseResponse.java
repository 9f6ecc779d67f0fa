// Stand-in for the Weibo SDK 3.x (not served by any registry): sign-in and share are not reachable here.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
}

/*
 * Singleton that writes a Weibo OAuth token's uid, access token, refresh token and expiry time
 * into the shared SimpleCache under fixed keys, then asks the cache to persist asynchronously.
 */
package com.valnovio.yoga.wbapi;

import app.cache.SimpleCache;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

class WeiboTokenStore {
    private static final WeiboTokenStore instance = new WeiboTokenStore();

    public static WeiboTokenStore getInstance() {
        return instance;
    }

    public void saveToken(Oauth2AccessToken token) {
        SimpleCache.getInstance().putString("KEYSC_O_SINA_TOKEN_UID", token.getUid());
        SimpleCache.getInstance().putString("KEYSC_O_SINA_TOKEN_ACCESS_TOKEN", token.getToken());
        SimpleCache.getInstance().putString("KEYSC_O_SINA_TOKEN_REFRESH_TOKEN", token.getRefreshToken());
        SimpleCache.getInstance().putLong("KEYSC_O_SINA_TOKEN_EXPIRES_IN", token.getExpiresTime());
        // Called once after all four puts rather than after each value.
        SimpleCache.getInstance().saveAsync();
    }
}

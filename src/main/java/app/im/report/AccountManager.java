/*
 * Keeps the current IM account and process-wide SDK state in static fields, with one current
 * AccountManager instance. login clears any earlier account, opens the account's message and cache
 * databases, and connects a LinkClient on a background thread. onLinkReady then sends the signed
 * login request, and onLoginResult either stores the session and starts keep-alive, or refuses and
 * closes the link. logout and clear stop keep-alive, close the link and databases, and drop the
 * instance, while services, context and options remain.
 */
package app.im.report;

import app.database.CacheDatabase;
import app.database.MessageDatabase;
import app.database.SqliteDatabase;
import app.database.base.Database;
import app.im.report.biz.lbs.net.LbsManager;
import app.im.report.transport.LinkClient;
import app.im.report.transport.SessionInfo;
import app.im.report.transport.request.CancelRequest;
import app.im.report.transport.request.SignedRequest;
import app.im.sdk.client.message.AttachmentService;
import app.im.sdk.client.message.MessageService;
import app.im.sdk.client.message.MessageServiceImpl;
import app.keepalive.LinkKeepAlive;
import app.lbs.net.HostPort;
import app.lbs.net.IpVersion;
import app.codec.model.ElementData;
import app.log.Logger;
import app.nim.session.callback.ClientConfig;
import app.nim.session.callback.LoginState;
import app.nim.session.callback.NotifyStrings;
import app.nim.session.callback.SdkOptions;
import app.nim.session.callback.provider.MessageProvider;
import app.nim.session.callback.service.ChatMessageService;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前帐号与 SDK 运行状态: 登录、登出、服务、本地库。
 */
public class AccountManager {
    private static Context context;
    /**
     * Replaced on each login, and null options give DEFAULT again; clear leaves it alone, so
     * getAppKey and getConfig still read the last options after logout.
     */
    private static SdkOptions appState = SdkOptions.DEFAULT;
    private static AccountManager instance;
    private static LinkClient link;
    private static LinkKeepAlive keepAlive;
    private static Database messageDatabase;
    private static Database cacheDatabase;
    private static final NotifyStrings notifyStrings = new NotifyStrings();
    private static MessageProvider ysfProvider;
    /**
     * Filled once in the static block and afterwards only read by getService.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    private final String account;
    private final String token;
    private final String appKey;
    /**
     * Null until a successful onLoginResult stores the server's session id.
     */
    private String session;
    /**
     * Public and mutable; login copies it from the client config's ipType.
     */
    public IpVersion ipVersion;

    private AccountManager(LoginInfo info, String appKey) {
        this.account = info.getAccount();
        this.token = info.getToken();
        this.appKey = appKey;
    }

    static {
        // One MessageServiceImpl is registered under three interface keys, so getService returns
        // the same object for each. It exists from class load, before any login, and clear does
        // not remove it.
        MessageServiceImpl service = new MessageServiceImpl();
        services.put(ChatMessageService.class, service);
        services.put(MessageService.class, service);
        services.put(AttachmentService.class, service);
    }

    /**
     * Opens the account's stores under dataDir/account and connects to the link server named by
     * the client config, or else by the LBS, on a background thread. A previous login is dropped.
     */
    public static synchronized void login(Context context, LoginInfo info, SdkOptions options) {
        // Clearing first closes the old link, keep-alive and databases before their static fields
        // are overwritten.
        if (instance != null) {
            clear();
        }
        // Only the application context is kept, so the static field never holds an Activity.
        AccountManager.context = context.getApplicationContext();
        // Null options fall back to DEFAULT, and a null clientConfig falls back to a fresh
        // ClientConfig.
        appState = options == null ? SdkOptions.DEFAULT : options;
        final ClientConfig config = appState.clientConfig == null ? new ClientConfig() : appState.clientConfig;
        // The LoginInfo app key wins; if it is null or empty, the options' appKey is used.
        instance = new AccountManager(info, TextUtils.isEmpty(info.getAppKey()) ? appState.appKey : info.getAppKey());
        instance.ipVersion = config.ipType;
        messageDatabase = new MessageDatabase(AccountManager.context, info.getAccount(), null, new SqliteDatabase());
        cacheDatabase = new CacheDatabase(AccountManager.context, info.getAccount(), null, new SqliteDatabase());
        // The state later moves to LOGINING in onLinkReady and to LOGINED or UNLOGIN in
        // onLoginResult.
        SdkState.setLoginState(LoginState.CONNECTING);
        link = new LinkClient(config);
        // The thread uses this local copy, so it connects the client made by this login even if
        // the static field changes meanwhile.
        final LinkClient client = link;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A configured host wins, so host h with port 443 gives "h:443"; an empty host
                // asks LbsManager instead.
                String address = TextUtils.isEmpty(config.host) ? LbsManager.getInstance().getLinkAddress()
                        : config.host + ":" + config.port;
                // Without an address the thread stops before connecting; the instance and
                // databases stay open until clear or the next login.
                if (address == null) {
                    Logger.error("no link address");
                    SdkState.setLoginState(LoginState.UNLOGIN);
                    return;
                }
                HostPort hostPort = new HostPort(address);
                client.connect(hostPort.host, hostPort.port);
            }
        }, "Link-Connect").start();
    }

    /**
     * Keys exchanged: sends the login request.
     */
    public static void onLinkReady() {
        // The instance is read once, so a concurrent clear cannot null it between the check and
        // its use.
        AccountManager current = instance;
        if (current == null) {
            return;
        }
        SdkState.setLoginState(LoginState.LOGINING);
        // Tags 1, 2 and 3 carry the account, token and app key, in that order.
        ElementData data = new ElementData();
        data.setString(1, current.account);
        data.setString(2, current.token);
        data.setString(3, current.appKey);
        SignedRequest request = new SignedRequest();
        request.setData(data);
        link.send(request);
    }

    /**
     * 200 logs the account in and starts the keep-alive; any other code refuses the login and
     * drops the link.
     */
    public static void onLoginResult(int code, SessionInfo session) {
        AccountManager current = instance;
        if (current == null) {
            return;
        }
        // Code 200 alone is not enough: a null session is handled as a refusal too.
        if (code == 200 && session != null) {
            current.session = session.getSessionId();
            SdkState.setLoginState(LoginState.LOGINED);
            keepAlive = new LinkKeepAlive();
            keepAlive.begin();
        } else {
            Logger.warn("login refused, code " + code);
            SdkState.setLoginState(LoginState.UNLOGIN);
            link.close();
        }
    }

    /**
     * A second call finds keepAlive null and only sets the state to UNLOGIN again.
     */
    public static void onLinkClosed() {
        if (keepAlive != null) {
            keepAlive.end();
            keepAlive = null;
        }
        SdkState.setLoginState(LoginState.UNLOGIN);
    }

    public static synchronized void logout() {
        // The CancelRequest goes out only on a connected link; clear runs either way.
        if (link != null && link.isConnected()) {
            link.send(new CancelRequest());
        }
        clear();
    }

    /**
     * Drops the link, the keep-alive and the account's stores.
     */
    public static synchronized void clear() {
        // Runs first, so the keep-alive stops and the state reads UNLOGIN before the link closes.
        onLinkClosed();
        if (link != null) {
            link.close();
            link = null;
        }
        // Both databases are created together in login, so checking messageDatabase covers
        // cacheDatabase too.
        if (messageDatabase != null) {
            messageDatabase.close();
            cacheDatabase.close();
            messageDatabase = null;
            cacheDatabase = null;
        }
        // With the instance null, getAccount and getSession return null and getAppKey falls back
        // to appState's appKey.
        instance = null;
    }

    public static LinkClient getLink() {
        return link;
    }

    public static Database getMessageDatabase() {
        return messageDatabase;
    }

    public static Database getCacheDatabase() {
        return cacheDatabase;
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return instance == null ? null : instance.account;
    }

    /**
     * Alias of getAccount, as is getCurrentAccount; getConfig likewise returns the same object as
     * getAppState.
     */
    public static String getAccountId() {
        return getAccount();
    }

    public static String getCurrentAccount() {
        return getAccount();
    }

    public static String getAppKey() {
        return instance == null ? appState.appKey : instance.appKey;
    }

    public static String getSession() {
        return instance == null ? null : instance.session;
    }

    public static SdkOptions getAppState() {
        return appState;
    }

    public static SdkOptions getConfig() {
        return appState;
    }

    public static NotifyStrings getNotifyStrings() {
        return notifyStrings;
    }

    public static MessageProvider getYsfProvider() {
        return ysfProvider;
    }

    /**
     * Unchecked cast over the map; a class not registered in the static block gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        return (T) services.get(serviceClass);
    }
}

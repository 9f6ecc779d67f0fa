/*
 * Setup options with public, mutable fields. Boolean switches cover logging, caching, keep-alive,
 * reconnect, push, badge, media, sound, vibration, multi-device and auto-login. Two timeouts and a
 * language are also set here, along with references to the notification, NOS-scene, client,
 * message-provider and text-formatter configs.
 */
package app.nim.session.callback;

import app.im.message.MessageTextFormatter;
import app.nim.session.callback.provider.MessageProvider;

/**
 * SDK初始化配置
 */
public class SdkOptions {

    /**
     * 默认值
     */
    public static final SdkOptions DEFAULT = new SdkOptions();

    /*
    * SDK全局配置
    * */
    public boolean enableLog = true;
    /**
     * Starts at 350 ms, well below the 2000 ms connect timeout further down.
     */
    public int timeoutMillis = 350;
    public boolean debug = false;
    public boolean cacheEnabled = true;
    public boolean keepAlive = true;
    public boolean reconnect = true;
    public boolean preload = false;
    public boolean compress = false;
    public boolean encrypt = false;
    public boolean pushEnabled = false;
    public boolean badgeEnabled = false;
    public boolean mediaEnabled = false;
    public boolean vibrate = true;
    public boolean sound = true;
    public boolean logEncrypt = false;
    public boolean strictMode = false;
    public long connectTimeoutMillis = 2000;
    public boolean multiDevice = false;
    public boolean autoLogin = false;
    public boolean sync = false;
    /**
     * Starts as an empty string rather than null.
     */
    public String language = "";

    /**
     * This field and every object reference after it start as null until a caller assigns them.
     */
    public String appKey;

    public String appSecret;

    public String appDirectory;

    public NotificationConfig config;

    public NosTokenSceneConfig nosConfig;

    @Deprecated
    public String legacyPath;

    public MessageProvider messageProvider;
    public ClientConfig clientConfig;
    public MessageTextFormatter textFormatter;

}

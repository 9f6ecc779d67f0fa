package app.cache.config;

import android.content.Context;

/**
 * The server settings every request takes its base URL from. The address comes from the setting
 * "api.server" (a system property, by default this machine), so every run talks to the server the
 * setting names; hosts written in the code are sent there too (see {@link #rebase}).
 */
public class AppConfigManager {
    public static final String KEY_SERVER = "api.server";

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    private Config config;

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the setting again, so a changed "api.server" takes effect from the next request.
     */
    public synchronized void init(Context context) {
        String base = System.getProperty(KEY_SERVER, "http://127.0.0.1:8080").trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // The name is always "local". Only the base varies with the setting.
        this.config = new Config("local", base);
    }

    public synchronized void ensureLoaded(Context context) {
        if (this.config == null) {
            init(context);
        }
    }

    public Config getConfig() {
        // Loads the setting on first use with no Context, so this works before any init call.
        ensureLoaded(null);
        return this.config;
    }

    public Config getServerConfig() {
        return getConfig();
    }

    /**
     * Puts the configured scheme, host and port in place of those of an absolute URL.
     */
    public String rebase(String url) {
        // A null URL, or one with no "://", comes back unchanged.
        int start = url == null ? -1 : url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int end = url.indexOf('/', start + 3);
        return getConfig().getOrigin() + (end < 0 ? "" : url.substring(end));
    }

    public static class Config {
        private final String name;
        private final String base;

        Config(String name, String base) {
            this.name = name;
            this.base = base;
        }

        public String getName() {
            return name;
        }

        public String getBase() {
            return base;
        }

        String getOrigin() {
            int end = base.indexOf('/', base.indexOf("://") + 3);
            return end < 0 ? base : base.substring(0, end);
        }

        public String getImageHost() {
            return getOrigin().substring(getOrigin().indexOf("://") + 3);
        }

        public String getServiceSns() {
            return base + "/ftsns";
        }

        public String getServiceUser() {
            return base + "/ftuser";
        }

        public String getServiceAuth() {
            return base + "/ftauth";
        }

        public String getServiceInfo() {
            return base + "/ftinfo";
        }

        public String getServiceMall() {
            return base + "/ftmall";
        }

        public String getServiceEc() {
            return base + "/ftec";
        }

        public String getServicePoint() {
            return base + "/ftpoint";
        }

        public String getServiceAdv() {
            return base + "/ftadv";
        }

        public String getServiceVideo() {
            return base + "/ftvideo";
        }
    }
}

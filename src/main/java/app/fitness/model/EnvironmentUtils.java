package app.fitness.model;

import app.cache.config.AppConfigManager;

/**
 * Tells which server environment a config names.
 */
public class EnvironmentUtils {

    public static boolean isProduction(AppConfigManager.Config config) {
        // A null config counts as not production, and the name must match exactly, case included.
        return config != null && "production".equals(config.getName());
    }
}

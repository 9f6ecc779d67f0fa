/*
 * Message store opened at construction from the base path plus a fixed message file name, with the
 * message migrations and MAX_VERSION handed to the wrapped delegate, which receives every later
 * call.
 */
package app.database;

import app.database.base.Database;
import app.database.base.DatabaseConfig;
import app.database.base.DelegatingDatabase;

import android.content.Context;

public class MessageDatabase extends DelegatingDatabase {
    private static final int MAX_VERSION = 16;

    public MessageDatabase(Context context, String basePath, String strKey, Database delegate) {
        super(delegate);
        final String path = buildMessagePath(basePath);
        final DatabaseConfig[] migrations = MessageMigrations.getMigrations();
        open(context, path, strKey, migrations, MAX_VERSION);
    }

    private static String buildMessagePath(String basePath) {
        return String.format("%s/%s", basePath, "msg.db");
    }
}

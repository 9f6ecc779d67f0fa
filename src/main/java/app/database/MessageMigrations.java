package app.database;

import app.database.base.DatabaseConfig;
import app.database.base.DatabaseConfig.Migration;

/**
 * msg.db 的表结构
 */
public class MessageMigrations {

    public static DatabaseConfig[] getMigrations() {
        return new DatabaseConfig[]{
                new DatabaseConfig("msghistory").addMigration(new Migration(16) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{
                                "CREATE TABLE IF NOT EXISTS msghistory(uuid TEXT PRIMARY KEY, sessionid TEXT,"
                                        + " sessiontype INTEGER, fromid TEXT, direct INTEGER, status INTEGER,"
                                        + " msgtype INTEGER, content TEXT, attach TEXT, remoteext TEXT, time INTEGER)",
                                "CREATE INDEX IF NOT EXISTS msghistory_session_time ON msghistory(sessionid, time)"};
                    }

                    @Override
                    public String[] getUpgradeStatements(Migration oldMigration) {
                        return getCreateStatements();
                    }
                })};
    }
}

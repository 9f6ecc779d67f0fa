package app.database;

import app.database.base.DatabaseConfig;
import app.database.base.DatabaseConfig.Migration;

/**
 * nim_cache.db 的表结构: 用户资料与好友关系
 */
public class CacheMigrations {

    public static DatabaseConfig[] getMigrations() {
        return new DatabaseConfig[]{
                new DatabaseConfig("uinfo").addMigration(new Migration(13) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{"CREATE TABLE IF NOT EXISTS uinfo(account TEXT PRIMARY KEY, name TEXT,"
                                + " avatar TEXT, remark TEXT, type INTEGER, nick TEXT, sign TEXT, region TEXT,"
                                + " ext TEXT, updatetime INTEGER)"};
                    }

                    @Override
                    public String[] getUpgradeStatements(Migration oldMigration) {
                        return getCreateStatements();
                    }
                }),
                new DatabaseConfig("friend").addMigration(new Migration(13) {
                    @Override
                    public String[] getCreateStatements() {
                        return new String[]{"CREATE TABLE IF NOT EXISTS friend(account TEXT PRIMARY KEY,"
                                + " friend INTEGER, blacklist INTEGER, star INTEGER, createtime INTEGER,"
                                + " updatetime INTEGER)"};
                    }

                    @Override
                    public String[] getUpgradeStatements(Migration oldMigration) {
                        return getCreateStatements();
                    }
                })};
    }
}

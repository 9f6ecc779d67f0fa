/*
 * Read-only contract for a user's account, name and avatar strings.
 */
package app.im.core.api.user.model;

/**
 * 用户资料
 */
public interface ContactInfo {
    String getAccount();

    String getName();

    String getAvatar();
}

/*
 * Serializable per-message send options with public fields: push on, receipt off and history
 * saving on by default.
 */
package model;

import java.io.Serializable;

public class SendOptions implements Serializable {
    //默认需要
    public boolean needPush = true;

    //默认不需要
    public boolean needReceipt = false;

    //默认保存
    public boolean saveHistory = true;
}

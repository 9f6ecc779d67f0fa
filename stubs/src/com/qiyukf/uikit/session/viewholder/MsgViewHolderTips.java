// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.session.viewholder.MsgViewHolderTips (tip row, shown as text).
package com.qiyukf.uikit.session.viewholder;

public class MsgViewHolderTips extends MsgViewHolderText {
}

// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.option.action.ActionEvent (a button on top of the message list).
package com.qiyukf.unicorn.protocol.attach.option.action;

public class ActionEvent {
}

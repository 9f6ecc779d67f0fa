// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.ui.evaluation.robot.OrderDetailViewHolder (a row the SDK registers; no members used).
package com.qiyukf.unicorn.ui.evaluation.robot;

public class OrderDetailViewHolder extends BaseRobotViewHolder {
}

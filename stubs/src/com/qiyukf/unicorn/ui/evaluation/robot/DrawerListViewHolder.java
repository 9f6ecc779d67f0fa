// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.ui.evaluation.robot.DrawerListViewHolder (a row the SDK registers; no members used).
package com.qiyukf.unicorn.ui.evaluation.robot;

public class DrawerListViewHolder extends BaseRobotViewHolder {
}

// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.ui.evaluation.WorkSheetViewHolder (a row the SDK registers; no members used).
package com.qiyukf.unicorn.ui.evaluation;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;

public class WorkSheetViewHolder extends MsgViewHolderBase {
}

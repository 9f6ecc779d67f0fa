/*
 * Displays a confirmation bubble for a submitted work-sheet form: a fixed title, then one
 * name/value row per form item. Upload items become a single attachment row whose value is the
 * file names joined by newlines. Other items become "label：value" rows, and items with an empty
 * value are skipped. Views and the themed background are set up once at inflation, while
 * bindContentView rebuilds the rows on each bind.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attachment.FormAttachment;
import com.qiyukf.unicorn.theme.ThemeManager;

import app.im.report.util.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkSheetSubmitViewHolder extends MsgViewHolderBase {

    private LinearLayout parentLayout;
    private TextView titleView;
    private LinearLayout itemContainer;

    @Override
    protected void inflateContentView() {
        parentLayout = findViewById(R.id.ysf_ll_work_sheet_submit_success_parent);
        titleView = findViewById(R.id.ysf_tv_work_sheet_submit_success_label);
        itemContainer = findViewById(R.id.ysf_vh_work_sheet_submit_success_item_parent);

        // The background and theme are applied when the view is inflated, not on each bind.
        applyBackground();
    }

    private void applyBackground() {
        parentLayout.setBackgroundResource(getBackgroundResId());
        ThemeManager.getInstance().apply(parentLayout);
    }

    private void addAttachmentItem(FormAttachment.FormItem item) {
        // The row is inflated without a parent, so its root layout attributes are dropped and
        // addView gives it the container's default layout parameters.
        View v = LayoutInflater.from(context).inflate(R.layout.ysf_item_vh_leave_msg_local, null);
        TextView tvName = v.findViewById(R.id.ysf_tv_item_vh_leave_msg_msg_name);
        TextView tvValue = v.findViewById(R.id.ysf_tv_item_vh_leave_msg_msg_value);
        tvName.setText("附件：");

        JSONArray array = item.getArrayValue();
        // Without a JSON array no attachment row is added.
        if (array == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        JSONObject object;
        // The name of each object is appended, with a newline between entries. For example,
        // [{"name":"a.png"},{"name":"b.pdf"}] gives "a.png\nb.pdf". Null entries are skipped.
        for (int i = 0; i < array.length(); i++) {
            object = JsonUtils.getJsonObject(array, i);
            if (object != null) {
                sb.append(JsonUtils.getString(object, "name"));
                if (i != array.length() - 1) {
                    sb.append("\n");
                }
            }
        }
        tvValue.setText(sb.toString());
        itemContainer.addView(v);
    }


    private int getBackgroundResId() {
        return R.drawable.ysf_msg_blue_back_rigth_selector;
    }

    private void addTextItem(FormAttachment.FormItem item) {
        String value = item.getStringValue();
        // A null or empty value produces no row for this item.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.ysf_item_vh_leave_msg_local, null);
        TextView tvName = v.findViewById(R.id.ysf_tv_item_vh_leave_msg_msg_name);
        TextView tvValue = v.findViewById(R.id.ysf_tv_item_vh_leave_msg_msg_value);
        tvName.setText(item.getLabel() + "：");
        tvValue.setText(value);
        itemContainer.addView(v);
    }

    @Override
    protected void bindContentView() {
        FormAttachment attachment = (FormAttachment) message.getAttachment();
        titleView.setText("我的工单提交成功");
        List<FormAttachment.FormItem> items = attachment.getItems();
        if (items == null) {
            return;
        }
        // The container is cleared before rows are added, so a recycled holder does not pile up
        // rows from earlier messages.
        itemContainer.removeAllViews();
        FormAttachment.FormItem item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item.isUploadFile()) {
                addAttachmentItem(item);
            } else {
                addTextItem(item);
            }
        }
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_viewholder_worksheet_submit_success;
    }
}

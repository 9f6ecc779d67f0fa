/*
 * Feedback form that sends free text, at most one picked photo, and an optional list of image URLs
 * passed in the intent. init reads the feedback type, the image URL JSON and the placeholder from
 * the intent. It also wires a watcher that caps the text at 1000 characters and updates the
 * counter. The photo path is set by the pick-photo callback and cleared by the delete button. It
 * drives reloadUi, which shows either the add button or the preview, and the send button, which is
 * enabled when any of the three inputs is present. Sending passes everything to
 * UserManager.requestFeedback and finishes the screen on success.
 */
package com.valnovio.yoga.module.feedback;

import app.config.UserManager;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.util.BasePickPhotoActivity;

import java.util.List;

public class FeedbackActivity extends BasePickPhotoActivity {

    /**
     * Null or blank means no photo is attached; set by onPickPhotoFinish and cleared by
     * onPhotoDeleteClicked.
     */
    private String photoPath;

    private EditText contentEdit;
    private TextView countText;
    private View sendButton;

    /**
     * Parsed from the KEY_LIST_PING_URL extra in init and sent unchanged with the feedback.
     */
    private List<String> imageUrls;

    /**
     * Defaults to 0; replaced by the KEY_I_TYPE extra when that extra is present.
     */
    public Integer feedbackType = 0;

    private void updateSendEnabled() {
        // Photo and URL list are each reduced to 0 or 1, the text to its trimmed length; for
        // example, spaces only, no photo and an empty URL list give 0, 0, 0 and disable sending.
        int photoSize = photoPath == null || photoPath.trim().length() <= 0 ? 0 : 1;
        int contentSize = contentEdit.getText().toString().trim().length();
        int imageUrlSize = this.imageUrls == null || this.imageUrls.size() <= 0 ? 0 : 1;
        sendButton.setEnabled(photoSize > 0 || contentSize > 0 || imageUrlSize > 0);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int type = getIntent().getIntExtra("KEY_I_TYPE", -1);
        // -1 is the default returned when the extra is missing, so the field keeps its 0.
        if (type != -1) {
            this.feedbackType = type;
        }

        // The layout must be set before the findViewById lookups below.
        setContentView(R.layout.activity_feedback);
        String imageUrlStr = getIntent().getStringExtra("KEY_LIST_PING_URL");
        this.imageUrls = JsonUtil.fromJsonStringToList(imageUrlStr, String.class);

        contentEdit = (EditText) this.findViewById(R.id.editText);
        countText = (TextView) this.findViewById(R.id.count);
        sendButton = findViewById(R.id.menuSend);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the text to 1000 characters. The setText call re-enters this method with a
                // length of exactly 1000, which passes the check and updates the counter. Moving
                // the cursor to the end keeps further typing at the cut point.
                if (s.length() > 1000) {
                    contentEdit.setText(s.subSequence(0, 1000));
                    contentEdit.setSelection(contentEdit.length());
                }
                int count1 = contentEdit.length();
                // Shows the current length against the cap, for example 37/1000.
                countText.setText(count1 + "/" + 1000);
                updateSendEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contentEdit.setHint(getIntent().getStringExtra("KEY_S_PLACE_HOLDER"));

        // Runs reloadUi once, so the add button, the preview and the send state reflect the
        // starting inputs, including any image URLs from the intent.
        refreshUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contentEdit = null;
        countText = null;
        sendButton = null;
    }

    public void onPhotoAddButtonClicked(View view) {
        this.pickPhotoWithCrop(0, false, false);
    }

    public void onPhotoDeleteClicked(View view) {
        this.photoPath = null;
        refreshUi();
    }

    @Override
    protected void onPickPhotoFinish(int from, int resultCode, String path) {
        // A cancelled or failed pick leaves any previous photo in place.
        if (resultCode == Activity.RESULT_OK) {
            this.photoPath = PhotoUtil.userImagePath(path);
            refreshUi();
        }
    }

    public void onSendClicked(View view) {
        hideLoading();
        // The text is sent untrimmed, even though enabling the button checked its trimmed length.
        UserManager.getInstance().requestFeedback(this, contentEdit.getText().toString(), null, null, feedbackType, photoPath, imageUrls, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest rawRequest, Response rawResponse, BaseResponse2 response) {
                goBack();
                if (BaseResponse2.isSuccess(response)) {
                    ViewUtils.showToast(FeedbackActivity.this.getActivity(), "反馈发送成功");
                    FeedbackActivity.this.finish();
                } else {
                    ViewUtils.showErrorToast(getContext(), response);
                }
            }
        });

    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {
        ImageView addButton = (ImageView) this.findViewById(R.id.photoAddButton);
        LazyLoadingImageView imageView = (LazyLoadingImageView) this.findViewById(R.id.imageView);

        int photoSize = photoPath == null || photoPath.trim().length() <= 0 ? 0 : 1;
        // With a photo set, the add button is hidden, so only one photo can be attached; the
        // preview is given the path either way, null included.
        addButton.setVisibility(photoSize > 0 ? View.GONE : View.VISIBLE);
        imageView.setImageMedium(photoPath);

        updateSendEnabled();
    }
}

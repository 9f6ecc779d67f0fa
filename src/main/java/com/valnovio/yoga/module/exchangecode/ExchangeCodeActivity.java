/*
 * Screen where the user types a redeem code and submits it through PurchaseManager. The exchange
 * button is enabled only while the text field is non-empty, and a TextWatcher registered in init
 * keeps it in sync. On success it asks UserManager to recheck VIP and user state, then shows a
 * non-cancelable dialog whose button finishes the activity. The dialog first opens the result's
 * URL when the result carries both a message and a URL. A failed response shows an error toast and
 * leaves the screen open.
 */
package com.valnovio.yoga.module.exchangecode;

import app.config.UserManager;
import app.dialog.DialogUtil;
import app.fitness.model.RedeemResult;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.RedeemResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.purchase.PurchaseManager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.UrlRouter;

@BindLayout(R.layout.exchange_code)
public class ExchangeCodeActivity extends BaseActivityPh {

    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.exchangeButton)
    View exchangeButton;

    /**
     * Read from the saved-instance bundle in init; false when the key is absent.
     */
    boolean isShopRedeem = false;
    private String getInputCode() {
        // Trimmed, so surrounding spaces never reach the redeem request.
        return editText.getText().toString().trim();
    }

    private void refreshUserState() {
        // Both refreshes are started with a null callback; the dialog below is shown without
        // waiting on them.
        UserManager.getInstance().checkVip(getContext(), null);
        UserManager.getInstance().updateUserState(getContext(), null);
    }

    private void updateButtonState() {
        // Checks the untrimmed length, so a field holding only spaces enables the button, and
        // getInputCode then sends an empty string.
        exchangeButton.setEnabled(editText.length() > 0);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        isShopRedeem = savedInstanceState.getBoolean("KEY_B_IS_SHOP_REDEEM", false);
        // Sets the initial state before any typing, since the watcher only fires on changes.
        updateButtonState();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void onExchangeClicked(View v) {
        hideLoading();
        PurchaseManager.getInstance().requestRedeemCode(getContext(), getInputCode(), new ApiClient.ActionCallback<RedeemResponse>() {
            @Override
            public void actionFinished(AbstractRequest rawRequest, Response rawResponse, RedeemResponse response) {
                // Runs before the response is inspected, so it happens on success and failure
                // alike.
                goBack();
                if (BaseResponse2.isSuccess(response)) {
                    refreshUserState();

                    final RedeemResult redeemResult = response.getRedeemResult();
                    // The URL branch needs the result object, its message and its URL; if any of
                    // them is null, the plain response message is shown instead.
                    if (redeemResult != null && redeemResult.getMessage() != null && redeemResult.getRfUrl() != null) {
                        DialogUtil.showConfirmNonCancelable(getUiCallback(), redeemResult.getMessage(), "完成", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the URL while this activity is still alive, then closes
                                // it.
                                UrlRouter.openUrl(getUiCallback(), redeemResult.getRfUrl());
                                finish();
                            }
                        });
                    } else {
                        DialogUtil.showConfirmNonCancelable(getUiCallback(), response.getMessage(), "完成", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }

                } else {
                    // The activity stays open, so the user can correct the code and retry.
                    ViewUtils.showErrorToast(getContext(), response);
                }

            }
        });
    }
    @Override
    protected void reloadUi(ModelNotifier notifier) {
    }
}

/*
 * Takes payment for a list of products through Alipay or WeChat. Each button requests a server
 * order for all product ids, then stores the order id in serialId and in the intent extra
 * "KEY_S_SERIAL_ID". It then fetches payment info for that order and passes it to the payment
 * helper, with a weak reference back to this activity. The two onPayResult overloads record the
 * purchase in PurchaseCache with a channel code and call finishWithResult. finishWithResult syncs
 * orders, refreshes user and VIP state when a member product is included, and closes the activity
 * with RESULT_OK.
 */
package com.valnovio.yoga.module.pay;

import lib.sdk.core.bean.Product;
import app.fitness.model.response.AlipayPaymentResponse;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.OrderIdResponse;
import app.fitness.model.response.WeChatPaymentResponse;
import app.config.UserManager;
import app.purchase.PurchaseCache;
import app.purchase.PurchaseManager;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.concurrent.MainThreadUtil;
import app.pay.AlipayHelper;
import app.pay.AlipayHelper.PayCallback;
import app.pay.PayResult;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.wxapi.WeChatManager;
import com.valnovio.yoga.wxapi.WeChatManager.WeChatPayListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PayWayActivity extends BaseActivityPh implements WeChatPayListener, PayCallback {

    /**
     * Parsed from JSON in init. The id helpers iterate over this list without a null check, so
     * they rely on init having produced a list.
     */
    List<Product> products;
    /**
     * The server order id. It is null until an order is created or restored from the intent. A
     * value of -1 means the intent held no id.
     */
    Long serialId;

    /**
     * Orders are synced first, and user state is refreshed only for member purchases. Setting the
     * result and finishing are posted to the main thread, whichever thread delivered the payment
     * callback.
     */
    private void finishWithResult() {
        PurchaseCache.getInstance().syncOrders(AppManager.getInstance().getAppContext());
        if (hasMemberProduct()) {
            UserManager.getInstance().updateUserState(AppManager.getInstance().getAppContext(), null);
            UserManager.getInstance().checkVip(AppManager.getInstance().getAppContext(), null);
        }

        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayWayActivity.this.getActivity().setResult(Activity.RESULT_OK);
                PayWayActivity.this.getActivity().finish();
            }
        });
    }

    /**
     * Returns true at the first member-category product. A null list, or any exception while
     * scanning, yields false.
     */
    private boolean hasMemberProduct() {
        try {
            if (this.products != null) {
                for (Product p : this.products) {
                    if (p.getCategoryId() == Product.CATEGORY_ID_MEMBER) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * One id per product, in list order, with duplicates kept. This list is what the order request
     * is built from.
     */
    private List<Long> getProductsIds() {
        List<Long> ids = new ArrayList<Long>();
        for (Product p : products) {
            ids.add(p.getId());
        }
        return ids;
    }

    /**
     * Keeps the program id of program-category products only. For example, products [member,
     * program with programId 7, TPS with programId 9] give [7].
     */
    private List<Integer> getProgramIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (Product p : products) {
            if (p.getCategoryId() == Product.CATEGORY_ID_PROGRAM) {
                ids.add(p.getProgramId());
            }
        }
        return ids;
    }

    /**
     * Same filter for the TPS category, still reading getProgramId. With the example above it
     * gives [9].
     */
    private List<Integer> getTpIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (Product p : products) {
            if (p.getCategoryId() == Product.CATEGORY_ID_TPS) {
                ids.add(p.getProgramId());
            }
        }
        return ids;
    }

    @Override
    public void onPayResult(boolean paid, int payType) {
        // An unpaid WeChat result does nothing, and the activity stays open.
        if (paid) {
            // The field may be null if the activity was recreated after the order was made. The id
            // is then restored from the intent extra written when the order succeeded.
            if (this.serialId == null) {
                serialId = getIntent().getLongExtra("KEY_S_SERIAL_ID", -1L);
            }
            // Without an order id, the purchase is not recorded, but the activity still finishes
            // as paid.
            if (this.serialId != -1) {
                // pay channel 2: WeChat
                PurchaseCache.getInstance().addPurchaseInfo(AppManager.getInstance().getAppContext(), this.serialId, getProgramIds(), 2);
            }

            finishWithResult();

        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        this.setContentView(R.layout.pay_way_select);
        // Products come as a JSON list under "KEY_O_PRODUCTS". If parsing gives null, the activity
        // closes, since every payment path needs this list.
        products = JsonUtil.fromJsonStringToList(savedInstanceState.getString("KEY_O_PRODUCTS"), Product.class);
        if (products == null) {
            finish();
        }
    }

    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {

    }

    @Override
    public void onPayResult(PayResult payResult) {
        // A success records the purchase and finishes. A pending result only shows a toast. Any
        // other result is ignored.
        if (PayResult.isSuccess(payResult)) {
            if (this.serialId == null) {
                serialId = getIntent().getLongExtra("KEY_S_SERIAL_ID", -1L);
            }
            if (serialId != -1) {
                // pay channel 1: Alipay
                PurchaseCache.getInstance().addPurchaseInfo(AppManager.getInstance().getAppContext(), this.serialId, getProgramIds(), 1);
            }

            finishWithResult();
        } else if (PayResult.isPending(payResult)) {
            ViewUtils.showToast(getContext(), "等待支付完成");
        }
    }


    public void onAlipayClicked(View v) {
        showLoading();

        // Loading is shown before the order request. Every callback branch below calls goBack
        // before either starting payment or showing an error.
        PurchaseManager.getInstance().requestOrderId(getContext(), getProductsIds(), null, new ApiClient.ActionCallback<OrderIdResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, final OrderIdResponse orderJsonResponse) {
                if (BaseResponse2.isSuccess(orderJsonResponse)) {
                    // The id is kept both in the field and in the intent, so onPayResult can still
                    // find it if the field has been reset.
                    PayWayActivity.this.serialId = orderJsonResponse.getOrder().getId();
                    PayWayActivity.this.getIntent().putExtra("KEY_S_SERIAL_ID", PayWayActivity.this.serialId);
                    PurchaseManager.getInstance().requestAlipayPaymentInfo(PayWayActivity.this.getContext(), orderJsonResponse.getOrder().getId(), new ApiClient.ActionCallback<AlipayPaymentResponse>() {
                        @Override
                        public void actionFinished(AbstractRequest request, Response response, AlipayPaymentResponse payInfoResponse) {
                            PayWayActivity.this.goBack();

                            if (BaseResponse2.isSuccess(payInfoResponse)) {
                                // The callback is held weakly, so the helper's reference alone
                                // does not keep this activity from being collected.
                                AlipayHelper.startPay(PayWayActivity.this.getActivity(), payInfoResponse.getPayInfo(), new WeakReference<PayCallback>(PayWayActivity.this));
                            } else {
                                ViewUtils.showErrorToast(PayWayActivity.this.getContext(), payInfoResponse);
                            }
                        }
                    });
                } else {
                    PayWayActivity.this.goBack();

                    ViewUtils.showErrorToast(PayWayActivity.this.getContext(), orderJsonResponse);
                }
            }
        });
    }

    public void onWechatClicked(View v) {
        // Availability is checked before any order is created. When WeChat is missing, the user
        // gets only a toast and no server request is made.
        if (!WeChatManager.getDefaultInstance().isWxAvailable(getContext())) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showToast(getContext(), "未安装微信");
                }
            });
        } else {
            showLoading();

            PurchaseManager.getInstance().requestOrderId(getContext(), getProductsIds(), null, new ApiClient.ActionCallback<OrderIdResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, final OrderIdResponse orderJsonResponse) {
                    if (BaseResponse2.isSuccess(orderJsonResponse)) {
                        PayWayActivity.this.serialId = orderJsonResponse.getOrder().getId();
                        PayWayActivity.this.getIntent().putExtra("KEY_S_SERIAL_ID", PayWayActivity.this.serialId);

                        PurchaseManager.getInstance().requestWeChatPaymentInfo(PayWayActivity.this.getContext(), orderJsonResponse.getOrder().getId(), new ApiClient.ActionCallback<WeChatPaymentResponse>() {
                            @Override
                            public void actionFinished(AbstractRequest request, Response response, WeChatPaymentResponse wxpayJsonResponse) {
                                PayWayActivity.this.goBack();

                                if (BaseResponse2.isSuccess(wxpayJsonResponse)) {
                                    // WeChat pay is started with the application context rather
                                    // than the activity. The listener is passed weakly, the same
                                    // as with Alipay.
                                    WeChatManager.getDefaultInstance().pay(AppManager.getInstance().getAppContext(), wxpayJsonResponse.getPayInfo(), new WeakReference<WeChatPayListener>(PayWayActivity.this));
                                } else {
                                    ViewUtils.showErrorToast(PayWayActivity.this.getContext(), wxpayJsonResponse);
                                }
                            }
                        });
                    } else {
                        PayWayActivity.this.goBack();

                        ViewUtils.showErrorToast(PayWayActivity.this.getContext(), orderJsonResponse);
                    }
                }
            });
        }
    }
}

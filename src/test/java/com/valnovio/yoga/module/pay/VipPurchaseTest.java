/*
 * Follows one VIP purchase. The product list is checked for its three durations and their original
 * prices. The middle product is bought with Alipay, and the order serial the pay screen stores in
 * its intent is then verified directly with the server. The order never becomes paid, and the
 * final WeChat tap only produces the missing-app toast.
 */
package com.valnovio.yoga.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.api.pay.finish.FinishPayVerifyRequest;
import app.config.UserManager;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.ApiClient;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.login.AccountScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The VIP screen lists the member products cheapest first; paying one with Alipay makes an order that billing
 * never reports paid, so the pay screen stays open and the user stays a non-member; WeChat pay needs the WeChat app.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest extends AccountScreensTest {

    @Test
    public void aPurchaseEndsUnpaid() throws Exception {
        loggedIn("13900000010", "secret1");
        VipPayActivity vip = open(VipPayActivity.class, new Intent(app, VipPayActivity.class));
        // The third row appearing is taken as the sign that all three products are filled in.
        until(() -> vip.findViewById(R.id.buyItem2).isShown());
        assertEquals("开通会员", text(vip, R.id.title));
        assertEquals("会员 30 天", text(vip, R.id.duration0));
        assertEquals("会员 90 天", text(vip, R.id.duration1));
        assertEquals("会员 365 天", text(vip, R.id.duration2));
        // The first product shows no original price while the third does, which means only the
        // third carries a discount.
        assertFalse(vip.findViewById(R.id.priceOrig0).isShown());
        assertTrue(vip.findViewById(R.id.priceOrig2).isShown());

        tap(vip, R.id.buyItem1);
        PayWayActivity pay = open(PayWayActivity.class, next(vip));
        tap(pay, R.id.alipayButton);
        // The serial extra appears on the pay screen's own intent once the order exists, so its
        // presence marks order creation.
        until(() -> pay.getIntent().hasExtra("KEY_S_SERIAL_ID"));
        // One more second gives any payment result time to arrive. The screen must still be open,
        // with a cancelled result and no membership.
        run(1000);
        assertFalse(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertFalse(UserManager.getInstance().isVip());
        AtomicReference<BaseResponse2> verify = new AtomicReference<>();
        // Verifies the same serial directly through ApiClient. The until above guarantees the
        // extra exists, so the -1 default is not used here.
        ApiClient.execute(new FinishPayVerifyRequest(app, pay.getIntent().getLongExtra("KEY_S_SERIAL_ID", -1)), BaseResponse2.class,
                (request, response, result) -> verify.set(result));
        until(() -> verify.get() != null);
        assertEquals("订单未支付", verify.get().getMessage());

        tap(pay, R.id.wechatButton);
        until(() -> "未安装微信".equals(toast()));
    }
}

/*
 * Keeps a singleton list of payment orders whose finish step is not yet confirmed and writes it to
 * file storage after each change. addPurchaseInfo records an order id and pay way, then saves.
 * syncOrders builds one FinishPayVerifyRequest per distinct order id inside a task passed to
 * runScheduled, and removes each order whose reply code is 200. onInit loads the stored entries,
 * gated by the loaded flag. The list changes inside synchronized blocks on the instance, while
 * saving happens after the lock is released.
 */
package app.purchase;

import app.api.pay.finish.FinishPayVerifyRequest;
import app.cache.OnceInitializer;
import app.concurrent.ExecutorUtil;
import app.fitness.model.BaseModel;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.content.Context;

import com.talrizo.core.util.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购买缓存：保存尚未同步成功的订单
 */

public class PurchaseCache extends OnceInitializer {

    private static final PurchaseCache instance = new PurchaseCache();

    public static PurchaseCache getInstance() {
        return instance;
    }

    /**
     * Pending orders in insertion order; one order id can appear more than once, since adding does
     * not check for duplicates.
     */
    List<PurchaseInfo> purchases = new ArrayList<PurchaseInfo>();

    boolean loaded = false;

    private void savePurchases(Context context) {
        FileUtil.saveObject(context, "KEY_FILE_PURCHASE_CACHE", purchases);
    }

    private void removePurchaseInfo(Context context, Collection<Long> orderIds) {
        synchronized (this) {
            try {
                // For each id only the first matching entry is removed, and an id with no match is
                // skipped. Any exception ends the loop and leaves the list as it stands, which is
                // still saved.
                for (Long orderId : orderIds) {
                    for (int i = 0; i < purchases.size(); i++) {
                        if (purchases.get(i).getOrderId() == orderId.longValue()) {
                            purchases.remove(i);
                            break;
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
        savePurchases(context);
    }

    /**
     * 新增购买信息
     */
    public void addPurchaseInfo(Context context, long orderId, Collection<Integer> purchaseIds, int payWay) {
        synchronized (this) {
            PurchaseInfo p1 = new PurchaseInfo();
            p1.setOrderId(orderId);
            p1.setPayWay(payWay);
            purchases.add(p1);
        }
        savePurchases(context);
    }

    @Override
    protected boolean isInitialized() {
        return loaded;
    }

    @Override
    protected void onInit(Context context) {
        // The flag is set before reading, so isInitialized reports true even when the file holds
        // no list; stored entries are appended to any already in memory.
        loaded = true;
        List<PurchaseInfo> pis = FileUtil.loadList(context, "KEY_FILE_PURCHASE_CACHE", PurchaseInfo.class);
        if (pis != null) {
            purchases.addAll(pis);
        }
    }

    /**
     * 同步未更新的（异常情况）更新订单
     */
    public void syncOrders(Context context) {
        final Context appContext = context.getApplicationContext();
        if (purchases.size() > 0) {
            // A set, so an order listed twice gets only one request.
            Set<Long> orderIds = new HashSet<Long>();
            synchronized (this) {
                for (PurchaseInfo p1 : purchases) {
                    orderIds.add(p1.getOrderId());
                }
            }

            final List<FinishPayVerifyRequest> requests = new ArrayList<FinishPayVerifyRequest>();

            for (Long orderId : orderIds) {
                FinishPayVerifyRequest request = new FinishPayVerifyRequest(appContext, orderId.longValue());
                requests.add(request);
            }
            ((ExecutorUtil) null).runScheduled(new Runnable() {
                public void run() {
                    for (FinishPayVerifyRequest request : requests) {
                        Response response = ApiClient.executeSync(request);
                        // Requests run one after another with executeSync. An order leaves the
                        // cache only on a non-null reply with code 200, so failed ones stay for
                        // the next sync.
                        if (response != null && response.getCode() == 200) {
                            removePurchaseInfo(appContext, Arrays.asList(request.getOrderId()));
                        }
                    }
                }
            });
        }
    }

    static class PurchaseInfo extends BaseModel {

        private long orderId;

        private int payWay;

        private long time;

        public PurchaseInfo() {
            // time records when the entry was built, in milliseconds.
            this.time = System.currentTimeMillis();
        }

        public long getOrderId() {
            return orderId;
        }

        public int getPayWay() {
            return payWay;
        }

        public long getTime() {
            return time;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public void setPayWay(int payWay) {
            this.payWay = payWay;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

}

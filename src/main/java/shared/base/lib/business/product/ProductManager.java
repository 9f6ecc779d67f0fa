/*
 * A process-wide singleton that fetches member-category products through ApiClient and keeps the
 * last successful list in memory. queryVipProducts sends a ListProductsRequest, and its callback
 * replaces the cache only when the result is successful and carries a list. It then forwards the
 * result to the caller's callback in every case, so a caller can read getCachedVipProducts from
 * inside that callback and see the new list.
 */
package shared.base.lib.business.product;

import app.api.product.ListProductsRequest;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import lib.sdk.core.bean.Product;
import shared.base.lib.bean.response.VipProductsResponseBean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员商品缓存：查询可购买的会员商品并保存在内存中
 */
public class ProductManager {

    private static final ProductManager instance = new ProductManager();

    /**
     * Starts as an empty list; after a failed or empty query, the previous list stays in place.
     */
    private List<Product> vipProducts = new ArrayList<Product>();

    public static ProductManager getInstance() {
        return instance;
    }

    /**
     * The cached list itself, never null; empty until a query succeeds.
     */
    public List<Product> getCachedVipProducts() {
        return vipProducts;
    }

    /**
     * Lists the member category (/listProducts); a successful answer replaces the cache before the
     * callback runs.
     */
    public void queryVipProducts(Context context, final ApiClient.ActionCallback<VipProductsResponseBean> callback) {
        ApiClient.execute(new ListProductsRequest(context, Product.CATEGORY_ID_MEMBER), VipProductsResponseBean.class,
                new ApiClient.ActionCallback<VipProductsResponseBean>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, VipProductsResponseBean result) {
                        if (BaseResponse2.isSuccess(result) && result.getProducts() != null) {
                            // The cached reference is swapped for the returned list rather than
                            // merged with it, so entries from an earlier list are dropped.
                            vipProducts = result.getProducts();
                        }
                        if (callback != null) {
                            callback.actionFinished(request, response, result);
                        }
                    }
                });
    }
}

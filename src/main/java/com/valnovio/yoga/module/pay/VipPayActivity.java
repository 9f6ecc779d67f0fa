/*
 * Shows up to three VIP membership offers, cheapest first, and hands a tapped offer to
 * Navigator.startPayWay. init calls the inherited refreshUi at once, fetches products through
 * ProductManager only when its cache is empty, and calls refreshUi again after a successful fetch;
 * it also subscribes to user-state notifications so a change redraws the page. reloadUi picks
 * heading text by VIP status, sorts the cached products with PriceComparator and passes the first
 * three, or null for missing ones, to updateItem0, updateItem1 and updateItem2. Each of those
 * fills one fixed slot of bound views, or hides that slot when given null.
 */
package com.valnovio.yoga.module.pay;

import lib.sdk.core.bean.Product;
import app.fitness.core.model.response.BaseResponse2;
import shared.base.lib.bean.response.VipProductsResponseBean;
import app.config.UserManager;
import shared.base.lib.business.product.ProductManager;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.PriceUtil;
import com.talrizo.core.util.EventLog;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@BindLayout(R.layout.vip_pay)
public final class VipPayActivity extends BaseActivityPh implements NotificationCenter.NotificationListener {

    /**
     * Three parallel slots share the suffixes 0, 1 and 2: buyItem is the tappable row, and the
     * price, priceOrig, duration, desc and indicator views with the same suffix are filled from
     * the product in that slot.
     */
    @BindView(R.id.buyItem0)
    private View buyItem0;

    @BindView(R.id.buyItem1)
    private View buyItem1;

    @BindView(R.id.buyItem2)
    private View buyItem2;

    @BindView(R.id.desc0)
    private TextView desc0;

    @BindView(R.id.desc1)
    private TextView desc1;

    @BindView(R.id.desc2)
    private TextView desc2;

    @BindView(R.id.duration0)
    private TextView duration0;

    @BindView(R.id.duration1)
    private TextView duration1;

    @BindView(R.id.duration2)
    private TextView duration2;

    @BindView(R.id.indicator0)
    private LazyLoadingImageView indicator0;

    @BindView(R.id.indicator1)
    private LazyLoadingImageView indicator1;

    @BindView(R.id.indicator2)
    private LazyLoadingImageView indicator2;

    @BindView(R.id.price0)
    private TextView price0;

    @BindView(R.id.price1)
    private TextView price1;

    @BindView(R.id.price2)
    private TextView price2;

    /**
     * priceOrigN shows the undiscounted getPrice, and priceOrigNTitle is its label, which always
     * takes the same visibility as priceOrigN.
     */
    @BindView(R.id.priceOrig0)
    private TextView priceOrig0;

    @BindView(R.id.priceOrig0Title)
    private TextView priceOrig0Title;

    @BindView(R.id.priceOrig1)
    private TextView priceOrig1;

    @BindView(R.id.priceOrig1Title)
    private TextView priceOrig1Title;

    @BindView(R.id.priceOrig2)
    private TextView priceOrig2;

    @BindView(R.id.priceOrig2Title)
    private TextView priceOrig2Title;

    /**
     * title and subTitle text depend only on whether the user is VIP, not on the products.
     */
    @BindView(R.id.subTitle)
    private TextView subTitle;

    @BindView(R.id.title)
    private TextView title;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Draws once with whatever the cache already holds, so cached offers appear without
        // waiting on the network.
        refreshUi();
        // Only an empty cache triggers a fetch; a non-empty cache is used as it is and is not
        // re-queried here.
        if (ProductManager.getInstance().getCachedVipProducts().size() == 0) {
            ProductManager.getInstance().queryVipProducts(getContext(), new ApiClient.ActionCallback<VipProductsResponseBean>() {

                @Override
                public void actionFinished(AbstractRequest request, Response response, VipProductsResponseBean product) {
                    // On success the callback redraws so the fetched products reach the slots; on
                    // failure it shows an error toast built from the response and the slots keep
                    // what they showed before.
                    if (BaseResponse2.isSuccess(product)) {
                        refreshUi();
                    } else {
                        ViewUtils.showErrorToast(getContext(), product);
                    }
                }
            });
        }
        // A later user-state update, such as the user becoming VIP, redraws the title, subtitle
        // and offers through onNotification.
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_USER_STATE_UPDATE");
    }

    @Override
    public void onNotification(String notificationName, Object data) {
        // The literal is compared first, so a null name just fails the match; every other
        // notification is ignored.
        if ("NOTIFICATION_USER_STATE_UPDATE".equals(notificationName)) {
            refreshUi();
        }
    }

    @BindClick(R.id.vipProtocol)
    public final void onVipProtocolClicked(View view) {
        // Opens the membership agreement page in a web view, then logs the click as an app event.
        Navigator.openWebView(getActivity(), "http://membership.example/agreement/yoga_vip.html");
        EventLog.logAppEvent("CLICK_VIP_BUY_PROTOCOL");
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {
        boolean vip;
        // VIP status chooses between renewal wording and first-purchase wording for both texts
        // below.
        vip = UserManager.getInstance().isVip();
        if (title != null) {
            title.setText(vip ? "续费会员" : "开通会员");
        }
        if (subTitle != null) {
            subTitle.setText(vip ? "为了保持稳定，练习必须持续" : "即可获得全部瑜伽课程。\n更多课程持续更新中！");
        }


        // Sorts the returned list in place by getPrice ascending, not by the fixed price: prices
        // 68, 30 and 198 fill slots 0, 1 and 2 as 30, 68 and 198.
        List<Product> vipProducts = ProductManager.getInstance().getCachedVipProducts();
        Collections.sort(vipProducts, PriceComparator.INSTANCE);


        {


            Product p1 = null;
            Product p2 = null;
            Product p3 = null;
            // A list shorter than three leaves later slots null, which hides them; an empty list
            // hides all three, and products past the third are never shown.
            if (vipProducts.size() > 0) {
                p1 = vipProducts.get(0);
            }
            if (vipProducts.size() > 1) {
                p2 = vipProducts.get(1);
            }
            if (vipProducts.size() > 2) {
                p3 = vipProducts.get(2);
            }

            updateItem0(p1);
            updateItem1(p2);
            updateItem2(p3);
        }

    }

    /**
     * Fills slot 0 from product, or hides the row and returns early on null, leaving the other
     * slot-0 views as they were. The large price shows Product.getPriceFixed and the
     * struck-through one shows getPrice.
     */
    public final void updateItem0(final Product product) {
        if (product == null) {
            if (buyItem0 != null) {
                buyItem0.setVisibility(View.GONE);
            }
            return;
        }
        if (buyItem0 != null) {
            buyItem0.setVisibility(View.VISIBLE);
        }
        BigDecimal price = product.getPrice();
        BigDecimal priceFixed = Product.getPriceFixed(product);
        if (this.price0 != null) {
            this.price0.setText(PriceUtil.format(priceFixed) + "");
        }
        if (this.priceOrig0 != null) {
            // Appending an empty string turns the formatted value into a String; the flag is ORed
            // in, so other paint flags stay and repeating it on each redraw changes nothing.
            this.priceOrig0.setText(PriceUtil.format(price) + "");
            // strike through the original price
            this.priceOrig0.setPaintFlags(this.priceOrig0.getPaintFlags() | 16);
        }
        if (this.priceOrig0 != null) {
            // The old price shows only when both values exist and the fixed price is strictly
            // lower: price 30 with fixed 25 shows it, while fixed 30 or higher hides it.
            this.priceOrig0.setVisibility((priceFixed == null || price == null || priceFixed.compareTo(price) >= 0) ? View.GONE : View.VISIBLE);
        }
        if (this.priceOrig0Title != null) {
            // Reads the visibility set just above, so this must stay after that step.
            this.priceOrig0Title.setVisibility(this.priceOrig0.getVisibility());
        }
        if (duration0 != null) {
            duration0.setText(product.getName());
        }
        if (desc0 != null) {
            desc0.setText(product.getPromotionDesc());
        }
        if (indicator0 != null) {
            // The indicator is hidden for every product in this slot.
            indicator0.setVisibility(View.GONE);
        }
        if (buyItem0 != null) {
            // A new listener replaces the previous one on every redraw; it captures this product
            // and starts the pay flow with a one-item list and index 0.
            buyItem0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.startPayWay(getActivity(), Arrays.asList(product), 0);
                }
            });
        }
    }

    /**
     * Same steps as updateItem0, applied to the slot-1 views.
     */
    public final void updateItem1(final Product product) {
        if (product == null) {
            if (buyItem1 != null) {
                buyItem1.setVisibility(View.GONE);
            }
            return;
        }
        if (buyItem1 != null) {
            buyItem1.setVisibility(View.VISIBLE);
        }
        BigDecimal price = product.getPrice();
        BigDecimal priceFixed = Product.getPriceFixed(product);
        if (this.price1 != null) {
            this.price1.setText(PriceUtil.format(priceFixed) + "");
        }
        if (this.priceOrig1 != null) {
            this.priceOrig1.setText(PriceUtil.format(price) + "");
            // strike through the original price
            this.priceOrig1.setPaintFlags(this.priceOrig1.getPaintFlags() | 16);
        }
        if (this.priceOrig1 != null) {
            // Same rule as slot 0: the old price shows only when the fixed price is strictly below
            // getPrice.
            this.priceOrig1.setVisibility((priceFixed == null || price == null || priceFixed.compareTo(price) >= 0) ? View.GONE : View.VISIBLE);
        }
        if (this.priceOrig1Title != null) {
            this.priceOrig1Title.setVisibility(this.priceOrig1.getVisibility());
        }
        if (duration1 != null) {
            duration1.setText(product.getName());
        }
        if (desc1 != null) {
            desc1.setText(product.getPromotionDesc());
        }
        if (indicator1 != null) {
            indicator1.setVisibility(View.GONE);
        }
        if (buyItem1 != null) {
            buyItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.startPayWay(getActivity(), Arrays.asList(product), 0);
                }
            });
        }
    }

    /**
     * Same steps as updateItem0, applied to the slot-2 views.
     */
    public final void updateItem2(final Product product) {
        if (product == null) {
            if (buyItem2 != null) {
                buyItem2.setVisibility(View.GONE);
            }
            return;
        }
        if (buyItem2 != null) {
            buyItem2.setVisibility(View.VISIBLE);
        }
        BigDecimal price = product.getPrice();
        BigDecimal priceFixed = Product.getPriceFixed(product);
        if (this.price2 != null) {
            this.price2.setText(PriceUtil.format(priceFixed) + "");
        }
        if (this.priceOrig2 != null) {
            this.priceOrig2.setText(PriceUtil.format(price) + "");
            // strike through the original price
            this.priceOrig2.setPaintFlags(this.priceOrig2.getPaintFlags() | 16);
        }
        if (this.priceOrig2 != null) {
            // Same rule as slot 0: the old price shows only when the fixed price is strictly below
            // getPrice.
            this.priceOrig2.setVisibility((priceFixed == null || price == null || priceFixed.compareTo(price) >= 0) ? View.GONE : View.VISIBLE);
        }
        if (this.priceOrig2Title != null) {
            this.priceOrig2Title.setVisibility(this.priceOrig2.getVisibility());
        }
        if (duration2 != null) {
            duration2.setText(product.getName());
        }
        if (desc2 != null) {
            desc2.setText(product.getPromotionDesc());
        }
        if (indicator2 != null) {
            indicator2.setVisibility(View.GONE);
        }
        if (buyItem2 != null) {
            buyItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.startPayWay(getActivity(), Arrays.asList(product), 0);
                }
            });
        }
    }

    /**
     * Getters return the bound views as they are, which may be null if binding did not set them.
     */
    public final View getBuyItem0() {
        return buyItem0;
    }

    public final View getBuyItem1() {
        return buyItem1;
    }

    public final View getBuyItem2() {
        return buyItem2;
    }

    public final TextView getDesc0() {
        return desc0;
    }

    public final TextView getDesc1() {
        return desc1;
    }

    public final TextView getDesc2() {
        return desc2;
    }

    public final TextView getDuration0() {
        return duration0;
    }

    public final TextView getDuration1() {
        return duration1;
    }

    public final TextView getDuration2() {
        return duration2;
    }

    public final LazyLoadingImageView getIndicator0() {
        return indicator0;
    }

    public final LazyLoadingImageView getIndicator1() {
        return indicator1;
    }

    public final LazyLoadingImageView getIndicator2() {
        return indicator2;
    }

    public final TextView getPrice0() {
        return price0;
    }

    public final TextView getPrice1() {
        return price1;
    }

    public final TextView getPrice2() {
        return price2;
    }

    public final TextView getPriceOrig0() {
        return priceOrig0;
    }

    public final TextView getPriceOrig0Title() {
        return priceOrig0Title;
    }

    public final TextView getPriceOrig1() {
        return priceOrig1;
    }

    public final TextView getPriceOrig1Title() {
        return priceOrig1Title;
    }

    public final TextView getPriceOrig2() {
        return priceOrig2;
    }

    public final TextView getPriceOrig2Title() {
        return priceOrig2Title;
    }

    public final TextView getSubTitle() {
        return subTitle;
    }

    public final TextView getTitleView() {
        return title;
    }

    /**
     * Setters only reassign the field; the new view gets content the next time the matching
     * updateItem runs.
     */
    public final void setBuyItem0(View buyItem0) {
        this.buyItem0 = buyItem0;
    }

    public final void setBuyItem1(View buyItem1) {
        this.buyItem1 = buyItem1;
    }

    public final void setBuyItem2(View buyItem2) {
        this.buyItem2 = buyItem2;
    }

    public final void setDesc0(TextView desc0) {
        this.desc0 = desc0;
    }

    public final void setDesc1(TextView desc1) {
        this.desc1 = desc1;
    }

    public final void setDesc2(TextView desc2) {
        this.desc2 = desc2;
    }

    public final void setDuration0(TextView duration0) {
        this.duration0 = duration0;
    }

    public final void setDuration1(TextView duration1) {
        this.duration1 = duration1;
    }

    public final void setDuration2(TextView duration2) {
        this.duration2 = duration2;
    }

    public final void setIndicator0(LazyLoadingImageView indicator0) {
        this.indicator0 = indicator0;
    }

    public final void setIndicator1(LazyLoadingImageView indicator1) {
        this.indicator1 = indicator1;
    }

    public final void setIndicator2(LazyLoadingImageView indicator2) {
        this.indicator2 = indicator2;
    }

    public final void setPrice0(TextView price0) {
        this.price0 = price0;
    }

    public final void setPrice1(TextView price1) {
        this.price1 = price1;
    }

    public final void setPrice2(TextView price2) {
        this.price2 = price2;
    }

    public final void setPriceOrig0(TextView priceOrig0) {
        this.priceOrig0 = priceOrig0;
    }

    public final void setPriceOrig0Title(TextView priceOrig0Title) {
        this.priceOrig0Title = priceOrig0Title;
    }

    public final void setPriceOrig1(TextView priceOrig1) {
        this.priceOrig1 = priceOrig1;
    }

    public final void setPriceOrig1Title(TextView priceOrig1Title) {
        this.priceOrig1Title = priceOrig1Title;
    }

    public final void setPriceOrig2(TextView priceOrig2) {
        this.priceOrig2 = priceOrig2;
    }

    public final void setPriceOrig2Title(TextView priceOrig2Title) {
        this.priceOrig2Title = priceOrig2Title;
    }

    public final void setSubTitle(TextView subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTitle(TextView title) {
        this.title = title;
    }

    // Lets callers outside the activity trigger a UI refresh.
    public static final void refresh(VipPayActivity vipPayActivity) {
        // Static wrapper over the instance call; a null argument throws NullPointerException
        // before any refresh.
        vipPayActivity.refreshUi();
    }
}

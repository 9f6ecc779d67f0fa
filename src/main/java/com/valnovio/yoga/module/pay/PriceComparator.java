package com.valnovio.yoga.module.pay;

import shared.base.lib.bean.ProductBean;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Orders products by ascending getPrice, so the cheapest product comes first.
 */
final class PriceComparator<T> implements Comparator<ProductBean> {

    public static final PriceComparator INSTANCE = new PriceComparator();

    @Override
    public final int compare(ProductBean left, ProductBean right) {
        BigDecimal price = left.getPrice();
        return price.compareTo(right.getPrice());
    }
}

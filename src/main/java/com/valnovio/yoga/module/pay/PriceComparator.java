/*
 * Orders products by ascending getPrice using BigDecimal.compareTo, which ignores scale, so 2.0
 * and 2.00 tie; INSTANCE is the shared comparator.
 */
package com.valnovio.yoga.module.pay;

import lib.sdk.core.bean.Product;

import java.math.BigDecimal;
import java.util.Comparator;

final class PriceComparator<T> implements Comparator<Product> {

    public static final PriceComparator INSTANCE = new PriceComparator();

    @Override
    public final int compare(Product left, Product right) {
        BigDecimal price = left.getPrice();
        return price.compareTo(right.getPrice());
    }
}

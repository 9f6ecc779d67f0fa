// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.common.adapter.ListAdapterListener.
package com.qiyukf.uikit.common.adapter;

public interface ListAdapterListener {
}

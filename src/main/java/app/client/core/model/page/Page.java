/*
 * Holds one page of results: its index, its items and whether more pages follow. build is a static
 * factory that sets all three through the setters. The items list is stored by reference and is
 * not copied.
 */
package app.client.core.model.page;

import java.util.List;

/**
 * One loaded page of a paged list.
 */
public class Page<T> {

	private int pageIndex;
	private boolean hasMore;
	private List<T> items;

	/**
	 * Argument order is index, items, then hasMore, which differs from the field order.
	 */
	public static <T> Page<T> build(int pageIndex, List<T> items, boolean hasMore) {
		Page<T> page = new Page<T>();
		page.setPageIndex(pageIndex);
		page.setItems(items);
		page.setHasMore(hasMore);
		return page;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

}

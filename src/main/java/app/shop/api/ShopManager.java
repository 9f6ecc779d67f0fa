/*
 * Keeps one in-memory copy of the signed-in user's shop data: addresses, cart, coupons, the first
 * page of orders, and lookup maps for items, SKUs, orders and after-sale services. Most public
 * query and request methods build a request, run it through ApiClient, refresh that copy when the
 * response is successful, and then pass the request, response and parsed body to the caller's
 * callback if one was given. Cart edits work on a copy of the held cart and send the whole entry
 * list, so the held cart's entries change only after the server accepts. New coupons are found by
 * comparing coupon ids with a last-seen id kept in SimpleCache and with the id from the startup
 * info. That check only runs once onInit has registered this object for the startup notification.
 */
package app.shop.api;

import app.api.account.DisabledFlag;
import app.api.mall.address.AddAddressRequest;
import app.api.mall.address.DeleteAddressRequest;
import app.api.mall.address.GetAddressRequest;
import app.api.mall.address.GetAllAddressesRequest;
import app.api.mall.address.UpdateAddressRequest;
import app.request.amount.AmountCalculateRequest;
import app.request.cart.CartGetRequest;
import app.request.cart.CartSetRequest;
import app.request.coupon.CouponActivateRequest;
import app.request.coupon.CouponGetAllRequest;
import app.request.coupon.CouponMatchRequest;
import app.request.item.ItemGetByCategoryRequest;
import app.request.item.ItemGetBySkuIdRequest;
import app.request.item.ItemGetRequest;
import app.request.item.ItemSearchRequest;
import app.request.item.SkuGetRequest;
import app.request.order.OrderCancelRequest;
import app.request.order.OrderCreateRequest;
import app.request.order.OrderCreateWithAddressRequest;
import app.request.order.OrderGetAllRequest;
import app.request.order.OrderGetRequest;
import app.request.order.OrderPayRequest;
import app.request.order.OrderSignRequest;
import app.entry.service.CancelRequest;
import app.entry.service.ExchangeRequest;
import app.entry.service.GetRequest;
import app.entry.service.RefundRequest;
import app.entry.service.SendBackRequest;
import app.entry.service.SignRequest;
import app.concurrent.ExecutorUtil;
import app.concurrent.MainThreadUtil;
import app.cache.OnceInitializer;
import app.cache.SimpleCache;
import app.config.UserManager;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.IsPraisedResponse;
import app.fitness.base.model.common.RankShareResponse;
import app.fitness.core.model.response.StartUpResponse;
import app.fitness.base.model.shop.Address;
import app.fitness.base.model.shop.Coupon;
import app.fitness.base.model.shop.Item;
import app.fitness.base.model.shop.Order;
import app.fitness.base.model.shop.OrderEntry;
import app.fitness.base.model.shop.Service;
import app.fitness.model.cart.ShoppingCart;
import app.fitness.model.cart.ShoppingCart.CartEntry;
import app.fitness.base.model.shop.Sku;
import app.fitness.base.model.shop.response.AddressListResponse;
import app.fitness.base.model.shop.response.AddressResponse;
import app.fitness.base.model.shop.response.CartResponse;
import app.fitness.base.model.shop.response.CouponListResponse;
import app.fitness.base.model.shop.response.ItemListResponse;
import app.fitness.base.model.shop.response.ItemResponse;
import app.fitness.base.model.shop.response.OrderListResponse;
import app.fitness.base.model.shop.response.OrderResponse;
import app.fitness.base.model.shop.response.PayResponse;
import app.fitness.base.model.shop.response.PriceResponse;
import app.fitness.base.model.shop.response.ServiceResponse;
import app.fitness.base.model.shop.response.SkuResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.PhotoUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton shop state holder. OnceInitializer drives onInit and release, and NotificationCenter
 * delivers the startup event to onNotification.
 */
public class ShopManager extends OnceInitializer implements NotificationCenter.NotificationListener{

	/**
	 * Created eagerly with the class, so getInstance never returns null and every caller shares
	 * the same maps and lists.
	 */
	private static final ShopManager instance = new ShopManager();

	/**
	 * Holds only addresses that are not marked deleted, as filtered by queryAllAddress. It is null
	 * until the first successful list query and null again after release. Reads and writes go
	 * through the instance monitor.
	 */
	List<Address> addresses;

	/**
	 * Last cart returned by queryCart. It is null before that call and after release, and the cart
	 * request methods use null to decide whether they must load the cart first.
	 */
	ShoppingCart cart;
	
	/**
	 * Indexes each non-null order by serial id. It also caches the item of each order entry, which
	 * in turn indexes that item's SKUs, and each service by its serial id. An order whose serial
	 * id repeats replaces the earlier one. A null or empty collection does nothing.
	 */
	private final void cacheOrder(Collection<Order> orders){
		if(orders!=null&&orders.size()>0){
			for(Order order: orders){
				if(order!=null){
					this.ordersBySerialId.put(order.getSerialId(), order);
					
					if(order.getOrderEntries()!=null){
						for(OrderEntry entry:order.getOrderEntries()){
							if(entry!=null){
								// Passes one item as varargs. If an entry has no item, cacheItems
								// receives a one-element array holding null, which cacheItem
								// skips.
								this.cacheItems(entry.getItem());
							}
						}
					}
					
					if(order.getServices()!=null){
						for(Service service:order.getServices()){
							if(service!=null){
								this.servicesBySerialId.put(service.getSerialId(), service);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Varargs front end for cacheOrder. A single null order becomes a list holding null, which
	 * cacheOrder's null check skips.
	 */
	private final void cacheOrders(Order ... orders){
		if(orders!=null&&orders.length>0){
			cacheOrder(Arrays.asList(orders));
		}
	}
	

	public static final ShopManager getInstance(){
		return instance;
	}
	
	/**
	 * ConcurrentHashMap rejects null keys and values, so every object cached in these maps must
	 * carry a non-null id or serial id.
	 */
	Map<Integer, Item> itemsById = new ConcurrentHashMap<Integer, Item>();
	Map<Integer, Sku> skusById = new ConcurrentHashMap<Integer, Sku>();
	/**
	 * Maps a SKU id to the item that lists it. Only cacheItem fills this map, so SKUs cached alone
	 * through cacheSku have no entry here.
	 */
	Map<Integer, Item> itemsBySkuId = new ConcurrentHashMap<Integer, Item>();
	Map<String, Order> ordersBySerialId = new ConcurrentHashMap<String, Order>();
	Map<String, Service> servicesBySerialId = new ConcurrentHashMap<String, Service>();

	/**
	 * Drops the per-user state: addresses, cart, coupons, cached orders and the first order page.
	 * The item, SKU and service maps are kept. Any exception thrown while clearing is swallowed,
	 * so release always completes after super.release().
	 */
	@Override
	public void release() {
		super.release();
		try{
			this.addresses = null;
			
		 	this.cart = null;
		 	
			if(this.coupons!=null)this.coupons.clear();
			this.ordersBySerialId.clear();
			if(this.orders!=null)this.orders.clear();
		}catch (Exception e){

		}
	}
	
	/**
	 * Puts each non-null SKU into skusById only. It does not link the SKU to an item, unlike
	 * cacheItem.
	 */
	private final void cacheSku(Collection<Sku> skus){
		if(skus!=null&&skus.size()>0){
			for(Sku sku:skus){
				if(sku!=null){
					this.skusById.put(sku.getId(), sku);
				}
			}
		}
	}
	
	private final void cacheSkus(Sku ... skus){
		if(skus!=null&&skus.length>0){
			this.cacheSku(Arrays.asList(skus));
		}
	}
	
	/**
	 * For each non-null item, stores it by id. It then stores every non-null SKU it lists by SKU
	 * id and records that SKU's owning item. A later item listing the same SKU id takes over the
	 * itemsBySkuId entry.
	 */
	public final void cacheItem(Collection<Item> items){
		if(items!=null&&items.size()>0){
			for(Item item:items){
				if(item!=null){
					this.itemsById.put(item.getId(), item);
					if(item.getSkus()!=null&&item.getSkus().size()>0){
						for(Sku sku:item.getSkus()){
							if(sku!=null){
								this.skusById.put(sku.getId(), sku);
								this.itemsBySkuId.put(sku.getId(), item);
							}
						}
					}
				}
			}
		}
	}
	
	public final void cacheItems(Item ... items){
		if(items!=null&&items.length>0){
			this.cacheItem(Arrays.asList(items));
		}
	}
	
	public ShoppingCart getCart() {
		return cart;
	}
	
	/**
	 * Registration is needed for the coupon check. Without it, onNotification never sees
	 * NOTIFICATION_STARTUP.
	 */
	@Override
	protected void onInit(Context context) {
		NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_STARTUP");
	}

	/**
	 * On startup, refreshes coupons only when the server's last coupon id is higher than the one
	 * stored locally. For example, stored 5 and server 8 triggers queryAllCoupon, while stored 8
	 * and server 8 does not.
	 */
	@Override
	public void onNotification(String notificationName, Object notificationObject){
		if(notificationName.equals("NOTIFICATION_STARTUP")){
			// Defaults to 0 when nothing has been stored yet.
			int lastCouponId = SimpleCache.getInstance().getInt("KEYSC_I_LAST_SHOP_COUPON_ID", 0);

			StartUpResponse startUpInfo = UserManager.getInstance().getStartUpInfo();

			// Stays 0 when there is no startup info or no id in it. Stored ids are never negative,
			// since they start at 0 and are raised only through Math.max from 0, so the refresh is
			// skipped.
			int lastCouponId2 = 0;
			if(startUpInfo!=null&&startUpInfo.getLastCouponId()!=null){
				lastCouponId2 = startUpInfo.getLastCouponId().intValue();
			}

			// The server knows of a coupon newer than the last one seen locally
			if(lastCouponId2>lastCouponId){
				// No callback is passed. The result reaches other code only through the coupons
				// field and the NOTIFICATION_COUPON_NEW post.
				this.queryAllCoupon(AppManager.getInstance().getAppContext(), null);
			}
		}
	}


	/**
	 * Returns a new list under the monitor, empty when nothing is cached. Callers may change it
	 * without touching the shared list.
	 */
	public synchronized List<Address> getCachedAllAddress(){
		return this.addresses!=null? new ArrayList<Address>(this.addresses):new ArrayList<Address>();
	}
	
	/**
	 * On success, replaces the cached address with the same id by the fetched one. If no cached
	 * address matches, or the list is not loaded, the cache is left unchanged and the address is
	 * not added.
	 */
	public void queryAddress(final Context context, int addressId, final ApiClient.ActionCallback<AddressResponse> callback){
		ApiClient.execute(new GetAddressRequest(context, addressId), AddressResponse.class, new ApiClient.ActionCallback<AddressResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, AddressResponse resp) {
				if(BaseResponse2.isSuccess(resp)) {
					if (addresses != null) {
						// The null test is repeated inside the lock because release may clear the
						// list between the outer check and taking the monitor.
						synchronized (ShopManager.this) {
							if (addresses != null) {
								for (int i = 0; i < addresses.size(); i++) {
									if (ShopManager.this.addresses.get(i).getId() == resp.getAddress().getId()) {
										ShopManager.this.addresses.set(i, resp.getAddress());
										break;
									}
								}
							}
						}
					}
				}

				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}

	List<Coupon> coupons;
	
	/**
	 * Returns a copy, or an empty list before any coupon query. Unlike the address getter, it
	 * takes no lock.
	 */
	public List<Coupon> getCachedAllCoupon(){
		return this.coupons!=null? new ArrayList<Coupon>(this.coupons):new ArrayList<Coupon>();
	}
	
	/**
	 * Keeps coupons that are both supported and prepared, in cached order. If the coupon list is
	 * still null, the loop throws and the catch leaves the empty result.
	 */
	public List<Coupon> getCachedPreparedCoupon(){
		List<Coupon> re = new ArrayList<Coupon>();
		try{
			for (Coupon coupon : coupons) {
				if(Coupon.isSupport(coupon)){
					if (Coupon.isPrepared(coupon))
						re.add(coupon);
				}
			}
		}catch (Exception e){}
		return re;
	}

	/**
	 * Scans preparedCoupons in order and, for each, the given coupons. It returns the given coupon
	 * whose id matches the first prepared coupon that has a match. With prepared ids [7, 3] and
	 * given ids [3, 7], it returns the given coupon with id 7. It returns null when nothing
	 * matches.
	 */
	public Coupon getCouponPrepareToUse(Collection<Coupon> coupons){
		for(Coupon c1:this.preparedCoupons){
			for(Coupon c2:coupons){
				if(c1.getId() == c2.getId())
					return c2;
			}
		}
		return null;
	}

	/**
	 * Highest coupon id seen by the last successful queryAllCoupon, counting the startup id. It is
	 * null before that call.
	 */
	Integer maxCouponId;

	List<Coupon> preparedCoupons = new ArrayList<>();

	/**
	 * Appended to by queryAllCoupon with supported coupons that are prepared or usable and whose
	 * id is above the stored last-seen id.
	 */
	List<Coupon> newCoupons = new ArrayList<>();

	/**
	 * On success, builds a new list of addresses not marked deleted outside the lock and swaps it
	 * in under the monitor. Readers therefore get either the whole old list or the whole new one.
	 */
	public void queryAllAddress(final Context context, final ApiClient.ActionCallback<AddressListResponse> callback){
		ApiClient.execute(new GetAllAddressesRequest(context), AddressListResponse.class, new ApiClient.ActionCallback<AddressListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, AddressListResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
					List<Address> adressesNew = new ArrayList<Address>();
					for(Address address: resp.getAddresses()){
						if(!Address.isDelete(address)){
							adressesNew.add(address);
						}
					}
					
					synchronized (ShopManager.this) {
						addresses = adressesNew;
					}
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * On success, keeps only supported coupons in both the response and the cached list. It
	 * collects new coupons and computes the highest id. If nothing new was found, it stores that
	 * id as last seen, then posts NOTIFICATION_COUPON_NEW.
	 */
	public void queryAllCoupon(final Context context, final ApiClient.ActionCallback<CouponListResponse> callback){
		ApiClient.execute(new CouponGetAllRequest(context), CouponListResponse.class, new ApiClient.ActionCallback<CouponListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, CouponListResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
					SimpleCache cache = SimpleCache.getInstance();
					int lastCouponId = cache.getInt("KEYSC_I_LAST_SHOP_COUPON_ID", 0);
					// Starts at 0, so an empty coupon list with no startup id stores 0.
					int newMax = 0;

					List<Coupon> supportedCoupons = new ArrayList<>();
					if(resp.getCoupons()!=null) {
						for (Coupon coupon : resp.getCoupons()) {
							if(Coupon.isSupport(coupon)) {
								supportedCoupons.add(coupon);
								// Usable coupons newer than the last one seen count as new
								if (coupon.getId() > lastCouponId){
									if(Coupon.isPrepared(coupon) || Coupon.isUseable(coupon)){
										newCoupons.add(coupon);
									}
								}
							}
							// Every coupon raises the maximum, supported or not. Ids 4
							// (unsupported) and 9 (supported) give 9.
							newMax = Math.max(newMax, coupon.getId());
						}

						StartUpResponse startUpInfo = UserManager.getInstance().getStartUpInfo();

						if(startUpInfo!=null&&startUpInfo.getLastCouponId()!=null){
							int sid = startUpInfo.getLastCouponId().intValue();
							// The startup id can raise it further. Coupons up to 9 with startup id
							// 12 give 12, so the next startup check finds 12 not greater than 12.
							newMax = Math.max(newMax, sid);
						}
						maxCouponId = newMax;

						// Nothing new to show: remember the newest id as seen
						if(newCoupons.size()==0) {
							SimpleCache.getInstance().putInt("KEYSC_I_LAST_SHOP_COUPON_ID", newMax);
							SimpleCache.getInstance().save();
						}

						// Posted whenever the response carried a coupon list, even when nothing
						// new was found.
						NotificationCenter.getInstance().postNotification("NOTIFICATION_COUPON_NEW", null);
					}

					// Runs even when the response list was null, so the callback and the cache
					// then see an empty list rather than null.
					resp.setCoupons(supportedCoupons);
					coupons = resp.getCoupons();
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * First page of orders with no status filter, as set by queryAllOrders. Reads go through
	 * getOrdersFirstPage under the monitor.
	 */
	List<Order> orders;
	
	/**
	 * Returns a copy, empty when no first page has been loaded.
	 */
	public synchronized List<Order> getOrdersFirstPage(){
		return this.orders!=null? new ArrayList<Order>(this.orders):new ArrayList<Order>();
	}
	
	/**
	 * Every successful page is indexed in the order, item and service maps. Only page 0 with a
	 * null or empty status filter replaces the first-page list, so a filtered page or pageIndex 1
	 * leaves that list alone.
	 */
	public void queryAllOrders(final Context context, final Collection<String> statuses, final int pageIndex, int pageSize, final ApiClient.ActionCallback<OrderListResponse> callback){
		ApiClient.execute(new OrderGetAllRequest(context, statuses, pageIndex, pageSize), OrderListResponse.class, new ApiClient.ActionCallback<OrderListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, OrderListResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
					if(pageIndex == 0 && (statuses==null || statuses.size() == 0)){
						synchronized(ShopManager.this){
							orders = resp.getOrders();
						}
					}
					cacheOrder(resp.getOrders());
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * On success, applies ShoppingCart.fix to the returned cart, stores it as the held cart (even
	 * if null), and caches its items.
	 */
	public void queryCart(final Context context, final ApiClient.ActionCallback<CartResponse> callback){
		ApiClient.execute(new CartGetRequest(context), CartResponse.class, new ApiClient.ActionCallback<CartResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, CartResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
					ShoppingCart.fix(resp.getCartWithItemList());
					
					cart = resp.getCartWithItemList();
					
					if(cart!=null) cacheItem(cart.getItems());
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Caches the fetched item and its SKUs only when the response is successful and carries an
	 * item.
	 */
	public void queryItem(final Context context, int itemId, final ApiClient.ActionCallback<ItemResponse> callback){
		ApiClient.execute(new ItemGetRequest(context, itemId), ItemResponse.class, new ApiClient.ActionCallback<ItemResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, ItemResponse resp) {
				if(BaseResponse2.isSuccess(resp) && resp.getItem()!=null){
					cacheItems(resp.getItem());
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Same caching as queryItem, but the item is looked up by one of its SKU ids.
	 */
	public void queryItemBySkuId(final Context context, int skuId, final ApiClient.ActionCallback<ItemResponse> callback){
		ApiClient.execute(new ItemGetBySkuIdRequest(context, skuId), ItemResponse.class, new ApiClient.ActionCallback<ItemResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, ItemResponse resp) {
				if(BaseResponse2.isSuccess(resp) && resp.getItem()!=null){
					cacheItems(resp.getItem());
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Caches every returned item and its SKUs when the list is present.
	 */
	public void queryItemsByCategory(final Context context, int categoryId, final ApiClient.ActionCallback<ItemListResponse> callback){
		ApiClient.execute(new ItemGetByCategoryRequest(context, categoryId), ItemListResponse.class, new ApiClient.ActionCallback<ItemListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, ItemListResponse resp) {
				if(BaseResponse2.isSuccess(resp) && resp.getItems()!=null){
					cacheItem(resp.getItems());
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	
	/**
	 * Narrows the returned coupons to those both supported and usable before the callback sees
	 * them. The coupon cache is not touched.
	 */
	public void queryMatchedCoupon(final Context context, List<CartEntry> entries, Integer targetCouponId, final ApiClient.ActionCallback<CouponListResponse> callback){
		ApiClient.execute(new CouponMatchRequest(context, entries, targetCouponId), CouponListResponse.class, new ApiClient.ActionCallback<CouponListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, CouponListResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
					List<Coupon> supportedCoupons = new ArrayList<Coupon>();
					if(resp.getCoupons()!=null) {
						for (Coupon coupon : resp.getCoupons()) {
							if (Coupon.isSupport(coupon) && Coupon.isUseable(coupon)) supportedCoupons.add(coupon);
						}
					}
					resp.setCoupons(supportedCoupons);
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * On success, replaces every entry in the first-page list whose serial id matches, with no
	 * early break. Any exception during that pass is swallowed, and the order is still indexed in
	 * the maps.
	 */
	public void queryOrder(final Context context, final String orderSerialId, final ApiClient.ActionCallback<OrderResponse> callback){
		ApiClient.execute(new OrderGetRequest(context, orderSerialId), OrderResponse.class, new ApiClient.ActionCallback<OrderResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, OrderResponse resp) {
				if(BaseResponse2.isSuccess(resp) && resp.getOrder()!=null){
					try{
						if(orders!=null) {
							for (int i = 0; i < orders.size(); i++) {
								if (orders.get(i).getSerialId().equals(resp.getOrder().getSerialId()))
									orders.set(i, resp.getOrder());
							}
						}
					}catch (Exception e){}
					cacheOrders(resp.getOrder());
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Indexes the fetched service by serial id. The two checks on getService are the same test.
	 */
	public void queryService(final Context context, String serviceSeriaId, final ApiClient.ActionCallback<ServiceResponse> callback){
		ApiClient.execute(new GetRequest(context, serviceSeriaId), ServiceResponse.class, new ApiClient.ActionCallback<ServiceResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, ServiceResponse resp) {
				if(BaseResponse2.isSuccess(resp) 
						&& resp.getService()!=null 
						&& resp.getService()!=null){
					servicesBySerialId.put(resp.getService().getSerialId(), resp.getService());
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * A successful response without a SKU passes a single null to cacheSkus, which skips it.
	 */
	public void querySku(final Context context, int skuId, final ApiClient.ActionCallback<SkuResponse> callback) {
		ApiClient.execute(new SkuGetRequest(context, skuId), SkuResponse.class, new ApiClient.ActionCallback<SkuResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, SkuResponse resp) {
				if (BaseResponse2.isSuccess(resp)) {
					cacheSkus(resp.getSku());
				}
				
				if (callback != null) callback.actionFinished(request, response, resp);
			}
		});
	}

	/**
	 * On success, sets status "Created" on the caller's own coupon object, so lists holding that
	 * object show the new status without another query.
	 */
	public void requestActiveCoupon(final Context context, final Coupon coupon, final ApiClient.ActionCallback<BaseResponse2> callback){
		ApiClient.execute(new CouponActivateRequest(context, coupon.getId()), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(BaseResponse2.isSuccess(resp)){
					coupon.setStatus("Created");
				}
				
				if (callback != null) callback.actionFinished(request, response, resp);
			}
		});
	}


	/**
	 * When a cart is held and has no entries, the new address is sent marked as default. A null
	 * cart leaves the flag as given.
	 */
	public void requestAddAddress(final Context context, Address address, final ApiClient.ActionCallback<BaseResponse2> callback){
		if(this.cart!=null&&(this.cart.getEntries()==null||this.cart.getEntries().size()==0)){
			address.setIsDefault(1);
		}

		ApiClient.execute(new AddAddressRequest(context, address), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if (BaseResponse2.isSuccess(resp)){
					// Reloads the address list before reporting. The callback then receives the
					// add response, not the list response, whether or not the reload succeeded.
					queryAllAddress(context, new ApiClient.ActionCallback<AddressListResponse>() {
						@Override
						public void actionFinished(AbstractRequest req, Response res, AddressListResponse response1) {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					});
				}else{
					if(callback!=null) callback.actionFinished(request, response, resp);
				}
			}
		});
	}

	/**
	 * Adds count of the SKU to the cart through ShoppingCart.updateEntry and then replaces the
	 * server cart with the edited entries. The cart is loaded first if none is held.
	 */
	public void requestAddShopCartEntry(final Context context, final int skuId, final int count, final ApiClient.ActionCallback<BaseResponse2> callback){
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ShoppingCart nc = ShopManager.this.getCart();
				if(nc==null){
					nc = new ShoppingCart();
				}else{
					// The held cart is passed to JsonUtil.copyBean, and the returned object is the
					// one edited and sent.
					nc = JsonUtil.copyBean(nc, ShoppingCart.class);
				}

				ShoppingCart.updateEntry(nc, skuId, count, true);

				ShopManager.this.requestSetShopCart(context, nc.getEntries(), new ApiClient.ActionCallback<BaseResponse2>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
						if(callback!=null)  callback.actionFinished(request, response, resp);
					}
				});
			}
		};

		// With no held cart, the edit runs only after a successful cart query. A failed query's
		// CartResponse is handed straight to the callback.
		if(getCart()==null){
			queryCart(context, new ApiClient.ActionCallback<CartResponse>() {
				@Override
				public void actionFinished(AbstractRequest request, Response response, CartResponse resp) {
					if(BaseResponse2.isSuccess(resp)){
						runnable.run();
					}else{
						if(callback!=null)  callback.actionFinished(request, response, resp);
					}
				}
			});
		}else{
			runnable.run();
		}
	}

	/**
	 * Asks the server for the price of the given entries with an optional coupon and delivery
	 * region. Nothing is cached, and the callback gets the response as is.
	 */
	public void requestCalcuatePrice(final Context context, Collection<CartEntry> entries, Integer couponId, String province, String city, final ApiClient.ActionCallback<PriceResponse> callback){
		ApiClient.execute(new AmountCalculateRequest(context, entries, couponId, province, city), PriceResponse.class, new ApiClient.ActionCallback<PriceResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, PriceResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
				}
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Only forwards the cancel result. The cached order is not updated, so queryOrder is needed to
	 * see the new status.
	 */
	public void requestCancelOrder(Context context, final String orderSerialId, final ApiClient.ActionCallback<IsPraisedResponse> callback){
		ApiClient.execute(new OrderCancelRequest(context, orderSerialId), IsPraisedResponse.class, new ApiClient.ActionCallback<IsPraisedResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, IsPraisedResponse resp) {
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Only forwards the service cancel result, and servicesBySerialId keeps the old service.
	 */
	public void requestCancelService(final Context context, final String serviceSeriaId, final ApiClient.ActionCallback<BaseResponse2> callback){
		ApiClient.execute(new CancelRequest(context, serviceSeriaId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}

	/**
	 * Reads the order once. If its status is "Created" or "PaymentGenerated", it waits 3000 ms on
	 * the main thread and reads it once more, then passes that second result whatever its status.
	 * For example, "Created" followed by "Created" still ends after two reads.
	 */
	public void requestCheckOrderPayStatus(final Context context, final String orderSerialId, final ApiClient.ActionCallback<OrderResponse> callback){
		queryOrder(context, orderSerialId, new ApiClient.ActionCallback<OrderResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, OrderResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
					// Payment not settled yet: query the order once more after 3 seconds
					if("Created".equals(resp.getOrder().getStatus())
					|| "PaymentGenerated".equals(resp.getOrder().getStatus()) ){
						MainThreadUtil.postDelayed(new Runnable() {
							@Override
							public void run() {
								queryOrder(context, orderSerialId, new ApiClient.ActionCallback<OrderResponse>() {
									@Override
									public void actionFinished(AbstractRequest request, Response response, OrderResponse resp) {
										if(callback!=null) callback.actionFinished(request, response, resp);
									}
								});
							}
						}, 3000);
					}else{
						if(callback!=null) callback.actionFinished(request, response, resp);
					}
				}else{
					if(callback!=null) callback.actionFinished(request, response, resp);
				}
			}
		});
	}

	/**
	 * Orders exactly one unit of a single SKU with the address-based request. On success it
	 * refreshes the held cart before reporting, and the callback gets the create response whatever
	 * the cart query returns.
	 */
	public void requestCreateOrder(final Context context, final int skuId, String deliveryName, final ApiClient.ActionCallback<RankShareResponse> callback){
		CartEntry entry = new CartEntry();
		entry.setSkuId(skuId);
		entry.setNumber(1);
		ApiClient.execute(new OrderCreateWithAddressRequest(context, Arrays.asList(entry), true), RankShareResponse.class, new ApiClient.ActionCallback<RankShareResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, RankShareResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
					queryCart(context, new ApiClient.ActionCallback<CartResponse>() {
						@Override
						public void actionFinished(AbstractRequest cartRequest, Response cartResponse, CartResponse cartResp) {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					});
				}else{
					if(callback!=null) callback.actionFinished(request, response, resp);
				}
			}
		});
	}

	/**
	 * Creates an order from the given entries with an optional coupon, address and invoice data.
	 * On success it reloads the cart before forwarding the create response.
	 */
	public void requestCreateOrder(final Context context, List<CartEntry> entries, Integer couponId, Integer addressId, String invoiceTitle, String invoiceType, final ApiClient.ActionCallback<RankShareResponse> callback){
		ApiClient.execute(new OrderCreateRequest(context, entries, couponId, addressId, invoiceTitle, invoiceType), RankShareResponse.class, new ApiClient.ActionCallback<RankShareResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, RankShareResponse resp) {
				if(BaseResponse2.isSuccess(resp)){
					queryCart(context, new ApiClient.ActionCallback<CartResponse>() {
						@Override
						public void actionFinished(AbstractRequest cartRequest, Response cartResponse, CartResponse cartResp) {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					});
				}else{
					if(callback!=null) callback.actionFinished(request, response, resp);
				}
			}
		});
	}
	
	/**
	 * Walks the cached list backwards so that removing index i does not shift entries that are
	 * still to be checked. This removes every address with the id.
	 */
	public void requestDeleteAddress(Context context, final int addressId, final ApiClient.ActionCallback<BaseResponse2> callback){
		ApiClient.execute(new DeleteAddressRequest(context, addressId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(BaseResponse2.isSuccess(resp)){
					synchronized(ShopManager.this){
						if(addresses!=null) {
							for (int i = addresses.size() - 1; i >= 0; i--) {
								if (addresses.get(i).getId() == addressId) addresses.remove(i);
							}
						}
					}
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Removes each listed SKU from the edited cart through ShoppingCart.deleteEntry and sends the
	 * remaining entries. A null id collection sends the cart unchanged.
	 */
	public void requestDeleteShopCartEntry(final Context context, final Collection<Integer> skuIds, final ApiClient.ActionCallback<BaseResponse2> callback) {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ShoppingCart stContext = ShopManager.this.getCart();
				ShoppingCart nc;
				if(stContext==null){
					nc = new ShoppingCart();
				}else{
					nc = JsonUtil.copyBean(stContext, ShoppingCart.class);
				}

				// Exceptions from deleteEntry are swallowed, so the cart is still sent with
				// whatever removals succeeded.
				try {
					if (skuIds != null) {
						for (Integer skuId : skuIds)
							ShoppingCart.deleteEntry(nc, skuId);
					}
				}catch (Exception e){}

				ShopManager.this.requestSetShopCart(context, nc.getEntries(), new ApiClient.ActionCallback<BaseResponse2>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
						if(callback!=null) callback.actionFinished(request, response, resp);
					}
				});
			}
		};

		if(getCart()==null){
			queryCart(context, new ApiClient.ActionCallback<CartResponse>() {
				@Override
				public void actionFinished(AbstractRequest request, Response response, CartResponse resp) {
					if(BaseResponse2.isSuccess(resp)){
						runnable.run();

					}else{
						if(callback!=null) callback.actionFinished(request, response, resp);
					}
				}
			});
		}else{
			runnable.run();
		}

	}
	
	/**
	 * Uploads the photos inside the scheduled runnable before sending the exchange. If the upload
	 * reports failure, the callback gets a null request, a DisabledFlag as the response and a null
	 * body, and no exchange request is made.
	 */
	public void requestExchange(final Context context, final String serialId, final long entryId, final int number, final String reason, final String description, final List<String> photos, final ApiClient.ActionCallback<RankShareResponse> callback){
		ExecutorUtil.runScheduled(new Runnable() {
			@Override
			public void run() {
				if(PhotoUtil.uploadPhotos(context, photos)){
					ApiClient.execute(new ExchangeRequest(context, serialId, entryId, number, reason, description, photos), RankShareResponse.class, new ApiClient.ActionCallback<RankShareResponse>() {
						@Override
						public void actionFinished(AbstractRequest request, Response response, RankShareResponse resp) {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					});
				}else{
					if(callback!=null) callback.actionFinished(null, new DisabledFlag(), null);
				}
			}
		});
	}

	
	/**
	 * Asks the server to pay the order through the given pay target and forwards the PayResponse.
	 * Nothing is cached.
	 */
	public void requestPayOrder(Context context, String orderSerialId, String payTarget, final ApiClient.ActionCallback<PayResponse> callback){
		ApiClient.execute(new OrderPayRequest(context, orderSerialId, payTarget), PayResponse.class, new ApiClient.ActionCallback<PayResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, PayResponse resp) {
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Same flow as requestExchange: photos are uploaded first, and upload failure is reported with
	 * a null request, a DisabledFlag and a null body.
	 */
	public void requestRefund(final Context context, final String serviceSerialId, long entryId, BigDecimal price, int number, final String reason, final String description, final List<String> photos, final ApiClient.ActionCallback<RankShareResponse> callback){
		ExecutorUtil.runScheduled(new Runnable() {
			@Override
			public void run() {
				if(PhotoUtil.uploadPhotos(context, photos)){
					ApiClient.execute(new RefundRequest(context, serviceSerialId, entryId, price, number, reason, description, photos), RankShareResponse.class, new ApiClient.ActionCallback<RankShareResponse>() {
						@Override
						public void actionFinished(AbstractRequest request, Response response, RankShareResponse resp) {
							if(callback!=null) callback.actionFinished(request, response, resp);
						}
					});
				}else{
					if(callback!=null) callback.actionFinished(null, new DisabledFlag(), null);
				}
			}
		});
	}
	
	/**
	 * Sends the return shipment's carrier, tracking number and receiver address for a service, and
	 * forwards the result.
	 */
	public void requestSentback(Context context, final String serviceSerialId, final String company, final String trackingNumber, final String receiverName,  final String receiverPhone, final String province, final String city, final String district, final String detail, final ApiClient.ActionCallback<BaseResponse2> callback){
		ApiClient.execute(new SendBackRequest(context, serviceSerialId, company, trackingNumber, receiverName, receiverPhone, province, city, district, detail), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Forwards the service sign result without updating servicesBySerialId.
	 */
	public void requestServiceSign(Context context, final String serviceSerialId, final ApiClient.ActionCallback<BaseResponse2> callback){
		ApiClient.execute(new SignRequest(context, serviceSerialId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Sends the full entry list, which replaces the cart on the server. On success the same list
	 * object becomes the held cart's entries. With no held cart, only the server changes.
	 */
	public void requestSetShopCart(Context context, final List<CartEntry> entries, final ApiClient.ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new CartSetRequest(context, entries), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(BaseResponse2.isSuccess(resp)){
					ShoppingCart stContext = ShopManager.this.getCart();
					if(stContext!=null){
						stContext.setEntries(entries);
					}
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Forwards the order sign result. The cached orders keep their old status until queried again.
	 */
	public void requestSignOrder(Context context, String serialId, final ApiClient.ActionCallback<IsPraisedResponse> callback){
		ApiClient.execute(new OrderSignRequest(context, serialId), IsPraisedResponse.class, new ApiClient.ActionCallback<IsPraisedResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, IsPraisedResponse resp) {
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * On success, replaces the cached address with the same id by the caller's object. If that
	 * address is now the default, it clears the default flag on every other cached address.
	 */
	public void requestUpdateAddress(Context context, final Address address, final ApiClient.ActionCallback<BaseResponse2> callback){
		ApiClient.execute(new UpdateAddressRequest(context, address), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if(BaseResponse2.isSuccess(resp)){
					if(addresses!=null){
						synchronized (ShopManager.this) {
							if (addresses != null) {
								for (int i = 0; i < addresses.size(); i++) {
									if (addresses.get(i).getId() == address.getId()) {
										addresses.set(i, address);
										break;
									}
								}

								// Only one address can be the default
								if (Address.isDefault(address)) {
									for (int i = 0; i < addresses.size(); i++) {
										Address a1 = addresses.get(i);
										if (a1.getId() != address.getId()) {
											a1.setIsDefault(0);
										}
									}
								}

							}
						}
					}
				}
				
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	/**
	 * Search results are passed through without caching, unlike queryItemsByCategory.
	 */
	public void searchItems(Context context, String keyword, int pageIndex, int pageSize, final ActionCallback<ItemListResponse> callback){
		ApiClient.execute(new ItemSearchRequest(context, keyword, pageIndex, pageSize), ItemListResponse.class, new ActionCallback<ItemListResponse>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, ItemListResponse resp) {
				if(callback!=null) callback.actionFinished(request, response, resp);
			}
		});
	}
	
	
}

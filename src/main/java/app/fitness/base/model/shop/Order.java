/*
 * A plain holder for one order; every field is a reference type, so each stays null until set, and
 * both lists are stored and returned as given.
 */
package app.fitness.base.model.shop;

import java.util.List;

/**
 * An order: its id, serial number, status ("Created", "PaymentGenerated", ...), entries and after-
 * sale services.
 */
public class Order {

	private Long id;

	private String serialId;

	private String status;

	/**
	 * Each entry points to one Item; the list is kept as passed in, without copying.
	 */
	private List<OrderEntry> orderEntries;

	private List<Service> services;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSerialId() {
		return serialId;
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<OrderEntry> getOrderEntries() {
		return orderEntries;
	}

	public void setOrderEntries(List<OrderEntry> orderEntries) {
		this.orderEntries = orderEntries;
	}

	public List<Service> getServices() {
		return services;
	}

	public void setServices(List<Service> services) {
		this.services = services;
	}

}

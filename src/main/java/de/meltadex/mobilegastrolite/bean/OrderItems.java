package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * The order lines of one table (or of one bill) with the customer attached to them. It travels in
 * the ActivitysSession as TO_PAYMENT_ORDER_ITEMS, so it and its contents are Serializable.
 */
public class OrderItems implements Serializable {

	private final static String LOG_TAG = OrderItems.class.getSimpleName();

	/**
	 * Serialized instances carry this id, so changing it stops older stored objects from being
	 * read back.
	 */
	private static final long serialVersionUID = 9L;

	private Vector<OrderItem> orderItems;
	private Customer customer;

	public OrderItems() {
		this.orderItems = new Vector<OrderItem>();
		this.customer = null;
	}

	public Vector<OrderItem> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(Vector<OrderItem> orderItems) {
		this.orderItems = orderItems;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int size() {
		return orderItems.size();
	}

	/**
	 * The line at this index, null if there is none (e.g. Constants.ORDER_ITEM_UNSELECTED): the
	 * listeners take null as "no line selected".
	 */
	public OrderItem getOrderItem(int index) {
		if (index < 0 || index >= orderItems.size())
			return null;
		return orderItems.get(index);
	}

	public void setOrderItem(int index, OrderItem orderItem) {
		orderItems.set(index, orderItem);
	}

	public void addOrderItem(OrderItem orderItem) {
		orderItems.add(orderItem);
	}

	public void removeOrderItems(int index) {
		orderItems.remove(index);
	}

	/**
	 * Removes every line with this order id name.
	 */
	public void removeItemsByOrderIdName(String orderIdName) {
		for (int i = orderItems.size() - 1; i >= 0; i--) {
			OrderItem orderItem = orderItems.get(i);
			if (orderItem != null && orderItem.getOrderIdName() != null
					&& orderItem.getOrderIdName().equals(orderIdName))
				orderItems.remove(i);
		}
	}

	/**
	 * The lines of one seat in list order; place 0 is the whole table.
	 */
	public Vector<OrderItem> getOrderItemsByPlaceNumber(int placeNumber) {
		Vector<OrderItem> result = new Vector<OrderItem>();
		for (int i = 0; i < orderItems.size(); i++) {
			OrderItem orderItem = orderItems.get(i);
			if (orderItem != null && orderItem.getPlaceNumber() == placeNumber)
				result.add(orderItem);
		}
		return result;
	}

	public void clear() {
		orderItems.clear();
	}

	/**
	 * Sum of all lines, each its unit price with discount and additions times its count. The
	 * customer discount is not included (see PaymentModul.getOrdersTotalPriceCustomerDiscountIncluded).
	 */
	public float getTotalPrice() {
		float totalPrice = 0;
		for (int i = 0; i < orderItems.size(); i++) {
			OrderItem orderItem = orderItems.get(i);
			if (orderItem != null)
				totalPrice = totalPrice + orderItem.getProductPriceWithAll() * orderItem.getProductCount();
		}
		return totalPrice;
	}

	/**
	 * Sum of the counts of all lines.
	 */
	public int getTotalProductCount() {
		int totalCount = 0;
		for (int i = 0; i < orderItems.size(); i++) {
			OrderItem orderItem = orderItems.get(i);
			if (orderItem != null)
				totalCount = totalCount + orderItem.getProductCount();
		}
		return totalCount;
	}

	/**
	 * A new list with copies of the lines (cloneOrderItem), so lines can be moved or removed in the
	 * copy without touching the original. The customer object is shared.
	 */
	@Override
	public OrderItems clone() {
		OrderItems cloneObject = new OrderItems();
		cloneObject.setCustomer(customer);
		for (int i = 0; i < orderItems.size(); i++) {
			OrderItem orderItem = orderItems.get(i);
			if (orderItem != null)
				orderItem = orderItem.cloneOrderItem();
			cloneObject.addOrderItem(orderItem);
		}
		return cloneObject;
	}

}

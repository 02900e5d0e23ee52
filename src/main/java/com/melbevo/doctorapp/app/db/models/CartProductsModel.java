/*
 * Holds one cart line with the same fields as the cartProduct table columns filled by
 * DatabaseHelper. Every field except the id is a String, so prices, tax rates and quantities are
 * stored and passed around as text.
 */
package com.melbevo.doctorapp.app.db.models;

public class CartProductsModel implements Model{

	/**
	 * Stored as a primitive, so setId unboxes its argument and throws NullPointerException on
	 * null, while getId returns 0 before any id is set.
	 */
	private long id;
	private String marketProductsId;
	private String productName;
	private String price;
	private String taxRate;
	private String cartProductQuantity;
	private String employeeDeduct;
	
	
	
	@Override
	public Long getId() {
		return id;
	}
	@Override
	public void setId(Long id) {
		this.id = id;
	}
	public String getEmployeeDeduct() {
		return employeeDeduct;
	}
	public void setEmployeeDeduct(String employeeDeduct) {
		this.employeeDeduct = employeeDeduct;
	}
	
	public String getCartProductQuantity() {
		return cartProductQuantity;
	}
	public void setCartProductQuantity(String cartProductQuantity) {
		this.cartProductQuantity = cartProductQuantity;
	}
	public String getMarketProductsId() {
		return marketProductsId;
	}
	public String getProductName() {
		return productName;
	}
	public String getPrice() {
		return price;
	}
	public String getTaxRate() {
		return taxRate;
	}
	public void setMarketProductsId(String marketProductsId) {
		this.marketProductsId = marketProductsId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}
	
	
	/**
	 * Returns the product name; throws NullPointerException when productName was never set.
	 */
	@Override
	public String toString() {
	    return productName.toString();
	}
	
	
	
}

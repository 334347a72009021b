/*
 * Lazily created single cart instance. The main screen's badge shows its goods_num.
 */
package com.jalvara.android.yabest.model;

/**
 * 购物车, 全应用一个实例
 */
public class ShoppingCartModel {

	private static ShoppingCartModel instance;

	/** 购物车中的商品数量 */
	public int goods_num;

	public static ShoppingCartModel getInstance() {
		if (instance == null) {
			instance = new ShoppingCartModel();
		}
		return instance;
	}
}

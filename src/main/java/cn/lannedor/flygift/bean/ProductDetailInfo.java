/*
 * Plain holder for a product's detail data: prices, stock, counts and flags kept as strings, plus
 * lists of images and attributes and a seller contact block. There is no logic here. Each nested
 * class keeps a reference to the owning product passed to its constructor.
 */
package cn.lannedor.flygift.bean;

import java.util.ArrayList;

public class ProductDetailInfo {

	public String id;
	public String title;
	public String thumb;
	public String thumb_s;
	public String price;
	public String mprice;
	public String buy_num;
	public String likes;
	public String brand;
	public String intro;
	public String info;
	public String site_id;
	public String goods_stock;
	public ArrayList<Attr> attr_list;
	public Seller seller;
	public String recommend;
	public String hits;
	public String isnew;
	public String islimit;
	/**
	 * The only boolean field; other flags such as isnew and islimit stay strings.
	 */
	public boolean is_like;
	public String uuid;
	public String share_url;
	public String limits_num;

	public ArrayList<ProductDetailInfo.Image> img_list;

	public static class Image {
		final ProductDetailInfo owner;
		public String url;

		public Image(ProductDetailInfo owner) {
			this.owner = owner;
		}
	}
	static class Seller {
		final ProductDetailInfo owner;

		Seller(ProductDetailInfo productDetailInfo) {
			this.owner = productDetailInfo;
		}

		public String customer_service;
		public String qqcode;
		public String weixin;
		public String site_hotline;
	}

	public static class Attr {
		final ProductDetailInfo owner;

		public Attr(ProductDetailInfo productDetailInfo) {
			this.owner = productDetailInfo;
		}

		public String attr_name;
		public String attr_value;
		public String item_id;
		public String id;
		public ArrayList<String> name_v;
	}
}

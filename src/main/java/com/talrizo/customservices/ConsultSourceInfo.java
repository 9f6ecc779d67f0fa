/*
 * Mutable holder for a customer-service entry point, turned into the SDK's ConsultSource by
 * buildConsultSource. URL, title, custom data, group id and staff id are copied as they are. The
 * nested ProductInfo becomes a ProductDetail only when it carries some non-blank text.
 */
package com.talrizo.customservices;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;

public class ConsultSourceInfo {

	public String url;
	public String title;
	public String customData;

	public long groupId;
	public long staffId;

	public ProductInfo productInfo = new ProductInfo();

	public ConsultSource buildConsultSource() {
		ConsultSource consultSource = new ConsultSource(url, title, customData);
		consultSource.groupId = groupId;
		consultSource.staffId = staffId;

		// Set when any of desc, note, picture, title or url is non-blank after trimming; show
		// alone does not set it. Only picture "p" attaches a detail, while show 1 with every
		// string null or blank leaves productDetail unset.
		boolean show = false;
		ProductDetail.Builder builder = new ProductDetail.Builder();
		if (this.productInfo.getDesc() != null && this.productInfo.getDesc().trim().length() > 0) {
			builder.setDesc(this.productInfo.getDesc());
			show = true;
		}
		if (this.productInfo.getNote() != null && this.productInfo.getNote().trim().length() > 0) {
			builder.setNote(this.productInfo.getNote());
			show = true;
		}
		if (this.productInfo.getPicture() != null && this.productInfo.getPicture().trim().length() > 0) {
			builder.setPicture(this.productInfo.getPicture());
			show = true;
		}
		builder.setShow(this.productInfo.getShow());
		if (this.productInfo.getTitle() != null && this.productInfo.getTitle().trim().length() > 0) {
			builder.setTitle(this.productInfo.getTitle());
			show = true;
		}
		if (this.productInfo.getUrl() != null && this.productInfo.getUrl().trim().length() > 0) {
			builder.setUrl(this.productInfo.getUrl());
			show = true;
		}
		if (show) {
			consultSource.productDetail = builder.create();
		}

		return consultSource;
	}

	/**
	 * Its private fields have getters only; a fresh instance holds null strings and show 0.
	 */
	static class ProductInfo {
		private String desc;
		private String note;
		private String picture;
		private int show;
		private String title;
		private String url;

		public String getDesc() {
			return desc;
		}

		public String getNote() {
			return note;
		}

		public String getPicture() {
			return picture;
		}

		public int getShow() {
			return show;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}
	
}

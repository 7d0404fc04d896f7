/*
 * Serializable company listing for transfer or sale, with price, registration, address, contact
 * and image data. Most fields are public and also exposed through getter and setter pairs, so both
 * access paths read and write the same values. sellerId alone is package-private and reachable
 * from other packages only through its accessors.
 */
package com.torlador.app.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 待移交资料企业信息
 */
public class TransferCompany implements Serializable {

	// 出售企业名称
	public String companyName;

	// 企业价格
	public String pricesFrot;

	// 出售后企业价格
	public String pricesAfter;

	// 注册时间
	public String registeredTime;

	// 注册资金
	public String registeredCapital;

	// 营业期限
	public String businessTerm;

	// 企业经营地址
	public String companyAddress;

	// 联系方式
	public String linkPhone;

	// 经营范围
	public String businessArea;

	public String logo;

	// 企业Id
	public String id;

	/**
	 * Row count is kept as a String on each record, so it has to be parsed before any arithmetic.
	 */
	public String rowCounts;

	/**
	 * Release flag as a raw string; nothing in this class interprets it.
	 */
	public String isRelease;

	public String linkPerson;

	public String clientId;

	public String headImage;

	/**
	 * Package-private: code outside com.torlador.app.module.bean must use getSellerId and
	 * setSellerId.
	 */
	String sellerId;

	public String describeInfo;

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	/**
	 * Returns the same list reference held in listImage, so changes made through it alter this
	 * object.
	 */
	public List<ListImage> getListImage() {
		return listImage;
	}

	/**
	 * Stores the passed list itself, not a copy; later edits by the caller show up here.
	 */
	public void setListImage(List<ListImage> listImage) {
		this.listImage = listImage;
	}

	/**
	 * Declared after its accessors; the order of fields has no effect on behaviour.
	 */
	public List<ListImage> listImage;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getLinkPerson() {
		return linkPerson;
	}

	public void setLinkPerson(String linkPerson) {
		this.linkPerson = linkPerson;
	}

	public String getIsRelease() {
		return isRelease;
	}

	public void setIsRelease(String isRelease) {
		this.isRelease = isRelease;
	}

	public String getRowCounts() {
		return rowCounts;
	}

	public void setRowCounts(String rowCounts) {
		this.rowCounts = rowCounts;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Both prices are strings, so they compare as text until parsed, for example "90" sorts after
	 * "100".
	 */
	public String getPricesFrot() {
		return pricesFrot;
	}

	public void setPricesFrot(String pricesFrot) {
		this.pricesFrot = pricesFrot;
	}

	public String getPricesAfter() {
		return pricesAfter;
	}

	public void setPricesAfter(String pricesAfter) {
		this.pricesAfter = pricesAfter;
	}

	/**
	 * Registration time as a raw string; no format is enforced here.
	 */
	public String getRegisteredTime() {
		return registeredTime;
	}

	public void setRegisteredTime(String registeredTime) {
		this.registeredTime = registeredTime;
	}

	public String getRegisteredCapital() {
		return registeredCapital;
	}

	public void setRegisteredCapital(String registeredCapital) {
		this.registeredCapital = registeredCapital;
	}

	public String getBusinessTerm() {
		return businessTerm;
	}

	public void setBusinessTerm(String businessTerm) {
		this.businessTerm = businessTerm;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getBusinessArea() {
		return businessArea;
	}

	public void setBusinessArea(String businessArea) {
		this.businessArea = businessArea;
	}

	public String getDescribeInfo() {
		return describeInfo;
	}

	public void setDescribeInfo(String describeInfo) {
		this.describeInfo = describeInfo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Head image value stored separately from logo; each has its own accessor pair.
	 */
	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
}

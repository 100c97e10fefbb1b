/*
 * Application-wide holder for the raw JSON strings downloaded at login, kept as plain fields that
 * stay null until set. LoginActivity's background tasks fill them, and screens such as Account
 * read them by casting getApplicationContext().
 */
package com.galtevik.sydianmobileandroid;

import android.app.Application;

public class JsonData extends Application {

	private String requestData, accountData, usageData;
	private String savingsComment, recommendations, invoiceId;
	
	public String getRequestData() {
		return requestData;
	}
	public String getAccountData() {
		return accountData;
	}
	public String getUsageData() {
		return usageData;
	}
	public String getSavingsComment() {
		return savingsComment;
	}
	public String getRecommendations() {
		return recommendations;
	}
	public String getInvoiceId() {
		return invoiceId;
	}
	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}
	public void setAccountData(String accountData) {
		this.accountData = accountData;
	}
	public void setUsageData(String usageData) {
		this.usageData = usageData;
	}
	/**
	 * Named setSavings, but stores the value getSavingsComment returns.
	 */
	public void setSavings(String savingsComment) {
		this.savingsComment = savingsComment;
	}
	public void setRecommendations(String recommendations) {
		this.recommendations = recommendations;
	}
	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}
	
	
}

/*
 * Holds the currency earned from a gem award, which Gson reads from the "earnedCurrency" JSON
 * field and the overriding getter returns.
 */
package com.galrevik.stories.api;

import androidx.annotation.Keep;

import com.galrevik.stories.model.Currency;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class AwardGemsResponseV1 extends AwardGemsResponse {

	@SerializedName("earnedCurrency")
	@Keep
	@Expose
	private Currency earnedCurrency;

	@Override
	public Currency getEarnedCurrency() {
		return earnedCurrency;
	}

	public void setEarnedCurrencies(Currency earnedCurrency) {
		this.earnedCurrency = earnedCurrency;
	}
}

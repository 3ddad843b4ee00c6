/*
 * Holds the user's currency list and a wallet news id, and moves them between components as a
 * Parcelable. As a ResponseAppender it can also build a WalletQuery.Data response from its own
 * state, with one wallet balance per currency and the news id attached. The parcel writes the
 * currency list and then the news id, and the Parcel constructor reads them back in that order.
 */
package com.galrevik.stories.model;

import fetch.ResponseAppender;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.address.Currency2;

import app.club.WalletQuery;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;

public class Wallet implements ResponseAppender, Parcelable {

    private String walletNewsId;

    public Wallet() {
        // Default constructor
    }

    /**
     * This initializer runs before the Parcel constructor's body, so readList appends into an
     * empty list.
     */
    private List<Currency> currencies = new ArrayList<>();

    protected Wallet(Parcel in) {
        // Read in the same order as writeToParcel writes
        in.readList(currencies, Currency.class.getClassLoader());
        walletNewsId = in.readString();

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final List<Currency> getCurrencies() {
        return currencies;
    }

    public final void setCurrencies(List<Currency> currencies) {
        // Keeps the given list by reference.
        this.currencies = currencies;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeList(currencies);
        dest.writeString(walletNewsId);
    }

    public final String getWalletNewsId() {
        return walletNewsId;
    }

    public final void setWalletNewsId(String walletNewsId) {
        this.walletNewsId = walletNewsId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Operation.Data> T appendToResponse(Operation.Data queryResponse, @NonNull Query graphQuery) {

        if (graphQuery instanceof WalletQuery) {
            List<WalletQuery.WalletBalance> walletBalances = new ArrayList<>();
            for (Currency currency : currencies) {
                Currency2 currency2 = new Currency2(
                        "currency", currency.getName(), currency.getAmount(), currency.getIconUrl(),
                        currency.getCurrencyId(), currency.getAnimationUrl(), currency.getActionEarningCurrency(),
                        currency.getCurrencyName(), currency.getCurrencyDescription(), currency.getClubCurrency(), currency.getMinAge());
                WalletQuery.WalletBalance walletBalance = new WalletQuery.WalletBalance("walletBalance", new WalletQuery.WalletBalance.Fragments(currency2));
                walletBalances.add(walletBalance);
            }
            WalletQuery.GetWalletStatus walletStatus = new WalletQuery.GetWalletStatus("WalletBalance", this.walletNewsId, walletBalances);
            return (T) new WalletQuery.Data(walletStatus);
        }

        return null;
    }

    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel in) {
            return new Wallet(in);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };

}

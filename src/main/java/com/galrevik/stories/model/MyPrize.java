/*
 * An immutable prize record built from MyPrizesQuery results and passed between components as a
 * Parcelable. The two description strings are wrapped in HtmlText when stored, and a parcel stores
 * the plain text from getPlainText. Equality compares every field, while the hash uses only the
 * prize id and voucher code.
 */
package com.galrevik.stories.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.api.model.HtmlText;

import app.club.MyPrizesQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@Deprecated
public class MyPrize implements Parcelable {

    private final String barcodeType;
    private final String picture;
    private final String prizeId;
    private final String title;
    private final HtmlText redemptionDescription;
    private final HtmlText shortDescription;
    private final String redemptionLink;
    private final String voucherCode;
    private final boolean hideVoucherCode;
    /**
     * Milliseconds since the epoch, kept as a double and cast to long when it is formatted.
     */
    private final double expiration;
    /**
     * This field is boxed, but both constructors assign it from a primitive boolean, so it is
     * never null here.
     */
    private final Boolean openRedemptionLinkInWebView;

    public MyPrize(String picture, String prizeId, String title, String redemptionDescription,
                   String shortDescription, String barcodeType, String redemptionLink, String voucherCode,
                   boolean hideVoucherCode, double expiration, boolean openRedemptionLinkInWebView) {
        this.picture = picture;
        this.prizeId = prizeId;
        this.title = title;
        this.redemptionDescription = new HtmlText(redemptionDescription);
        this.shortDescription = new HtmlText(shortDescription);
        this.barcodeType = barcodeType;
        this.redemptionLink = redemptionLink;
        this.voucherCode = voucherCode;
        this.hideVoucherCode = hideVoucherCode;
        this.expiration = expiration;
        this.openRedemptionLinkInWebView = openRedemptionLinkInWebView;
    }

    /**
     * Fields must be read in the same order in which writeToParcel writes them.
     */
    protected MyPrize(Parcel in) {
        picture = in.readString();
        prizeId = in.readString();
        title = in.readString();
        // The parcel holds the plain-text form, so a recreated prize wraps that text rather than
        // the original string.
        redemptionDescription = new HtmlText(in.readString());
        shortDescription = new HtmlText(in.readString());
        barcodeType = in.readString();
        redemptionLink = in.readString();
        voucherCode = in.readString();
        // Booleans travel as ints, where any non-zero value reads as true.
        hideVoucherCode = in.readInt() != 0;
        expiration = in.readDouble();
        openRedemptionLinkInWebView = in.readInt() != 0;
    }

    /**
     * Keeps the response order. Flags that are null or false both become false through
     * Boolean.TRUE.equals.
     */
    public static List<MyPrize> fromMyPrizesResponse(List<MyPrizesQuery.Prize> prizesResponse) {
        List<MyPrize> list = new ArrayList<>();
        for (MyPrizesQuery.Prize prize : prizesResponse) {
            list.add(
                    new MyPrize(
                            prize.getImgUrl(),
                            prize.getPrizeId(),
                            prize.getName(),
                            prize.getRedeemDescription(),
                            prize.getShortDescription(),
                            prize.getBarcodeType(),
                            prize.getRedemptionLink(),
                            prize.getVoucherCode(),
                            Boolean.TRUE.equals(prize.getHideVoucherCode()),
                            prize.getExpiryDate().doubleValue(),
                        Boolean.TRUE.equals(prize.getOpenRedemptionLinkInWebView())
            ));
        }
        return list;
    }

    /**
     * For example, "p1" and "v9" give "p1-v9". If either part is null the result is the empty
     * string.
     */
    public static String getCustomUniqueId(String prizeId, String voucherCode) {
        if (prizeId == null || voucherCode == null) return "";
        return prizeId.concat("-").concat(voucherCode);
    }

    public final String barcodeType() {
        return barcodeType;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MyPrize myPrize = (MyPrize) o;
        // Expiration uses Double.compare, and the primitive hide flag is boxed before it is
        // compared.
        return Double.compare(myPrize.expiration, expiration) == 0
                && Objects.equals(picture, myPrize.picture)
                && Objects.equals(prizeId, myPrize.prizeId)
                && Objects.equals(title, myPrize.title)
                && Objects.equals(redemptionDescription, myPrize.redemptionDescription)
                && Objects.equals(shortDescription, myPrize.shortDescription)
                && Objects.equals(barcodeType, myPrize.barcodeType)
                && Objects.equals(redemptionLink, myPrize.redemptionLink)
                && Objects.equals(voucherCode, myPrize.voucherCode)
                && Boolean.valueOf(hideVoucherCode).equals(myPrize.hideVoucherCode)
                && Objects.equals(openRedemptionLinkInWebView, myPrize.openRedemptionLinkInWebView);
    }

    public final String expirationString() {
        return getFormattedString();
    }

    public final String getFormattedString() {
        // Formats the date as day/month/year in the device's locale and time zone. For example, 0
        // ms gives "01/01/1970" in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((long) this.expiration);
        return sdf.format(calendar.getTime());
    }

    public final String getPrizeId() {
        return prizeId;
    }

    @Override
    public final int hashCode() {
        // Objects that are equal share their prize id and voucher code, so they also share this
        // hash.
        return getCustomUniqueId(prizeId, voucherCode).hashCode();
    }

    public final boolean hideVoucherCode() {
        return hideVoucherCode;
    }

    public final Boolean openRedemptionLinkInWebView() {
        return openRedemptionLinkInWebView;
    }

    public final String picture() {
        return picture;
    }

    public final String redemptionDescription() {
        // Returns the plain text from HtmlText rather than the string passed in.
        return redemptionDescription.getPlainText();
    }

    public final String redemptionLink() {
        return redemptionLink;
    }

    public final String title() {
        return title;
    }

    @NonNull
    @Override
    public final String toString() {
        return "MyPrize{" +
                "prizeId='" + prizeId + '\'' +
                ", title='" + title + '\'' +
                ", voucherCode='" + voucherCode + '\'' +
                '}';
    }

    public final String voucherCode() {
        return voucherCode;
    }

    public static final Creator<MyPrize> CREATOR = new Creator<MyPrize>() {
        @Override
        public MyPrize createFromParcel(Parcel in) {
            return new MyPrize(in);
        }

        @Override
        public MyPrize[] newArray(int size) {
            return new MyPrize[size];
        }
    };

    /**
     * The write order defines the parcel layout read by the Parcel constructor.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picture);
        dest.writeString(prizeId);
        dest.writeString(title);
        dest.writeString(redemptionDescription.getPlainText());
        dest.writeString(shortDescription.getPlainText());
        dest.writeString(barcodeType);
        dest.writeString(redemptionLink);
        dest.writeString(voucherCode);
        dest.writeInt(hideVoucherCode ? 1 : 0);
        dest.writeDouble(expiration);
        // The boxed Boolean is unboxed here, and that works because it is never null.
        dest.writeInt(openRedemptionLinkInWebView ? 1 : 0);
    }
}

package com.talvemex.fqgamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏传入的支付信息：cpBillNo 为游戏订单号，orderAmount 为金额（美元，字符串），productId 为商店商品 id
 */
public class PaymentInfo implements Parcelable {
    private String uid;
    private String cpBillNo;
    private String productId;
    private String productName;
    private String orderAmount;
    private String extraInfo;

    public PaymentInfo(String uid, String cpBillNo, String productId, String productName, String orderAmount, String extraInfo) {
        this.uid = uid;
        this.cpBillNo = cpBillNo;
        this.productId = productId;
        this.productName = productName;
        this.orderAmount = orderAmount;
        this.extraInfo = extraInfo;
    }

    protected PaymentInfo(Parcel in) {
        uid = in.readString();
        cpBillNo = in.readString();
        productId = in.readString();
        productName = in.readString();
        orderAmount = in.readString();
        extraInfo = in.readString();
    }

    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(cpBillNo);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(orderAmount);
        dest.writeString(extraInfo);
    }

    public String getUid() {
        return uid;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}

/*
 * Holds one subscription order entry as 25 strings; it is the element type of
 * DoctorData.objUserEntities. It is Parcelable, so a single entry can be flattened into a Parcel
 * and rebuilt. Prices, payment and status values stay as the server's text, and nothing here
 * converts or checks them. writeToParcel and the Parcel constructor share one positional field
 * order, and CREATOR ties the rebuild to that constructor.
 */
package com.dalberel.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SubsListEntity implements Parcelable {
    public String userUrl;
    public String userId;
    public String subsId;
    public String subsBatchId;
    public String doctorId;
    public String subsElementId;
    public String subsElementTitle;
    public String subsType;
    public String subsStatus;
    public String subsOriginalPrice;
    public String subsPresentPrice;
    public String subsBenefitType;
    public String subsBenefitSum;
    public String subsFinalPrice;
    public String subsPaymentType;
    public String subsEffectTime;
    public String subsExpireTime;
    public String subsPaymentStatus;
    public String createTime;
    public String subsOrderTime;
    public String subsHomeAddr;
    public String subsPersonName;
    public String subsPersionPhone;
    public String subsPersionBirth;
    public String subsNeedAdvice;

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content this flag
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written by position, with no names. This order, userUrl first and
        // subsNeedAdvice last, is the one the Parcel constructor reads back.
        dest.writeString(this.userUrl);
        dest.writeString(this.userId);
        dest.writeString(this.subsId);
        dest.writeString(this.subsBatchId);
        dest.writeString(this.doctorId);
        dest.writeString(this.subsElementId);
        dest.writeString(this.subsElementTitle);
        dest.writeString(this.subsType);
        dest.writeString(this.subsStatus);
        // Prices are written as the exact strings received, so a parcel round trip does no
        // rounding.
        dest.writeString(this.subsOriginalPrice);
        dest.writeString(this.subsPresentPrice);
        dest.writeString(this.subsBenefitType);
        dest.writeString(this.subsBenefitSum);
        dest.writeString(this.subsFinalPrice);
        dest.writeString(this.subsPaymentType);
        dest.writeString(this.subsEffectTime);
        dest.writeString(this.subsExpireTime);
        dest.writeString(this.subsPaymentStatus);
        dest.writeString(this.createTime);
        dest.writeString(this.subsOrderTime);
        dest.writeString(this.subsHomeAddr);
        dest.writeString(this.subsPersonName);
        dest.writeString(this.subsPersionPhone);
        dest.writeString(this.subsPersionBirth);
        dest.writeString(this.subsNeedAdvice);
    }

    /**
     * The empty public constructor lets code create an entry and set its public fields directly;
     * every field starts as null.
     */
    public SubsListEntity() {
    }

    /**
     * Reads twenty-five strings. If a read is missing or out of step with writeToParcel, every
     * value after it lands in the wrong field.
     */
    protected SubsListEntity(Parcel in) {
        this.userUrl = in.readString();
        this.userId = in.readString();
        this.subsId = in.readString();
        this.subsBatchId = in.readString();
        this.doctorId = in.readString();
        this.subsElementId = in.readString();
        this.subsElementTitle = in.readString();
        this.subsType = in.readString();
        this.subsStatus = in.readString();
        this.subsOriginalPrice = in.readString();
        this.subsPresentPrice = in.readString();
        this.subsBenefitType = in.readString();
        this.subsBenefitSum = in.readString();
        this.subsFinalPrice = in.readString();
        this.subsPaymentType = in.readString();
        this.subsEffectTime = in.readString();
        this.subsExpireTime = in.readString();
        this.subsPaymentStatus = in.readString();
        this.createTime = in.readString();
        this.subsOrderTime = in.readString();
        this.subsHomeAddr = in.readString();
        this.subsPersonName = in.readString();
        this.subsPersionPhone = in.readString();
        this.subsPersionBirth = in.readString();
        this.subsNeedAdvice = in.readString();
    }

    /**
     * Code outside reaches the protected Parcel constructor through this CREATOR. newArray returns
     * an array of nulls of the given size, as Parcel needs for typed arrays.
     */
    public static final Creator<SubsListEntity> CREATOR = new Creator<SubsListEntity>() {
        @Override
        public SubsListEntity createFromParcel(Parcel source) {
            return new SubsListEntity(source);
        }

        @Override
        public SubsListEntity[] newArray(int size) {
            return new SubsListEntity[size];
        }
    };
}

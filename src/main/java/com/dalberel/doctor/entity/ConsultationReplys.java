/*
 * Holds one reply to a consultation as six strings and makes it Parcelable, so ListEntity can
 * carry its list of replies inside a Parcel. writeToParcel and the Parcel constructor walk the
 * fields in one shared order.
 */
package com.dalberel.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsultationReplys implements Parcelable {
    public String replyId;
    public String consultId;
    public String doctorId;
    public String doctorDirect;
    public String doctorSuggest;
    public String createTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written by position with no field names, so a new field must go in at the
        // same place here and in the constructor below.
        dest.writeString(this.replyId);
        dest.writeString(this.consultId);
        dest.writeString(this.doctorId);
        dest.writeString(this.doctorDirect);
        dest.writeString(this.doctorSuggest);
        dest.writeString(this.createTime);
    }

    public ConsultationReplys() {
    }

    protected ConsultationReplys(Parcel in) {
        this.replyId = in.readString();
        this.consultId = in.readString();
        this.doctorId = in.readString();
        this.doctorDirect = in.readString();
        this.doctorSuggest = in.readString();
        this.createTime = in.readString();
    }

    /**
     * ListEntity passes this CREATOR to createTypedArrayList to rebuild its reply list.
     */
    public static final Creator<ConsultationReplys> CREATOR = new Creator<ConsultationReplys>() {
        @Override
        public ConsultationReplys createFromParcel(Parcel source) {
            return new ConsultationReplys(source);
        }

        @Override
        public ConsultationReplys[] newArray(int size) {
            return new ConsultationReplys[size];
        }
    };
}

/*
 * Holds one file attached to a consultation as four strings and lets it pass through an Android
 * Parcel. Fields are written and read in the same fixed order, and ListEntity carries a list of
 * these inside its own parcel data.
 */
package com.dalberel.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsultationFile implements Parcelable {
    public String consultFileId;
    public String fileUrl;
    public String createTime;
    public String gdConsultation;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; writeString
        // accepts null, so unset fields come back as null.
        dest.writeString(this.consultFileId);
        dest.writeString(this.fileUrl);
        dest.writeString(this.createTime);
        dest.writeString(this.gdConsultation);
    }

    public ConsultationFile() {
    }

    protected ConsultationFile(Parcel in) {
        this.consultFileId = in.readString();
        this.fileUrl = in.readString();
        this.createTime = in.readString();
        this.gdConsultation = in.readString();
    }

    public static final Creator<ConsultationFile> CREATOR = new Creator<ConsultationFile>() {
        @Override
        public ConsultationFile createFromParcel(Parcel source) {
            return new ConsultationFile(source);
        }

        @Override
        public ConsultationFile[] newArray(int size) {
            return new ConsultationFile[size];
        }
    };
}

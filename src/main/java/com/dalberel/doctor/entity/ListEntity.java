/*
 * Holds one consultation as shown to a doctor: patient and doctor identity, consult details, media
 * urls, and its attached files and replies. It is Parcelable, so a whole consultation, nested
 * lists included, can be flattened into a Parcel and rebuilt. writeToParcel and the Parcel
 * constructor must handle the 21 strings and then the two typed lists in exactly the same order.
 */
package com.dalberel.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ListEntity implements Parcelable {
    public String consultId;
    public String userId;
    public String userName;
    public String doctorId;
    public String doctorName;
    public String consultDate;
    public String departId;
    public String consultType;
    public String consultStatus;
    public String consultTitle;
    public String consultRecordFile;
    public String consultPicUrl;
    public String consultAudioUrl;
    public String yunAccount;
    public String yunPassword;
    public String userPhoneNumber;
    public String doctorPhoneNumber;
    public String userYunAccount;
    public String userUrl;
    public String userBirth;
    public String userSex;
    public List<ConsultationFile> consultationFiles;
    public List<ConsultationReplys> consultationReplys;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only values are written, in sequence, with no names. Adding a field to one method but
        // not the other shifts every later value into the wrong field on read.
        dest.writeString(this.consultId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.doctorId);
        dest.writeString(this.doctorName);
        dest.writeString(this.consultDate);
        dest.writeString(this.departId);
        dest.writeString(this.consultType);
        dest.writeString(this.consultStatus);
        dest.writeString(this.consultTitle);
        dest.writeString(this.consultRecordFile);
        dest.writeString(this.consultPicUrl);
        dest.writeString(this.consultAudioUrl);
        dest.writeString(this.yunAccount);
        dest.writeString(this.yunPassword);
        dest.writeString(this.userPhoneNumber);
        dest.writeString(this.doctorPhoneNumber);
        dest.writeString(this.userYunAccount);
        dest.writeString(this.userUrl);
        dest.writeString(this.userBirth);
        dest.writeString(this.userSex);
        // writeTypedList records the list size, or a null marker, and then writes each element
        // through its own writeToParcel, so ConsultationFile's field order matters here too.
        dest.writeTypedList(this.consultationFiles);
        dest.writeTypedList(this.consultationReplys);
    }

    public ListEntity() {
    }

    protected ListEntity(Parcel in) {
        this.consultId = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.doctorId = in.readString();
        this.doctorName = in.readString();
        this.consultDate = in.readString();
        this.departId = in.readString();
        this.consultType = in.readString();
        this.consultStatus = in.readString();
        this.consultTitle = in.readString();
        this.consultRecordFile = in.readString();
        this.consultPicUrl = in.readString();
        this.consultAudioUrl = in.readString();
        this.yunAccount = in.readString();
        this.yunPassword = in.readString();
        this.userPhoneNumber = in.readString();
        this.doctorPhoneNumber = in.readString();
        this.userYunAccount = in.readString();
        this.userUrl = in.readString();
        this.userBirth = in.readString();
        this.userSex = in.readString();
        // createTypedArrayList rebuilds each element with that class's CREATOR. A list written as
        // null comes back null rather than empty, so code that reads consultationFiles or
        // consultationReplys must still check for null.
        this.consultationFiles = in.createTypedArrayList(ConsultationFile.CREATOR);
        this.consultationReplys = in.createTypedArrayList(ConsultationReplys.CREATOR);
    }

    /**
     * Android finds this static field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
        @Override
        public ListEntity createFromParcel(Parcel source) {
            return new ListEntity(source);
        }

        @Override
        public ListEntity[] newArray(int size) {
            return new ListEntity[size];
        }
    };
}

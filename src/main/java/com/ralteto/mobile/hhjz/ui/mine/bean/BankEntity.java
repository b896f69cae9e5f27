/*
 * Holds a bank's name, two colour strings and an image id for the indexed list, where the name is
 * the index target. It can be passed between Android components as a Parcelable, so writeToParcel
 * and the protected Parcel constructor must agree on field order.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;

public class BankEntity extends SuspensionEntity implements Parcelable {

    private String name;
    private String toColor;
    private String fromColor;
    private String img_id;

    public BankEntity() {

    }

    public BankEntity(String name) {
        this.name = name;
    }

    public String getFromColor() {
        return fromColor;
    }

    public String getImg_id() {
        return img_id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTarget() {
        return name;
    }

    public String getToColor() {
        return toColor;
    }

    public void setFromColor(String fromColor) {
        this.fromColor = fromColor;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToColor(String toColor) {
        this.toColor = toColor;
    }


    /**
     * Parcel calls this to rebuild single instances and to allocate typed arrays.
     */
    public static final Creator<BankEntity> CREATOR = new Creator<BankEntity>() {
        @Override
        public BankEntity createFromParcel(Parcel in) {
            return new BankEntity(in);
        }

        @Override
        public BankEntity[] newArray(int size) {
            return new BankEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is name, toColor, fromColor, img_id. Only these four strings are written; this
     * method does not write any state held by the parent class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.toColor);
        dest.writeString(this.fromColor);
        dest.writeString(this.img_id);
    }

    /**
     * Reads the four strings back in the written order; swapping two reads would silently exchange
     * values such as the two colours.
     */
    protected BankEntity(Parcel in) {
        this.name = in.readString();
        this.toColor = in.readString();
        this.fromColor = in.readString();
        this.img_id = in.readString();
    }
}

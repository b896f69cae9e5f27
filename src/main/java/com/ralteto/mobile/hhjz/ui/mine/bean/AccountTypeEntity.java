/*
 * Holds one account type record (a numeric type, a name, an image id and a pair of colour strings)
 * and lets Android pass it between components as a Parcelable. CREATOR rebuilds instances through
 * the protected Parcel constructor, which must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountTypeEntity implements Parcelable {

    private int account_type;
    private String name;
    private String image_id;
    private String from_color;
    private String to_color;

    public AccountTypeEntity() {

    }

    public int getAccount_type() {
        return account_type;
    }

    public String getFrom_color() {
        return from_color;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getName() {
        return name;
    }

    public String getTo_color() {
        return to_color;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setFrom_color(String from_color) {
        this.from_color = from_color;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTo_color(String to_color) {
        this.to_color = to_color;
    }

    /**
     * Parcel calls this to rebuild single instances and to allocate typed arrays when a list of
     * entries is unparcelled.
     */
    public static final Creator<AccountTypeEntity> CREATOR = new Creator<AccountTypeEntity>() {
        @Override
        public AccountTypeEntity createFromParcel(Parcel in) {
            return new AccountTypeEntity(in);
        }

        @Override
        public AccountTypeEntity[] newArray(int size) {
            return new AccountTypeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes to_color first, then account_type, name, image_id and from_color. This order is the
     * parcel format, so adding or reordering a field here needs the same change in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.to_color);
        dest.writeInt(this.account_type);
        dest.writeString(this.name);
        dest.writeString(this.image_id);
        dest.writeString(this.from_color);
    }

    /**
     * Reads the values back in the order writeToParcel used. Parcel reads by position, so a
     * mismatch would put strings into the wrong fields or misread the int.
     */
    protected AccountTypeEntity(Parcel in) {
        this.to_color = in.readString();
        this.account_type = in.readInt();
        this.name = in.readString();
        this.image_id = in.readString();
        this.from_color = in.readString();
    }
}

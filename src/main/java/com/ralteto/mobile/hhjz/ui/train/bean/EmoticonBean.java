/*
 * Holds one emoticon or image entry as public fields that move between Android components through
 * Parcel and feed a multi-item list through getItemType. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because a Parcel is read back by position.
 * CREATOR is the hook the platform calls to rebuild single instances and arrays. getImageThumbnail
 * does not touch the fields and only asks the media store for a small thumbnail of one image row.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EmoticonBean implements Parcelable, MultiItemEntity{
    /**
     * Returned by getItemType, so it picks the row type in a MultiItemEntity adapter; new
     * instances start at 1.
     */
    public int itemType = 1;
    public int image_id = 0;
    public String url = "";
    public int height;
    public int width;
    public int like;
    public int is_original;//1原创作品
    public String hash = "";
    public boolean isSelected;
    public String type;
    public int upload_user;
    public String copyright_name = "";
    public String operate;
    public String old_url;
    public String mimeType;
    public String nick;
    /**
     * text : 😀
     * qq : /OJ
     */

    public String text;
    public String qq;

    /**
     * Decodes the media store's MINI_KIND thumbnail for the image row with the given id; RGB_565
     * uses two bytes per pixel instead of four for ARGB_8888, halving memory but dropping alpha,
     * and dithering is turned off.
     */
    public Bitmap getImageThumbnail(Context ctx, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return MediaStore.Images.Thumbnails.getThumbnail(ctx.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND,
                options);
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    public EmoticonBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: each write must be matched by a read at
        // the same position in the Parcel constructor, so a new field has to be added to both at
        // the same index.
        dest.writeInt(this.itemType);
        dest.writeInt(this.image_id);
        dest.writeString(this.url);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeInt(this.like);
        dest.writeInt(this.is_original);
        dest.writeString(this.hash);
        // The boolean goes out as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeInt(this.upload_user);
        dest.writeString(this.copyright_name);
        dest.writeString(this.operate);
        dest.writeString(this.old_url);
        dest.writeString(this.mimeType);
        dest.writeString(this.nick);
        dest.writeString(this.text);
        dest.writeString(this.qq);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a String written as null comes
     * back as null, not as the empty default declared on the field.
     */
    protected EmoticonBean(Parcel in) {
        this.itemType = in.readInt();
        this.image_id = in.readInt();
        this.url = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.like = in.readInt();
        this.is_original = in.readInt();
        this.hash = in.readString();
        this.isSelected = in.readByte() != 0;
        this.type = in.readString();
        this.upload_user = in.readInt();
        this.copyright_name = in.readString();
        this.operate = in.readString();
        this.old_url = in.readString();
        this.mimeType = in.readString();
        this.nick = in.readString();
        this.text = in.readString();
        this.qq = in.readString();
    }

    public static final Creator<EmoticonBean> CREATOR = new Creator<EmoticonBean>() {
        @Override
        public EmoticonBean createFromParcel(Parcel source) {
            return new EmoticonBean(source);
        }

        @Override
        public EmoticonBean[] newArray(int size) {
            // Used when the platform unparcels arrays; every element starts as null.
            return new EmoticonBean[size];
        }
    };
}

/*
 * Holds the stars parsed from the server and lets each LetterStar travel between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel handle the same three
 * fields, and CREATOR rebuilds instances through that constructor.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stars that can receive a letter, from the post office's letter notice list.
 */
public class LetterStarWrapper {
    public List<LetterStar> list;

    public static class LetterStar implements IStar, Parcelable {
        private long user_star_autokid;
        private String star_name;
        private int intimacy;

        public LetterStar() {
        }

        /**
         * Reads in the order writeToParcel writes (long, string, int). Reordering one side without
         * the other shifts every later field to a wrong value.
         */
        protected LetterStar(Parcel in) {
            user_star_autokid = in.readLong();
            star_name = in.readString();
            intimacy = in.readInt();
        }

        public long getUserStarAutokid() {
            return user_star_autokid;
        }

        public int getIntimacy() {
            return intimacy;
        }

        @Override
        public long getStarAutoKid() {
            return user_star_autokid;
        }

        @Override
        public String getStarNameStr() {
            // A missing name comes back as an empty string, so callers going through IStar need no
            // null check.
            return star_name == null ? "" : star_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(user_star_autokid);
            dest.writeString(star_name);
            dest.writeInt(intimacy);
        }

        public static final Creator<LetterStar> CREATOR = new Creator<LetterStar>() {
            @Override
            public LetterStar createFromParcel(Parcel in) {
                return new LetterStar(in);
            }

            @Override
            public LetterStar[] newArray(int size) {
                return new LetterStar[size];
            }
        };
    }
}

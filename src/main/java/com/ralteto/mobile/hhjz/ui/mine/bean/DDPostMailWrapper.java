/*
 * Holds one page of mail items with an over flag, a total count and per-status counts. Gson fills
 * the Count fields from the JSON keys "1", "2", "3" and "5", while all keeps its own name.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DDPostMailWrapper {


    public List<DDPostMail> list;
    public boolean over;
    public int count;
    public Count counts;

    public class Count {
        @SerializedName("1")
        public int waitSign;
        @SerializedName("2")
        public int signed;
        @SerializedName("3")
        public int take;
        @SerializedName("5")
        public int back;
        public int all;

        @Override
        public String toString() {
            return "Count{" +
                    "waitSign=" + waitSign +
                    ", signed=" + signed +
                    ", take=" + take +
                    ", back=" + back +
                    ", all=" + all +
                    '}';
        }
    }
}

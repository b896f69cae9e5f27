/*
 * Describes one currency entry: key, symbol, display name, country and integer flags. It can be
 * serialized and serves as an entry in an indexed list through SuspensionEntity, whose getTarget
 * it answers with the name. Equality and hashing both use key, symbol and name. Two entries with
 * the same three strings are therefore interchangeable in sets and maps, whatever their autokid,
 * sort or flags.
 */
package com.ralteto.mobile.hhjz.table;

import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;

import java.io.Serializable;
import java.util.Objects;

public class Currency extends SuspensionEntity implements Serializable {
    /**
     * isCommon compares the common field with this value, so only 1 counts as common.
     */
    public static int COMMON = 1; //是否是常用的
    public static int UNCOMMON = 0; //是否是非常用的

    /**
     * A fixed serialVersionUID keeps stored Currency objects readable; changing it breaks their
     * deserialization.
     */
    private static final long serialVersionUID = -5141267517536396212L;


    public int autokid;
    public String key;
    public String symbol="";
    public String name="";
    public String country="";
    /**
     * Also exposed through the getIsCommon and setIsCommon aliases, which read and write this same
     * field.
     */
    public int common; //是否是常用的
    public int open;
    public int sort;
    public int recommend;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Currency currency = (Currency) o;
        // Compares key, then symbol, then name, and stops at the first difference. key has no
        // default, so a null key on this object throws NullPointerException.
        return !key.equals(currency.key) ? false : !symbol.equals(currency.symbol) ? false : name.equals(currency.name);
    }

    @Override
    public int hashCode() {

        // Hashes the same three fields equals compares, so equal currencies share a hash.
        return Objects.hash(key, symbol, name);
    }

    public int getAutokid() {
        return autokid;
    }

    public int getCommon() {
        return common;
    }

    public String getCountry() {
        return country;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getOpen() {
        return open;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getSort() {
        return sort;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setAutokid(int autokid) {
        this.autokid = autokid;
    }

    public void setCommon(int common) {
        this.common = common;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public boolean isCommon() {
        return common == COMMON;
    }

    /**
     * Only 1 counts as recommended.
     */
    public boolean isRecommend() {
        return recommend == 1;
    }

    public int getIsCommon(){
        return common;
    }

    public void setIsCommon(int common){
        this.common =common;
    }


    @Override
    public String getTarget() {
        return name;
    }


}

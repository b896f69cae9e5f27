/*
 * Holds one category row with a sort key and flags derived from cate_id: -1 and -2 are reserved
 * values checked by isCommon and isEmoji, and any other id counts as normal. Equality and hashing
 * follow cate_id alone, while compareTo orders by sort ascending, so two categories with the same
 * sort compare as 0 yet stay unequal.
 */
package com.ralteto.mobile.hhjz.table;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

public class Category implements Serializable, Cloneable, Comparable<Category> {
    private static final long serialVersionUID = -2810959873586092282L;

    public long cate_id;
    public String cate_name;
    public String content;
    public int income;
    public int sort;

    public Category() {
    }

    /**
     * The int cate_id is widened to long; content stays null and sort stays 0.
     */
    public Category(int cate_id, String cate_name, int income) {
        this.cate_id = cate_id;
        this.cate_name = cate_name;
        this.income = income;
    }

    public long getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getContent() {
        return content;
    }

    public int getIncome() {
        return income;
    }

    public int getSort() {
        return sort;
    }

    public boolean isCommon() {
        return cate_id == -1;
    }

    public boolean isEmoji() {
        return cate_id == -2;
    }

    /**
     * True for every id other than -1 and -2, including the 0 of a Category built with the
     * no-argument constructor.
     */
    public boolean isNormal() {
        return !isCommon() && !isEmoji();
    }

    public void setCate_id(long cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "Category{" +
                ", cate_id=" + cate_id +
                ", cate_name='" + cate_name + '\'' +
                ", content='" + content + '\'' +
                ", income=" + income +
                ", sort=" + sort +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Category)) {
            return false;
        } else if (o == this) {
            return true;
        } else {
            // Objects.equals boxes both longs, so ids compare by value: two categories with id 12
            // are equal even if their names differ.
            return Objects.equals(cate_id, ((Category) o).cate_id);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of the id, e.g. 12 gives "12".hashCode(), so equal ids always
        // hash alike.
        return String.valueOf(cate_id).hashCode();
    }

    @Override
    public Category clone() {
        Category category = null;
        try {
            category = (Category) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Unlike Account.clone, this falls back to a blank Category, so the method never
            // returns null.
            category = new Category();
        }
        return category;
    }

    @Override
    public int compareTo(@NonNull Category category) {
        // 升序
        if (sort > category.sort) {
            return 1;
        } else if (sort == category.sort) {
            return 0;
        } else {
            return -1;
        }
    }

}

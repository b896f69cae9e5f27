/*
 * Holds one cart item's id, image and title, plus a Reward mark that starts as UNMARK. Reward
 * wraps the int codes 0, 1 and 2, which getValue exposes.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class TaoBaoCartModel {

    public Reward type = Reward.UNMARK;

    public enum Reward {
        UNMARK(0),
        NOREWARD(1),
        REWARD(2);

        private int value = 0;

        Reward(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String itemId;
    public String img;
    public String title;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TaoBaoCartModel)) {
            return false;
        }
        TaoBaoCartModel cartModel = (TaoBaoCartModel) obj;
        // Models are equal when itemId and img match, and type and title are ignored. The
        // argument's itemId must be non-null, and so must its img once the ids match, or this
        // throws NullPointerException.
        return cartModel.itemId.equals(itemId)
                && cartModel.img.equals(img);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so equal models hash alike. If itemId hashes to 1
        // and img to 2, the result is 31*(527+1)+2 = 16370. A null field in this model throws.
        int result = 17;
        result = 31 * result + itemId.hashCode();
        result = 31 * result + img.hashCode();
        return result;
    }
}

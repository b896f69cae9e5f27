/*
 * Holds the details shown for one product: title, images, shop and seller info, postage, sales
 * count, and three rating blocks for goods, service and logistics. Every field is private with a
 * plain getter and setter, and the three nested rating beans repeat the same nine string fields.
 * The outer class declares a serialVersionUID but the nested beans do not, so their serialized
 * form is tied to their exact class structure.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailsBean implements Serializable {

    /**
     * Most fields are strings; the exceptions are evaluates (a float), images, and the three
     * rating objects. Values such as sellCount and postage arrive as text and are never parsed
     * here.
     */
    private String novice;
    private String certIcon;
    private String threeStep;
    /**
     * Stays null until set, so callers must check it before reading the rating's fields.
     */
    private ServiceEvalBean serviceEval;
    private String creditLevelIcon;
    /**
     * Free text; nothing here limits it to a set of known values.
     */
    private String sellerType;
    private GoodsEvalBean goodsEval;
    /**
     * Defaults to 0.0f when never set, so a real zero cannot be told apart from a missing value.
     */
    private float evaluates;
    private String title;
    private String shopAddress;
    private String shopIcon;
    private String moduleDescUrl;
    /**
     * Kept as text; this bean does no price arithmetic on it.
     */
    private String postage;
    private LogisticsEvalBean logisticsEval;
    private String sellerNick;
    private String brandIcon;
    private String sellCount;
    private List<String> images;

    /**
     * Position among the fields does not matter. A fixed id lets older serialized instances still
     * load after outer fields are added or removed, with missing fields left at their defaults.
     */
    private static final long serialVersionUID = 4326237875357751755L;

    public String getBrandIcon() {
        return brandIcon;
    }

    public String getCertIcon() {
        return certIcon;
    }

    public String getCreditLevelIcon() {
        return creditLevelIcon;
    }

    public float getEvaluates() {
        return evaluates;
    }

    /**
     * Returns null until setGoodsEval has stored a value.
     */
    public GoodsEvalBean getGoodsEval() {
        return goodsEval;
    }

    /**
     * Returns the stored list object itself, or null, so any changes a caller makes to it show up
     * in the bean.
     */
    public List<String> getImages() {
        return images;
    }

    public LogisticsEvalBean getLogisticsEval() {
        return logisticsEval;
    }

    public String getModuleDescUrl() {
        return moduleDescUrl;
    }

    public String getNovice() {
        return novice;
    }

    public String getPostage() {
        return postage;
    }

    public String getSellCount() {
        return sellCount;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public String getSellerType() {
        return sellerType;
    }

    public ServiceEvalBean getServiceEval() {
        return serviceEval;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public String getThreeStep() {
        return threeStep;
    }

    public String getTitle() {
        return title;
    }

    public void setBrandIcon(String brandIcon) {
        this.brandIcon = brandIcon;
    }

    public void setCertIcon(String certIcon) {
        this.certIcon = certIcon;
    }

    public void setCreditLevelIcon(String creditLevelIcon) {
        this.creditLevelIcon = creditLevelIcon;
    }

    public void setEvaluates(float evaluates) {
        this.evaluates = evaluates;
    }

    public void setGoodsEval(GoodsEvalBean goodsEval) {
        this.goodsEval = goodsEval;
    }

    /**
     * Stores the caller's list directly rather than a copy, so later edits to that list are seen
     * through getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLogisticsEval(LogisticsEvalBean logisticsEval) {
        this.logisticsEval = logisticsEval;
    }

    public void setModuleDescUrl(String moduleDescUrl) {
        this.moduleDescUrl = moduleDescUrl;
    }

    public void setNovice(String novice) {
        this.novice = novice;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    public void setServiceEval(ServiceEvalBean serviceEval) {
        this.serviceEval = serviceEval;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public void setThreeStep(String threeStep) {
        this.threeStep = threeStep;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Rating block of nine string fields; colors, level and score are kept as raw text and are not
     * validated. No serialVersionUID is declared, so Java computes one from the class structure.
     * Changing any member therefore makes previously serialized copies fail to load with
     * InvalidClassException.
     */
    public static class LogisticsEvalBean implements Serializable{
        private String level;
        /**
         * Starts a second background/text color pair, kept beside levelBackgroundColor and
         * levelTextColor; the bean stores both and leaves the choice of pair to its reader.
         */
        private String tmallLevelBackgroundColor;
        private String title;
        private String levelText;
        /**
         * Kept as a String, so numeric use needs parsing by the caller, and parsing empty text
         * throws.
         */
        private String score;
        private String levelBackgroundColor;
        private String type;
        private String levelTextColor;
        private String tmallLevelTextColor;

        public String getLevel() {
            return level;
        }

        public String getLevelBackgroundColor() {
            return levelBackgroundColor;
        }

        public String getLevelText() {
            return levelText;
        }

        public String getLevelTextColor() {
            return levelTextColor;
        }

        public String getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public String getTmallLevelBackgroundColor() {
            return tmallLevelBackgroundColor;
        }

        public String getTmallLevelTextColor() {
            return tmallLevelTextColor;
        }

        public String getType() {
            return type;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLevelBackgroundColor(String levelBackgroundColor) {
            this.levelBackgroundColor = levelBackgroundColor;
        }

        public void setLevelText(String levelText) {
            this.levelText = levelText;
        }

        public void setLevelTextColor(String levelTextColor) {
            this.levelTextColor = levelTextColor;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTmallLevelBackgroundColor(String tmallLevelBackgroundColor) {
            this.tmallLevelBackgroundColor = tmallLevelBackgroundColor;
        }

        public void setTmallLevelTextColor(String tmallLevelTextColor) {
            this.tmallLevelTextColor = tmallLevelTextColor;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Has the same nine fields and accessors as LogisticsEvalBean but is a separate type, so a
     * value of one cannot be assigned to a field of the other. Any change to the field set has to
     * be made in all three rating beans to keep them alike.
     */
    public static class ServiceEvalBean implements Serializable{

        private String level;
        private String tmallLevelBackgroundColor;
        private String title;
        private String levelText;
        private String score;
        private String levelBackgroundColor;
        private String type;
        private String levelTextColor;
        private String tmallLevelTextColor;

        public String getLevel() {
            return level;
        }

        public String getLevelBackgroundColor() {
            return levelBackgroundColor;
        }

        public String getLevelText() {
            return levelText;
        }

        public String getLevelTextColor() {
            return levelTextColor;
        }

        public String getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public String getTmallLevelBackgroundColor() {
            return tmallLevelBackgroundColor;
        }

        public String getTmallLevelTextColor() {
            return tmallLevelTextColor;
        }

        public String getType() {
            return type;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLevelBackgroundColor(String levelBackgroundColor) {
            this.levelBackgroundColor = levelBackgroundColor;
        }

        public void setLevelText(String levelText) {
            this.levelText = levelText;
        }

        public void setLevelTextColor(String levelTextColor) {
            this.levelTextColor = levelTextColor;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTmallLevelBackgroundColor(String tmallLevelBackgroundColor) {
            this.tmallLevelBackgroundColor = tmallLevelBackgroundColor;
        }

        public void setTmallLevelTextColor(String tmallLevelTextColor) {
            this.tmallLevelTextColor = tmallLevelTextColor;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Third copy of the rating shape, held in goodsEval. Like the other two it declares no
     * serialVersionUID, so editing it stops older serialized GoodsDetailsBean objects that contain
     * one from loading.
     */
    public static class GoodsEvalBean implements Serializable{

        private String level;
        private String tmallLevelBackgroundColor;
        private String title;
        private String levelText;
        private String score;
        private String levelBackgroundColor;
        private String type;
        private String levelTextColor;
        private String tmallLevelTextColor;

        public String getLevel() {
            return level;
        }

        public String getLevelBackgroundColor() {
            return levelBackgroundColor;
        }

        public String getLevelText() {
            return levelText;
        }

        public String getLevelTextColor() {
            return levelTextColor;
        }

        public String getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public String getTmallLevelBackgroundColor() {
            return tmallLevelBackgroundColor;
        }

        public String getTmallLevelTextColor() {
            return tmallLevelTextColor;
        }

        public String getType() {
            return type;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLevelBackgroundColor(String levelBackgroundColor) {
            this.levelBackgroundColor = levelBackgroundColor;
        }

        public void setLevelText(String levelText) {
            this.levelText = levelText;
        }

        public void setLevelTextColor(String levelTextColor) {
            this.levelTextColor = levelTextColor;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTmallLevelBackgroundColor(String tmallLevelBackgroundColor) {
            this.tmallLevelBackgroundColor = tmallLevelBackgroundColor;
        }

        public void setTmallLevelTextColor(String tmallLevelTextColor) {
            this.tmallLevelTextColor = tmallLevelTextColor;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}

/*
 * Describes one shop product as read from the config's default_shop_items list. An item has a
 * fallback price from the config and a price set later at run time. ShopManager matches items to
 * store products by iapName, sets their price from the store's details and grants countPoints as
 * lives when one is bought.
 */
package com.torromex.cat.model.shop;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Товар в магазине
 */

public class ShopItem {
    @JsonProperty("id") private int id;
    @JsonProperty("default_price") private String defaultPrice;
    /**
     * Stays null until setPrice runs; getPrice then returns it instead of defaultPrice.
     */
    @JsonProperty("price") private String price;
    @JsonProperty("count_points") private int countPoints;
    @JsonProperty("dollar_equivalent") private int dollarEquivalent;
    @JsonProperty("iap_name") private String iapName;
    @JsonProperty("caption_internal") private String captionInternal;

    /**
     * Jackson uses this no-argument constructor to build items while reading the config file.
     */
    public ShopItem() { }

    /**
     * Конструктор
     * @param shopItem - товар
     */
    public ShopItem(ShopItem shopItem) {
        id = shopItem.id;
        defaultPrice = shopItem.defaultPrice;
        countPoints = shopItem.countPoints;
        dollarEquivalent = shopItem.dollarEquivalent;
        iapName = shopItem.iapName;
        captionInternal = shopItem.captionInternal;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDefaultPrice(String price) {
        defaultPrice = price;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public int getCountPoints() {
        return countPoints;
    }

    public void setCountPoints(int countPoints) {
        this.countPoints = countPoints;
    }

    public int getDollarEquivalent() {
        return dollarEquivalent;
    }

    public void setDollarEquivalent(int dollarEquivalent) {
        this.dollarEquivalent = dollarEquivalent;
    }

    public String getIapName() {
        return iapName;
    }

    public void setIapName(String iapName) {
        this.iapName = iapName;
    }

    public String getCaptionInternal() {
        return captionInternal;
    }

    public void setCaptionInternal(String captionInternal) {
        this.captionInternal = captionInternal;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Получение цены предмета. Цена берется из Google Play. Если цена не подгрузилась, тогда
     * берется дефолтная.
     * @return цена предмета
     */
    public String getPrice() {
        // Example: before the store's details arrive, price is null and the configured
        // defaultPrice is returned; after setPrice with the store's string, that string is
        // returned instead.
        if (price != null)
            return price;
        return defaultPrice;
    }
}

/*
 * Holds three int values (an increase quantity, a lightning-coin cost and a cost-record id) with
 * plain accessors; being primitives, each reads 0 until set.
 */
package com.work.light.sale.data;

public class ExtandStoreData {
    private int quantityToIncrease;
    private int lightningCoinCost;

    public int getQuantityToIncrease() {
        return quantityToIncrease;
    }

    public void setQuantityToIncrease(int quantityToIncrease) {
        this.quantityToIncrease = quantityToIncrease;
    }

    public int getAssExpandStoreCostId() {
        return assExpandStoreCostId;
    }

    public void setAssExpandStoreCostId(int assExpandStoreCostId) {
        this.assExpandStoreCostId = assExpandStoreCostId;
    }

    public int getLightningCoinCost() {
        return lightningCoinCost;
    }

    public void setLightningCoinCost(int lightningCoinCost) {
        this.lightningCoinCost = lightningCoinCost;
    }

    /**
     * Declared after its accessors; field position does not matter in Java, and it still defaults
     * to 0.
     */
    private int assExpandStoreCostId;
}

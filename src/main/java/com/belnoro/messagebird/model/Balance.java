package com.belnoro.messagebird.model;

/**
 * Balance of the MessageBird account, as the API answers it.
 */
public class Balance {
    private String payment;
    private String type;
    private double amount;

    public String getPayment() {
        return payment;
    }

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return amount + " " + type + " (" + payment + ")";
    }

}

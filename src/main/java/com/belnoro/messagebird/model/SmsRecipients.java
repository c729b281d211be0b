package com.belnoro.messagebird.model;

import java.util.Set;

/**
 * Plain holder for the recipient summary of a sent message: total, sent, delivered and failed
 * counts, plus one SmsMessageInfo per recipient. The counts are stored as given and are not
 * checked against the items. Because SmsMessageInfo defines no equals or hashCode, the set tells
 * entries apart by object identity, so two entries with the same data are both kept.
 */
public class SmsRecipients {
    private int totalCount;
    private int totalSentCount;
    private int totalDeliveredCount;
    private int totalDeliveryFailedCount;
    private Set<SmsMessageInfo> items;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalSentCount() {
        return totalSentCount;
    }

    public void setTotalSentCount(int totalSentCount) {
        this.totalSentCount = totalSentCount;
    }

    public int getTotalDeliveredCount() {
        return totalDeliveredCount;
    }

    public void setTotalDeliveredCount(int totalDeliveredCount) {
        this.totalDeliveredCount = totalDeliveredCount;
    }

    public int getTotalDeliveryFailedCount() {
        return totalDeliveryFailedCount;
    }

    public void setTotalDeliveryFailedCount(int totalDeliveryFailedCount) {
        this.totalDeliveryFailedCount = totalDeliveryFailedCount;
    }

    public Set<SmsMessageInfo> getItems() {
        return items;
    }

    public void setItems(Set<SmsMessageInfo> items) {
        this.items = items;
    }

}

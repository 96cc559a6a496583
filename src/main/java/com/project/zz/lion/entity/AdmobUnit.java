/*
 * One ad unit entry: an id, a type and a priority, two address strings, placement labels and a
 * money amount with its currency name and type. Each String field starts non-null, and each String
 * setter rejects null, so through these methods the strings stay non-null. toString prints only
 * the identifying fields, to keep log lines short.
 */
package com.project.zz.lion.entity;

import kotlin.jvm.internal.Intrinsics;

public final class AdmobUnit {
    /**
     * The empty-string default stands for "not set". Code that reads this should test for an empty
     * string rather than null.
     */
    private String admobId = "";
    private String admobType = "";
    private String admobPriority = "";
    private String loadingAddress = "";
    private String displayAddress = "";
    /**
     * This is the only String field with a non-empty default. It stays "USD" unless setMoneyName
     * replaces it.
     */
    private String moneyName = "USD";
    private String moneyType = "";
    private String plate = "";
    private String position = "";
    /**
     * A long that defaults to 0. The unit is not defined in this class, and setMoney accepts any
     * value, including negatives.
     */
    private long money;

    @Override
    public String toString() {
        // Leaves out both addresses, the money fields, plate and position. For id "x", type "y"
        // and an empty priority, it prints (admobId='x', admobType='y', admobPriority='').
        return "(admobId='" + this.admobId + "', admobType='" + this.admobType + "', admobPriority='" + this.admobPriority + "')";
    }

    public final String getAdmobId() {
        return this.admobId;
    }

    public final String getAdmobPriority() {
        return this.admobPriority;
    }

    public final String getAdmobType() {
        return this.admobType;
    }

    public final String getDisplayAddress() {
        return this.displayAddress;
    }

    public final String getLoadingAddress() {
        return this.loadingAddress;
    }

    public final long getMoney() {
        return this.money;
    }

    public final String getMoneyName() {
        return this.moneyName;
    }

    public final String getMoneyType() {
        return this.moneyType;
    }

    public final String getPlate() {
        return this.plate;
    }

    public final String getPosition() {
        return this.position;
    }

    public final void setAdmobId(String admobId) {
        // Kotlin's Intrinsics throws on null here, as in every String setter, so getters return ""
        // rather than null for values that were never set.
        Intrinsics.checkNotNullParameter(admobId, "<set-?>");
        this.admobId = admobId;
    }

    public final void setAdmobPriority(String admobPriority) {
        Intrinsics.checkNotNullParameter(admobPriority, "<set-?>");
        this.admobPriority = admobPriority;
    }

    public final void setAdmobType(String admobType) {
        Intrinsics.checkNotNullParameter(admobType, "<set-?>");
        this.admobType = admobType;
    }

    public final void setDisplayAddress(String displayAddress) {
        Intrinsics.checkNotNullParameter(displayAddress, "<set-?>");
        this.displayAddress = displayAddress;
    }

    public final void setLoadingAddress(String loadingAddress) {
        Intrinsics.checkNotNullParameter(loadingAddress, "<set-?>");
        this.loadingAddress = loadingAddress;
    }

    /**
     * No range check is made, so negative or zero amounts are stored as given.
     */
    public final void setMoney(long money) {
        this.money = money;
    }

    public final void setMoneyName(String moneyName) {
        Intrinsics.checkNotNullParameter(moneyName, "<set-?>");
        this.moneyName = moneyName;
    }

    public final void setMoneyType(String moneyType) {
        Intrinsics.checkNotNullParameter(moneyType, "<set-?>");
        this.moneyType = moneyType;
    }

    public final void setPlate(String plate) {
        Intrinsics.checkNotNullParameter(plate, "<set-?>");
        this.plate = plate;
    }

    public final void setPosition(String position) {
        Intrinsics.checkNotNullParameter(position, "<set-?>");
        this.position = position;
    }
}

/*
 * A settings holder for ad placements: three integer tuning values, a native-ad switch and six
 * lists of AdmobUnit entries, one list per placement. Every field has a default, so a fresh
 * instance is usable before anything is set. Callers read and replace values through plain getters
 * and setters. The list getters hand out the stored lists themselves, so code that edits a
 * returned list changes this config.
 */
package com.project.zz.lion.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class AdmobConfig {
    /**
     * Starts as false and stays false until setNativeEnable is called.
     */
    private boolean nativeEnable;
    /**
     * Defaults to 30. No setter checks the range, so zero or negative values are stored as given.
     */
    private int admobShow = 30;
    /**
     * Defaults to 100. It is kept as given, with no bounds check.
     */
    private int cacheRote = 100;
    /**
     * Defaults to 10. Like the other counters, it is unchecked.
     */
    private int admobClick = 10;
    //启动页广告位
    private ArrayList<AdmobUnit> loading = new ArrayList<>();
    //主页原生广告位
    private ArrayList<AdmobUnit> vhomeNative = new ArrayList<>();
    //连接等待页广告位
    private ArrayList<AdmobUnit> vconnect = new ArrayList<>();
    //连接结果页原生广告位
    private ArrayList<AdmobUnit> resultNative = new ArrayList<>();
    //Ping插屏广告位
    private ArrayList<AdmobUnit> pinginter = new ArrayList<>();
    //加速插屏广告位
    private ArrayList<AdmobUnit> boostinter = new ArrayList<>();

    public final int getAdmobClick() {
        return this.admobClick;
    }

    public final int getAdmobShow() {
        return this.admobShow;
    }

    /**
     * Returns the stored list, not a copy, so adding or removing units here alters this config.
     * The other list getters do the same.
     */
    public final ArrayList<AdmobUnit> getBoostinter() {
        return this.boostinter;
    }

    public final int getCacheRote() {
        return this.cacheRote;
    }

    public final ArrayList<AdmobUnit> getLoading() {
        return this.loading;
    }

    public final boolean getNativeEnable() {
        return this.nativeEnable;
    }

    public final ArrayList<AdmobUnit> getPinginter() {
        return this.pinginter;
    }

    public final ArrayList<AdmobUnit> getResultNative() {
        return this.resultNative;
    }

    public final ArrayList<AdmobUnit> getVconnect() {
        return this.vconnect;
    }

    public final ArrayList<AdmobUnit> getVhomeNative() {
        return this.vhomeNative;
    }

    /**
     * Stores the value as is. There is no validation, so callers must keep it in whatever range
     * the consumers expect.
     */
    public final void setAdmobClick(int admobClick) {
        this.admobClick = admobClick;
    }

    public final void setAdmobShow(int admobShow) {
        this.admobShow = admobShow;
    }

    /**
     * Kotlin's Intrinsics check throws at once on a null list, so every list field stays non-null.
     * The list reference is stored, so later edits by the caller show up here.
     */
    public final void setBoostinter(ArrayList<AdmobUnit> boostinter) {
        Intrinsics.checkNotNullParameter(boostinter, "<set-?>");
        this.boostinter = boostinter;
    }

    public final void setCacheRote(int cacheRote) {
        this.cacheRote = cacheRote;
    }

    public final void setLoading(ArrayList<AdmobUnit> loading) {
        Intrinsics.checkNotNullParameter(loading, "<set-?>");
        this.loading = loading;
    }

    public final void setNativeEnable(boolean nativeEnable) {
        this.nativeEnable = nativeEnable;
    }

    public final void setPinginter(ArrayList<AdmobUnit> pinginter) {
        Intrinsics.checkNotNullParameter(pinginter, "<set-?>");
        this.pinginter = pinginter;
    }

    public final void setResultNative(ArrayList<AdmobUnit> resultNative) {
        Intrinsics.checkNotNullParameter(resultNative, "<set-?>");
        this.resultNative = resultNative;
    }

    public final void setVconnect(ArrayList<AdmobUnit> vconnect) {
        Intrinsics.checkNotNullParameter(vconnect, "<set-?>");
        this.vconnect = vconnect;
    }

    public final void setVhomeNative(ArrayList<AdmobUnit> vhomeNative) {
        Intrinsics.checkNotNullParameter(vhomeNative, "<set-?>");
        this.vhomeNative = vhomeNative;
    }
}

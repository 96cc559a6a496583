/*
 * Names the three status values CONNECTED, STOP and BACKGROUND_CANCEL.
 */
package com.project.zz.lion.entity;

public enum ServerStatus {
    CONNECTED, STOP, BACKGROUND_CANCEL
}

// Stand-in for the Google Mobile Ads SDK: the value of one paid event; 0 micros of USD unless a test or run sets another value.
package com.google.android.gms.ads;

public final class AdValue {
    private static volatile long paidValueMicros;

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    private AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    /** Sets the value, in micros of USD, of the paid events reported from now on. */
    public static void setPaidValueMicros(long valueMicros) {
        paidValueMicros = valueMicros;
    }

    /** The value of a paid event reported now; precision 0 is the SDK's UNKNOWN. */
    public static AdValue forPaidEvent() {
        return new AdValue(0, "USD", paidValueMicros);
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}

/*
 * Singleton that serves as a ValueSupplier of an int taken from ClientConfig and as a QueueFactory
 * of ArrayDeques. It also holds unrelated static helpers for byte escaping, exception suppression,
 * the google_app_id resource lookup, parallel-array lookup and stack-trace text. The members share
 * no state.
 */
package app.event;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import bytes.ByteSequence;
import config.ClientConfig;
import factory.QueueFactory;
import kotlin.jvm.internal.Intrinsics;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Objects;

public final class Utils implements ValueSupplier, QueueFactory {

    public static final Utils INSTANCE = new Utils();

    @Override // app.event.ValueSupplier
    public Object getValue() {
        // The cast keeps only the low 32 bits, so a long beyond int range wraps; for example,
        // 4294967297 gives 1.
        return Integer.valueOf((int) ClientConfig.INSTANCE.get().longValue());
    }

    /**
     * Escapes each byte C-style. Quotes, backslash, bell, backspace, form feed, return, tab,
     * newline and vertical tab get letter escapes; other bytes outside 32..126 become a backslash
     * plus three octal digits, e.g. byte 1 gives \001 and 127 gives \177.
     */
    public static String escapeBytes(ByteSequence sequence) {
        StringBuilder sb = new StringBuilder(sequence.size());
        for (int i = 0; i < sequence.size(); i++) {
            int value = sequence.byteAt(i);
            if (value == 34) {
                sb.append("\\\"");
            } else if (value == 39) {
                sb.append("\\'");
            } else if (value == 92) {
                sb.append("\\\\");
            } else if (value == 7) {
                sb.append("\\a");
            } else if (value == 8) {
                sb.append("\\b");
            } else if (value == 12) {
                sb.append("\\f");
            } else if (value == 13) {
                sb.append("\\r");
            } else if (value == 9) {
                sb.append("\\t");
            } else if (value == 10) {
                sb.append("\\n");
            } else if (value != 11) {
                // Non-printable bytes become a three-digit octal escape
                if (value < 32 || value > 126) {
                    sb.append('\\');
                    // The masks keep the digits within 0-3, 0-7 and 0-7, so even a sign-extended
                    // byte yields exactly three digits.
                    sb.append((char) (((value >>> 6) & 3) + 48));
                    sb.append((char) (((value >>> 3) & 7) + 48));
                    // The last octal digit replaces value so the shared append below writes it.
                    value = (value & 7) + 48;
                }
                sb.append((char) value);
            } else {
                // Only byte 11, the vertical tab, reaches this branch.
                sb.append("\\v");
            }
        }
        return sb.toString();
    }

    public static void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed throws IllegalArgumentException on self-suppression, so the same
        // object is skipped.
        if (throwable != exception) {
            throwable.addSuppressed(exception);
        }
    }

    @Override // factory.QueueFactory
    public Object create() {
        // Each call returns a new, empty deque.
        return new ArrayDeque();
    }

    public static String getGoogleAppId(Context context, String packageName) {
        Objects.requireNonNull(context, "null reference");
        Resources resources = context.getResources();
        // A null or empty packageName falls back to the context's own package.
        int identifier = resources.getIdentifier("google_app_id", "string", TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName);
        // getIdentifier returns 0 when no such resource exists.
        if (identifier == 0) {
            return null;
        }
        try {
            return resources.getString(identifier);
        } catch (Resources.NotFoundException unused) {
            return null;
        }
    }

    public static String lookupMappedValue(String key, String[] keys, String[] values) {
        int min = Math.min(keys.length, values.length);
        for (int i = 0; i < min; i++) {
            String candidate = keys[i];
            // Matches when both are null or key equals the candidate. The first match wins, and
            // entries past the end of the shorter array are ignored.
            if ((key != null || candidate != null) && (key == null || !key.equals(candidate))) {
            } else {
                return values[i];
            }
        }
        return null;
    }

    public static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // Flushing pushes anything PrintWriter has buffered into the StringWriter before it is
        // read.
        printWriter.flush();
        String trace = stringWriter.toString();
        Intrinsics.checkNotNullExpressionValue(trace, "sw.toString()");
        return trace;
    }
}

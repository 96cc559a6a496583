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
        ValueHolder builder = Flags.valueHolder;
        // Narrowing cast; a config value outside int range wraps.
        return Integer.valueOf((int) ClientConfig.INSTANCE.get().longValue());
    }

    /**
     * Produces a C-style escaped string; output can be up to four times the input length.
     */
    public static String escapeBytes(ByteSequence sequence) {
        StringBuilder sb = new StringBuilder(sequence.size());
        for (int i = 0; i < sequence.size(); i++) {
            int g = sequence.byteAt(i);
            if (g == 34) {
                sb.append("\\\"");
            } else if (g == 39) {
                sb.append("\\'");
            } else if (g == 92) {
                sb.append("\\\\");
            } else if (g == 7) {
                sb.append("\\a");
            } else if (g == 8) {
                sb.append("\\b");
            } else if (g == 12) {
                sb.append("\\f");
            } else if (g == 13) {
                sb.append("\\r");
            } else if (g == 9) {
                sb.append("\\t");
            } else if (g == 10) {
                sb.append("\\n");
            } else if (g != 11) {
                // Non-printable bytes become a three-digit octal escape
                if (g < 32 || g > 126) {
                    sb.append('\\');
                    // Only two bits are kept for the top digit, so the result stays within
                    // 000-377; for example 200 becomes \310.
                    sb.append((char) (((g >>> 6) & 3) + 48));
                    sb.append((char) (((g >>> 3) & 7) + 48));
                    // The last octal digit replaces g so the shared append below writes it.
                    g = (g & 7) + 48;
                }
                sb.append((char) g);
            } else {
                sb.append("\\v");
            }
        }
        return sb.toString();
    }

    public static void addSuppressed(Throwable th, Throwable th2) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        Intrinsics.checkNotNullParameter(th2, "exception");
        // Adding a throwable as its own suppressed exception is skipped, since Throwable rejects
        // self-suppression.
        if (th != th2) {
            th.addSuppressed(th2);
        }
    }

    @Override // factory.QueueFactory
    public Object create() {
        return new ArrayDeque();
    }

    public static String getGoogleAppId(Context context, String str) {
        Objects.requireNonNull(context, "null reference");
        Resources resources = context.getResources();
        // An empty or null package name falls back to the context's own package.
        int identifier = resources.getIdentifier("google_app_id", "string", TextUtils.isEmpty(str) ? context.getPackageName() : str);
        // Zero means the resource does not exist.
        if (identifier == 0) {
            return null;
        }
        try {
            return resources.getString(identifier);
        } catch (Resources.NotFoundException unused) {
            return null;
        }
    }

    /**
     * Returns the value at the first matching key index, comparing nulls as equal; extra entries
     * in the longer array are ignored.
     */
    public static String lookupMappedValue(String str, String[] strArr, String[] strArr2) {
        int min = Math.min(strArr.length, strArr2.length);
        for (int i = 0; i < min; i++) {
            String str2 = strArr[i];
            if ((str != null || str2 != null) && (str == null || !str.equals(str2))) {
            } else {
                return strArr2[i];
            }
        }
        return null;
    }

    public static String stackTraceToString(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        printWriter.flush();
        String stringWriter2 = stringWriter.toString();
        Intrinsics.checkNotNullExpressionValue(stringWriter2, "sw.toString()");
        return stringWriter2;
    }
}

package text;

/**
 * Joins strings into a builder that the caller may go on appending to.
 */
public final class Concatenator {
    /**
     * A null part appends as "null"; no parts returns an empty builder.
     */
    public static StringBuilder build(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}

package marker;

import java.io.File;

/**
 * A marker is present while its file exists.
 */
public final class MarkerFile {
    private final File file;

    public MarkerFile(File file) {
        this.file = file;
    }

    /**
     * The marker's path; the marker counts as present only while this file exists.
     */
    public final File getFile() {
        return this.file;
    }
}

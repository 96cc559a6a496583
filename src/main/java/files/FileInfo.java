package files;

/**
 * Where a crash reporter's files live.
 */
public interface FileInfo {
}

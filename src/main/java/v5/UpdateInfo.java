package v5;

/**
 * An app update notice
 */
public final class UpdateInfo {
}

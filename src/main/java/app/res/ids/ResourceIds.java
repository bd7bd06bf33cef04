/*
 * Holds integer resource identifiers as compile-time constants for other code.
 */
package app.res.ids;

/**
 * Android resource identifiers.
 */
public final class ResourceIds {

    public static final int itemId = 2131362089;
    public static final int containerId = 2131362426;
    public static final int listId = 2131362537;

}

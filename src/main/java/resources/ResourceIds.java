/*
 * Holds a single integer resource id, assigned once at class initialization.
 */
package resources;

public final class ResourceIds {

    public static final int resourceId;

    static {
        resourceId = 2131756113;
    }
}

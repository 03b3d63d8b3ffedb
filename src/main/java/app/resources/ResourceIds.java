/*
 * Holds one int resource id in a public static field that the static initializer assigns once.
 */
package app.resources;

public abstract class ResourceIds {
    public static int resourceId;

    static {
        resourceId = 2131820583;
    }
}

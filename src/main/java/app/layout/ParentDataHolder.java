/*
 * Declares two methods: an intrinsic maximum width for a key, and a parent data object.
 */
package app.layout;

public interface ParentDataHolder {
   int maxIntrinsicWidth(LayoutKey key);

   Object getParentData();
}

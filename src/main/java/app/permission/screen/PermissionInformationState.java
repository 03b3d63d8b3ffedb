/*
 * Holds the texts a permission information screen shows: a header, a sub header, an optional item
 * list, and the labels for the cancel and confirm buttons. PermissionInformationBody reads them
 * through the getters and hands them to TopContent and BottomBar.
 */
package app.permission.screen;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PermissionInformationState {

    private final String headerText;
    private final String subHeaderText;
    private final List<String> items;
    private final String cancelText;
    private final String confirmText;

    public PermissionInformationState(
            String headerText,
            String subHeaderText,
            List<String> items,
            String cancelText,
            String confirmText) {
        // The four strings are rejected when null. items is not checked, so it may be null, and
        // TopContent then shows no list.
        Intrinsics.checkNotNullParameter(headerText, "headerText");
        Intrinsics.checkNotNullParameter(subHeaderText, "subHeaderText");
        Intrinsics.checkNotNullParameter(cancelText, "cancelText");
        Intrinsics.checkNotNullParameter(confirmText, "confirmText");
        this.headerText = headerText;
        this.subHeaderText = subHeaderText;
        // The list is stored as given, so later changes the caller makes to it show through
        // getItems.
        this.items = items;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public final String getCancelText() {
        return cancelText;
    }

    public final String getConfirmText() {
        return confirmText;
    }

    public final String getHeaderText() {
        return headerText;
    }

    public final List<String> getItems() {
        return items;
    }

    public final String getSubHeaderText() {
        return subHeaderText;
    }
}

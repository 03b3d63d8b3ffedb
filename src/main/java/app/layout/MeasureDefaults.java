/*
 * Static helpers that forward a layout request to the receiver's W or V method and fill in
 * defaulted arguments. layout always passes a null rulers block to W. Each layout$default overload
 * first rejects a non-null trailing object. It then reads a bit mask to swap in an empty
 * alignment-line map and, in the longer overload, a null rulers block. The shorter overload calls
 * V, which takes no rulers argument.
 */
package app.layout;

import collections.Maps;

import functions.Block;

import java.util.Map;

public abstract class MeasureDefaults {

    public static LayoutResult layout(
        androidx.compose.ui.layout.j_2 $receiver,
        int width,
        int height,
        Map alignmentLines,
        Block placementBlock
    ) {
        return $receiver.W(width, height, alignmentLines, (Block) null, placementBlock);
    }

    // Bit 4 of the mask means the alignment lines were left to their default.
    public static LayoutResult layout$default(
        androidx.compose.ui.layout.j_2 $receiver,
        int width,
        int height,
        Map alignmentLines,
        Block placementBlock,
        int default_mask,
        Object default_object
    ) {
        if (default_object != null) {
            throw new UnsupportedOperationException(
                "Super calls with default arguments not supported in this target, function: layout"
            );
        } else {
            Map lines = alignmentLines;
            if ((default_mask & 4) != 0) {
                lines = Maps.emptyMap();
            }
            return $receiver.V(width, height, lines, placementBlock);
        }
    }

    // Bit 4 of the mask defaults the alignment lines, bit 8 the rulers.
    public static LayoutResult layout$default(
        androidx.compose.ui.layout.j_2 $receiver,
        int width,
        int height,
        Map alignmentLines,
        Block rulers,
        Block placementBlock,
        int default_mask,
        Object default_object
    ) {
        // A non-null trailing object throws before the mask is read, so the receiver is never
        // called in that case.
        if (default_object != null) {
            throw new UnsupportedOperationException(
                "Super calls with default arguments not supported in this target, function: layout"
            );
        } else {
            Map lines = alignmentLines;
            if ((default_mask & 4) != 0) {
                lines = Maps.emptyMap();
            }

            Block rulersBlock = rulers;
            // The two bits are tested independently: mask 12 empties the lines and drops the
            // rulers, while mask 8 keeps the caller's map and drops only the rulers.
            if ((default_mask & 8) != 0) {
                rulersBlock = null;
            }

            return $receiver.W(width, height, lines, rulersBlock, placementBlock);
        }
    }
}

/*
 * Wraps caller content in MaterialThemeKt.MaterialTheme, using a color set built once into a
 * static field. ThemedContent folds changedFlags and defaultMask into a dirty mask and resolves an
 * omitted darkTheme. It calls MaterialTheme only when C accepts that mask. renderThemed re-enters
 * ThemedContent from the lambda registered on the result of y().
 */
package ui.theme.colors;

import J.r_2;
import J.t_2;
import M.F1_2;
import M.k1_2;
import M.n_2;
import g0.p0_2;
import theme.MaterialThemeKt;
import y.C_2;

public abstract class OrangeAltTheme {
    // Only the first three colors are set; the rest keep their defaults.
    private static final r_2 colors = t_2.i(
        p0_2.c(4294940672L),
        p0_2.c(4294278144L),
        p0_2.c(4280391411L),
        0L,
        0L,
        0L,
        0L,
        0L,
        0L,
        0L,
        0L,
        0L,
        4088,
        null
    );

    /**
     * Key 601605414 is also the first argument to M.x_2.U below, so change both together.
     */
    public static final void ThemedContent(boolean darkTheme, U6.p_2 content, n_2 composer, int changedFlags, int defaultMask) {
        V6.p_2.e(content, "content");
        n_2 composerStartRestartGroup = composer.p(601605414);
        int dirty;
        // Bits 1-2 record whether darkTheme changed, bits 4-5 whether content changed.
        if ((changedFlags & 6) == 0) {
            // The && short-circuits, so c is skipped for a defaulted darkTheme: changedFlags 0
            // with defaultMask 1 gives dirty 2.
            dirty = ((defaultMask & 1) == 0 && composerStartRestartGroup.c(darkTheme) ? 4 : 2) | changedFlags;
        } else {
            dirty = changedFlags;
        }
        if ((changedFlags & 48) == 0) {
            dirty |= composerStartRestartGroup.l(content) ? 32 : 16;
        }
        // dirty & 19 equals 18 only when bit 0 is clear, the darkTheme bits are 2 and the content
        // bits are 16. Dirty 18 passes false and dirty 20 passes true.
        if (composerStartRestartGroup.C((dirty & 19) != 18, dirty & 1)) {
            composerStartRestartGroup.o();
            if ((changedFlags & 1) == 0 || composerStartRestartGroup.H()) {
                if ((defaultMask & 1) != 0) {
                    // darkTheme was omitted: follow the system setting.
                    darkTheme = C_2.a(composerStartRestartGroup, 0);
                    // -15 clears bits 1-3 but keeps bit 0, so 18 becomes 16.
                    dirty &= -15;
                }
            } else {
                composerStartRestartGroup.A();
                if ((defaultMask & 1) != 0) {
                    dirty &= -15;
                }
            }
            composerStartRestartGroup.R();
            if (M.x_2.L()) {
                M.x_2.U(601605414, dirty, -1, "com.acmeapps.tool.ui.materialdesign2.theme.color.themes.OrangeAltTheme (OrangeAltTheme.kt:18)");
            }
            // The shift moves content's bits from 16/32 to 1024/2048, while darkTheme's bits stay
            // in 1-3. Dirty 34 gives 2 | 48 | 2048 = 2098.
            MaterialThemeKt.MaterialTheme(darkTheme, colors, false, content, composerStartRestartGroup, (dirty & 14) | 48 | ((dirty << 6) & 7168), 4);
            if (M.x_2.L()) {
                M.x_2.T();
            }
        } else {
            composerStartRestartGroup.A();
        }
        F1_2 scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.y();
        if (scopeUpdateScopeEndRestartGroup != null) {
            // A rerun receives the darkTheme resolved in this pass, not the original argument.
            boolean resolvedDarkTheme = darkTheme;
            scopeUpdateScopeEndRestartGroup.a((scopeComposer, force) -> {
                return renderThemed(resolvedDarkTheme, content, changedFlags, defaultMask, (n_2) scopeComposer, (Integer) force);
            });
        }
    }

    private static final H6.x_2 renderThemed(boolean darkTheme, U6.p_2 content, int changedFlags, int defaultMask, n_2 composer, int force) {
        ThemedContent(darkTheme, content, composer, k1_2.a(changedFlags | 1), defaultMask);
        return H6.x_2.a;
    }
}

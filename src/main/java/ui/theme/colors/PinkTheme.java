/*
 * Passes a fixed color set and the given content to AppTheme.Theme after settling the dark flag,
 * which comes from the argument or, when bit 0 of defaults is set, from C_2.a. Flags for both
 * parameters are packed into dirty for c.C and the callee, and the lambda stored on the group from
 * c.y() re-enters via applyThemeDefaults with the resolved flag.
 */
package ui.theme.colors;

import M.F1_2;
import M.k1_2;

import g0.p0_2;

import theme.AppTheme;

import y.C_2;

public abstract class PinkTheme {
    /**
     * Built once at class load and reused by every call; only the first three color arguments are
     * non-zero.
     */
    private static final J.r_2 colors = J.t_2.i(p0_2.c(4293467747L), p0_2.c(4290910299L),
        p0_2.c(4286336511L), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 4088, null);

    public static final void ApplyTheme(final boolean darkTheme, final U6.p_2 content, M.n_2 composer,
        final int changed, final int defaults) {
        V6.p_2.e(content, "content");
        M.n_2 c = composer.p(-1450504304);
        // Flags for parameters that changed since the last composition
        int dirty = changed;
        boolean currentDarkTheme;
        // With bits 1–2 (mask 6) clear, c.c picks 4 if true, else 2; bit 0 of defaults forces 2.
        if ((changed & 6) == 0) {
            currentDarkTheme = darkTheme;
            dirty |= (defaults & 1) == 0 && c.c(darkTheme) ? 4 : 2;
        } else {
            currentDarkTheme = darkTheme;
        }

        if ((changed & 0x30) == 0) {
            dirty |= c.l(content) ? 32 : 16;
        }

        // 19 masks bit 0 plus each parameter's low flag, so dirty 2|16 = 18 makes the first
        // argument false.
        if (c.C((dirty & 19) != 18, dirty & 1)) {
            c.o();

            boolean resolvedDarkTheme;
            resolve: {
                if ((changed & 1) == 0 || c.H()) {
                    if ((defaults & 1) != 0) {
                        // No value passed: follow the system setting
                        resolvedDarkTheme = C_2.a(c, 0);
                        dirty &= -15;
                        break resolve;
                    }
                } else {
                    c.A();
                    if ((defaults & 1) != 0) {
                        dirty &= -15;
                    }
                }

                resolvedDarkTheme = currentDarkTheme;
            }

            c.R();
            if (M.x_2.L()) {
                M.x_2.U(-1450504304, dirty, -1,
                    "com.acmeapps.tool.ui.materialdesign2.theme.color.themes.PinkTheme (PinkTheme.kt:18)");
            }

            // Keeps bits 1–3, adds 48 and shifts content's bits 4–6 to 10–12, so a content flag of
            // 32 becomes 2048.
            AppTheme.Theme(resolvedDarkTheme, colors, false, content, c, dirty & 14 | 48 | dirty << 6 & 7168, 4);
            if (M.x_2.L()) {
                M.x_2.T();
            }

            currentDarkTheme = resolvedDarkTheme;
        } else {
            c.A();
        }

        F1_2 endRestartGroup = c.y();
        if (endRestartGroup != null) {
            final boolean restartDarkTheme = currentDarkTheme;
            endRestartGroup.a((composer2, changed2) ->
                applyThemeDefaults(restartDarkTheme, content, changed, defaults, (M.n_2) composer2, (Integer) changed2));
        }
    }

    private static final H6.x_2 applyThemeDefaults(
        boolean darkTheme,
        U6.p_2 content,
        int changed,
        int defaults,
        M.n_2 composer,
        int changedFlags
    ) {
        // Bit 0 set sends the rerun to the branch that keeps the captured flag unless c.H() is
        // true.
        ApplyTheme(darkTheme, content, composer, k1_2.a(changed | 1), defaults);
        return H6.x_2.a;
    }
}

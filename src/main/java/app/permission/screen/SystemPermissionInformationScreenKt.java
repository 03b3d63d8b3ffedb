/*
 * Renders a permission information screen from a PermissionInformationState.
 * SystemPermissionInformationScreen resolves omitted actions and slots and passes content into
 * ThemeKt.AppTheme. That content runs SystemPermissionInformationContent, which wraps
 * PermissionInformationBody, which stacks TopContent above BottomBar in one column. TopContent
 * shows the header, optional icon, sub header, optional items and optional footer inside a row,
 * box and column. BottomBar shows the cancel and confirm buttons wired to the dismiss and confirm
 * actions. Each composable packs per-parameter bits into an int, builds its body or calls
 * composer.A() depending on composer.C, and registers a lambda that re-enters it with its original
 * flags.
 */
package app.permission.screen;

import C.Y_2;
import C.b0_2;
import C.c_2;
import C.d0_2;
import C.e0_2;
import C.j0_2;
import C.m_2;
import C.q_2;
import C.r_2;
import C.t0_2;
import C.u0_2;

import H6.x_2;

import J.J0_2;
import J.J1_2;
import J.J_2;

import M.F1_2;
import M.k1_2;
import M.n_2;
import M.q2_2;

import U6.a_2;
import U6.p_2;

import Z.d_2;
import Z.l_2;

import androidx.compose.foundation.layout.e_2;
import androidx.compose.foundation.layout.j_2;
import androidx.compose.foundation.layout.u_2;

import app.buttons.ButtonsKt;
import app.texts.TextsKt;
import app.theme.ThemeKt;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.layout.w_2;

import y.f0_2;

import y0.g_2;

public abstract class SystemPermissionInformationScreenKt {
    /**
     * In flags each parameter has a 3-bit slot: modifier bits 1–3, title 4–6, subtitle 7–9,
     * dismiss 10–12, confirm 13–15. title carries the cancel label and subtitle the confirm label,
     * as PermissionInformationBody passes them.
     */
    private static void BottomBar(q_2 modifier, String title, String subtitle, a_2 dismiss, a_2 confirm, n_2 composer, int flags) {
        composer = composer.p(-20576834);
        // collect which parameters changed since the last composition
        int value2 = (flags & 48) == 0 ? (!composer.S(title) ? 16 : 32) | flags : flags;
        if ((flags & 384) == 0) {
            value2 |= composer.S(subtitle) ? 256 : 128;
        }
        if ((flags & 3072) == 0) {
            value2 |= composer.l(dismiss) ? 2048 : 1024;
        }
        if ((flags & 24576) == 0) {
            value2 |= composer.l(confirm) ? 16384 : 8192;
        }
        // 9361 is bit 0 plus the low bit of the title, subtitle, dismiss and confirm slots
        // (16+128+1024+8192=9360). The first argument is false only when all four carry their low
        // bit and bit 0 is clear, e.g. value2 = 9360.
        if (composer.C((value2 & 9361) != 9360, value2 & 1)) {
            if (M.x_2.L()) {
                M.x_2.U(-20576834, value2, -1, "com.example.tool.ui.materialdesign2.screen.permission.BottomBar (SystemPermissionInformationScreen.kt:144)");
            }
            float dividerThickness = U0.i_2.j(1);
            // The 1-unit value from U0.i_2.j and a color read from J0_2.a for J0_2.b go to J_2.b.
            // J_2.b is emitted before the row node is opened, so it is not part of the row.
            J_2.b(null, J0_2.a.a(composer, J0_2.b).g(), dividerThickness, 0.0F, composer, 384, 9);
            l_2.a_2 companion = l_2.a_5;
            l_2 rowModifier = u_2.g(androidx.compose.foundation.layout.p_2.o(companion, U0.i_2.j(8), 0.0F, 2, null), 0.0F, 1, null);
            w_2 rowPolicy = Y_2.b(c_2.a.b(), d_2.a.k(), composer, 0);
            // create or reuse the layout node of the button row
            int keyHash = Long.hashCode(M.i_2.b(composer, 0));
            M.J_2 locals = composer.G();
            l_2 materialized = Z.i_2.e(composer, rowModifier);
            g_2.a_2 node = g_2.p;
            a_2 factory = node.a();
            if (!Objects.nonNull(composer.v())) {
                M.i_2.d();
            }
            composer.s();
            if (composer.m()) {
                composer.u(factory);
            } else {
                composer.I();
            }
            n_2 updater = q2_2.a(composer);
            q2_2.b(updater, rowPolicy, node.c());
            q2_2.b(updater, locals, node.e());
            p_2 setKeyHash = node.b();
            // The key hash goes through setKeyHash only when updater.m() is true or updater.g()
            // differs from keyHash, so an unchanged hash is not written again. The same test
            // recurs for every node in this file.
            if (updater.m() || !V6.p_2.a(updater.g(), keyHash)) {
                updater.K(keyHash);
                updater.z(keyHash, setKeyHash);
            }
            // Policy, locals and the materialized modifier are applied through q2_2.b with the
            // setters node.c(), node.e() and node.d(). Every node opened in this file repeats this
            // sequence.
            q2_2.b(updater, materialized, node.d());
            d0_2 rowScope = d0_2.a;
            j0_2.a_2 insets = j0_2.a;
            // Spacers sized from j0_2.a via u0_2.c bracket the buttons: t0_2.k before them and
            // t0_2.j after them, both inside the row.
            e0_2.a(t0_2.k(companion, u0_2.c(insets, composer, 6)), composer, 0);
            // Both buttons get the same b0_2.a(rowScope, companion, 1.0F, ...) modifier. The child
            // flags are value2 >> 3 & 0x38e, where 0x38e keeps bits 1–3 and 7–9. Title's slot
            // (bits 4–5) lands in bits 1–2 and dismiss's slot (bits 10–11) in bits 7–8, matching
            // CancelButton's first and third parameters. For example, 32|2048 becomes 4|256.
            ButtonsKt.CancelButton(title, b0_2.a(rowScope, companion, 1.0F, false, 2, null), dismiss, composer, value2 >> 3 & 0x38e, 0);
            // The same packing shifted by 6: subtitle's slot (bits 7–8) moves to bits 1–2 and
            // confirm's slot (bits 13–14) to bits 7–8. For example, 256|16384 becomes 4|256.
            ButtonsKt.ConfirmButton(subtitle, b0_2.a(rowScope, companion, 1.0F, false, 2, null), confirm, composer, value2 >> 6 & 0x38e, 0);
            e0_2.a(t0_2.j(companion, u0_2.c(insets, composer, 6)), composer, 0);
            // Closes the row opened above. It must follow both buttons and the trailing spacer, or
            // they end up outside the row.
            composer.Q();
            if (M.x_2.L()) {
                M.x_2.T();
            }
        } else {
            composer.A();
        }
        // When composer.y() returns null, no re-entry lambda is registered. Otherwise the lambda
        // captures the original flags, not value2, so the next pass recomputes the slots.
        F1_2 scope = composer.y();
        if (scope != null) {
            scope.a((arg0, arg1) -> BottomBarRestart(modifier, title, subtitle, dismiss, confirm, flags, (n_2) arg0, (Integer) arg1));
        }
    }

    private static final x_2 BottomBarRestart(q_2 modifier, String title, String subtitle, a_2 dismiss, a_2 confirm, int changed, n_2 composer, int flags) {
        // Bit 0 is set on the captured flags before they go through k1_2.a; for example, changed =
        // 6 becomes k1_2.a(7). The x_2.a return lets the method serve as the p_2 lambda body.
        BottomBar(modifier, title, subtitle, dismiss, confirm, composer, k1_2.a(changed | 1));
        return x_2.a;
    }

    /**
     * Public entry point. defaults marks omitted arguments: 2 for dismiss, 4 for confirm, 8 for
     * icon and 16 for footer. state has no default bit, so it must always be passed.
     */
    public static final void SystemPermissionInformationScreen(PermissionInformationState state,
                                                               a_2 dismiss,
                                                               a_2 confirm,
                                                               p_2 icon,
                                                               p_2 footer, n_2 composer, int flags, int defaults) {
        V6.p_2.e(state, "state");
        composer = composer.p(1671029391);
        // state's slot is bits 1–3. When flags leaves it zero, it is filled with 2 or 4 from
        // composer.l(state).
        int value = (flags & 6) == 0 ? (!composer.l(state) ? 2 : 4) | flags : flags;
        int dismissDefault = defaults & 2;
        // An omitted argument sets both bits of its slot (48, 384, 3072, 24576) without asking the
        // composer, because the value passed is replaced below. For example, defaults = 24 (icon
        // and footer omitted) adds 3072|24576.
        if (dismissDefault != 0) {
            value |= 48;
        } else if ((flags & 48) == 0) {
            value |= composer.l(dismiss) ? 32 : 16;
        }
        int confirmDefault = defaults & 4;
        if (confirmDefault != 0) {
            value |= 384;
        } else if ((flags & 384) == 0) {
            value |= composer.l(confirm) ? 256 : 128;
        }
        int iconDefault = defaults & 8;
        if (iconDefault != 0) {
            value |= 3072;
        } else if ((flags & 3072) == 0) {
            value |= composer.l(icon) ? 2048 : 1024;
        }
        int footerDefault = defaults & 16;
        if (footerDefault != 0) {
            value |= 24576;
        } else if ((flags & 24576) == 0) {
            value |= composer.l(footer) ? 16384 : 8192;
        }
        a_2 dismissAction = dismiss;
        a_2 confirmAction = confirm;
        p_2 icon2 = icon;
        p_2 footer2 = footer;
        // 9363 is bit 0 plus the low bit of all five slots (2+16+128+1024+8192=9362). A both-bits
        // slot from an omitted argument contains that low bit, so it counts the same as an
        // unchanged argument here.
        if (composer.C((value & 9363) != 9362, value & 1)) {
            // omitted actions fall back to remembered no-op lambdas
            if (dismissDefault != 0) {
                Object cached = composer.g();
                // A new no-op lambda is built and passed to composer.K only when composer.g()
                // returns the n_2.a.a() marker. Any other object from composer.g() is reused as
                // the action. The dismiss lookup always runs before the confirm lookup.
                if (cached == n_2.a.a()) {
                    cached = (a_2) () -> defaultDismissAction();
                    composer.K(cached);
                }
                dismissAction = (a_2) cached;
            }
            if (confirmDefault != 0) {
                Object cached = composer.g();
                if (cached == n_2.a.a()) {
                    cached = (a_2) () -> defaultConfirmAction();
                    composer.K(cached);
                }
                confirmAction = (a_2) cached;
            }
            if (iconDefault != 0) {
                // An omitted icon or footer becomes null, and TopContent then emits an empty
                // branch instead of invoking it.
                icon2 = null;
            }
            if (footerDefault != 0) {
                footer2 = null;
            }
            if (M.x_2.L()) {
                M.x_2.U(1671029391, value, -1, "com.example.tool.ui.materialdesign2.screen.permission.SystemPermissionInformationScreen (SystemPermissionInformationScreen.kt:55)");
            }
            // The actions and slots were reassigned above, so the lambda needs these effectively
            // final copies to capture them.
            p_2 contentIcon = icon2;
            p_2 contentFooter = footer2;
            a_2 contentDismiss = dismissAction;
            a_2 contentConfirm = confirmAction;
            // AppTheme gets a lambda wrapped by U.f_2.d under key 2111265581. That lambda calls
            // SystemPermissionInformationContent with the five captured values plus the composer
            // and int it receives.
            ThemeKt.AppTheme(U.f_2.d(2111265581, true,
                    (p_2) (arg0, arg1) -> SystemPermissionInformationContent(state, contentIcon, contentFooter, contentDismiss, contentConfirm, (n_2) arg0, (Integer) arg1),
                    composer,
                    54), composer, 6);
            if (M.x_2.L()) {
                M.x_2.T();
            }
        } else {
            composer.A();
        }
        F1_2 scope = composer.y();
        if (scope != null) {
            // The lambda captures the resolved actions together with the original flags and
            // defaults. Because defaults is passed again, the omitted actions are looked up again
            // on re-entry instead of being taken from these copies.
            a_2 restartDismiss = dismissAction;
            a_2 restartConfirm = confirmAction;
            p_2 restartIcon = icon2;
            p_2 restartFooter = footer2;
            scope.a((arg0, arg1) -> SystemPermissionInformationScreenRestart(state, restartDismiss, restartConfirm, restartIcon, restartFooter, flags, defaults, (n_2) arg0, (Integer) arg1));
        }
    }

    /**
     * Bodies of the default actions: each one only returns x_2.a.
     */
    private static final x_2 defaultDismissAction() {
        return x_2.a;
    }

    private static final x_2 defaultConfirmAction() {
        return x_2.a;
    }

    private static final x_2 SystemPermissionInformationContent(PermissionInformationState state,
                                                                p_2 icon, p_2 footer, a_2 dismiss, a_2 confirm, n_2 composer, int changed) {
        // The body is built unless composer.C gets false from (changed & 3) != 2. It passes J1_2.c
        // a modifier from u_2.e, a color from J0_2.a's j(), and PermissionInformationBody wrapped
        // under key -1373851023.
        if (composer.C((changed & 3) != 2, changed & 1)) {
            if (M.x_2.L()) {
                M.x_2.U(2111265581, changed, -1, "com.example.tool.ui.materialdesign2.screen.permission.SystemPermissionInformationScreen.<anonymous> (SystemPermissionInformationScreen.kt:57)");
            }
            J1_2.c(u_2.e(l_2.a_5, 0.0F, 1, null), null, J0_2.a.a(composer, J0_2.b).j(), 0L, null, 0.0F,
                    U.f_2.d(-1373851023, true,
                            (p_2) (arg0, arg1) -> PermissionInformationBody(state, icon, footer, dismiss, confirm, (n_2) arg0, (Integer) arg1), composer,
                            54), composer, 1572870, 58);
            if (M.x_2.L()) {
                M.x_2.T();
            }
        } else {
            composer.A();
        }
        return x_2.a;
    }

    private static final x_2 PermissionInformationBody(PermissionInformationState state,
                                                       p_2 icon, p_2 footer, a_2 dismiss, a_2 confirm,
                                                       n_2 composer, int flags) {
        if (composer.C((flags & 3) != 2, flags & 1)) {
            if (M.x_2.L()) {
                M.x_2.U(-1373851023, flags, -1, "com.example.tool.ui.materialdesign2.screen.permission.SystemPermissionInformationScreen.<anonymous>.<anonymous> (SystemPermissionInformationScreen.kt:62)");
            }
            d_2.b_2 horizontalAlignment = d_2.a.f();
            l_2.a_2 companion = l_2.a_5;
            w_2 columnPolicy = m_2.a(c_2.a.c(), horizontalAlignment, composer, 48);
            // create or reuse the layout node of the screen column
            int keyHash = Long.hashCode(M.i_2.b(composer, 0));
            M.J_2 locals = composer.G();
            l_2 materialized = Z.i_2.e(composer, companion);
            g_2.a_2 node = g_2.p;
            a_2 factory = node.a();
            if (!Objects.nonNull(composer.v())) {
                M.i_2.d();
            }
            composer.s();
            if (composer.m()) {
                composer.u(factory);
            } else {
                composer.I();
            }
            n_2 updater = q2_2.a(composer);
            q2_2.b(updater, columnPolicy, node.c());
            q2_2.b(updater, locals, node.e());
            p_2 setKeyHash = node.b();
            if (updater.m() || !V6.p_2.a(updater.g(), keyHash)) {
                updater.K(keyHash);
                updater.z(keyHash, setKeyHash);
            }
            q2_2.b(updater, materialized, node.d());
            r_2 columnScope = r_2.a;
            j0_2.a_2 insets = j0_2.a;
            // Order matters inside the column: a spacer from t0_2.l with u0_2.b, then TopContent,
            // then BottomBar, then a spacer from t0_2.i with u0_2.c. composer.Q() closes the
            // column after all four.
            e0_2.a(t0_2.l(companion, u0_2.b(insets, composer, 6)), composer, 0);
            // Both children get flags 6, which fills the columnScope slot (bits 1–3) so neither
            // queries the composer for it. The other slots stay zero and are computed inside.
            TopContent(columnScope, state.getHeaderText(), state.getSubHeaderText(), state.getItems(), icon, footer, composer, 6);
            // The cancel and confirm texts travel in BottomBar's title and subtitle parameters.
            BottomBar(columnScope, state.getCancelText(), state.getConfirmText(), dismiss, confirm, composer, 6);
            e0_2.a(t0_2.i(companion, u0_2.c(insets, composer, 6)), composer, 0);
            composer.Q();
            if (M.x_2.L()) {
                M.x_2.T();
            }
        } else {
            composer.A();
        }
        return x_2.a;
    }

    private static final x_2 SystemPermissionInformationScreenRestart(PermissionInformationState state,
                                                                      a_2 dismiss, a_2 confirm, p_2 icon, p_2 footer, int changed, int defaults, n_2 composer, int flags) {
        // Re-enters the screen with bit 0 added to the captured flags through k1_2.a. The
        // unchanged defaults mask is passed again.
        SystemPermissionInformationScreen(state, dismiss, confirm, icon, footer, composer, k1_2.a(changed | 1), defaults);
        return x_2.a;
    }

    /**
     * Slots in flags: modifier bits 1–3, title 4–6, subtitle 7–9, items 10–12, icon 13–15, footer
     * 16–18. modifier is the column scope handed in by PermissionInformationBody.
     */
    private static void TopContent(q_2 modifier, String title, String subtitle, List items, p_2 icon, p_2 footer, n_2 composer, int flags) {
        composer = composer.p(593308034);
        int i = flags;
        if ((flags & 6) == 0) {
            i |= composer.S(modifier) ? 4 : 2;
        }
        if ((flags & 48) == 0) {
            i |= composer.S(title) ? 32 : 16;
        }
        if ((flags & 384) == 0) {
            i |= composer.S(subtitle) ? 256 : 128;
        }
        if ((flags & 3072) == 0) {
            i |= composer.l(items) ? 2048 : 1024;
        }
        if ((flags & 24576) == 0) {
            i |= composer.l(icon) ? 16384 : 8192;
        }
        if ((flags & 196608) == 0) {
            i |= composer.l(footer) ? 131072 : 65536;
        }
        // 74899 is bit 0 plus the low bit of all six slots (2+16+128+1024+8192+65536=74898). The
        // first argument is false only when every slot carries its low bit and bit 0 is clear.
        // flags = 6 already supplies the modifier's low bit.
        if (composer.C((i & 74899) != 74898, i & 1)) {
            if (M.x_2.L()) {
                M.x_2.U(593308034, i, -1, "com.example.tool.ui.materialdesign2.screen.permission.TopContent (SystemPermissionInformationScreen.kt:92)");
            }
            l_2.a_2 companion = l_2.a_5;
            // C.p_2.a builds the outer row's modifier from modifier, l_2.a_5 and 1.0F.
            l_2 rowModifier = C.p_2.a(modifier, companion, 1.0F, false, 2, null);
            c_2 arrangement = c_2.a;
            c_2.d_2 rowArrangement = arrangement.b();
            d_2.a_2 alignment = d_2.a;
            w_2 rowPolicy = Y_2.b(rowArrangement, alignment.k(), composer, 0);
            // outer row holding the insets spacers and the scrollable content
            int rowKeyHash = Long.hashCode(M.i_2.b(composer, 0));
            M.J_2 rowLocals = composer.G();
            l_2 rowMaterialized = Z.i_2.e(composer, rowModifier);
            g_2.a_2 node = g_2.p;
            a_2 rowFactory = node.a();
            if (!Objects.nonNull(composer.v())) {
                M.i_2.d();
            }
            composer.s();
            if (composer.m()) {
                composer.u(rowFactory);
            } else {
                composer.I();
            }
            n_2 rowUpdater = q2_2.a(composer);
            q2_2.b(rowUpdater, rowPolicy, node.c());
            q2_2.b(rowUpdater, rowLocals, node.e());
            p_2 rowSetKeyHash = node.b();
            if (rowUpdater.m() || !V6.p_2.a(rowUpdater.g(), rowKeyHash)) {
                rowUpdater.K(rowKeyHash);
                rowUpdater.z(rowKeyHash, rowSetKeyHash);
            }
            q2_2.b(rowUpdater, rowMaterialized, node.d());
            d0_2 rowScope = d0_2.a;
            e0_2.a(t0_2.k(companion, u0_2.c(j0_2.a, composer, 6)), composer, 0);
            // The box modifier starts from b0_2.a on the row scope with 1.0F, then passes through
            // u_2.c, then through f0_2.g with the value from f0_2.b(0, composer, 0, 1).
            l_2 scrollModifier = f0_2.g(u_2.c(b0_2.a(rowScope, companion, 1.0F, false, 2, null), 0.0F, 1, null), f0_2.b(0, composer, 0, 1), false,
                    null, false, 14, null);
            w_2 boxPolicy = e_2.i(alignment.d(), false);
            // scrollable box
            int boxKeyHash = Long.hashCode(M.i_2.b(composer, 0));
            M.J_2 boxLocals = composer.G();
            l_2 boxMaterialized = Z.i_2.e(composer, scrollModifier);
            // node (g_2.p) is read once for the row and reused for the factories and setters of
            // the box, the column and the list.
            a_2 boxFactory = node.a();
            if (!Objects.nonNull(composer.v())) {
                M.i_2.d();
            }
            composer.s();
            if (composer.m()) {
                composer.u(boxFactory);
            } else {
                composer.I();
            }
            n_2 boxUpdater = q2_2.a(composer);
            q2_2.b(boxUpdater, boxPolicy, node.c());
            q2_2.b(boxUpdater, boxLocals, node.e());
            p_2 boxSetKeyHash = node.b();
            if (boxUpdater.m() || !V6.p_2.a(boxUpdater.g(), boxKeyHash)) {
                boxUpdater.K(boxKeyHash);
                boxUpdater.z(boxKeyHash, boxSetKeyHash);
            }
            q2_2.b(boxUpdater, boxMaterialized, node.d());
            j_2 boxScope = j_2.a;
            c_2.e_2 columnArrangement = arrangement.a();
            d_2.b_2 columnAlignment = alignment.f();
            // Each use converts 16 through U0.i_2.j. It sets the column padding, the header and
            // sub header padding, and the gaps after the icon, after the list and at the end of
            // the column.
            float spacing = 16;
            l_2 columnModifier = androidx.compose.foundation.layout.p_2.o(companion, U0.i_2.j(spacing), 0.0F, 2, null);
            w_2 columnPolicy = m_2.a(columnArrangement, columnAlignment, composer, 54);
            // column with header, icon, sub header, items and footer
            int columnKeyHash = Long.hashCode(M.i_2.b(composer, 0));
            M.J_2 columnLocals = composer.G();
            l_2 columnMaterialized = Z.i_2.e(composer, columnModifier);
            a_2 columnFactory = node.a();
            if (!Objects.nonNull(composer.v())) {
                M.i_2.d();
            }
            composer.s();
            if (composer.m()) {
                composer.u(columnFactory);
            } else {
                composer.I();
            }
            n_2 columnUpdater = q2_2.a(composer);
            q2_2.b(columnUpdater, columnPolicy, node.c());
            q2_2.b(columnUpdater, columnLocals, node.e());
            p_2 columnSetKeyHash = node.b();
            if (columnUpdater.m() || !V6.p_2.a(columnUpdater.g(), columnKeyHash)) {
                columnUpdater.K(columnKeyHash);
                columnUpdater.z(columnKeyHash, columnSetKeyHash);
            }
            q2_2.b(columnUpdater, columnMaterialized, node.d());
            r_2 columnScope = r_2.a;
            // HeaderText gets i >> 3 & 14 | 0x30: title's slot (bits 4–5) moves to bits 1–2 and
            // 0x30 fills its second slot. For example, title at 32 gives 4|48 = 52.
            TextsKt.HeaderText(title, androidx.compose.foundation.layout.p_2.o(companion, 0.0F, U0.i_2.j(spacing), 1, null), composer,
                    i >> 3 & 14 | 0x30, 0);
            // Each branch passes its own key to composer.T (-1332325296 when there is no icon,
            // -1332325295 when there is one). Both branches share the single composer.J() after
            // the if/else, which keeps the pairs balanced.
            if (icon == null) {
                composer.T(-1332325296);
            } else {
                composer.T(-1332325295);
                // The icon lambda receives 0 as its flags. The spacing gap after it appears only
                // when an icon exists.
                icon.n(composer, 0);
                e0_2.a(u_2.h(companion, U0.i_2.j(spacing)), composer, 6);
            }
            composer.J();
            // BodyText gets subtitle's slot through i >> 6 & 14 (bits 7–8 to 1–2), 0x30 for its
            // second slot, and 4 as its last argument.
            TextsKt.BodyText(subtitle, androidx.compose.foundation.layout.p_2.q(companion, 0.0F, 0.0F, 0.0F, U0.i_2.j(spacing), 7, null), 0, composer,
                    i >> 6 & 14 | 0x30, 4);
            // A null items emits nothing here. An empty list still opens the list column and adds
            // the trailing gap.
            if (items == null) {
                composer.T(-1332017342);
            } else {
                composer.T(-1332017341);
                w_2 listPolicy = m_2.a(arrangement.c(), alignment.j(), composer, 0);
                // column listing the items
                int listKeyHash = Long.hashCode(M.i_2.b(composer, 0));
                M.J_2 listLocals = composer.G();
                l_2 listMaterialized = Z.i_2.e(composer, companion);
                a_2 listFactory = node.a();
                if (!Objects.nonNull(composer.v())) {
                    M.i_2.d();
                }
                composer.s();
                if (composer.m()) {
                    composer.u(listFactory);
                } else {
                    composer.I();
                }
                n_2 listUpdater = q2_2.a(composer);
                q2_2.b(listUpdater, listPolicy, node.c());
                q2_2.b(listUpdater, listLocals, node.e());
                p_2 listSetKeyHash = node.b();
                if (listUpdater.m() || !V6.p_2.a(listUpdater.g(), listKeyHash)) {
                    listUpdater.K(listKeyHash);
                    listUpdater.z(listKeyHash, listSetKeyHash);
                }
                q2_2.b(listUpdater, listMaterialized, node.d());
                composer.T(-1149630734);
                // Each item becomes one BodyText with no modifier and S0.i_2.b.f() as the third
                // argument, emitted in list order within the composer.T/J pair keyed -1149630734.
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    TextsKt.BodyText((String) iterator.next(), null, S0.i_2.b.f(), composer, 0, 2);
                }
                composer.J();
                e0_2.a(u_2.h(l_2.a_5, U0.i_2.j(spacing)), composer, 6);
                // Closes the list column. It sits inside the else branch because the column is
                // opened only there.
                composer.Q();
            }
            composer.J();
            // Unlike the icon and items, each footer branch closes its own composer.T. The footer
            // lambda gets footer's slot through i >> 15 & 14 (bits 16–17 to 1–2); for example,
            // 131072 becomes 4.
            if (footer == null) {
                composer.T(-1331604329);
                composer.J();
            } else {
                composer.T(372687018);
                footer.n(composer, i >> 15 & 14);
                composer.J();
                x_2 unit = x_2.a;
            }
            l_2.a_2 bottomCompanion = l_2.a_5;
            e0_2.a(u_2.h(bottomCompanion, U0.i_2.j(spacing)), composer, 6);
            // These close the column and then the box. The end spacer after them belongs to the
            // outer row, which the final composer.Q() closes. Moving a spacer or a close changes
            // which node it lands in.
            composer.Q();
            composer.Q();
            e0_2.a(t0_2.j(bottomCompanion, u0_2.c(j0_2.a, composer, 6)), composer, 0);
            composer.Q();
            if (M.x_2.L()) {
                M.x_2.T();
            }
        } else {
            composer.A();
        }
        F1_2 scope = composer.y();
        // The lambda is registered only when composer.y() returns non-null, and it captures the
        // original flags.
        if (scope != null) {
            scope.a((arg0, arg1) -> TopContentRestart(modifier, title, subtitle, items, icon, footer, flags, (n_2) arg0, (Integer) arg1));
        }
    }

    private static final x_2 TopContentRestart(q_2 modifier, String title, String subtitle, List list,
                                               p_2 icon, p_2 footer, int changed, n_2 composer, int flags) {
        // Same re-entry as BottomBarRestart: bit 0 is set on the captured flags before k1_2.a.
        TopContent(modifier, title, subtitle, list, icon, footer, composer, k1_2.a(changed | 1));
        return x_2.a;
    }
}

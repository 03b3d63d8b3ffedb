/*
 * Draws a mock-up of a system settings screen: a header row, grey placeholder rows, text rows with
 * optional icons, and looping animations that imitate tapping a row, flipping a switch and a
 * finger pressing with an optional tooltip. Each animated composable keeps its own remembered
 * state. A LaunchedEffect(Unit) coroutine waits initialDelay, then flips that state between two
 * values forever. Compose animation APIs (updateTransition, animateDpAsState, animateColorAsState)
 * turn each flip into a smooth change. All sizes come from SettingsTheme, so the rows and the
 * ripple share the same itemHeight.
 */
package notifications.visualization

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.time.Duration
import kotlinx.coroutines.delay
import resources.R

/**
 * Shared frame for settings rows: white, full width, fixed at the theme item height, with children
 * centred vertically. The content lambda runs in RowScope, so callers can use weight on their
 * children.
 */
@Composable
private fun ItemVisualization(
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .height(SettingsTheme.itemHeight()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        /**
         * Внутренняя часть UI
         * элемента. Может
         * отличаться в
         * зависимости от типа
         * "содержимого"
         * настройки
         */
        content()
    }
}

/**
 * Header row: a light grey band at the theme header height, holding a black icon and then the
 * black text. The icon has a null contentDescription, so screen readers skip it.
 */
@Composable
fun SystemSettingHeaderVisualization(
    text: String
) {
    Row(
        modifier = Modifier
            .background(Color.LightGray)
            .fillMaxWidth()
            .height(SettingsTheme.headerHeight()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_header),
            contentDescription = null,
            modifier = Modifier
                .padding(SettingsTheme.headerIconPadding())
                .size(SettingsTheme.headerIconSize()),
            tint = Color.Black,
        )
        Text(
            text = text,
            modifier = Modifier.padding(end = SettingsTheme.textEndPadding()),
            color = Color.Black,
        )
    }
}

/**
 * Row without real text. When withDivider is true it starts with a grey square; otherwise it
 * starts with an empty spacer of icon width. In both cases a grey bar then fills the rest of the
 * row.
 */
@Composable
fun SystemSettingAnonymousItemVisualization(
    withDivider: Boolean = false,
) {
    ItemVisualization {
        if (withDivider) {
            // Padding comes before background and size, so the grey square is exactly
            // placeholderSize and has white gaps of horizontalPadding on both sides.
            Box(
                modifier = Modifier
                    .padding(horizontal = SettingsTheme.horizontalPadding())
                    .background(
                        color = Color(0xFFEEEEEE)
                    )
                    .size(SettingsTheme.placeholderSize())
            )
        } else {
            Spacer(Modifier.width(SettingsTheme.iconSpacerWidth()))
        }
        // weight(1f) stretches the bar over whatever width the leading element leaves. The end
        // padding comes before the background, so the gap at the right edge stays white.
        Box(
            modifier = Modifier
                .padding(end = SettingsTheme.textEndPadding())
                .background(
                    color = Color(0xFFEEEEEE)
                )
                .height(SettingsTheme.placeholderSize())
                .weight(1f)
        )
    }
}

/**
 * Визуализация настройки с текстом.
 * [title] - заголовок (наименование настройки)
 * [description] - описание настройки
 * [firstIcon] (необяз.) - иконка, отображаемая в левой части
 * [secondIcon] (необяз.) - иконка, отображаемая в правой части
 */
@Composable
fun SystemSettingTextItemVisualization(
    title: String,
    description: String? = null,
    firstIcon: (@Composable () -> Unit)? = null,
    secondIcon: (@Composable () -> Unit)? = null,
) {
    Box {
        ItemVisualization {
            // Without a left icon, a spacer of the theme icon width still keeps the title away
            // from the row's left edge.
            if (firstIcon != null) {
                firstIcon()
            } else {
                Spacer(Modifier.width(SettingsTheme.iconSpacerWidth()))
            }

            // weight(1f) lets the text column take all the space between the icons, which pushes
            // secondIcon to the right edge.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.padding(end = SettingsTheme.textEndPadding()),
                    color = Color.Black,
                )

                // When description is null, only the title is shown, and the row centres it
                // vertically.
                if (description != null) {
                    Text(
                        text = description,
                        modifier = Modifier.padding(end = SettingsTheme.textEndPadding()),
                        color = Color.LightGray,
                        fontSize = 12.sp,
                    )
                }
            }

            if (secondIcon != null) {
                secondIcon()
            }
        }
    }
}

/**
 * Анимация имитации нажатия
 */
@Composable
fun SystemSettingAnimatedTouchRipple(
    initialDelay: Duration, // Задержка перед первым "нажатием"
    delayBetween: Duration, // Перерыв между "нажатиями"
) {
    // The press length comes from the theme rather than from a parameter, so every ripple is
    // visible for the same time.
    val delayPressed = SettingsTheme.pressDuration()
    var rippleState by remember { mutableStateOf(RippleState.Invisible) }
    val transition = updateTransition(
        targetState = rippleState,
        label = "touch ripple state",
    )

    // The Unit key starts this loop once per entry into composition. Later changes to initialDelay
    // or delayBetween are ignored until the composable re-enters. Example: initialDelay 1s, press
    // 300ms, delayBetween 2s shows the ripple at 1.0s, hides it at 1.3s and shows it again at
    // 3.0s, so the period equals delayBetween. If delayBetween is shorter than the press, the
    // second delay gets a negative Duration, delay returns at once, and the ripple reappears right
    // after hiding.
    LaunchedEffect(Unit) {
        delay(initialDelay)
        while (true) {
            rippleState = RippleState.Visible
            delay(delayPressed) // Ждём, пока кнока остаётся в нажатом состоянии

            rippleState = RippleState.Invisible
            delay(delayBetween - delayPressed) // Ждём, пока кнока остаётся в изначальном состоянии
        }
    }

    // The transition animates opacity between 0.4 while pressed and 0 while released, so the
    // ripple fades in and out instead of blinking.
    val alpha by transition.animateFloat(
        label = "alpha"
    ) { state ->
        when (state) {
            RippleState.Visible -> 0.4f
            RippleState.Invisible -> 0f
        }
    }

    // Height matches the row height, so the ripple covers a whole settings row. alpha comes before
    // clip and background, so the whole rounded grey shape fades together, and at alpha 0 nothing
    // is visible.
    Box(
        Modifier
            .height(SettingsTheme.itemHeight())
            .fillMaxWidth()
            .padding(SettingsTheme.ripplePadding())
            .alpha(alpha)
            .clip(RoundedCornerShape(SettingsTheme.rippleCornerRadius()))
            .background(color = Color.Gray)
    )
}

/**
 * Анимация переключения переключателя
 */
@Composable
fun SystemSettingsAnimatedSwitchVisualization(
    initialDelay: Duration, // Задержка перед первым "нажатием"
    delayPressed: Duration, // Время задержки "нажатия" переключателя
    delayBetween: Duration, // Перерыв между "нажатиями" переключателя
) {
    var switchState by remember { mutableStateOf(SwitchState.Disabled) }
    // The thumb's start inset is 0.1·height when off and width − 0.9·height when on. With a thumb
    // of 0.8·height, this leaves a 0.1·height gap at either end. Example: a 40×20 switch gives an
    // inset of 2dp off and 22dp on, and the 16dp thumb then ends at 38dp, leaving 2dp.
    val switchThumbInset by animateDpAsState(
        targetValue = when (switchState) {
            SwitchState.Disabled -> SettingsTheme.switchHeight() * 0.1f
            SwitchState.Enabled -> SettingsTheme.switchWidth() - SettingsTheme.switchHeight() * 0.9f
        }
    )
    // Track and thumb colours animate separately from the thumb position, but all three follow the
    // same switchState.
    val trackColor by animateColorAsState(
        targetValue = when (switchState) {
            SwitchState.Disabled -> Color.Gray
            SwitchState.Enabled -> SettingsTheme.switchTrackOnColor()
        }
    )
    val thumbColor by animateColorAsState(
        targetValue = when (switchState) {
            SwitchState.Disabled -> Color.LightGray
            SwitchState.Enabled -> SettingsTheme.switchThumbOnColor()
        }
    )

    // Same loop as the ripple, but the time spent in the on state comes from the delayPressed
    // parameter. delayBetween should not be shorter than delayPressed.
    LaunchedEffect(Unit) {
        delay(initialDelay)
        while (true) {
            switchState = SwitchState.Enabled
            delay(delayPressed) // Ждём, пока кнока остаётся в нажатом состоянии

            switchState = SwitchState.Disabled
            delay(delayBetween - delayPressed) // Ждём, пока кнока остаётся в изначальном состоянии
        }
    }

    // Modifier order matters here: padding first, then the rounded clip and the track colour, then
    // size fixes the track at switchWidth × switchHeight.
    Box(
        modifier = Modifier
            .padding(horizontal = SettingsTheme.horizontalPadding())
            .clip(RoundedCornerShape(CornerSize(SettingsTheme.switchWidth() * 0.5f)))
            .background(color = trackColor)
            .size(SettingsTheme.switchWidth(), SettingsTheme.switchHeight()),
        contentAlignment = Alignment.CenterStart,
    ) {
        // CenterStart centres the thumb vertically, so an 0.8·height thumb leaves 0.1·height above
        // and below it, and start padding slides it horizontally.
        Box(
            Modifier
                .padding(start = switchThumbInset)
                .clip(CircleShape)
                .background(color = thumbColor)
                .size(SettingsTheme.switchHeight() * 0.8f)
        )
    }
}

/**
 * Визуализация анимации нажатия
 */
@Composable
private fun AnimatedFingerIcon(
    initialDelay: Duration, // Задержка перед первым "нажатием"
    delayBetween: Duration, // Перерыв между "нажатиями" переключателя
) {
    // The press time comes from the same theme value as the ripple, so a finger and a ripple given
    // equal delays press in step.
    val delayPressed = SettingsTheme.pressDuration()
    var fingerState by remember { mutableStateOf(FingerState.Released) }

    val transition = updateTransition(
        targetState = fingerState,
        label = "finger state",
    )

    LaunchedEffect(Unit) {
        delay(initialDelay)
        while (true) {
            fingerState = FingerState.Pressed
            delay(delayPressed) // Ждём, пока палец остаётся в нажатом состоянии

            fingerState = FingerState.Released
            delay(delayBetween - delayPressed) // Ждём, пока палец остаётся в изначальном состоянии
        }
    }

    // Pressing tilts the finger 20 degrees and releasing returns it to 0, animated by the
    // transition.
    val rotation by transition.animateFloat(
        label = "rotation"
    ) { state ->
        when (state) {
            FingerState.Pressed -> 20f
            FingerState.Released -> 0f
        }
    }

    Box(
        contentAlignment = Alignment.Center,
    ) {
        // Увеличенная белая копия под основной иконкой служит обводкой
        FingerIcon(
            rotation = rotation,
            modifier = Modifier.scale(1.05f),
            color = Color.White,
        )

        // The grey icon is drawn last, so it sits on top of the white copy. Both icons get the
        // same rotation, so the outline stays aligned throughout the press.
        FingerIcon(
            rotation = rotation,
        )
    }
}

/**
 * Иконка пальца с поворотом
 */
@Composable
private fun FingerIcon(
    rotation: Float,
    modifier: Modifier = Modifier,
    color: Color = Color.Gray,
) {
    // Rotation is applied in graphicsLayer at draw time, so the icon's layout size stays the same
    // and neighbours such as the tooltip do not move while it turns.
    Icon(
        imageVector = ImageVector.vectorResource(R.drawable.ic_finger),
        contentDescription = null,
        modifier = modifier
            .graphicsLayer {
                rotationZ = rotation
            },
        tint = color,
    )
}

/**
 * Визуализация подсказки для иконки пальца
 */
@Composable
private fun FingerTooltip(
    text: String,
) {
    // The 20dp top padding comes before the background, so the bubble sits lower than the finger's
    // top. Background and border use the same rounded shape, and the inner 4dp padding spaces the
    // text from the border.
    Box(
        modifier = Modifier
            .padding(top = 20.dp)
            .background(
                color = Color(0xFFFFEBDD),
                shape = RoundedCornerShape(SettingsTheme.tooltipCornerRadius())
            )
            .border(
                width = 1.dp,
                color = Color.DarkGray,
                shape = RoundedCornerShape(SettingsTheme.tooltipCornerRadius())
            )
            .padding(4.dp)
    ) {
        Text(
            text = text,
            color = Color.Black,
        )
    }
}

/**
 * Визуализация подскаазванной анимации нажатия с пальцем
 */
@Composable
fun SystemSettingAnimatedFingerTouch(
    tooltip: String?,
    initialDelay: Duration, // Задержка перед первым "нажатием"
    delayBetween: Duration, // Перерыв между "нажатиями" переключателя
    modifier: Modifier = Modifier,
) {
    // The finger comes first and the tooltip sits to its right. When tooltip is null, only the
    // animated finger is shown.
    Row(
        modifier = modifier
    ) {
        AnimatedFingerIcon(
            initialDelay = initialDelay,
            delayBetween = delayBetween,
        )

        if (tooltip != null) {
            FingerTooltip(tooltip)
        }
    }
}

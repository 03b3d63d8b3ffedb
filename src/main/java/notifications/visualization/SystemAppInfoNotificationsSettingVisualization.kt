/*
 * DRAWS AN ANIMATED MOCK OF AN APP-INFO NOTIFICATIONS SCREEN: A HEADER, AN "ALL NOTIFICATIONS" ROW
 * AND ONE INDENTED ROW PER CHANNEL, EACH WITH A SWITCH AND A TOUCH HIGHLIGHT. THE PUBLIC
 * COMPOSABLE DERIVES ONE SHARED PERIOD FROM THE ROW COUNT AND PASSES IT, WITH A PER-ROW START
 * DELAY, TO EVERY ROW SO THEY REPEAT ON ONE CYCLE. A FINGER OVERLAY, ALIGNED TOP-END OVER THE
 * COLUMN, STEPS DOWN THE ROWS IN ITS OWN COROUTINE LOOP USING THAT SAME PERIOD.
 */
package notifications.visualization

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlin.time.Duration
import kotlinx.coroutines.delay
import ui.R
import units.millis

@Composable
private fun AnimatedFingerSwitchingTouches(
    cycleDelay: Duration,
    tapDuration: Duration,
    maxFingers: Int,
    modifier: Modifier = Modifier
) {
    /** THE [androidx.compose.ui.unit.Dp] OFFSET OF THE FIRST ROW THE FINGER TOUCHES */
    val spaceBetweenFingers = VisualizationDefaults.headerHeight + VisualizationDefaults.itemHeight * 1.5f
    /** THE INDEX OF THE ROW THE FINGER IS TOUCHING AT ANY MOMENT */
    var fingerCount by remember { mutableStateOf(0) }
    // THE OFFSET IS ANIMATED, SO THE FINGER SLIDES BETWEEN ROWS INSTEAD OF JUMPING; E.G.
    // fingerCount 2 GIVES THE FIRST-ROW OFFSET PLUS TWO ITEM HEIGHTS.
    val fingerOffset by animateDpAsState(targetValue = spaceBetweenFingers + VisualizationDefaults.itemHeight * fingerCount)
    /** AN ENDLESS LOOP THAT MOVES THE FINGER TO THE NEXT ROW BY SETTING THE [fingerCount] VARIABLE */
    LaunchedEffect(Unit) {
        // WAITS cycleDelay PLUS TWO STEPS BEFORE THE FIRST MOVE.
        delay(cycleDelay + VisualizationDefaults.stepDuration * 2)
        while (true) {
            // mod WRAPS BACK TO THE FIRST ROW; WITH maxFingers 3 THE INDEX RUNS 0, 1, 2, 0, AND SO
            // ON.
            fingerCount = (fingerCount + 1).mod(maxFingers)
            // SPLITS tapDuration EVENLY, SO ONE SWEEP OF ALL ROWS TAKES ABOUT ONE tapDuration; THE
            // SAME SLICE IS PASSED TO THE FINGER BELOW.
            delay(tapDuration / maxFingers)
        }
    }
    FingerTouchVisualization(
        null,
        cycleDelay,
        tapDuration / maxFingers,
        modifier.padding(start = 100.dp, top = fingerOffset, end = 10.dp)
    )
}

/**
 * THE "ALL NOTIFICATIONS" ROW IS TOUCHED FIRST, AT startDelay, AND REPEATS EVERY period.
 */
@Composable
private fun EnableAllNotificationsItemVisualization(
    applicationName: String,
    startDelay: Duration,
    period: Duration,
    offDuration: Duration
) {
    Box {
        SettingItemVisualization(
            text = stringResource(R.string.all_app_notifications, applicationName),
            trailingContent = {
                AnimatedSwitchVisualization(startDelay, period - offDuration, period)
            }
        )
        TouchHighlightVisualization(startDelay, period)
    }
}

/**
 * THE CHANNEL AT index IS TOUCHED itemInterval * (index + 1) AFTER startDelay; E.G. index 0 COMES
 * ONE INTERVAL AFTER THE "ALL" ROW. THE SWITCH'S SECOND ARGUMENT SHRINKS BY THAT SAME AMOUNT.
 */
@Composable
private fun EnableNotificationChannelItemVisualization(
    channelName: String,
    startDelay: Duration,
    itemInterval: Duration,
    index: Int,
    period: Duration,
    offDuration: Duration
) {
    Box {
        SettingItemVisualization(
            text = channelName,
            indent = ItemVisualizationDefaults.channelIndent,
            trailingContent = {
                AnimatedSwitchVisualization(
                    startDelay + itemInterval * (index + 1),
                    period - itemInterval * (index + 1) - offDuration,
                    period
                )
            }
        )
        TouchHighlightVisualization(startDelay + itemInterval * (index + 1), period)
    }
}

@Composable
fun SystemAppInfoNotificationsSettingVisualization(
    applicationName: String,
    channelNames: List<String>,
    modifier: Modifier = Modifier
) {
    val initialDelay = VisualizationDefaults.initialDelay
    val startDelay = initialDelay + VisualizationDefaults.stepDuration
    /** THE TIME BETWEEN THE TOUCHES OF TWO NEIGHBOURING ROWS */
    val itemInterval = VisualizationDefaults.stepDuration * 2 + millis(1000)
    /** ONE TOUCH FOR THE "ALL NOTIFICATIONS" ROW AND ONE FOR EACH CHANNEL */
    val touchCount = channelNames.size + 1
    // E.G. TWO CHANNELS GIVE touchCount 3, SO THE PERIOD IS THREE INTERVALS PLUS TWO STEPS.
    val period = itemInterval * touchCount + VisualizationDefaults.stepDuration * 2
    val offDuration = VisualizationDefaults.stepDuration * 4
    Box(modifier = modifier) {
        Column {
            AppHeaderVisualization(applicationName)
            DividerVisualization()
            EnableAllNotificationsItemVisualization(applicationName, startDelay, period, offDuration)
            channelNames.forEachIndexed { index, channelName ->
                EnableNotificationChannelItemVisualization(
                    channelName,
                    startDelay,
                    itemInterval,
                    index,
                    period,
                    offDuration
                )
            }
            DividerVisualization()
        }
        // initialDelay, NOT startDelay, IS PASSED HERE, BECAUSE THE FINGER ADDS ITS OWN TWO-STEP
        // WAIT.
        AnimatedFingerSwitchingTouches(initialDelay, period, touchCount, Modifier.align(Alignment.TopEnd))
    }
}

/*
 * Compares the running API level with fixed version codes; each check is true on that version and
 * every later one.
 */
package app.ui

import android.os.Build

/** Checks of the running Android version, named as their callers ask for them. */
val isJellyBeanOrLater get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN

/** From Lollipop the status bar tints the small icon with the notification colour. */
fun isStatusBarIconSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

fun isAtLeastMarshmallow() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

/** PendingIntent.FLAG_IMMUTABLE exists from Marshmallow. */
fun supportsImmutablePendingIntents() = isAtLeastMarshmallow()

/**
 * Another name for the same Marshmallow check.
 */
fun isImmutablePendingIntentSupported() = supportsImmutablePendingIntents()

/**
 * True from Nougat on.
 */
fun supportsDecoratedStyle() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

fun isAtLeastOreo() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

fun isAtLeastTiramisu() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

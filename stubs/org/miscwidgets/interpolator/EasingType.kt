// Stand-in for android-misc-widgets' easing type (the library is not served): which end of the
// motion an easing slows.
package org.miscwidgets.interpolator

class EasingType {
    enum class Type { IN, OUT, INOUT }
}

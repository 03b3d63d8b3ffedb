package appevents

/** The plugged state handed to the ad presenter; the ad stand-in does not read it. */
class PluggedStateHolder

package preferences

/** readAgain: read the defaults again even when they were stored before. */
class StoreRequest(val readAgain: Boolean)

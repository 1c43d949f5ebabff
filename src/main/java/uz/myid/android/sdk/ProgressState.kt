package uz.myid.android.sdk

/**
 * The restriction countdown: seconds left, and whether it has run out.
 */
data class ProgressState(
    val currentRetryCount: Long = 0L,
    val isCompletedTimeout: Boolean = false
)

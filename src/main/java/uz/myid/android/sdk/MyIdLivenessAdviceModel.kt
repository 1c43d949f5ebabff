package uz.myid.android.sdk

/**
 * Every field defaults to empty text or icon id 0, so any of them may be omitted.
 */
internal data class MyIdLivenessAdviceModel(
    val title: String = "",
    val msgAdviceFirst: String = "",
    val msgAdviceSecond: String = "",
    val msgAdviceThird: String = "",
    val iconAdviceFirst: Int = 0,
    val iconAdviceSecond: Int = 0,
    val iconAdviceThird: Int = 0
)

package uz.myid.android.sdk

/** How well a mask fits a text: the higher, the better. */
internal enum class AffinityStrategy {
    /** Formats the whole text: +1 for each character the mask takes, -1 for each symbol it adds or character it drops. */
    WHOLE_STRING;

    fun calculateAffinity(mask: MaskFormatter, text: CaretString): Int = mask.formatWithCompletion(text).affinity
}

package uz.myid.android.sdk

internal object MrzPatterns {
    /** Line breaks between MRZ lines. */
    val lineBreaks = Regex("[\\r\\n]+")

    /** Filler characters, which stand for spaces. */
    val separatorRegex = Regex("<+")
}

package uz.myid.android.sdk

/** MRZ layouts: line count, line length and the document code the first line starts with. */
enum class DocumentFormat(val lineCount: Int, val lineLength: Int, val prefix: String) {
    TD1(3, 30, "I"),
    TD3(2, 44, "P"),
    FRENCH_ID(2, 36, "ID"),
}

// Stand-in for ML Kit's com.google.mlkit.vision.text.latin.TextRecognizerOptions (Latin script
// options; the stand-in recognizer runs Tesseract's English model whatever the options).
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}

/*
 * Feeds camera frames to ML Kit text recognition and searches the text for an 88-character code
 * that begins with P. onResult flattens the last five text blocks into one upper-case string. A
 * full match goes to MrzParser.checkMrz. Otherwise parseMrz tries to join a separately found
 * 44-character prefix and suffix. Results reach the presenter through a DocumentDetectedCallback,
 * and thrown errors are dropped so later frames are still tried. release closes the recognizer
 * after the base class cleanup.
 */
package uz.myid.android.sdk

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

internal class MrzRecognizer(val listener: DocumentScannerPresenter) :
    BaseImageAnalyzer<Text>() {
    
    val textRecognizer: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    val parser = lazy { MrzParser }
    override fun processImage(inputImage: InputImage): Task<Text> {
        return textRecognizer.process(inputImage)
    }

    override fun onResult(results: Text, width: Float, height: Float) {
        val text = results.textBlocks?.map {
            // Removes line breaks and spaces and turns « into '<<' so the text can match the
            // filler groups below.
            it.text.replace("\n", "").replace(" ", "").replace("«", "<<")
        }?.takeLast(5)?.joinToString("")?.uppercase() ?: ""

        val reference = DocumentDetectedCallback(listener)
        // 88 is the length the full pattern needs, as two 44-character halves, so shorter text is
        // skipped.
        if (text.length >= 88) {
            try {
                val mrzPattern =
                    "(P[A-Z0-9<])([A-Z]{3})([A-Z0-9<]{39})([A-Z0-9<]{9})([0-9OI])([A-Z]{3})([0-9]{6})([0-9OI<])([M|F|X|<])([0-9K<]{6})([0-9K<])([A-Z0-9K<]{14})([0-9<])([0-9OI])".toRegex()
                val mrz = mrzPattern.find(text)?.value
                if (mrz != null && mrz.isNotEmpty()) {
                    // ParseMrzAction receives the whole joined text, not only the matched MRZ.
                    parser.value.checkMrz(mrz, ParseMrzAction(this, text, reference), reference)
                } else {
                    parseMrz(text, reference)
                }
            } catch (_: Throwable) {
                // recognition failures are ignored; the next frame is tried
            }
        }
    }

    override fun onError(e: Throwable) {
    }

    fun parseMrz(text: String, onSuccess: (String, String) -> Unit) {
        try {
            val prefixPattern = "(P[A-Z0-9<])([A-Z]{3})([A-Z0-9<]{39})".toRegex()
            val mrzPrefix = prefixPattern.find(text)?.value
            // Unlike the full pattern, this suffix also accepts K, E and C in several digit
            // positions and ends in one 16-character group. Prefix and suffix may be found apart
            // in the text.
            val mrzSuffixPattern =
                "([A-Z0-9<]{9})([0-9OI])([A-Z]{3})([0-9]{6})([0-9OIKEC<])([M|F|X|<])([0-9KEC<]{6})([0-9KEC<])([A-Z0-9<]{16})".toRegex()
            val mrzSuffix = mrzSuffixPattern.find(text)?.value
            if (mrzPrefix != null && mrzPrefix.isNotEmpty() && mrzSuffix != null && mrzSuffix.isNotEmpty()) {
                parser.value.checkMrz(mrzPrefix + mrzSuffix, NoOpAction, onSuccess)
            }
        } catch (_: Throwable) {
            // ignore
        }
    }



    /**
     * The base release runs first, then the text recognizer is closed.
     */
    override fun release() {
        super.release()
        textRecognizer.close()
    }
}

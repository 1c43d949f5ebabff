/*
 * Runs ML Kit Latin text recognition on camera frames and looks for a 14-digit PINFL in the
 * recognized text. Newlines and spaces are removed and the text is uppercased, so digits split
 * across lines or words still join into one run. A match reaches DocumentDetectedCallback only
 * after its checksum passes and the birth date derived from it is complete, valid and formattable.
 * Failures in recognition and in matching are dropped silently.
 */
package uz.myid.android.sdk

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

internal class ImageTextAnalyzer(
    private val listener: DocumentScannerPresenter,
) : BaseImageAnalyzer<Text>() {
    private val textRecognizer = TextRecognition.getClient(
        TextRecognizerOptions.DEFAULT_OPTIONS
    )

    override fun processImage(image: InputImage): Task<Text> = textRecognizer.process(image)

    override fun onResult(results: Text, left: Float, top: Float) {
        // A null recognized text becomes an empty string, which finds no match and reaches no
        // callback.
        val text = results.text
            ?.replace("\n", "")
            ?.replace(" ", "")
            ?.uppercase()
            ?: ""


        val delegate = DocumentDetectedCallback(listener)
        try {
            // Only the first 14-digit run is tried, so a 16-digit run yields its first 14 digits
            // and no later candidate is considered.
            val fullPinflMatch = Regex("[0-9]{14}").find(text)?.value
            if (fullPinflMatch != null &&
                DocumentValidator.isValidPinflChecksum(fullPinflMatch, true)
            ) {
                val fullPinflBirthDate = DocumentValidator.birthDateFromPinfl(fullPinflMatch)
                if (BirthDateValidator.isComplete(fullPinflBirthDate) &&
                    BirthDateValidator.isValid(fullPinflBirthDate) &&
                    BirthDateValidator.format(fullPinflBirthDate).isNotEmpty()
                ) {
                    delegate(fullPinflMatch, fullPinflBirthDate)
                }
            }
        } catch (_: Throwable) {
        }

    }

    override fun onError(cause: Throwable) = Unit
}

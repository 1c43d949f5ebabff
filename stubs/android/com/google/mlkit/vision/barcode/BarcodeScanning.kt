// Stand-in for ML Kit barcode scanning, com.google.mlkit.vision.barcode (BarcodeScanning,
// BarcodeScanner, BarcodeScannerOptions, ZoomSuggestionOptions); the served package needs Android
// native code. process() hands the upright pixels to ZXing (com.google.zxing:core) for QR codes and
// Aztec codes, on the calling thread, and returns a completed Task (one barcode at most). No zoom is
// ever suggested, so the zoom callback is kept but never called.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = BarcodeScanner(options)
}

class BarcodeScannerOptions private constructor(internal val formats: Set<Int>, internal val zoomSuggestionOptions: ZoomSuggestionOptions?) {
    class Builder {
        private val formats = LinkedHashSet<Int>()
        private var zoomSuggestionOptions: ZoomSuggestionOptions? = null

        fun setBarcodeFormats(format: Int, vararg moreFormats: Int) = apply {
            formats.clear()
            formats += format
            formats += moreFormats.toList()
        }

        /**
         * Ignored in this stub, which returns the builder unchanged; in ML Kit this option makes
         * the scanner also return potential barcodes that it could not fully decode.
         */
        fun enableAllPotentialBarcodes() = this

        fun setZoomSuggestionOptions(options: ZoomSuggestionOptions) = apply { zoomSuggestionOptions = options }

        fun build() = BarcodeScannerOptions(formats.toSet(), zoomSuggestionOptions)
    }
}

class ZoomSuggestionOptions private constructor(internal val zoomCallback: ZoomCallback) {
    fun interface ZoomCallback {
        fun setZoom(zoomRatio: Float): Boolean
    }

    class Builder(private val zoomCallback: ZoomCallback) {
        fun build() = ZoomSuggestionOptions(zoomCallback)
    }
}

class BarcodeScanner internal constructor(options: BarcodeScannerOptions) {
    @Volatile
    private var closed = false
    private val formats: Map<BarcodeFormat, Int> = SUPPORTED.filterValues { options.formats.isEmpty() || it in options.formats }

    fun process(image: InputImage): Task<List<Barcode>> {
        if (closed) return Tasks.forException(IllegalStateException("This detector is already closed!"))
        return try {
            Tasks.forResult(scan(image))
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    fun close() {
        closed = true
    }

    private fun scan(image: InputImage): List<Barcode> {
        if (formats.isEmpty()) return emptyList()
        val bitmap = image.uprightBitmap()
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        val reader = MultiFormatReader().apply {
            setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to formats.keys.toList(), DecodeHintType.TRY_HARDER to true))
        }
        for (binary in listOf(BinaryBitmap(HybridBinarizer(source)), BinaryBitmap(GlobalHistogramBinarizer(source)))) {
            try {
                val result = reader.decodeWithState(binary)
                // Returns on the first successful decode, so this stub reports one barcode per
                // image at most, where ML Kit reports every barcode it finds in the image.
                return listOf(Barcode(result.text, formats.getValue(result.barcodeFormat)))
            } catch (_: NotFoundException) {
            } catch (_: ReaderException) {
            } finally {
                reader.reset()
            }
        }
        return emptyList()
    }

    private companion object {
        val SUPPORTED = mapOf(BarcodeFormat.QR_CODE to Barcode.FORMAT_QR_CODE, BarcodeFormat.AZTEC to Barcode.FORMAT_AZTEC)
    }
}

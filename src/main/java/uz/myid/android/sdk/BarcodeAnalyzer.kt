/*
 * Scans camera frames for QR and Aztec codes with ML Kit and passes the decoded text to MrzParser,
 * which reports detections to the DocumentScannerPresenter through DocumentDetectedCallback.
 * processImage hands each frame to the scanner, onResult receives the barcodes found, and release
 * closes the scanner client after the base cleanup.
 */
package uz.myid.android.sdk

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

class BarcodeAnalyzer(private val listener: DocumentScannerPresenter) : BaseImageAnalyzer<List<Barcode>>() {
    private val scanner: BarcodeScanner = run {
        val builder =
            BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                    Barcode.FORMAT_QR_CODE,
                    Barcode.FORMAT_AZTEC,
                )
                .setZoomSuggestionOptions(
                    ZoomSuggestionOptions.Builder { zoomLevel ->
                        val controller = (listener as DocumentScannerScreen).cameraController

                        controller.cameraControl?.setZoomRatio(zoomLevel)

                        return@Builder true
                    }.build(),
                )
                .enableAllPotentialBarcodes()

        BarcodeScanning.getClient(builder.build())
    }

    private val mrzChecker = lazy { MrzParser }

    override fun processImage(image: InputImage): Task<List<Barcode>> =
        scanner.process(image)

    override fun onError(tr: Throwable) {
    }

    override fun onResult(results: List<Barcode>, width: Float, height: Float) {
        // Raw values of all codes found in one frame are joined with no separator; codes without a
        // raw value, such as undecoded potential barcodes, are dropped.
        mrzChecker.value.checkMrz(
            results.mapNotNull { it.rawValue }.joinToString(""),
            NoOpAction,
            DocumentDetectedCallback(listener),
        )
    }

    override fun release() {
        super.release()

        scanner.close()
    }
}

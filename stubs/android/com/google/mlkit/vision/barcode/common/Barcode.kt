// Stand-in for ML Kit's com.google.mlkit.vision.barcode.common.Barcode: a decoded value and format.
package com.google.mlkit.vision.barcode.common

class Barcode internal constructor(val rawValue: String?, val format: Int) {
    companion object {
        const val FORMAT_QR_CODE = 256
        const val FORMAT_AZTEC = 4096
    }
}

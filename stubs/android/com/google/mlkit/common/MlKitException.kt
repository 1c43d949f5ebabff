// Stand-in for ML Kit's com.google.mlkit.common.MlKitException (the ML Kit artifacts need native
// code): an Exception with an error code, thrown by the stand-in detectors.
package com.google.mlkit.common

class MlKitException(message: String, val errorCode: Int) : Exception(message) {
    companion object {
        const val INVALID_ARGUMENT = 3
        const val UNAVAILABLE = 14
    }
}

/*
 * Creates an empty temporary .zip file whose name prefix carries the current time in milliseconds.
 */
package uz.myid.android.sdk

import java.io.File

internal object TempZipFileCreator {
  fun create(): File {
    val timestamp = System.currentTimeMillis()

    return File.createTempFile("ZIP_$timestamp", ".zip")
  }
}

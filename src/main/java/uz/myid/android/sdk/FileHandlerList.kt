package uz.myid.android.sdk

/**
 * The handlers Compressor applies to a file, in the order they were added.
 */
internal class FileHandlerList {
    val handlers = mutableListOf<FileHandler>()
}

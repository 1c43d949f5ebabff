package uz.myid.android.sdk

/**
 * The handlers ImageCompressor2 applies to a file, in the order they were added.
 */
internal class FileHandlerList {
    val handlers = mutableListOf<FileHandler>()
}

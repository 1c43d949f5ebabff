package uz.myid.android.sdk

/** Thrown for a mask format that cannot be parsed. */
class NotationFormatException : IllegalArgumentException()

package uz.myid.android.sdk

/** Options handed to the MRZ parsers; none of them reads one yet. */
class MrzOptions(val strict: Boolean)

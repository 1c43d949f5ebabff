package uz.myid.android.sdk

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The MRZ's yyMMdd dates; a birth year's century is the one that puts it in the last 100 years. */
internal object MrzDateFormats {
    val birthDateFormat = SimpleDateFormat("yyMMdd", Locale.US).apply {
        set2DigitYearStart(Calendar.getInstance().apply { add(Calendar.YEAR, -100) }.time)
    }
    val expiryDateFormat = SimpleDateFormat("yyMMdd", Locale.US)
}

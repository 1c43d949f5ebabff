/*
 * Provides two helpers: a check for whether text parses as a JSON object or array, and a formatter
 * that turns a second count into localized text of hours, minutes and seconds. The formatter reads
 * SdkConfig.locale for every unit and relies on NumberFormatter for the digits. Parts that come to
 * zero are left out.
 */
package uz.myid.android.sdk;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uz.myid.android.sdk.capture.model.MyIdLocale;

public abstract class JsonTimeUtils {
    /**
     * Tries JSONObject first and falls back to JSONArray; returns true if either parses, so bare
     * scalars such as 5 and malformed text give false.
     */
    public static final boolean isValidJson(String str) {
        try {
            new JSONObject(str);
        } catch (JSONException notObject) {
            try {
                new JSONArray(str);
            } catch (JSONException notArray) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits the count, builds each part as number, space, unit, space, and trims the joined
     * result. Example: 3725 gives hours 1, rest 125, minutes 2 and seconds 5, which in English is
     * "1 hour 2 minutes 5 seconds" with digits as NumberFormatter renders them. Zero gives an
     * empty string, and so does any negative count, because Java's remainder keeps the sign and no
     * branch accepts values below 1.
     */
    public static final String formatDuration(long totalSeconds) {
        // Integer division: 7384 gives hours 2 and rest 184, so minutes 3 and seconds 4; hours are
        // not capped, so 90000 gives 25.
        long hours = totalSeconds / 3600;
        long rest = totalSeconds % 3600;
        long minutes = rest / 60;
        long seconds = rest % 60;

        // Default unit kept by the Russian branch; the other locales overwrite it.
        String hourUnit = "\u0447\u0430\u0441";
        String hoursPart;
        // Exactly one takes the singular form; only English differs between singular and plural.
        if (hours == 1L) {
            StringBuilder sb = new StringBuilder();
            sb.append(NumberFormatter.format(hours));
            sb.append(' ');
            MyIdLocale locale = SdkConfig.locale;
            switch (locale) {
                case Uzbek:
                    hourUnit = "soat";
                    break;
                case Karakalpak:
                    hourUnit = "saat";
                    break;
                case Tajik:
                    hourUnit = "\u0441\u043e\u0430\u0442";
                    break;
                case English:
                    hourUnit = "hour";
                    break;
                case Russian:
                    break;
                default:
                    // Locale values without a branch throw NoWhenBranchMatchedException, as in
                    // every unit switch below.
                    throw new NoWhenBranchMatchedException();
            }
            hoursPart = sb.append(hourUnit).append(' ').toString();
        } else if (hours <= 1L) {
            hoursPart = "";
        } else {
            // More than one hour takes the plural, e.g. English hours.
            StringBuilder sb = new StringBuilder();
            sb.append(NumberFormatter.format(hours));
            sb.append(' ');
            MyIdLocale locale = SdkConfig.locale;
            switch (locale) {
                case Uzbek:
                    hourUnit = "soat";
                    break;
                case Karakalpak:
                    hourUnit = "saat";
                    break;
                case Tajik:
                    hourUnit = "\u0441\u043e\u0430\u0442";
                    break;
                case English:
                    hourUnit = "hours";
                    break;
                case Russian:
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            hoursPart = sb.append(hourUnit).append(' ').toString();
        }

        // Minutes follow the same three cases as hours, with their own Russian default.
        String minuteUnit = "\u043c\u0438\u043d";
        String minutesPart;
        if (minutes == 1L) {
            StringBuilder sb = new StringBuilder();
            sb.append(NumberFormatter.format(minutes));
            sb.append(' ');
            MyIdLocale locale = SdkConfig.locale;
            switch (locale) {
                case Uzbek:
                    minuteUnit = "daqiqa";
                    break;
                case Karakalpak:
                    minuteUnit = "minut";
                    break;
                case Tajik:
                    minuteUnit = "\u0434\u0430\u049b\u0438\u049b\u0430";
                    break;
                case English:
                    minuteUnit = "minute";
                    break;
                case Russian:
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            minutesPart = sb.append(minuteUnit).append(' ').toString();
        } else if (minutes <= 1L) {
            minutesPart = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(NumberFormatter.format(minutes));
            sb.append(' ');
            MyIdLocale locale = SdkConfig.locale;
            switch (locale) {
                case Uzbek:
                    minuteUnit = "daqiqa";
                    break;
                case Karakalpak:
                    minuteUnit = "minut";
                    break;
                case Tajik:
                    minuteUnit = "\u0434\u0430\u049b\u0438\u049b\u0430";
                    break;
                case English:
                    minuteUnit = "minutes";
                    break;
                case Russian:
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            minutesPart = sb.append(minuteUnit).append(' ').toString();
        }

        String secondUnit = "\u0441\u0435\u043a";
        // Starts empty, so zero or negative seconds need no branch.
        String secondsPart = "";
        if (seconds == 1L) {
            StringBuilder sb = new StringBuilder();
            sb.append(NumberFormatter.format(seconds));
            sb.append(' ');
            MyIdLocale locale = SdkConfig.locale;
            switch (locale) {
                case Uzbek:
                    secondUnit = "soniya";
                    break;
                case Karakalpak:
                    secondUnit = "sekund";
                    break;
                case Tajik:
                    secondUnit = "\u0441\u043e\u043d\u0438\u044f";
                    break;
                case English:
                    secondUnit = "second";
                    break;
                case Russian:
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            secondsPart = sb.append(secondUnit).append(' ').toString();
        } else if (seconds > 1L) {
            StringBuilder sb = new StringBuilder();
            sb.append(NumberFormatter.format(seconds));
            sb.append(' ');
            MyIdLocale locale = SdkConfig.locale;
            switch (locale) {
                case Uzbek:
                    secondUnit = "soniya";
                    break;
                case Karakalpak:
                    secondUnit = "sekund";
                    break;
                case Tajik:
                    secondUnit = "\u0441\u043e\u043d\u0438\u044f";
                    break;
                case English:
                    secondUnit = "seconds";
                    break;
                case Russian:
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            secondsPart = sb.append(secondUnit).append(' ').toString();
        }
        // Trimming removes the trailing space every non-empty part carries; e.g. 60 becomes the
        // English "1 minute".
        return StringsKt.trim(hoursPart + minutesPart + secondsPart).toString();
    }
}

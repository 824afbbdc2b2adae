/*
 * Static text helpers: read a rounded number from a label with a one-character suffix, count whole
 * days from today to a yyyy-MM-dd date, and turn full-width punctuation into ASCII.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TextUtil {
    public static final int parseRoundedNumber(CharSequence chars) {
        try {
            // Empty text and the two fixed option labels give 0. Otherwise the last character is
            // dropped and the rest is rounded, so "12.6%" gives 13; any parse failure also gives
            // 0.
            if (!TextUtils.isEmpty(chars) && !"必选".equals(chars) && !"可选".equals(chars)) {
                String num = chars.subSequence(0, chars.length() - 1).toString();
                return Math.round(Float.parseFloat(num));
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static final long daysUntil(String endDate) {
        Date now = null;
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Today is formatted and parsed back to drop the time of day, so both dates fall at
            // midnight. A date one day ahead gives 1, and a past date gives a negative count.
            now = dateFormat.parse(dateFormat.format(new Date()));
            date = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        return (date.getTime() - now.getTime()) / DateUtils.DAY_IN_MILLIS;
    }

    /**
     * 将文字中的全角标点符号转换成半角符号
     */
    public static String normalizeFullWidthPunctuation(String text) {

        if (text == null || text.trim().equals("")) {
            return text;
        }

        // 全角转半角
        text = text.replaceAll("！", "! ").replaceAll("？", "? ")
                .replaceAll("：", ": ").replaceAll("；", "; ")
                .replaceAll("，", ", ").replaceAll("—", "-")
                .replaceAll("（", "(").replaceAll("）", ")")
                .replaceAll("《", "<").replaceAll("》", ">")
                .replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("“", "\"").replaceAll("”", "\"")
                .replaceAll("‘", "'").replaceAll("’", "'");

        return text;
    }
}

// Stand-in for the unserved PersianDate library: the current moment as a Jalali (solar hijri) year, month and day.
package saman.zamani.persiandate;

import java.util.Calendar;

public class PersianDate {

    final int shYear;
    final int shMonth;
    final int shDay;

    public PersianDate() {
        this(System.currentTimeMillis());
    }

    PersianDate(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        int gy = c.get(Calendar.YEAR);
        int gm = c.get(Calendar.MONTH) + 1;
        int gd = c.get(Calendar.DAY_OF_MONTH);
        int[] monthStart = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666L + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + monthStart[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        shYear = (int) jy;
        if (days < 186) {
            shMonth = (int) (1 + days / 31);
            shDay = (int) (1 + days % 31);
        } else {
            shMonth = (int) (7 + (days - 186) / 30);
            shDay = (int) (1 + (days - 186) % 30);
        }
    }
}

// Stand-in for the unserved PersianDate library: formats a PersianDate with Y (year), m (two-digit month) and d (two-digit day).
package saman.zamani.persiandate;

public class PersianDateFormat {

    private final String pattern;

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(PersianDate date) {
        StringBuilder out = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            if (ch == 'Y') {
                out.append(date.shYear);
            } else if (ch == 'm') {
                out.append(date.shMonth < 10 ? "0" : "").append(date.shMonth);
            } else if (ch == 'd') {
                out.append(date.shDay < 10 ? "0" : "").append(date.shDay);
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }
}

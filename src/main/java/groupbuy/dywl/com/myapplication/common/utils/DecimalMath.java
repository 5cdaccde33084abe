/*
 * Decimal arithmetic helpers that pass double and String operands through BigDecimal, so sums,
 * differences, products and quotients avoid binary floating-point error. The double variants
 * rebuild each operand from Double.toString and convert the exact result back to double at the
 * end. The String variants parse the text directly. Methods that take a scale round with
 * ROUND_HALF_UP and reject a negative scale with IllegalArgumentException. The others return the
 * unrounded result, except division, which always works to a given or default scale.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import java.math.BigDecimal;

public class DecimalMath {

    /**
     * 默认精确度
     */
    private static final int DEFAULT_SCALE = 10;

    /**
     * Double.toString gives the shortest decimal text that reads back as the same double, so 0.1 +
     * 0.2 is computed as 0.3 rather than 0.30000000000000004.
     */
    public static double addDouble(double a, double b)
    {
        BigDecimal bigDecimalA = new BigDecimal(Double.toString
                (a));
        BigDecimal bigDecimalB = new BigDecimal(Double.toString
                (b));
        return bigDecimalA.add(bigDecimalB).doubleValue();
    }

    /**
     * 相加
     * @param a
     * @param b
     * @return
     */
    public static BigDecimal addStrings(String a, String b)
    {
        // Parsing throws NumberFormatException for text that is not a decimal number; the sum
        // keeps the larger operand scale, so "1.5" + "2.25" gives 3.75.
        BigDecimal aB = new BigDecimal(a);
        BigDecimal bB = new BigDecimal(b);
        BigDecimal cB = aB.add(bB);
        return cB;
    }

    /**
     * 相加
     * @param a
     * @param b
     * @param scale 保留的小数位数。
     * @return
     */
    public static String addScaled(String a, String b,
                                   int scale)
    {
        // Zero is accepted and rounds to a whole number.
        if (scale < 0)
        {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        BigDecimal aB = new BigDecimal(a);
        BigDecimal bB = new BigDecimal(b);
        BigDecimal cB = aB.add(bB);
        // HALF_UP sends ties away from zero: "1.005" + "0" at scale 2 gives "1.01", and a larger
        // scale pads with zeros, so "1" + "2" at scale 2 gives "3.00".
        cB = cB.setScale(scale,
                BigDecimal.ROUND_HALF_UP);
        return cB.toString();
    }

    /**
     * 相减
     * @param a
     * @param b
     * @return
     */
    public static double subtractDouble(double a,
                                        double b)
    {
        // Same text round trip as addDouble, so 1.1 - 0.2 yields 0.9 instead of
        // 0.9000000000000001.
        BigDecimal bigDecimalA = new BigDecimal(Double.toString
                (a));
        BigDecimal bigDecimalB = new BigDecimal(Double.toString
                (b));
        return bigDecimalA.subtract(bigDecimalB).doubleValue();
    }

    /**
     * 相减
     * @param a
     * @param b
     * @return
     */
    public static BigDecimal subtractStrings(String a, String b)
    {
        BigDecimal aB = new BigDecimal(a);
        BigDecimal bB = new BigDecimal(b);
        BigDecimal cB = aB.subtract(bB);
        return cB;
    }

    /**
     * 相减
     * @param a
     * @param b
     * @param scale 保留的小数位数。
     * @return
     */
    public static String subtractScaled(String a, String b
            , int scale)
    {
        if (scale < 0)
        {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        BigDecimal aB = new BigDecimal(a);
        BigDecimal bB = new BigDecimal(b);
        BigDecimal cB = aB.subtract(bB);
        // Negative results also round away from zero: "1" minus "1.125" is -0.125, which becomes
        // "-0.13" at scale 2.
        cB = cB.setScale(scale,
                BigDecimal.ROUND_HALF_UP);
        return cB.toString();
    }

    /**
     * 相乘
     * @param a
     * @param b
     * @return
     */
    public static double multiplyDouble(double a,
                                        double b)
    {
        BigDecimal bigDecimalA = new BigDecimal(Double.toString
                (a));
        BigDecimal bigDecimalB = new BigDecimal(Double.toString
                (b));
        // The product is exact before the conversion to double, so 1.1 × 1.1 gives 1.21 rather
        // than 1.2100000000000002.
        return bigDecimalA.multiply(bigDecimalB).doubleValue();
    }

    /**
     * 两个字符串相乘
     * @param a
     * @param b
     * @return
     */
    public static BigDecimal multiplyStrings(String a, String b)
    {
        BigDecimal aB = new BigDecimal(a);
        BigDecimal bB = new BigDecimal(b);
        // The product's scale is the sum of the operand scales, so "1.5" times "2.25" gives 3.375
        // with three decimals.
        BigDecimal cB = aB.multiply(bB);
        return cB;
    }

    /**
     * 相乘并保留指定的小数位数
     * @param a
     * @param b
     * @param scale 保留的小数位数。
     * @return
     */
    public static double multiplyDoubleScaled(double a, double b, int
            scale)
    {
        // This rounds in two steps. The exact product is first turned into a double, then
        // roundDouble reads it back through Double.toString, applies HALF_UP and checks the scale.
        // For example, 2.5 × 0.21 = 0.525 becomes 0.53 at scale 2.
        double doubleValue = multiplyDouble(a, b);
        return roundDouble(doubleValue, scale);
    }

    /**
     * 相乘
     * @param a
     * @param b
     * @param scale 保留的小数位数。
     * @return
     */
    public static String multiplyScaled(String a, String b, int scale)
    {
        if (scale < 0)
        {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        BigDecimal aB = new BigDecimal(a);
        BigDecimal bB = new BigDecimal(b);
        BigDecimal cB = aB.multiply(bB);
        cB = cB.setScale(scale,
                BigDecimal.ROUND_HALF_UP);
        return cB.toString();
    }

    /**
     * Uses DEFAULT_SCALE of ten places, so 1 divided by 3 returns 0.3333333333; a zero divisor
     * throws ArithmeticException from BigDecimal.divide.
     */
    public static double divideDouble(double a, double b)
    {
        return divideDoubleScaled(a, b, DEFAULT_SCALE);
    }

    /**
     * 除法
     * @param a
     * @param b
     * @param scale 保留的小数位数。
     * @return
     */
    public static double divideDoubleScaled(double a, double b,
                                            int scale)
    {
        if (scale < 0)
        {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }

        BigDecimal bigDecimalA = new BigDecimal(Double.toString
                (a));
        BigDecimal bigDecimalB = new BigDecimal(Double.toString
                (b));
        // The scale counts decimals in the quotient, not significant digits, so 2 / 3 at scale 2
        // gives 0.67.
        return bigDecimalA.divide(bigDecimalB, scale, BigDecimal
                .ROUND_HALF_UP).doubleValue();
    }

    /**
     * 除法
     * @param a
     * @param b
     * @param scale 保留的小数位数。
     * @return
     */
    public static String divideScaled(String a, String b, int scale)
    {
        if (scale < 0)
        {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        BigDecimal aB = new BigDecimal(a);
        BigDecimal bB = new BigDecimal(b);
        // A zero divisor throws ArithmeticException; "10" / "4" gives "2.5" at scale 1 and "3" at
        // scale 0.
        BigDecimal cB = aB.divide(bB,scale,BigDecimal
                .ROUND_HALF_UP);
        return cB.toString();
    }

    /**
     * 四舍五入保留几位小数
     * @param value
     * @param scale
     * @return
     */
    public static double roundDouble(double value, int scale)
    {
        if (scale < 0)
        {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }

        BigDecimal bigDecimal = new BigDecimal(Double.toString
                (value));
        // roundDouble(2.675, 2) gives 2.68, because the value is read as the text 2.675 and not as
        // its slightly smaller binary form.
        return bigDecimal.setScale(scale, BigDecimal
                .ROUND_HALF_UP).doubleValue();
    }

    /**
     * 四舍五入保留几位小数
     * @param value
     * @param scale
     * @return
     */
    public static String roundString(String value, int scale)
    {
        if (scale < 0)
        {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        // Text input avoids any double conversion; "2.345" at scale 2 gives "2.35", and "1" pads
        // to "1.00".
        BigDecimal cB = new BigDecimal(value).setScale(scale, BigDecimal
                .ROUND_HALF_UP);
        return cB.toString();
    }

    /**
     * 取余
     * @param a
     * @param b
     * @param scale 保留的小数位数。
     * @return
     */
    public static String remainderScaled(String a, String b,
                                         int scale)
    {
        if (scale < 0)
        {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        BigDecimal aB = new BigDecimal(a);
        BigDecimal bB = new BigDecimal(b);
        // BigDecimal.remainder takes the sign of the dividend, so "-7" and "3" give -1, formatted
        // at scale 2 as "-1.00"; a zero divisor throws ArithmeticException.
        BigDecimal cB = aB.remainder(bB);
        cB = cB.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return cB.toString();
    }

    /**
     * 取余
     * @param a
     * @param b
     * @param scale 保留的小数位数。
     * @return
     */
    public static BigDecimal remainderDecimal(BigDecimal a,
                                              BigDecimal b,
                                              int scale)
    {
        if (scale < 0)
        {
            throw new IllegalArgumentException(
                    "保留的小数位数必须大于零");
        }
        BigDecimal aB = a;
        BigDecimal bB = b;
        // The arguments are left unchanged, since BigDecimal is immutable and remainder and
        // setScale return new values.
        BigDecimal cB = aB.remainder(bB);
        cB = cB.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return cB;
    }

    /**
     * 判断第一个字符串表示的数是否大于第二个
     *
     * @param str1
     * @param str2
     * @return
     */
    public static boolean isGreaterThan(String str1, String
            str2)
    {
        BigDecimal aB = new BigDecimal(str1);
        BigDecimal bB = new BigDecimal(str2);
        // compareTo ignores scale, so "2.0" against "2" counts as equal and returns false.
        if (aB.compareTo(bB) > 0)
        {
            return true;
        }
        return false;
    }
}

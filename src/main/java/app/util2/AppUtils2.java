/*
 * Static helpers: package lookup, JPEG compression to external storage, truncating division, date
 * parsing and day counting, brand index letters, and file-size reading and formatting. They also
 * limit decimal input and recycle bitmaps. No state is shared; each method builds its own
 * formatter or stream per call. formatFileSize takes one of the UNIT_ constants to pick its
 * divisor.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Editable;
import android.util.Log;
import android.widget.EditText;

import com.raltevex.mym.http.model.bean.GetUniBuyBrandInfoListBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Describe: app工具类2
 */

public class AppUtils2 {


    /**
     * 判断app（或其他）是否安装了
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names return false without querying the package manager.
        if ((packageName == null) || "".equals(packageName))
            return false;
        try {
            // The flag also matches packages uninstalled with their data kept, so those count as
            // installed; a missing package throws NameNotFoundException, mapped to false.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 质量压缩后保存到内存卡中并返回存储文件
     */
    public static File saveBitmapToFile(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Lowers JPEG quality by 10 until the output is at most 500 KB (integer KB, so anything
        // under 501*1024 bytes passes) or quality reaches 0; e.g. 800 KB at 100 retries at 90, 80
        // and so on.
        while (baos.toByteArray().length / 1024 > 500 && options > 0) {
            // reset is needed because compress appends to the stream; without it each pass would
            // stack onto the previous bytes.
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            int l = baos.toByteArray().length;
        }
        //设置要保存的文件路径
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        File mPhotoFile = new File(Environment.getExternalStorageDirectory(), simpleDateFormat.format(date) + ".png");
        //outputStream.toByteArray()将outputStream转化为字节数组写入到fileOutputStream
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(mPhotoFile);
            try {
                fileOutputStream.write(baos.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
                return mPhotoFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // On an I/O failure a partly written file is deleted, so the returned File does not exist
        // and its upload fails.
        mPhotoFile.delete();
        return mPhotoFile;
    }


    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字舍去。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide2(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the short decimal form, e.g. 0.1 stays 0.1 instead
        // of its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // ROUND_DOWN truncates toward zero: divide2(10, 3, 2) gives 3.33 and divide2(-10, 3, 2)
        // gives -3.33; a zero divisor makes BigDecimal.divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * 将字符串转换成日期类型
     */
    public static Date parseDateTime(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Any failure, including a null string or text not matching the pattern, yields null;
            // the formatter is lenient by default, so out-of-range fields roll over instead of
            // failing.
            return formatter.parse(str);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 取品牌名首字母作为索引字母，非字母则为#
     */
    public static List<GetUniBuyBrandInfoListBean> assignIndexLetters(List<GetUniBuyBrandInfoListBean> list) {
        List<GetUniBuyBrandInfoListBean> beanList = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            GetUniBuyBrandInfoListBean sortModel = list.get(j);
            // Throws if the English brand name is null or empty; a first character that is not
            // ASCII A-Z after uppercasing, such as a digit, maps to "#".
            String l = sortModel.getBrandNameEn().substring(0, 1).toUpperCase();
            if (l.matches("[A-Z]")) {
                sortModel.setLetters(l.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }
            // The beans are changed in place; the returned list is new but holds the same objects
            // in input order.
            beanList.add(sortModel);
        }
        return beanList;
    }

    /**
     * 获取指定文件大小
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        // A missing file logs an error and yields 0 instead of throwing.
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                // available returns an int, so the result cannot exceed Integer.MAX_VALUE.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 得到当前进程名称
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) return null;
        for (ActivityManager.RunningAppProcessInfo process : list) {
            // Picks the entry whose pid equals this process; null comes back if none matches or
            // its name is null.
            if (process.pid == android.os.Process.myPid()) {
                String processName = process.processName;
                if (processName != null) {
                    return processName;
                }
            }
        }
        return null;
    }

    /**
     * 得到两个日期之间差几天
     */
    public static long getDayDistance(Date start, Date end) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        // Both calendars are cut to midnight in the default time zone so only calendar dates
        // count; 23:50 and 00:10 the next day give 1.
        cal.set(Calendar.HOUR_OF_DAY, cal.getMinimum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getMinimum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getMinimum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getMinimum(Calendar.MILLISECOND));
        Calendar one = Calendar.getInstance();
        one.setTime(end);
        one.set(Calendar.HOUR_OF_DAY, cal.getMinimum(Calendar.HOUR_OF_DAY));
        one.set(Calendar.MINUTE, cal.getMinimum(Calendar.MINUTE));
        one.set(Calendar.SECOND, cal.getMinimum(Calendar.SECOND));
        one.set(Calendar.MILLISECOND, cal.getMinimum(Calendar.MILLISECOND));
        // Rounding after dividing by milliseconds per day absorbs 23- or 25-hour days at clock
        // changes; abs makes argument order irrelevant.
        long distance = Math.abs(Math.round((one.getTime().getTime() - cal.getTime().getTime()) / (1000.0 * 3600 * 24)));
        Log.e("dayDistance", "getTimeDistance: " + distance);
        return distance;
    }

    /**
     * 得到星期几
     */
    public static String getWeekDayName(Date date) {
        // Pattern E gives the abbreviated weekday in the default locale, e.g. Mon under an English
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("E");
        return format.format(date);
    }


    /**
     * 输入小数限制,小数点前面最多5位,小数点后面最多2位
     */
    public static void limitDecimalInput(Editable s, EditText editText) {
        String tempStr = s.toString();
        int posDot = tempStr.indexOf(".");
        // Assumes the cursor sits just after the typed character, which is the one removed when a
        // limit is exceeded.
        int selectionStart = editText.getSelectionStart();
        if (posDot < 0) {//如果不包含小数点
            // Without a dot up to 5 digits pass; typing a sixth, as in 123456, removes it.
            if (tempStr.length() <= 5) {
                return;
            }
            s.delete(selectionStart - 1, selectionStart);
            return;
        }
        // posDot equals the digit count before the dot, so 123456.7 (posDot 6) is over the limit.
        if (posDot > 5) {//如果包含小数点，超过5位整数
            s.delete(selectionStart - 1, selectionStart);
            return;
        }
        // Digits after the dot: 12.345 gives 6 - 2 - 1 = 3, over 2, so the last typed character is
        // deleted.
        if (tempStr.length() - posDot - 1 > 2) {
            s.delete(selectionStart - 1, selectionStart);
        }

    }

    /*
     * 回收若干Bitmap
     */
    public static void recycleBitmaps(Bitmap... bitmaps) {
        // A null array, null entries and already recycled bitmaps are skipped, so calling again on
        // the same bitmaps does nothing more.
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    /**
     * 获取序列#、A-Z
     */
    public static List<String> getIndexLetters() {
        // Starts one below 'A' (65); that first pass emits '#' (35), then 'A' to 'Z' up to 90,
        // giving 27 entries.
        int index = 64;
        List<String> indexLetters = new ArrayList<>();
        do {
            indexLetters.add(String.valueOf((char) (index >= 65 ? index : 35)));
        } while (index++ != 90);
        return indexLetters;
    }


    /**
     * Unit selectors for formatFileSize; any other value makes it return 0.
     */
    public static final int UNIT_BYTE = 1;//单位：字节
    public static final int UNIT_KB = 2;//单位：KB
    public static final int UNIT_MB = 3;//单位：M
    public static final int UNIT_GB = 4;//单位：GB

    /**
     * 去掉小数点后面多余的0
     */
    public static String trimTrailingZeros(String s) {
        // Only strings with a dot past index 0 are trimmed, so integer zeros as in 100 stay, and
        // .50 is left as is.
        if (s.indexOf(".") > 0) {
            // The lazy 0+? still takes every trailing zero because it must reach $: 1.500 becomes
            // 1.5, and 2.00 becomes 2. then 2.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }


    /**
     * 转换文件大小
     *
     * @param fileSize 原始大小
     * @param unit     单位
     * @return 新的大小
     */
    public static double formatFileSize(long fileSize, int unit) {
        // US symbols force '.' as separator so Double.valueOf parses the text under any default
        // locale; #.00 rounds half-even to two places and prints .50 for values below 1, which
        // still parses.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeLong = 0;
        switch (unit) {
            case UNIT_BYTE:
                fileSizeLong = Double.valueOf(df.format((double) fileSize));
                break;
            case UNIT_KB:
                fileSizeLong = Double.valueOf(df.format((double) fileSize / 1024));
                break;
            case UNIT_MB:
                // Divisors are 1024, 1024^2 and 1024^3; e.g. 5000000 bytes in MB is 4.768...,
                // formatted 4.77.
                fileSizeLong = Double.valueOf(df.format((double) fileSize / 1048576));
                break;
            case UNIT_GB:
                fileSizeLong = Double.valueOf(df.format((double) fileSize / 1073741824));
                break;
        }
        return fileSizeLong;
    }
}

/*
 * Schedules the repeating callback with a main-looper Handler: start posts tick after delay, and
 * each tick reposts itself every period until stop clears running and removes it. The static
 * helpers share one parser. It reads long digit strings as epoch milliseconds, otherwise tries
 * PATTERNS in order, and the callers fall back to 0 or an empty string when nothing matches.
 */
package com.raltevex.mym.other.uitls;

import android.os.Handler;
import android.os.Looper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Repeating timer for countdowns: after {@code delay} ms it calls the listener every
 * {@code period} ms on the main thread until {@link #stop()}. Also holds the date helpers the
 * ticket screens use.
 */
public class TimerUtil {

    public interface OnTimerChangeListener {
        void onChange();
    }

    /**
     * Ordered from longest to shortest because parsing ignores trailing text: with the date-only
     * pattern first, a full date-time would lose its time and parse as midnight.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int delay;
    private final int period;
    private final OnTimerChangeListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after stop() neither notifies nor reposts.
            if (!running) {
                return;
            }
            // Posting the next tick first lets the listener call stop() to end the series.
            handler.postDelayed(this, period);
            if (listener != null) {
                listener.onChange();
            }
        }
    };

    public TimerUtil(int delay, int period, OnTimerChangeListener listener) {
        this.delay = delay;
        this.period = period;
        this.listener = listener;
    }

    public void start() {
        // A second start while running returns, so only one chain of ticks exists at a time.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, delay);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Seconds as "HH:mm:ss"; negative values count as 0, e.g. 119 gives "00:01:59".
     */
    public String formatSeconds(long seconds) {
        long s = Math.max(seconds, 0);
        // Hours don't wrap at 24, e.g. 90000 gives 25:00:00.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (or without seconds, or a plain millisecond number) to epoch
     * milliseconds; 0 when the text can't be read.
     */
    public static long toMillis(String time) {
        Date date = parse(time);
        return date == null ? 0L : date.getTime();
    }

    public static long parseToMillis(String time) {
        return toMillis(time);
    }

    /**
     * Travel time between two date-times as "X时Y分", e.g. 08:15 to 10:45 gives "2时30分";
     * "" when either can't be read.
     */
    public static String durationBetween(String from, String to) {
        Date start = parse(from);
        Date end = parse(to);
        if (start == null || end == null) {
            return "";
        }
        // Whole minutes only, and never negative: 22:00 to 01:30 the next day is 210 minutes,
        // giving 3时30分, and a reversed pair gives 0时0分.
        long minutes = Math.max(end.getTime() - start.getTime(), 0) / 60000;
        return minutes / 60 + "时" + minutes % 60 + "分";
    }

    public static String getFROM_TO_Date(String from, String to) {
        return durationBetween(from, to);
    }

    private static Date parse(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        String text = time.trim();
        // Ten or more digits are read as epoch milliseconds; shorter digit runs fall through to
        // the patterns and fail.
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : PATTERNS) {
            try {
                // Fields are interpreted in the default time zone, so the same text maps to
                // different milliseconds on devices set to other zones.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them into the next year.
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}

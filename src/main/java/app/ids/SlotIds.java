/*
 * Holds four slot IDs plus splash and reward-video code IDs as public static non-final strings, so
 * other code can reassign them at runtime.
 */
package app.ids;

public class SlotIds {
    public static String SLOT_ID_1 = "YOUR_SLOT_ID_1";

    public static String SLOT_ID_2 = "YOUR_SLOT_ID_2";

    public static String SLOT_ID_3 = "YOUR_SLOT_ID_3";

    public static String SLOT_ID_4 = "YOUR_SLOT_ID_4";

    public static String SPLASH_CODE_ID = "YOUR_SPLASH_CODE_ID";

    public static String REWARD_VIDEO_CODE_ID = "YOUR_REWARD_VIDEO_CODE_ID";
}

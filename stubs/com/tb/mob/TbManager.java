// Stand-in for the TbMob ad SDK: init needs no ad network and succeeds; there is no ad network here, so splash and
// reward-video loads report onFail and the app goes on.
package com.tb.mob;

import android.app.Activity;
import android.content.Context;

import com.tb.mob.bean.RewardPosition;
import com.tb.mob.config.TbInitConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;

public class TbManager {

    static final String NO_AD_NETWORK = "no ad network";

    public enum Orientation {
        VIDEO_VERTICAL
    }

    public interface IsInitListener {
        void onSuccess();

        void onFail(String msg);
    }

    public interface SplashLoadListener {
        void onClicked();

        void onDismiss();

        void onExposure();

        void onFail(String msg);

        void onSkip();

        void onTick(long millisUntilFinished);

        void onTimeOver();
    }

    public interface RewardVideoLoadListener {
        void getSDKID(int sdkId, String sdkName);

        void onExposure(String orderNo);

        void onClick();

        void onFail(String msg);

        void onSkippedVideo();

        void onRewardVideoCached(RewardPosition position);

        void onRewardVerify();

        void onClose();
    }

    public static void init(Context context, TbInitConfig config, IsInitListener listener) {
        // Succeeds at once on the calling thread, whereas the real SDK first initialises its ad
        // networks.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static void loadSplash(TbSplashConfig config, Activity activity, SplashLoadListener listener) {
        if (listener != null) {
            // Fails at once on the calling thread, whereas the real SDK requests a splash ad and
            // shows it in the container.
            listener.onFail(NO_AD_NETWORK);
        }
    }

    public static void loadRewardVideo(TbRewardVideoConfig config, Activity activity, RewardVideoLoadListener listener) {
        // Fails at once on the calling thread, whereas the real SDK requests a reward video and
        // reports when it is cached.
        if (listener != null) {
            listener.onFail(NO_AD_NETWORK);
        }
    }

    /** Nothing is ever cached, so there is nothing to play. */
    public static void playRewardVideo(Activity activity, RewardPosition position) {
    }

    public static void destroyRewardVideoAll() {
    }
}

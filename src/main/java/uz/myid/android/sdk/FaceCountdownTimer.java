/*
 * Drives a face-capture countdown on a FaceGraphicView: each tick stores the remaining whole steps
 * in the view's countdown field and shows a localized message (English: Keep straight). Finishing
 * clears the view's countdown flags, stops its timeout timer, shows the message again and notifies
 * the view's camera listener. Both callbacks read SdkConfig.locale at call time, so a locale
 * change applies from the next callback.
 */
package uz.myid.android.sdk;

import android.os.CountDownTimer;

import kotlin.NoWhenBranchMatchedException;

import uz.myid.android.sdk.capture.model.MyIdLocale;
import uz.myid.android.sdk.ui.component.FaceGraphicView;

public final class FaceCountdownTimer extends CountDownTimer {
    public final FaceGraphicView view;

    public FaceCountdownTimer(FaceGraphicView faceGraphicView) {
        // Runs 1500 ms in total with a tick every 750 ms.
        super(1500L, 750L);
        this.view = faceGraphicView;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        FaceGraphicView faceGraphicView = this.view;
        // Rounds up to 750 ms steps: 1200 ms left gives (1200+750)/750 = 2, and 700 ms gives 1.
        faceGraphicView.countdown = (int) ((millisUntilFinished + 750L) / 750L);
        MyIdLocale locale = SdkConfig.locale;
        String message;
        // A locale value without a branch throws NoWhenBranchMatchedException; a null locale would
        // make the switch throw NullPointerException.
        switch (locale) {
            case Uzbek:
                message = "To'g'riga qarang";
                break;
            case Karakalpak:
                message = "T\u00edn\u00edsh tur\u00ed\u00f1";
                break;
            case Tajik:
                message = "\u0421\u0430\u0440\u0438 \u0445\u0443\u0434\u0440\u043e \u0440\u043e\u0441\u0442 \u043d\u0438\u0433\u043e\u04b3 \u0434\u043e\u0440\u0435\u0434";
                break;
            case English:
                message = "Keep straight";
                break;
            case Russian:
                message = "\u0414\u0435\u0440\u0436\u0438\u0442\u0435\u0441\u044c \u0440\u043e\u0432\u043d\u043e";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        faceGraphicView.showMessage(message, true);
    }

    @Override
    public final void onFinish() {
        FaceGraphicView faceGraphicView = this.view;
        // Flags are reset before the listener is told, so it already sees the countdown as over.
        faceGraphicView.countdown = 0;
        faceGraphicView.isCountingDown = false;
        // Any failure while cancelling the timeout timer is swallowed so the message and the
        // listener call still happen.
        try {
            faceGraphicView.getTimeoutTimer().cancel();
        } catch (Throwable ignored) {
        }
        MyIdLocale locale = SdkConfig.locale;
        String message;
        switch (locale) {
            case Uzbek:
                message = "To'g'riga qarang";
                break;
            case Karakalpak:
                message = "T\u00edn\u00edsh tur\u00ed\u00f1";
                break;
            case Tajik:
                message = "\u0421\u0430\u0440\u0438 \u0445\u0443\u0434\u0440\u043e \u0440\u043e\u0441\u0442 \u043d\u0438\u0433\u043e\u04b3 \u0434\u043e\u0440\u0435\u0434";
                break;
            case English:
                message = "Keep straight";
                break;
            case Russian:
                message = "\u0414\u0435\u0440\u0436\u0438\u0442\u0435\u0441\u044c \u0440\u043e\u0432\u043d\u043e";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        faceGraphicView.showMessage(message, true);
        CaptureListener captureListener = this.view.getCameraListener();
        if (captureListener != null) {
            captureListener.onCountdownFinished();
        }
    }
}

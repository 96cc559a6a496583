/*
 * Tracks the app's activities through lifecycle callbacks and keeps global flags in static fields
 * that other screens read and write through Companion. A counter of started activities tells when
 * the app goes to the background, at zero after a stop, and when it returns, at the first start
 * from zero. On leaving, it asks ServerHelper for a background server stop and finishes several
 * transient screens. On returning, it cancels that stop and usually relaunches
 * LionLauncherActivity. The Adjust SDK is told of every pause and resume.
 */
package com.project.zz.lion.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.AdActivity;
import com.project.zz.lion.activity.LionAcceleratingActivity;
import com.project.zz.lion.activity.LionGuide2Activity;
import com.project.zz.lion.activity.LionGuideActivity;
import com.project.zz.lion.activity.LionLauncherActivity;
import com.project.zz.lion.activity.LionTestLoadingActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ActivityHelper implements Application.ActivityLifecycleCallbacks {
    public static final Companion Companion = new Companion(null);
    /**
     * A shared list of live activities. Create adds to it and destroy removes from it, so it holds
     * each activity at most once.
     */
    public static final ArrayList<Activity> acTasks = new ArrayList<>();
    //当前正在前台的ac数量
    private static int count;
    /**
     * Set when the last started activity stops, and cleared when the next one starts.
     */
    public static boolean background;
    public static boolean accelerating;
    /**
     * True only until the app first goes fully to the background. After that it is never set back
     * to true here.
     */
    public static boolean coldStart = true;
    public static boolean loadGuide;
    public static boolean home;
    public static boolean connecting;
    public static boolean clickAccelerateAd;
    public static boolean clickPingAd;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        // Guards against adding the same activity twice if create is reported again.
        if (!acTasks.contains(activity)) {
            acTasks.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        if (acTasks.contains(activity)) {
            acTasks.remove(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        // Called for every activity, so Adjust gets a pause on each activity switch, not only when
        // the app leaves.
        Adjust.onPause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        Adjust.onResume();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        Intrinsics.checkNotNullParameter(outState, "p1");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        // Zero means no activity was visible, so this start marks the app coming back to the
        // foreground.
        if (count == 0) {
            if (background) {
                // Must run before relaunching, so that the server stop queued on going to the
                // background does not fire after the user has returned.
                ServerHelper.INSTANCE.cancelBackgroundStopServer();
                // If the user left by tapping a ping or accelerate ad, they return to where they
                // were. Otherwise the launcher screen is started again.
                if (!clickAccelerateAd && !clickPingAd) {
                    activity.startActivity(new Intent(activity, LionLauncherActivity.class));
                }
                // When the returning activity is itself the launcher, it is finished, so only the
                // newly started launcher stays.
                if (activity instanceof LionLauncherActivity) {
                    activity.finish();
                }
                // The ad-click flags are cleared after one return, so the next return from the
                // background relaunches the launcher again.
                clickAccelerateAd = false;
                clickPingAd = false;
            }
            // Cleared even when background was already false, for example on the very first start.
            background = false;
        }
        count++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        // The decrement must come before the zero test. If the counts drift, for example through
        // setCount, this test misfires.
        count--;
        if (count == 0) {
            coldStart = false;
            // Queues the background server stop. onActivityStarted cancels it if the user comes
            // back.
            ServerHelper.INSTANCE.backgroundStopServer();
            background = true;
            // An ad screen left in the background during a connection is closed and the connection
            // is dropped, unless a ping ad was clicked. Outside a connection, it is closed unless
            // either ad-click flag is set.
            if (activity instanceof AdActivity) {
                if (connecting && !clickPingAd) {
                    connecting = false;
                    ServerHelper.INSTANCE.disConnectServer();
                    activity.finish();
                } else if (!clickPingAd && !clickAccelerateAd) {
                    activity.finish();
                }
            }
            if (activity instanceof LionGuideActivity) {
                activity.finish();
            }
            if (activity instanceof LionGuide2Activity) {
                activity.finish();
            }
            if (activity instanceof LionTestLoadingActivity) {
                activity.finish();
            }
            // The accelerating screen survives only when the user left by clicking the accelerate
            // ad.
            if ((activity instanceof LionAcceleratingActivity) && !clickAccelerateAd) {
                activity.finish();
            }
        }
    }

    /**
     * Static-style access to the shared flags. Every getter and setter reads or writes the same
     * static fields of ActivityHelper.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ArrayList<Activity> getAcTasks() {
            return ActivityHelper.acTasks;
        }

        public final boolean getAccelerating() {
            return ActivityHelper.accelerating;
        }

        public final boolean getBackground() {
            return ActivityHelper.background;
        }

        public final boolean getClickAccelerateAd() {
            return ActivityHelper.clickAccelerateAd;
        }

        public final boolean getClickPingAd() {
            return ActivityHelper.clickPingAd;
        }

        public final boolean getConnecting() {
            return ActivityHelper.connecting;
        }

        public final boolean getColdStart() {
            return ActivityHelper.coldStart;
        }

        public final int getCount() {
            return ActivityHelper.count;
        }

        public final boolean getHome() {
            return ActivityHelper.home;
        }

        public final boolean getLoadGuide() {
            return ActivityHelper.loadGuide;
        }

        public final void setAccelerating(boolean accelerating) {
            ActivityHelper.accelerating = accelerating;
        }

        public final void setBackground(boolean background) {
            ActivityHelper.background = background;
        }

        public final void setClickAccelerateAd(boolean clickAccelerateAd) {
            ActivityHelper.clickAccelerateAd = clickAccelerateAd;
        }

        public final void setClickPingAd(boolean clickPingAd) {
            ActivityHelper.clickPingAd = clickPingAd;
        }

        public final void setConnecting(boolean connecting) {
            ActivityHelper.connecting = connecting;
        }

        public final void setColdStart(boolean coldStart) {
            ActivityHelper.coldStart = coldStart;
        }

        /**
         * Overwriting the counter replaces the started-activity count. A wrong value stops
         * background and foreground detection from working.
         */
        public final void setCount(int count) {
            ActivityHelper.count = count;
        }

        public final void setHome(boolean home) {
            ActivityHelper.home = home;
        }

        public final void setLoadGuide(boolean loadGuide) {
            ActivityHelper.loadGuide = loadGuide;
        }
    }
}

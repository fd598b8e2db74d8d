/*
 * Tracks a client-side flower count that grows over time. Either setInfo stamps the current second
 * as the start time, along with the seconds already spent in the current growth interval.
 * calculate then turns the time elapsed since that stamp into whole intervals, adds flowerIncNum
 * per interval, caps the count at flowerNumMax and moves the stamp to now. getFlowerRemainedSecs
 * reads the same fields to report the seconds left until the next step. reset returns to the -1
 * waiting state that calculate skips. Parcelable support writes the fields in a fixed order that
 * the Parcel constructor reads back.
 */
package com.garvato.core.flower;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.mobile.util.log.MLog;

public class FlowerInfo implements Parcelable {
    private int flowerNumMax = 3;

    private int flowerIncNum = 1;

    /**
     * Seconds per growth step and the divisor in calculate; each full interval adds flowerIncNum
     * flowers.
     */
    private int flowerIncInterval = 300;

    private int flowerOwnedNums = 0;

    /**
     * Progress in seconds into the current interval at the moment flowerStartTime was taken; -1
     * together with flowerStartTime -1 means no data has been set yet.
     */
    private int hasIncreasedSecs = -1;

    /**
     * Epoch seconds of the last setInfo or calculate, used as the base for elapsed time.
     */
    private long flowerStartTime = -1;

    private int trueLoveLv = 0;


    public FlowerInfo() {

    }


    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone scrambles the
     * fields.
     */
    public FlowerInfo(Parcel src) {
        flowerNumMax = src.readInt();
        flowerIncNum = src.readInt();
        flowerIncInterval = src.readInt();
        flowerOwnedNums = src.readInt();
        hasIncreasedSecs = src.readInt();
        flowerStartTime = src.readLong();
        trueLoveLv = src.readInt();
    }

    private long currentSec() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Restarts the clock at now, so incSecs must be the progress at the time of this call; the
     * growth settings keep their current values.
     */
    public void setInfo(int ownedNums, int incSecs, int trueLoveLv) {
        this.flowerOwnedNums = ownedNums;

        this.hasIncreasedSecs = incSecs;

        this.flowerStartTime = currentSec();

        this.trueLoveLv = trueLoveLv;
    }


    public void setInfo(int numMx, int incNum, int incInterval, int ownedNums, int incSecs) {
        this.flowerNumMax = numMx;

        this.flowerIncNum = incNum;

        this.flowerIncInterval = incInterval;

        this.flowerOwnedNums = ownedNums;

        this.hasIncreasedSecs = incSecs;

        this.flowerStartTime = currentSec();
    }

    public int getTrueLoveLv() {
        return trueLoveLv;
    }

    public int getFlowerNumMax() {
        return flowerNumMax;
    }

    public int getFlowerIncNum() {
        return flowerIncNum;
    }

    public long getFlowerStartTime() {
        return flowerStartTime;
    }

    public int getFlowerIncInterval() {
        return flowerIncInterval;
    }

    public int getHasIncreasedSecs() {
        return hasIncreasedSecs;
    }

    public int getFlowerOwnedNums() {
        return flowerOwnedNums;
    }

    public void setFlowerOwnedNums(int nums) {
        this.flowerOwnedNums = nums;
    }

    /**
     * Example: interval 300, hasIncreasedSecs 100 and 50 seconds since the stamp give 300 - 100 -
     * 50 = 150; past the interval end the result is clamped to 0 rather than rolled into the next
     * step.
     */
    public int getFlowerRemainedSecs() {
        int time = flowerIncInterval - hasIncreasedSecs - (int) (currentSec() - flowerStartTime);
        return time > 0 ? time : 0;
    }

    /**
     * Adds the flowers grown since the last update, capped at the maximum.
     */
    public void calculate() {
        if (flowerStartTime == -1 && hasIncreasedSecs == -1) {
            MLog.info("hjinw", "waiting for flower query rsp");
        } else {
            // Example: interval 300, incNum 1, hasIncreasedSecs 100, 450 seconds since the stamp
            // gives time 550, count 1, and 250 seconds carried into the next interval.
            int time = (int) (currentSec() - flowerStartTime) + hasIncreasedSecs;
            int count = (time / flowerIncInterval) * flowerIncNum;

            // Moving the stamp to now while keeping the remainder means the same elapsed seconds
            // are never counted twice on a later call.
            flowerStartTime = currentSec();

            hasIncreasedSecs = time % flowerIncInterval;

            flowerOwnedNums += count;
            if (flowerOwnedNums >= flowerNumMax) {
                flowerOwnedNums = flowerNumMax;

                // At the cap no partial progress is kept, so growth starts from zero once the
                // count falls below the cap.
                hasIncreasedSecs = 0;

            }

            MLog.debug("hjinw", "flower = " + this.toString());
        }
    }


    public boolean hasMaxOwnerNums() {
        return flowerOwnedNums == flowerNumMax;
    }

    /**
     * The growth settings are kept; only the per-session state returns to the waiting sentinels.
     */
    public void reset() {
        hasIncreasedSecs = -1;

        flowerStartTime = -1;

        flowerOwnedNums = 0;

        this.trueLoveLv = 0;
    }


    @Override
    public String toString() {
        return "FlowerInfo[" +
                "flowerNumMax = " + flowerNumMax + ", " +
                "flowerIncNum = " + flowerIncNum + ", " +
                "flowerIncInterval = " + flowerIncInterval + ", " +
                "flowerOwnedNums = " + flowerOwnedNums + ", " +
                "hasIncreasedSecs = " + hasIncreasedSecs +
                "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flowerNumMax);
        dest.writeInt(flowerIncNum);
        dest.writeInt(flowerIncInterval);
        dest.writeInt(flowerOwnedNums);
        dest.writeInt(hasIncreasedSecs);
        dest.writeLong(flowerStartTime);
        dest.writeInt(trueLoveLv);
    }

    public static final Creator<FlowerInfo> CREATOR = new Creator<FlowerInfo>() {
        @Override
        public FlowerInfo createFromParcel(Parcel source) {
            return new FlowerInfo(source);
        }

        @Override
        public FlowerInfo[] newArray(int size) {
            return new FlowerInfo[size];
        }
    };

}

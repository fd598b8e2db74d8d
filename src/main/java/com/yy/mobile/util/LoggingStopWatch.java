package com.yy.mobile.util;

import android.util.Printer;

import com.yy.mobile.util.log.MLog;

import java.text.SimpleDateFormat;

public class LoggingStopWatch {

  /**
   * Stopwatch states
   * <p>
   * There are four states, described in the table below.
   * <table border="1"> <tr>
   * <th>State</th>
   * <th>Description</th>
   * </tr> <tr>
   * <td>unstarted</td>
   * <td>The Stopwatch has been created but start() has not yet been called.</td>
   * </tr> <tr>
   * <td>running</td>
   * <td>The Stopwatch is running</td>
   * </tr> <tr>
   * <td>stopped</td>
   * <td>The Stopwatch has been stopped via stop().</td>
   * </tr> <tr>
   * <td>suspended</td>
   * <td>The Stopwatch is suspended via suspend().</td>
   * <tr> </table>
   */
  private static final int STATE_UNSTARTED = 0;

  private static final int STATE_RUNNING = 1;

  private static final int STATE_STOPPED = 2;

  private static final int STATE_SUSPENDED = 3;

  /**
   * Current stopwatch state. Valid values are {@link #STATE_UNSTARTED},
   * {@link #STATE_RUNNING}, {@link #STATE_STOPPED}, {@link #STATE_SUSPENDED}.
   */
  private int runningState = STATE_UNSTARTED;

  /**
   * Start time in milliseconds.
   */
  private long startTime = -1;

  /**
   * Stop time in milliseconds.
   */

  private long stopTime = -1;

  /**
   * Start of the current split; each split and stop measure from here.
   */
  private long lastSpiltTime = -1;
  
  private String name;

  private Printer mLogging;

  /**
   * Construct a new stopwatch in default state. The stopwatch must be initiated
   * via start() to start the timing process.
   *
   */
  public LoggingStopWatch(String name) {
    this.name = name;
  }
  
  public void setPrinter(Printer logging) {
    mLogging = logging;
  }

  /**
   * Start Stopwatch in unstarted state. If the Stopwatch is running, suspended
   * or stopped, throws a IllegalStateException.
   *
   * @throws IllegalStateException
   *          Stopwatch is suspended, running or stopped.
   */
  public void start() {
    if (runningState == STATE_STOPPED) {
      throw new IllegalStateException("Stopwatch must be reset before being restarted. ");
    }
    if (runningState != STATE_UNSTARTED) {
      throw new IllegalStateException("Stopwatch already started. ");
    }
    stopTime = -1L;
    lastSpiltTime = startTime = System.currentTimeMillis();
    runningState = STATE_RUNNING;
    // mLogging must be set with setPrinter before start, or a NullPointerException is thrown here.
    mLogging.println("start stopwatch [" + name + "]");
  }

  /**
   * Stop Stopwatch. If the Stopwatch is not running, throws a
   * IllegalStateException.
   *
   * @throws IllegalStateException
   *          Stopwatch is not running.
   */
  public void stop() {
    if (runningState != STATE_RUNNING && runningState != STATE_SUSPENDED) {
      throw new IllegalStateException("Stopwatch is not running. ");
    }
    // When suspended, stopTime already holds the suspend moment, so it is kept.
    if (runningState == STATE_RUNNING) {
      stopTime = System.currentTimeMillis();
    }
    runningState = STATE_STOPPED;
    // Logs the time since the last split, then the total time from start to stop.
    mLogging.println("stop stopwatch [" + name + "] " + (stopTime - lastSpiltTime) + "/"
        + getSplitTime());
  }

  /**
   * Reset Stopwatch. This method resets the watch back to it's default state.
   */
  public void reset() {
    // lastSpiltTime is not cleared, but start overwrites it.
    runningState = STATE_UNSTARTED;
    startTime = -1L;
    stopTime = -1L;
  }

  /**
   * Logs the time since the previous split and since start.
   *
   * @param fidInfo tag written into the log line
   */
  public void split(String fidInfo) {
    if (runningState != STATE_RUNNING) {
      throw new IllegalStateException("Stopwatch is not running. ");
    }
    // split reuses stopTime as its timestamp, so getSplitTime afterwards means time from start to
    // this split.
    stopTime = System.currentTimeMillis();
    // Logs through MLog, not the printer set with setPrinter.
    MLog.info("TimeCount", "split [" + name + "][" + fidInfo + "] " + (stopTime - lastSpiltTime) + "/"
        + getSplitTime());
    lastSpiltTime = stopTime;
  }

  /**
   * Suspend Stopwatch. Suspends the Stopwatch for later resumption. This method
   * only valid when the Stopwatch is running.
   *
   * @throws IllegalStateException
   *          Stopwatch is not running.
   */
  public void suspend() {
    if (runningState != STATE_RUNNING) {
      throw new IllegalStateException("Stopwatch must be running to suspend. ");
    }
    stopTime = System.currentTimeMillis();
    runningState = STATE_SUSPENDED;
  }

  /**
   * Resume Stopwatch. Resumes a Stopwatch, using an offset to calculate the
   * elapsed time when the Stopwatch was suspended. This method is only valid
   * when the Stopwatch is suspended.
   *
   * @throws IllegalStateException
   *          Stopwatch is not suspended.
   */
  public void resume() {
    if (runningState != STATE_SUSPENDED) {
      throw new IllegalStateException("Stopwatch must be suspended to resume. ");
    }
    // Moves start forward by the paused span, e.g. a 2000 ms pause adds 2000 to startTime, so
    // paused time is excluded.
    startTime += (System.currentTimeMillis() - stopTime);
    stopTime = -1;
    runningState = STATE_RUNNING;
  }

  /**
   * Return the total elapsed time of the running Stopwatch including all
   * previous clock segments.
   *
   * @return Total elapsed time including all previous clock segments.
   */
  public long getTime() {
    // Check against known running states.
    long elapsed = 0L;
    if (runningState == STATE_STOPPED || runningState == STATE_SUSPENDED) {
      elapsed = stopTime - startTime;
    } else if (runningState == STATE_UNSTARTED) {
      elapsed = 0L;
    } else if (runningState == STATE_RUNNING) {
      elapsed = System.currentTimeMillis() - startTime;
    } else {
      throw new RuntimeException("Illegal running state has occured. ");
    }
    return elapsed;
  }

  /**
   * Returns split time, which is the total elapsed time between getStartTime()
   * and the time when stop() called.
   * 
   * This method returns only the elapsed time since last start. See getTime()
   * for the total elapsed time.
   */
  public long getSplitTime() {
    // Before any stop, split or suspend, stopTime is -1, so the result is meaningless.
    return stopTime - startTime;
  }

  /**
   * Returns the time in milliseconds when start() called.
   * 
   * @return start time in milliseconds
   */
  public long getStartTime() {
    if (runningState == STATE_UNSTARTED) {
      throw new IllegalStateException("Stopwatch has not been started");
    }
    return startTime;
  }

  @Override
  public String toString() {
    // Formats the duration as a date from the epoch; durations of an hour or more wrap and drop
    // the hours.
    SimpleDateFormat elapsedTimeFormat = CommonUtils.getSimpleDateFormat("mm:ss:SSS");
    return elapsedTimeFormat.format(this.getTime());
  }

  public String toSplitString() {
    SimpleDateFormat elapsedTimeFormat = CommonUtils.getSimpleDateFormat("mm:ss:SSS");
    return elapsedTimeFormat.format(this.getSplitTime());
  }

}

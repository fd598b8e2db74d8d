/*
 * Wraps a failure as a small type tag plus an optional HTTP status code, and showError turns the
 * tag into a string resource message. The static factories choose the tag: fromNetworkError sorts
 * a caught exception by class into 1, 2 or 4, fromCode stores a status under 3, fromException
 * gives 4 and wrapException gives 5. The class also serves as a thread's uncaught-exception
 * handler. The private no-argument constructor saves the default handler present at that moment.
 * uncaughtException then either builds a crash text for the last activity in
 * ActivityStack.activities and hands it to a CrashReporter thread, or passes the throwable on to
 * that saved handler.
 */
package com.duowan.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.duowan.bbs.common.ActivityFinishListener;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.HttpException;

public class AppException extends Exception
    implements
    Thread.UncaughtExceptionHandler
{

    /**
     * Handler form: type and code stay 0, and the saved handler may be null if none was installed.
     */
    private AppException()
    {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * cause may be null, as fromCode passes; showError reads only type and code.
     */
    private AppException(byte errorType, int errorCode, Exception exception)
    {
        super(exception);
        type = errorType;
        code = errorCode;
    }

    /**
     * Any tag outside 1 to 7, such as the 0 of the handler form, falls back to the same message as
     * tag 1.
     */
    public void showError(Context context)
    {
        switch (type)
        {
        case 1:
            ActivityFinishListener.showMessage(context, context.getResources().getString(StringIds.networkError));
            break;
        case 2:
            ActivityFinishListener.showMessage(context, context.getResources().getString(StringIds.socketError));
            break;
        case 3:
            // Only tag 3 fills a placeholder, with code; e.g. fromCode(404) shows the formatted
            // text with 404 in it.
            ActivityFinishListener.showMessage(context, context.getString(StringIds.httpCodeError, new Object[] {
                Integer.valueOf(code)
            }));
            break;
        case 4:
            ActivityFinishListener.showMessage(context, context.getResources().getString(StringIds.requestError));
            break;
        case 5:
            ActivityFinishListener.showMessage(context, context.getResources().getString(StringIds.dataError));
            break;
        case 6:
            ActivityFinishListener.showMessage(context, context.getResources().getString(StringIds.ioError));
            break;
        case 7:
            ActivityFinishListener.showMessage(context, context.getResources().getString(StringIds.runError));
            break;
        default:
            ActivityFinishListener.showMessage(context, context.getResources().getString(StringIds.networkError));
            break;
        }
    }

    public static AppException fromCode(int i)
    {
        return new AppException((byte) 3, i, null);
    }

    public static AppException fromException(Exception exception)
    {
        return new AppException((byte) 4, 0, exception);
    }

    public static AppException wrapException(Exception exception)
    {
        return new AppException((byte) 5, 0, exception);
    }

    public static AppException fromNetworkError(Exception exception)
    {
        // Checked before SocketException because ConnectException is a subclass of it, so a
        // refused connection gets tag 1, not 2.
        if ((exception instanceof UnknownHostException) || (exception instanceof ConnectException))
        {
            return new AppException((byte) 1, 0, exception);
        }
        if (exception instanceof HttpException)
        {
            return fromException(exception);
        }
        if (exception instanceof SocketException)
        {
            return new AppException((byte) 2, 0, exception);
        } else
        {
            return fromException(exception);
        }
    }

    /**
     * Reports only when there is a throwable and at least one activity in the stack, whose
     * application context must be an AppContext for the version info; otherwise the saved handler,
     * if any, receives the throwable.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        boolean flag;
        flag = false;
        if (throwable != null)
        {
            Activity activity;
            ActivityStack.getInstance();
            // The last element is taken as the newest activity; an empty list means no report is
            // built.
            activity = ActivityStack.activities.isEmpty() ? null : (Activity)ActivityStack.activities.lastElement();
            if (activity != null)
            {
                AppContext appcontext = (AppContext)activity.getApplicationContext();
                PackageInfo packageinfo = appcontext.getPackageInfo();
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append((new StringBuilder()).append("Version: ").append(packageinfo.versionName).append("(").append(packageinfo.versionCode).append(")\n").toString());
                stringbuffer.append((new StringBuilder()).append("Android: ").append(Build.VERSION.RELEASE).append("(").append(Build.MODEL).append(")\n").toString());
                stringbuffer.append((new StringBuilder()).append("Exception: ").append(throwable.getMessage()).append("\n").toString());
                StackTraceElement stackTrace[] = throwable.getStackTrace();
                int i = 0;
                // Appends every frame of the top throwable, one per line; frames of its cause are
                // not included.
                do
                {
                    if (i >= stackTrace.length)
                    {
                        break;
                    }
                    stringbuffer.append((new StringBuilder()).append(stackTrace[i].toString()).append("\n").toString());
                    i++;
                } while (true);
                String s = stringbuffer.toString();
                (new CrashReporter(this, activity, s)).start();
                // Once the reporter thread starts, the saved handler is skipped for this crash.
                flag = true;
            }
        }
        if (!flag && mDefaultHandler != null)
        {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    private byte type;
    private int code;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
}

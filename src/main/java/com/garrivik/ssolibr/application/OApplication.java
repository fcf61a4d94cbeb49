package com.garrivik.ssolibr.application;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garrivik.ssolibr.config.Config;
import com.garrivik.ssolibr.filter.DefaultResultFilter;
import com.garrivik.ssolibr.filter.IResultFilter;
import com.garrivik.ssolibr.ticket.DefaultTicket;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 单点登录应用: the Application of an app that uses single sign-on (or its base class). It holds
 * the login ticket that the SSO login app left on the SD card and the filter of the server's
 * replies; ApplicationContext hands it to the library's classes.
 */
public class OApplication extends Application {
    /**
     * The handler is bound to the main looper, so posted work runs there whichever thread posts
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DefaultTicket mTicket;
    private IResultFilter mResultFilter;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set right after super, so library classes used later in startup can find
        // it.
        ApplicationContext.setSSOInstance(this);
    }

    public DefaultTicket getTicket() {
        // The ticket is made on first call, with no locking.
        if (mTicket == null) {
            mTicket = new DefaultTicket(this);
        }
        return mTicket;
    }

    public IResultFilter getResultFilter() {
        if (mResultFilter == null) {
            mResultFilter = new DefaultResultFilter(this);
        }
        return mResultFilter;
    }

    /**
     * 读取登录信息: loginTicket, loginPassword and personNumber from Config.ticketName in
     * Config.ticketPath on the SD card, as the SSO login app wrote them; without the file they stay
     * as they were.
     */
    public void initTicket() {
        File file = new File(Environment.getExternalStorageDirectory(), Config.ticketPath + "/" + Config.ticketName);
        // Without the file, the ticket keeps whatever it already held.
        if (!file.exists()) {
            return;
        }
        Properties info = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            info.load(in);
        } catch (IOException e) {
            // A read failure also leaves the ticket as it was.
            e.printStackTrace();
            return;
        }
        DefaultTicket ticket = getTicket();
        // A missing loginTicket becomes empty text; a missing loginPassword or personNumber is
        // passed on as null.
        ticket.setLoginTicket(info.getProperty("loginTicket", ""));
        ticket.setLoginPassword(info.getProperty("loginPassword"));
        ticket.setPersonNumber(info.getProperty("personNumber"));
    }

    /**
     * Runs runnable on the main thread.
     */
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * 提示: shows message from any thread.
     */
    public void Alert(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                // The application context is used because the toast may be shown after the calling
                // screen is gone.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

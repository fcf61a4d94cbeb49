/*
 * Debug logging helpers that prefix each message with a number from the static counter c, which
 * every call increments. Arguments are joined with a comma separator. The overloads write to
 * Logcat at debug or error level, or to standard output. Some of them format byte arrays and
 * Bluetooth device sets, or walk a view hierarchy recursively.
 */
package com.valdador.ihhelmetcontrolmodule.util;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.Set;

public class pause {
    private static int c = 0;
    private static String TAG = "pas";
    private static final String SEPARATOR = ", ";

    public static void d(String aTag, Object... atts) {
        c++;
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("s." + c + SEPARATOR);
        for (Object s : atts) {
            // A null argument prints as "null". Every item, including the last, is followed by the
            // separator.
            sBuilder.append((null == s ? String.valueOf(s) + SEPARATOR : s.toString() + SEPARATOR));
        }
        Log.d(aTag, sBuilder.toString());
    }
    public static void e(String aTag, Object... atts) {
        c++;
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("s." +c+ SEPARATOR);
        for (Object s : atts) {
            sBuilder.append((null == s ? String.valueOf(s) + SEPARATOR : s.toString() + SEPARATOR));
        }
        Log.e(aTag, sBuilder.toString());
    }
    public static void e(String aTag, String atts, byte[] datas) {
        c++;
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("s." +c+ SEPARATOR + atts + SEPARATOR);
        for (byte s : datas) {
            // Bytes are appended as signed decimals with no separator, so {1, 23} and {12, 3} both
            // print as 123.
            sBuilder.append(s);
        }

        Log.e(aTag, sBuilder.toString());
    }

    public static void e(String aTag, String atts, Set<BluetoothDevice> datas) {
        c++;
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("s." +c+ SEPARATOR + atts + SEPARATOR);
        for (BluetoothDevice s : datas) {
            // Each device is written as its toString form followed by its name.
            sBuilder.append(s.toString()+ SEPARATOR + s.getName() +",      ");
        }

        Log.e(aTag, sBuilder.toString());
    }

    public static void view(String aTag, ViewGroup vgIn) {
        c++;
        Log.e(aTag, "vgIn."+c+SEPARATOR+vgIn.getChildCount()+SEPARATOR+vgIn.getClass().getSimpleName());
        view2(aTag,vgIn);
    }

    private static void view2(String aTag,ViewGroup vgIn) {

        for (int i = 0; i < vgIn.getChildCount(); i++) {
            View v = vgIn.getChildAt(i);
            if (v instanceof ViewGroup) {
                Log.e(aTag, "vg."+c+SEPARATOR+((ViewGroup) v).getChildCount()+SEPARATOR+v.getClass().getSimpleName());
                // view2 logs the nested group here, then view logs it again with a new counter
                // value. view then walks that group's children, so every nested group produces two
                // lines.
                view(aTag,(ViewGroup) v);
            } else {
                c++;
                Log.e(aTag, "v." +c+SEPARATOR+ v.getClass().getSimpleName());
            }
        }

    }
    public static void s(Object... atts) {
        c++;
        System.out.println("s." + c + SEPARATOR);
        for (Object s : atts) {
            // Unlike d, each argument goes on its own line, and a null argument prints without the
            // trailing separator.
            System.out.println(null == s ? String.valueOf(s) : s.toString() + SEPARATOR);
        }
        System.out.println();

    }
    public static void ss(int[] datas,String... atts) {
        c++;
        // Only the first optional label is printed. With no label, the header ends right after the
        // separator.
        System.out.println("s." +c+ SEPARATOR + (atts.length == 0 ? "":atts[0]));

        for (int s : datas) {
            System.out.print(s+ SEPARATOR);
        }

        System.out.println();
    }
}

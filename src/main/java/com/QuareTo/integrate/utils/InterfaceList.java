/*
 * Process-wide registry of listener lists for helmet Bluetooth control, instant messaging and
 * real-time communication callbacks. It is reached through getInstance(), which the holder class
 * creates once when first used. Other code adds and removes listeners here and iterates the lists
 * to dispatch events.
 */
package com.QuareTo.integrate.utils;

import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihrtcmodule.interfaces.IMInterface;
import com.valdador.ihrtcmodule.interfaces.RtcInterface;

import java.util.ArrayList;
import java.util.List;

public class InterfaceList {
    private List<IhBlueToothUtils.ControlListener> controlListeners = new ArrayList<>();
    private List<IMInterface> imInterfaces = new ArrayList<>();
    private List<RtcInterface> rtcInterfaces = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so changes by add and remove are visible to anyone
     * holding it.
     */
    public List<RtcInterface> getRtcInterfaces() {
        return rtcInterfaces;
    }

    public void addRtcInterfaces(RtcInterface rtcInterfaces) {
        // Only RTC listeners are de-duplicated by equals(); adding the same one twice keeps a
        // single entry.
        if (!this.rtcInterfaces.contains(rtcInterfaces)){
            this.rtcInterfaces.add(rtcInterfaces);
        }

    }
    public void removeRtcInterfaces(RtcInterface rtcInterfaces) {
        this.rtcInterfaces.remove(rtcInterfaces);
    }

    public List<IMInterface> getImInterfaces() {
        return imInterfaces;
    }

    public void addImInterfaces(IMInterface imInterfaces) {
        // No duplicate check: a listener added twice is stored twice, and one remove call drops
        // only its first occurrence.
        this.imInterfaces.add(imInterfaces);
    }
    public void removeImInterfaces(IMInterface imInterfaces) {
        this.imInterfaces.remove(imInterfaces);
    }

    public List<IhBlueToothUtils.ControlListener> getControlListeners() {
        // The field is initialised at construction, so normally the live list is returned.
        return controlListeners==null?new ArrayList<>():controlListeners;
    }

    public void addControlListeners(IhBlueToothUtils.ControlListener controlListeners) {
        // Duplicates are allowed here too, so a listener registered twice would be stored twice.
        this.controlListeners.add(controlListeners);
    }
    public void removeControlListeners(IhBlueToothUtils.ControlListener controlListeners) {
        this.controlListeners.remove(controlListeners);
    }


    public static InterfaceList getInstance(){
        return InnerClass.interfaceList;
    }
    /**
     * The holder class defers creating the instance until getInstance() first touches it, and the
     * JVM's class initialisation makes that creation happen once.
     */
    public static class InnerClass {
        static InterfaceList interfaceList = new InterfaceList();
    }
}

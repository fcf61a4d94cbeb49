package com.QuareTo.integrate.common.selectpic;

/**
 * Settings of the album picker (PicDirActivity → AlbumPicActivity), set before the picker opens.
 * They are static because the picker screens read them while the builder itself is gone.
 */
public class PicSelecterBuilder {

    /**
     * 是否多选
     */
    public static boolean isMultipleSelect = false;
    /**
     * 多选时最多可选的张数
     */
    public static int maxMultipleCount = 9;
    /**
     * Screen opened with the picked picture ("selectPic") in single-select mode.
     */
    public static Class<?> submitClass;
    /**
     * Screen returned to when the picker is cancelled and no caller waits for its result.
     */
    public static Class<?> cancelReturnClass;

    /**
     * Each setter writes a static field and returns this for chaining. The value stays for the
     * whole process until it is set again.
     */
    public PicSelecterBuilder setCancelReturnClass(Class<?> cls) {
        cancelReturnClass = cls;
        return this;
    }

    /**
     * The adapter reads submitClass only in single-select mode. In multi-select mode a tap never
     * opens it.
     */
    public PicSelecterBuilder setSubmitClass(Class<?> cls) {
        submitClass = cls;
        return this;
    }

    /**
     * maxMultipleCount has no setter here, so it stays at 9 unless it is assigned directly.
     */
    public PicSelecterBuilder setIsMultipleSelect(boolean multipleSelect) {
        isMultipleSelect = multipleSelect;
        return this;
    }
}

/*
 * Declares no methods; a different type from IhBlueToothUtils.WifiListener.
 */
package com.valdador.ihhelmetcontrolmodule.interfaces;

public interface WifiListener {
}

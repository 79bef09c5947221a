package com.cyrifen.comm.utils;

/**
 * Logging for the SIP glue (com.cyrifen.sip): the app's LogUtils under this package's name, with
 * the same methods and switches.
 */
public class LogUtils extends com.elrara.call.comm.utils.LogUtils {
}

/*
 * Declares the two custom permission names as string constants inside a nested permission class.
 */
package com.dralatra.sip.hicall;

public final class Manifest 
{ 
    public static final class permission 
    { 
        public static final String CONFIGURE_SIP="android.permission.com.dralatra.sip.hicall.CONFIGURE_SIP";
        public static final String USE_SIP="android.permission.com.dralatra.sip.hicall.USE_SIP";
    } 
}

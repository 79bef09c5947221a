/*
 * Test base class whose only member is a shared static map, empty at start.
 */
package com.ixlalin.call;

import android.test.AndroidTestCase;

import java.util.HashMap;
import java.util.Map;

public class TestCase extends AndroidTestCase{
	
	public static Map<String,String> mapCharNum = new HashMap<String,String>();
}

package com.cyrifen.comm.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

	@Test
	public void storesTheCredentialsTheSipAccountIsMadeFrom() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("", AccountUtils.getAccount(context));
		AccountUtils.setAccount(context, "13800138000");
		AccountUtils.setPaswd(context, "secret");
		assertEquals("13800138000", AccountUtils.getAccount(context));
		assertEquals("secret", AccountUtils.getPaswd(context));
	}

	@Test
	public void packageAndPortComeFromAuthority() {
		assertEquals("com.dralatra.sip.hicall", AccountUtils.getPckageName());
		assertEquals(5070, AccountUtils.getPort());
	}
}

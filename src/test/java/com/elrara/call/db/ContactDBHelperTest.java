/*
 * Checks that `ContactDBControll.init`, run over a contacts provider holding two Chinese names,
 * writes each contact's search row from that contact's own pinyin.
 */
package com.elrara.call.db;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.elrara.call.Host;
import com.elrara.stub.provider.HostContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactDBHelperTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.contacts();
		Host.forget(ContactDBControll.class);
	}

	/** Without the hanzi2code map the names go through HanziToPinyin: each contact has its own pinyin. */
	@Test
	public void theFallbackPinyinIsEachContactsOwn() throws Exception {
		HostContactsProvider.addContact(app, "张三", "13800138000");
		HostContactsProvider.addContact(app, "李四", "13700137000");
		ContactDBControll.getInstance().init(app);
		Map<String, String> rows = Host.contactTable();
		// The row fields are the full pinyin, the initials, the keypad digits of each, then the
		// spaced syllables. For example, Z9 H4 A2 N6 G4 S7 A2 N6 gives 94264726, and Z9 S7 gives
		// 97.
		assertEquals("ZHANGSAN ZS 94264726 97 | ZHANG SAN", rows.get("张三"));
		// Likewise L5 I4 S7 I4 gives 5474, and L5 S7 gives 57.
		assertEquals("LISI LS 5474 57 | LI SI", rows.get("李四"));
	}
}

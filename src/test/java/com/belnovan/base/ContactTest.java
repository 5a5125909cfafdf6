/*
 * Checks Contact's natural ordering and equality. A list sorts by the pinyin of each name. Two
 * contacts are equal, with equal hash codes, when name and phone match, even if every other
 * constructor argument differs.
 */
package com.belnovan.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ContactTest {

	@Test
	public void sortsByPinyinOfTheName() {
		List<Contact> contacts = new ArrayList<Contact>();
		contacts.add(new Contact(1L, "u", "f", "张三", "1", 0, 0));
		// A contact from the no-argument constructor, with only the name set, must still sort
		// among fully built ones.
		Contact lisi = new Contact();
		lisi.setFname("李四");
		contacts.add(lisi);
		contacts.add(new Contact(3L, "u", "f", "王五", "3", 0, 0));
		Collections.sort(contacts);
		// Pinyin order li, wang, zhang gives this sequence, not the insertion order.
		assertEquals("李四", contacts.get(0).getFname());
		assertEquals("王五", contacts.get(1).getFname());
		assertEquals("张三", contacts.get(2).getFname());
	}

	@Test
	public void sameNameAndPhoneAreEqual() {
		Contact a = new Contact(1L, "u1", "f1", "张三", "138", 0, 0);
		Contact b = new Contact(2L, "u2", "f2", "张三", "138", 1, 1);
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		// Changing only the phone breaks equality.
		assertFalse(a.equals(new Contact(1L, "u1", "f1", "张三", "139", 0, 0)));
	}
}

/*
 * Checks how an application's Board and Device tags decide which lines, devices and boards it
 * supports.
 */
package com.st.stellar.app.wizard.types;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.stellar.app.wizard.resources.StellarSupportedProducts;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class ApplicationTypeTest {

	private static FilterTagCategory category(String name, String tag) {
		FilterTagCategory category = new FilterTagCategory(name);
		category.getTags().add(new FilterTagType(tag, category, false));
		return category;
	}

	private final ApplicationType application = new ApplicationType("app", "",
			new ArrayList<>(List.of(category("Board", "BRD_M2_EVB"), category("Device", "M2"))));

	@Test
	public void lineAndDeviceMatchDeviceTagsAsSubstrings() {
		// The one Device tag M2 stands for both the M2 line and the M2B device, since the tag need
		// only be part of the name; LINE_ALL and DEVICE_ALL accept any application.
		assertTrue(application.supportLine("M2"));
		assertFalse(application.supportLine("M10"));
		assertTrue(application.supportLine(StellarSupportedProducts.LINE_ALL));
		assertTrue(application.supportDevice("M2B"));
		assertFalse(application.supportDevice("M10A"));
		assertTrue(application.supportDevice(StellarSupportedProducts.DEVICE_ALL));
	}

	@Test
	public void boardMatchesBoardTagsExactlyAndEmptyListMatchesAll() {
		// An empty board list accepts the application, and a list is accepted when any of its
		// boards has an id equal to a Board tag; BRD_M2_DISCO, on the same line, is not.
		assertTrue(application.supportBoard(new ArrayList<>()));
		assertTrue(application.supportBoard(new ArrayList<>(List.of(StellarSupportedProducts.getBoard("BRD_P4_EVB"),
				StellarSupportedProducts.getBoard("BRD_M2_EVB")))));
		assertFalse(application.supportBoard(new ArrayList<>(List.of(StellarSupportedProducts.getBoard("BRD_M2_DISCO")))));
	}
}

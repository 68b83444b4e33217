/*
 * Checks the board and device queries of the product list against the products.txt that ships
 * beside StellarSupportedProducts.
 */
package com.st.stellar.app.wizard.resources;

import static com.st.stellar.app.wizard.resources.StellarSupportedProducts.DEVICE_ALL;
import static com.st.stellar.app.wizard.resources.StellarSupportedProducts.LINE_ALL;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.resources.types.DeviceType;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class StellarSupportedProductsTest {

	private static List<String> ids(List<BoardType> boards) {
		return boards.stream().map(BoardType::getId).collect(Collectors.toList());
	}

	@Test
	public void boardsNarrowByFamilyLineAndDevice() {
		// BRD_MX comes twice, so products.txt holds two board rows with that id, one per line; the
		// M10 filter below keeps only one of them.
		assertEquals(List.of("BRD_M2_EVB", "BRD_M2_DISCO", "BRD_MX", "BRD_M10_EVB", "BRD_MX"),
				ids(StellarSupportedProducts.getBoardsFamilyLineDevice("MCU", LINE_ALL, DEVICE_ALL)));
		assertEquals(List.of("BRD_M10_EVB", "BRD_MX"),
				ids(StellarSupportedProducts.getBoardsFamilyLineDevice("MCU", "M10", DEVICE_ALL)));
		assertEquals(List.of("BRD_M2_EVB", "BRD_M2_DISCO"),
				ids(StellarSupportedProducts.getBoardsFamilyLineDevice("MCU", LINE_ALL, "M2A")));
		// The MPU family with the M2 line matches nothing, since the family and line filters must
		// both hold.
		assertEquals(List.of(), ids(StellarSupportedProducts.getBoardsFamilyLineDevice("MPU", "M2", DEVICE_ALL)));
		assertEquals(6, StellarSupportedProducts.getBoardsLine(LINE_ALL).size());
	}

	@Test
	public void devicesOfLinesAndBoards() {
		// The DEVICE_ALL entry has no line, so it heads every line's list.
		assertEquals(List.of(DEVICE_ALL, "M10A"), StellarSupportedProducts.getDevicesLine("M10").stream()
				.map(DeviceType::getName).collect(Collectors.toList()));
		assertEquals(6, StellarSupportedProducts.getDevicesLine(LINE_ALL).size());
		// Both board rows with CPN EVB-MX add their devices, and a device already listed is not
		// added twice.
		assertEquals("[M2B, M10A]", StellarSupportedProducts.getDevicesBoard("EVB-MX").toString());
	}
}

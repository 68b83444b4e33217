/*
 * Checks the application table's filter and comparator without any widgets, with the viewer and
 * parent passed as null.
 */
package com.st.stellar.app.wizard.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;
import com.st.stellar.app.wizard.types.FilterType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;

public class AppsRulesTest {

	private static FilterTagCategory category(String name, String... tags) {
		FilterTagCategory category = new FilterTagCategory(name);
		for (String tag : tags) {
			category.getTags().add(new FilterTagType(tag, category, false));
		}
		return category;
	}

	private static ApplicationType application(String name, FilterTagCategory... categories) {
		return new ApplicationType(name, "", new ArrayList<>(List.of(categories)));
	}

	private final List<ApplicationType> applications = List.of(
			application("Gpio_A", category("Drivers", "GPIO"), category("Shield", "S1")),
			application("uart_b", category("Drivers", "UART"), category("Shield", "S2")),
			application("plain_c"));

	/**
	 * A one-element array so the search supplier lambda reads whatever text the test sets later.
	 */
	private final String[] search = { "" };

	private final FilterTagCategory drivers = category("Drivers", "GPIO", "UART", "CAN");
	private final FilterTagCategory shield = category("Shield", "S1", "S2");
	private final AppsFilter filter = new AppsFilter(
			new FilterType(new ArrayList<>(List.of(drivers, shield)), () -> search[0]));

	/**
	 * Applies the filter to each application in list order and keeps the names it selects.
	 */
	private List<String> shown() {
		return applications.stream().filter(app -> filter.select(null, null, app)).map(ApplicationType::getName)
				.collect(Collectors.toList());
	}

	@Test
	public void filterTakesAnyTagOfACategoryEveryCategoryAndTheName() {
		assertEquals(List.of("Gpio_A", "uart_b", "plain_c"), shown());
		drivers.getTags().get(0).setChecked(true);
		drivers.getTags().get(1).setChecked(true);
		// Within Drivers any checked tag is enough, and plain_c, with no Drivers tags, drops out.
		assertEquals(List.of("Gpio_A", "uart_b"), shown());
		shield.getTags().get(1).setChecked(true);
		// Categories combine: only uart_b has both a checked Drivers tag and the checked shield
		// S2.
		assertEquals(List.of("uart_b"), shown());
		shield.getTags().get(1).setChecked(false);
		search[0] = "GPIO";
		// GPIO and UART are still checked, so the search text decides; it matches Gpio_A despite
		// the difference in case.
		assertEquals(List.of("Gpio_A"), shown());
	}

	@Test
	public void comparatorReversesOnSameColumn() {
		AppTableComparator comparator = new AppTableComparator();
		ApplicationType a = application("a");
		ApplicationType b = application("b");
		// A fresh comparator already places a after b; the first setColumn gives SWT.UP and
		// ascending names, and a second call on the same column flips to SWT.DOWN.
		assertTrue(comparator.compare(null, a, b) > 0);
		comparator.setColumn(0);
		assertEquals(SWT.UP, comparator.getDirection());
		assertTrue(comparator.compare(null, a, b) < 0);
		comparator.setColumn(0);
		assertEquals(SWT.DOWN, comparator.getDirection());
		assertTrue(comparator.compare(null, a, b) > 0);
	}
}

/*
 * Checks what the plug-in holds once started: the applications contributed to it, in registry
 * order, with their description, bundle, categories and tags, and the product families and banner
 * image it serves.
 */
package com.st.stellar.app.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.st.stellar.app.wizard.resources.StellarSupportedProducts;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class ActivatorTest {

	@Test
	public void startCollectsContributedApplications() {
		// The registry is the plug-in's shared list, so other tests that add entries to it must
		// remove them again or this order check fails.
		List<ApplicationType> applications = Activator.getDefault().getApplicationsRegistry();
		assertEquals(List.of("blinky", "uart_echo", "pwm_fade", "can_loopback", "dma_copy", "adc_sampler"),
				applications.stream().map(ApplicationType::getName).collect(Collectors.toList()));
		ApplicationType blinky = applications.get(0);
		assertEquals("Toggles a LED from a timer interrupt", blinky.getDescription());
		assertEquals("com.st.stellar.app.example", blinky.getBundle().getSymbolicName());
		assertEquals(List.of("Board", "Device", "Drivers"),
				blinky.getCategories().stream().map(FilterTagCategory::getName).collect(Collectors.toList()));
		// Index 2 is the Drivers category by the list checked just above, and its second tag is
		// Timer.
		assertEquals("Timer", blinky.getCategories().get(2).getTags().get(1).getName());
		assertEquals(List.of("Microcontrollers", "Microprocessors"), StellarSupportedProducts.getInstance().getFamilies());
		assertNotNull(Activator.getDefault().getImage(Activator.IMG_WIZ_BANNER));
	}
}

/*
 * Checks how DOMModelProvider turns application metadata into XML and back, writes plugin.xml from
 * workspace projects, and builds filter categories and application lists from the plug-in's
 * registry. The last two tests add an extra application to that shared registry and remove it in
 * finally, so other tests see only the contributed applications.
 */
package com.st.stellar.app.wizard.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.models.Category;
import com.st.stellar.app.wizard.models.Metadata;
import com.st.stellar.app.wizard.models.Tag;
import com.st.stellar.app.wizard.resources.StellarSupportedProducts;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.junit.jupiter.api.Test;

public class DOMModelProviderTest {

	/**
	 * A Board category with one tag and a Drivers category with GPIO and UART, in that order; the
	 * round trip and the plugin.xml test check against these.
	 */
	private static Metadata metadata() {
		Category board = new Category(Category.BOARD);
		board.setDescription("Boards");
		board.setTags(new ArrayList<>(List.of(new Tag("BRD_M2_EVB"))));
		Category drivers = new Category(Category.DRIVERS);
		drivers.setDescription("Drivers used");
		drivers.setTags(new ArrayList<>(List.of(new Tag("GPIO"), new Tag("UART"))));
		Metadata model = new Metadata();
		model.setCategories(new ArrayList<>(List.of(board, drivers)));
		return model;
	}

	private static <T> List<String> names(List<T> items, Function<T, String> name) {
		return items.stream().map(name).collect(Collectors.toList());
	}

	/**
	 * Builds an application from specs such as "drivers:gpio,I2C": the text before the colon names
	 * a category and the comma-separated rest are its unchecked tags, so each spec needs a colon.
	 */
	private static ApplicationType application(String name, String... categories) {
		ArrayList<FilterTagCategory> list = new ArrayList<>();
		for (String category : categories) {
			String[] parts = category.split(":");
			FilterTagCategory filterCategory = new FilterTagCategory(parts[0]);
			for (String tag : parts[1].split(",")) {
				filterCategory.getTags().add(new FilterTagType(tag, filterCategory, false));
			}
			list.add(filterCategory);
		}
		return new ApplicationType(name, "", list);
	}

	@Test
	public void applicationMetaRoundTrip() throws Exception {
		// Category order, descriptions and tag order must all survive buildDOM followed by
		// parseDOM.
		Metadata back = DOMModelProvider.parseDOM(DOMModelProvider.buildDOM(metadata()));
		assertEquals(List.of(Category.BOARD, Category.DRIVERS),
				back.getCategories().stream().map(Category::getName).collect(Collectors.toList()));
		assertEquals("Drivers used", back.getCategories().get(1).getDescription());
		assertEquals(List.of("GPIO", "UART"), names(back.getCategories().get(1).getTags(), Tag::getName));
	}

	@Test
	public void pluginXmlFromProjectsApplicationMeta() throws Exception {
		IProject withMeta = ResourcesPlugin.getWorkspace().getRoot().getProject("with_meta");
		IProject without = ResourcesPlugin.getWorkspace().getRoot().getProject("without_meta");
		try {
			withMeta.create(null);
			withMeta.open(null);
			without.create(null);
			without.open(null);
			// Writes the metadata as the with_meta project's application.meta; without_meta gets
			// no such file.
			byte[] meta = new XMLOutputter().outputString(DOMModelProvider.buildDOM(metadata())).getBytes("UTF-8");
			withMeta.getFile("application.meta").create(new ByteArrayInputStream(meta), true, null);

			File file = File.createTempFile("plugin", ".xml");
			// The result of buildMetadata is cast to a JDOM Document for createPluginXML; the temp
			// file is read back and deleted before any check runs.
			DOMModelProvider.createPluginXML(file.getPath(),
					(Document) DOMModelProvider.buildMetadata(new ArrayList<>(List.of(withMeta, without))));
			Element extension = new SAXBuilder().build(file).getRootElement().getChild("extension");
			file.delete();

			assertEquals("com.st.stellar.appbundle", extension.getAttributeValue("point"));
			List<Element> applications = extension.getChildren("application");
			// One application element per project, named after it, in the order the projects were
			// passed.
			assertEquals(List.of("with_meta", "without_meta"), applications.stream()
					.map(app -> app.getAttributeValue("name")).collect(Collectors.toList()));
			List<Element> categories = applications.get(0).getChildren("category");
			assertEquals(Category.DRIVERS, categories.get(1).getAttributeValue("name"));
			assertEquals(List.of("GPIO", "UART"), categories.get(1).getChildren("metadata").stream()
					.map(tag -> tag.getAttributeValue("value")).collect(Collectors.toList()));
			// A project without application.meta still gets an application element, only with no
			// categories.
			assertEquals(0, applications.get(1).getChildren("category").size());
		} finally {
			withMeta.delete(true, true, null);
			without.delete(true, true, null);
		}
	}

	@Test
	public void loadFiltersMergesCategoriesOfBoardsApplications() {
		ArrayList<ApplicationType> registry = Activator.getDefault().getApplicationsRegistry();
		// Its lowercase drivers category and gpio tag test that names merge regardless of case,
		// and its Device category tests which categories loadFilters keeps.
		ApplicationType other = application("other", "Board:BRD_M2_EVB", "drivers:gpio,I2C", "Device:M2");
		registry.add(other);
		try {
			ArrayList<FilterTagCategory> categories = DOMModelProvider
					.loadFilters(new ArrayList<>(List.of(StellarSupportedProducts.getBoard("BRD_M2_EVB"))));
			assertEquals(List.of("Board", "Drivers"), names(categories, FilterTagCategory::getName));
			// gpio merges into the existing GPIO tag, so only I2C is added, after the registry's
			// own Drivers tags.
			assertEquals(List.of("GPIO", "Timer", "UART", "I2C"), names(categories.get(1).getTags(), FilterTagType::getName));
			// A null board list gives the same category names.
			assertEquals(List.of("Board", "Drivers"), names(DOMModelProvider.loadFilters(null), FilterTagCategory::getName));
		} finally {
			registry.remove(other);
		}
	}

	@Test
	public void getApplicationsByFirstBoardTagLineAndDevice() {
		ArrayList<ApplicationType> registry = Activator.getDefault().getApplicationsRegistry();
		ApplicationType other = application("other", "Board:BRD_P4_EVB,BRD_M2_EVB", "Device:M2");
		registry.add(other);
		try {
			ArrayList<BoardType> m2 = new ArrayList<>(List.of(StellarSupportedProducts.getBoard("BRD_M2_EVB")));
			// other is left out although its Board tags include BRD_M2_EVB, since its first Board
			// tag is BRD_P4_EVB.
			assertEquals(List.of("blinky", "uart_echo"), names(DOMModelProvider.getApplications(
					StellarSupportedProducts.LINE_ALL, StellarSupportedProducts.DEVICE_ALL, m2), ApplicationType::getName));
			ArrayList<BoardType> all = StellarSupportedProducts.getBoardsLine(StellarSupportedProducts.LINE_ALL);
			assertEquals(List.of("can_loopback", "dma_copy"), names(
					DOMModelProvider.getApplications("M10", StellarSupportedProducts.DEVICE_ALL, all), ApplicationType::getName));
			// With every board given, the device M2B brings in other through its Device tag M2.
			assertEquals(List.of("blinky", "uart_echo", "pwm_fade", "other"), names(
					DOMModelProvider.getApplications(StellarSupportedProducts.LINE_ALL, "M2B", all), ApplicationType::getName));
			// A null board list skips all narrowing, so every registered application comes back
			// even for line M10 and device M10A.
			assertEquals(registry.size(), DOMModelProvider.getApplications("M10", "M10A", null).size());
		} finally {
			registry.remove(other);
		}
	}
}

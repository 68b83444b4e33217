/*
 * Drives the new-application wizard through its board, application and review pages with
 * WizardDriver, from narrowing and picking boards to importing the chosen applications as
 * workspace projects. Every wizard is opened through open() so close() disposes it after each
 * test, even a failing one, and close() also unchecks every registry tag before the next test.
 */
package com.st.stellar.app.wizard.wizards;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.Messages;
import com.st.stellar.app.wizard.resources.types.BoardType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class StellarNewWizardTest {

	private final List<WizardDriver> drivers = new ArrayList<>();

	private WizardDriver open() {
		WizardDriver driver = new WizardDriver();
		drivers.add(driver);
		return driver;
	}

	@AfterEach
	public void close() {
		drivers.forEach(WizardDriver::close);
		// the tag filter's checkboxes are the registry's own tags
		Activator.getDefault().getApplicationsRegistry().forEach(app -> app.getCategories()
				.forEach(category -> category.getTags().forEach(tag -> tag.setChecked(false))));
	}

	@Test
	public void boardPageNarrowsPicksAndUnpicksBoards() {
		WizardDriver wizard = open();
		// The page's live property map: later reads see the line and boards the page stores as the
		// test goes on.
		Map<String, Object> props = wizard.page(0).getProps();
		// only boards some application supports, one per CPN
		assertEquals(List.of("EVB-M2", "EVB-MX", "EVB-M10"), wizard.boardsShown());
		assertArrayEquals(new String[] { "All lines", "M2 series", "M10 series" }, wizard.combo(1).getItems());
		assertTrue(wizard.button(IDialogConstants.NEXT_LABEL).isEnabled());

		WizardDriver.choose(wizard.combo(1), "M10 series");
		// EVB-MX stays, since it has a board row on the M10 line; the line property holds the id
		// M10, not the shown name.
		assertEquals(List.of("EVB-M10", "EVB-MX"), wizard.boardsShown());
		assertEquals("M10", props.get("line"));

		WizardDriver.choose(wizard.combo(1), "All lines");
		WizardDriver.choose(wizard.combo(2), "M2A");
		assertEquals(List.of("EVB-M2"), wizard.boardsShown());

		WizardDriver.choose(wizard.combo(2), "M2C");
		// No board carries M2C, so the page shows a picture label and a message and disables Next.
		assertEquals(List.of(), wizard.boardsShown());
		assertNotNull(WizardDriver.find(wizard.page(0).getControl(), Label.class).stream()
				.filter(label -> label.getImage() != null).findFirst().orElse(null));
		assertEquals(Messages.StellarNewWizardPage1_10, wizard.page(0).getMessage());
		assertFalse(wizard.button(IDialogConstants.NEXT_LABEL).isEnabled());

		WizardDriver.choose(wizard.combo(0), "Microprocessors");
		assertEquals(List.of("EVB-P4"), wizard.boardsShown());
		WizardDriver.choose(wizard.combo(0), "Microcontrollers");

		Canvas canvas = wizard.boardCanvases().get(1);
		// Hovering a board canvas sets a background image on its parent, and leaving clears it.
		canvas.notifyListeners(SWT.MouseEnter, new Event());
		assertNotNull(canvas.getParent().getBackgroundImage());
		canvas.notifyListeners(SWT.MouseExit, new Event());
		assertNull(canvas.getParent().getBackgroundImage());

		wizard.clickBoard("EVB-MX");
		List<?> boards = (List<?>) props.get("board");
		// Picking EVB-MX stores a single board, BRD_MX, and the click itself brings the highlight
		// back.
		assertEquals(1, boards.size());
		assertEquals("BRD_MX", ((BoardType) boards.get(0)).getId());
		assertNotNull(canvas.getParent().getBackgroundImage());
		// hovering another board keeps the picked board's highlight alive
		wizard.boardCanvases().get(0).notifyListeners(SWT.MouseEnter, new Event());
		assertFalse(canvas.getParent().getBackgroundImage().isDisposed());
		// A second click unpicks it: the board property then holds more than one board and the
		// highlight is gone.
		wizard.clickBoard("EVB-MX");
		assertTrue(((List<?>) props.get("board")).size() > 1);
		assertNull(canvas.getParent().getBackgroundImage());
	}

	@Test
	public void noBoardPictureShowsAgainAfterReopening() {
		// Two rounds, each in a new wizard closed at its end, so the second round shows whether
		// the no-board state still works after the first wizard's widgets are gone.
		for (int i = 0; i < 2; i++) {
			WizardDriver wizard = open();
			WizardDriver.choose(wizard.combo(2), "M2C");
			assertEquals(Messages.StellarNewWizardPage1_10, wizard.page(0).getMessage());
			wizard.close();
		}
	}

	@Test
	public void applicationPageFiltersSelectsAndSorts() {
		WizardDriver wizard = open();
		wizard.clickBoard("EVB-M2");
		wizard.next();
		AbstractWizardPage page = wizard.page(1);
		Table apps = wizard.table(1);
		// Names sort descending before any header is clicked, and the page stays incomplete with
		// an error until an application is checked.
		assertEquals(List.of("uart_echo", "blinky"), wizard.rows(apps));
		assertEquals(Messages.StellarNewWizardPage2_12, page.getErrorMessage());
		assertFalse(page.isPageComplete());

		// Checking the UART tag hides blinky; clicking it again unchecks it and brings blinky
		// back.
		wizard.clickTag(1, "UART");
		assertEquals(List.of("uart_echo"), wizard.rows(apps));
		wizard.clickTag(1, "UART");
		assertEquals(List.of("uart_echo", "blinky"), wizard.rows(apps));

		// The search matches names regardless of case.
		WizardDriver.find(page.getControl(), Text.class).get(0).setText("BLINK");
		assertEquals(List.of("blinky"), wizard.rows(apps));

		// Select all checks only the rows the search leaves, so one application is stored.
		wizard.selectAll();
		assertTrue(apps.getItem(0).getChecked());
		assertNull(page.getErrorMessage());
		assertTrue(page.isPageComplete());
		assertEquals(1, ((List<?>) page.getProps().get("applications")).size());
	}

	@Test
	public void categoryHeaderSortsByItsCategory() {
		WizardDriver wizard = open();
		wizard.next();
		Table apps = wizard.table(1);
		for (TableColumn column : apps.getColumns()) {
			if (column.getText().equals("Drivers")) {
				// A first click on the Drivers header sorts rows by the text of each application's
				// Drivers tags.
				column.notifyListeners(SWT.Selection, new Event());
			}
		}
		// descending: "UART GPIO", "PWM Timer", "GPIO Timer", "DMA", "CAN"
		assertEquals(List.of("uart_echo", "pwm_fade", "blinky", "dma_copy", "can_loopback"), wizard.rows(apps));
	}

	@Test
	public void boardOfTwoLinesListsTheApplicationsOfEachLine() {
		WizardDriver wizard = open();
		wizard.clickBoard("EVB-MX");
		wizard.next();
		// EVB-MX has a row on each line, so both pwm_fade and dma_copy are listed.
		assertEquals(List.of("pwm_fade", "dma_copy"), wizard.rows(wizard.table(1)));
		wizard.press(IDialogConstants.BACK_LABEL);
		WizardDriver.choose(wizard.combo(1), "M10 series");
		wizard.next();
		// After narrowing to the M10 series, the page lists the M10 applications instead.
		assertEquals(List.of("dma_copy", "can_loopback"), wizard.rows(wizard.table(1)));
	}

	@Test
	public void reviewPageShowsBoardAndApplications() {
		WizardDriver wizard = open();
		Label board = WizardDriver.find(wizard.page(2).getControl(), Label.class).stream()
				.filter(label -> label.getText().startsWith(Messages.StellarNewWizardPage3_15)).findFirst().get();
		// Before any board is picked the label shows Messages.StellarNewWizardPage3_16 after its
		// prefix; after a pick it shows the board's CPN.
		assertEquals(Messages.StellarNewWizardPage3_15 + Messages.StellarNewWizardPage3_16, board.getText());
		wizard.clickBoard("EVB-M2");
		wizard.next();
		wizard.check("blinky");
		wizard.next();
		assertEquals(Messages.StellarNewWizardPage3_15 + "EVB-M2", board.getText());
		assertEquals(List.of("blinky"), wizard.rows(WizardDriver.find(wizard.page(2).getControl(), Table.class).get(0)));
	}

	@Test
	public void finishImportsProjectsAndReportsExistingOnes() throws Exception {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceDescription description = workspace.getDescription();
		// Autobuild is switched off first, so the check after the import shows that the wizard
		// turned it back on.
		description.setAutoBuilding(false);
		workspace.setDescription(description);

		importBoardApplications();
		for (String name : List.of("blinky", "uart_echo")) {
			IProject project = workspace.getRoot().getProject(name);
			assertTrue(project.isOpen());
			assertTrue(project.getFile("main.c").exists());
			assertTrue(project.getFile("Makefile").exists());
		}
		assertTrue(workspace.isAutoBuilding());

		// Importing the same projects again opens a report window titled
		// Messages.StellarNewWizard_9; a timer polls for it every 100 ms, keeps its label text and
		// closes it so the test can go on.
		String[] report = new String[1];
		Display display = Display.getCurrent();
		Runnable closeReport = new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.getText().equals(Messages.StellarNewWizard_9)) {
						report[0] = WizardDriver.find(shell, Label.class).stream().map(Label::getText)
								.reduce("", String::concat);
						shell.close();
						return;
					}
				}
				display.timerExec(100, this);
			}
		};
		display.timerExec(100, closeReport);
		importBoardApplications();
		// Keeps the test waiting until the timer has read the report.
		WizardDriver.waitUntil(() -> report[0] != null);
		assertTrue(report[0].contains(" - blinky\n"));
		assertTrue(report[0].contains(" - uart_echo\n"));

		for (String name : List.of("blinky", "uart_echo")) {
			// Deletes the imported projects with their contents so a rerun imports them afresh.
			workspace.getRoot().getProject(name).delete(true, true, null);
		}
	}

	/**
	 * Runs the full path for EVB-M2 with every application checked, presses Finish and waits until
	 * no job named Messages.StellarNewWizard_2 is left, as the import runs in a job.
	 */
	private void importBoardApplications() {
		WizardDriver wizard = open();
		wizard.clickBoard("EVB-M2");
		wizard.next();
		wizard.selectAll();
		wizard.next();
		wizard.press(IDialogConstants.FINISH_LABEL);
		WizardDriver.waitUntil(() -> List.of(Job.getJobManager().find(null)).stream()
				.noneMatch(job -> job.getName().equals(Messages.StellarNewWizard_2)));
	}
}

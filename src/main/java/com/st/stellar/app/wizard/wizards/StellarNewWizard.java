/*
 * Builds an Eclipse new-project wizard of three pages that all share one selection wrapping a map.
 * On finish it reads the chosen applications from that map and turns the working sets picked on
 * the third page into an XML string. It then schedules a user job that copies each application's
 * bundled resources folder into a new workspace project, adds the project to those working sets
 * and turns on auto-building. Names that already exist as projects are skipped and collected, then
 * reported in one error dialog on the UI thread after the loop.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.Messages;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.utils.LogManager;
import com.st.stellar.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.xml.sax.SAXException;

/**
 * This wizard allows you to create one or more new projects.
 */

public class StellarNewWizard extends Wizard implements INewWizard {

	/**
	 * Indexes 0 to 2 each map to a page in addPages; any higher index would yield a null page and
	 * be skipped.
	 */
	private static final int MAX_PAGES = 3;

	private ISelection selection;

	/**
	 * Names of projects skipped because they already existed, appended on the job thread and read
	 * by displayErrors; entries are never removed, so they last as long as this wizard instance.
	 */
	ArrayList<String> existing = new ArrayList<String>();

	/**
	 * Held apart from the other pages so performFinish can read the working sets chosen on the
	 * last page.
	 */
	private StellarNewWizardPage3 _pageWS;

	/**
	 * Constructor for a Stellar New Wizard
	 */

	public StellarNewWizard() {
		super();

		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.StellarNewWizardPage0_0);
	}

	/**
	 * Adding the pages to the Stellar Wizard
	 */
	@Override
	@SuppressWarnings("unchecked") // HashMap generic
	public void addPages() {
		// Replaces any selection given to init with a fresh empty map shared by all pages;
		// performFinish later reads the application list from its KEY_APPLICATIONS entry, so a
		// page must fill that entry before finish.
		HashMap project = new HashMap();
		selection = new StructuredSelection(project);

		AbstractWizardPage page;
		for (int i = 0; i < MAX_PAGES; i++) {
			page = null;
			switch (i) {
			case 0:
				page = new StellarNewWizardPage1(selection);
				break;
			case 1:
				page = new StellarNewWizardPage2(selection);
				break;
			case 2:
				_pageWS = new StellarNewWizardPage3(selection);
				page = _pageWS;
				break;
			}
			if (page != null) {
				addPage(page);
			}
		}

	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 * Imports the selected applications as projects in a background job.
	 */
	@Override
	public boolean performFinish() {
		IStructuredSelection selct = (IStructuredSelection) selection;
		final Map project = (Map) selct.getFirstElement();
		final ArrayList<ApplicationType> applications = (ArrayList<ApplicationType>) project.get(AbstractWizardPage.KEY_APPLICATIONS);

		IWorkingSet[] selectedWorkingSets = _pageWS.getSelectedWorkingSets();
		// The working sets are saved to a string before the job starts so the background job can
		// parse them back; if saving fails the string may stay empty and addToWorkingSets then
		// does nothing.
		XMLMemento wsMem = Utils.saveWorkingSetsState(selectedWorkingSets);
		StringWriter writer = new StringWriter();
		try {
			wsMem.save(writer);
		} catch (IOException e) {
			LogManager.getLogger().logError(e.getMessage());
		}

		Job job = new Job(Messages.StellarNewWizard_2) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {

				// Total work equals the application count, and each loop pass reports one unit.
				monitor.beginTask(Messages.StellarNewWizard_3, applications.size());
				for (ApplicationType application : applications) {
					monitor.subTask(Messages.StellarNewWizard_4 + application.getName());
					// Cancellation is checked before each import, so projects already imported
					// stay in the workspace.
					if (monitor.isCanceled()) {
						monitor.done();
						return Status.CANCEL_STATUS;
					}
					URL entry = application.getBundle().getEntry("resources/" + application.getName() + "/");
					try {
						// The logger is hidden during each import and shown again in finally even
						// when it throws; every caught exception is logged and the loop moves on
						// to the next application.
						LogManager.getLogger().hide();
						importInWorkspace(application, entry, writer.toString());
					} catch (CoreException e) {
						LogManager.getLogger().logError(e);
					} catch (IOException e) {
						LogManager.getLogger().logError(e);
					} catch (InvocationTargetException e) {
						LogManager.getLogger().logError(e);
					} catch (InterruptedException e) {
						LogManager.getLogger().logError(e);
					} catch (SAXException e) {
						LogManager.getLogger().logError(e);
					} finally {
						LogManager.getLogger().show();
					}
					monitor.worked(1);
				}
				displayErrors();
				monitor.done();
				return Status.OK_STATUS;
			}
		};
		job.setUser(true);
		job.schedule();
		return true;
	}

	/**
	 * The project name is the application name; an existing project only records its name and
	 * returns, leaving auto-building untouched.
	 */
	private void importInWorkspace(ApplicationType application, URL entry, String workingSets) throws CoreException, IOException, InvocationTargetException,
			InterruptedException, SAXException {
		String projectName = application.getName();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProjectDescription newProjectDescription = workspace.newProjectDescription(projectName);
		IProject newProject = workspace.getRoot().getProject(projectName);
		if (newProject.exists()) {
			existing.add(newProject.getName());
			return;
		}
		newProject.create(newProjectDescription, new NullProgressMonitor());

		newProject.open(new NullProgressMonitor());

		// Resolves the bundle entry to a local file URL so its path can be read as a plain File.
		URL file = FileLocator.toFileURL(entry);
		File sourceDir = new File(file.getPath());

		Utils.copydir(sourceDir, newProject);

		LogManager.getLogger().logInfo("copied");
		// Refreshes the whole project tree at infinite depth so the copied content is visible
		// before working sets are assigned.
		newProject.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());

		addToWorkingSets(newProject, workingSets);

		IWorkspaceDescription description = workspace.getDescription();
		// The workspace description is written only when auto-building is off.
		if (!description.isAutoBuilding()) {
			description.setAutoBuilding(true);
			workspace.setDescription(description);
		}
	}

	private void addToWorkingSets(IProject newProject, String workingSets) {
		// An empty string arrives when the working sets could not be saved.
		if (workingSets == null || workingSets.length() <= 0) {
			return;
		}

		IWorkingSetManager workingSetManager = PlatformUI.getWorkbench().getWorkingSetManager();
		try {
			IMemento wsMem = XMLMemento.createReadRoot(new StringReader(workingSets));
			IMemento[] wsChildren = wsMem.getChildren();
			List<IWorkingSet> workingSetList = new ArrayList<IWorkingSet>(wsChildren.length);
			for (int i = 0; i < wsChildren.length; i++) {
				// Each child's "name" attribute is looked up again; names with no current working
				// set are dropped.
				String wsName = wsChildren[i].getString("name");
				IWorkingSet ws = workingSetManager.getWorkingSet(wsName);
				if (ws != null) {
					workingSetList.add(ws);
				}
			}
			IWorkingSet[] selectedWorkingSets = workingSetList.toArray(new IWorkingSet[workingSetList.size()]);
			// Projects are added only when at least one working set resolved.
			if (selectedWorkingSets != null && selectedWorkingSets.length != 0) {
				workingSetManager.addToWorkingSets(newProject, selectedWorkingSets);
			}
		} catch (WorkbenchException e) {
			// A parse failure is logged and the project stays outside any working set.
			LogManager.getLogger().logError(Messages.StellarNewWizard_1);
		}
	}

	/**
	 * Method to initialize the wizard
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	private boolean canFinishEarly = false;

	/**
	 * Allows finishing right away when the wizard is set to finish early
	 */
	@Override
	public boolean canFinish() {
		// When set, Finish is enabled without the page completion checks in the base class.
		if (canFinishEarly == true) {
			return true;
		} else {
			return super.canFinish();
		}

	}

	/**
	 * This method tells if the wizard can finish early
	 * @return canFinishEarly
	 */
	public boolean isCanFinishEarly() {
		return canFinishEarly;
	}

	/**
	 * This method set if the wizard can finish early
	 * @param canFinish that indicates if the wizard can finish early
	 */
	public void setCanFinishEarly(boolean canFinish) {
		this.canFinishEarly = canFinish;
	}

	/**
	 * This function reports the projects that were not imported
	 * because projects with the same name already exist
	 */
	private void displayErrors() {
		if (existing.size() > 0) {
			// For existing ["a", "b"] this builds " - a\n - b\n".
			final StringBuffer existingProjects = new StringBuffer();
			for (String string : existing) {
				existingProjects.append(" - " + string + "\n");
			}

			// Called from the job thread, so the dialog is posted to the UI thread with asyncExec.
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					MessageDialog.openError(Display.getDefault().getActiveShell(), Messages.StellarNewWizard_9, Messages.StellarNewWizard_10
							+ existingProjects + Messages.StellarNewWizard_11);

				}
			});

		}

	}
}

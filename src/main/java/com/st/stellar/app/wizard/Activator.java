/*
 * Plug-in activator that, on start, publishes itself as a static singleton and builds a list of
 * applications from every valid contribution to the com.st.stellar.appbundle extension point. It
 * also fills the UI plug-in's image registry from files under images/ and icons/, keyed by the
 * IMG_ and ICN_ constants, and hands out images, scaled copies and descriptors by key. Callers
 * reach all of this through getDefault(), which is null before start and after stop.
 */
package com.st.stellar.app.wizard;

import com.st.stellar.app.wizard.extensions.ExtensionParser;
import com.st.stellar.app.wizard.resources.StellarSupportedProducts;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.utils.LogManager;

import java.net.URL;
import java.util.ArrayList;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.st.stellar.app.wizards"; //$NON-NLS-1$
	/**
	 * Set in start and cleared in stop; static so other code can reach the running instance
	 * without holding a reference.
	 */
	private static Activator plugin;

	public static final String IMG_LOGO_32 = "logo32"; //$NON-NLS-1$

	public static final String IMG_WIZ_BANNER = "wiz.ban"; //$NON-NLS-1$
	public static final String IMG_STEP_BANNER = "step.banner"; //$NON-NLS-1$

	public static final String IMG_BACKGROUND = "board.background"; //$NON-NLS-1$

	public static final String IMG_STEP_1 = "step.1"; //$NON-NLS-1$
	public static final String IMG_STEP_2 = "step.2"; //$NON-NLS-1$
	public static final String IMG_STEP_3 = "step.3"; //$NON-NLS-1$
	public static final String IMG_STEP_4 = "step.4"; //$NON-NLS-1$
	public static final String IMG_STEP_5 = "step.5"; //$NON-NLS-1$

	public static final String IMG_DEMO_APPS = "demo.apps"; //$NON-NLS-1$
	public static final String IMG_CREATE_NEW_APP = "create.new"; //$NON-NLS-1$

	public static final String ICN_FILTER = "filter"; //$NON-NLS-1$
	public static final String ICN_NOT_FILTER = "not_filter"; //$NON-NLS-1$
	public static final String ICN_SELECT_ALL = "select.all"; //$NON-NLS-1$
	public static final String ICN_DESELECT_ALL = "deselect.all"; //$NON-NLS-1$

	public static final String IMG_STEP_4_DONE = "step.4.done"; //$NON-NLS-1$
	public static final String IMG_STEP_5_DONE = "step.5.done"; //$NON-NLS-1$
	public static final String IMG_NO_BOARD = "no_board"; //$NON-NLS-1$

	/**
	 * Filled during start and not cleared in stop; getApplicationsRegistry returns this same list,
	 * so a change made by one caller is seen by every other caller.
	 */
	private ArrayList<ApplicationType> applicationsRegistry = new ArrayList<>();

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext
	 * )
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// The base class starts first so getBundle() is ready. The singleton is published before
		// the list is built, so code run from there can already call getDefault().
		super.start(context);
		plugin = this;
		initializeApplicationRegistry();
		// The returned instance is discarded; the call only makes getInstance run during start
		// instead of on first later use.
		StellarSupportedProducts.getInstance();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// The singleton is dropped before the base class shuts down, so getDefault() returns null
		// from here on.
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
		// AbstractUIPlugin calls this lazily the first time getImageRegistry() is used. A file
		// that is not found leaves its key unregistered, so getImage returns null for that key.
		registerImage(registry, IMG_LOGO_32, "image32.png"); //$NON-NLS-1$
		registerImage(registry, IMG_WIZ_BANNER, "st_wiz_ban.png"); //$NON-NLS-1$
		registerImage(registry, IMG_STEP_BANNER, "banner.jpg"); //$NON-NLS-1$
		registerIcon(registry, ICN_FILTER, "filter.gif"); //$NON-NLS-1$
		registerIcon(registry, ICN_NOT_FILTER, "not_filter.gif"); //$NON-NLS-1$
		registerIcon(registry, ICN_SELECT_ALL, "selectAll.gif"); //$NON-NLS-1$
		registerIcon(registry, ICN_DESELECT_ALL, "deselectAll.gif"); //$NON-NLS-1$
		registerImage(registry, IMG_BACKGROUND, "background.png"); //$NON-NLS-1$
		registerImage(registry, IMG_STEP_1, "Step1.png"); //$NON-NLS-1$
		registerImage(registry, IMG_STEP_2, "Step2.png"); //$NON-NLS-1$
		registerImage(registry, IMG_STEP_3, "Step3.png"); //$NON-NLS-1$
		registerImage(registry, IMG_STEP_4, "Step4.png"); //$NON-NLS-1$
		registerImage(registry, IMG_STEP_5, "Step5.png"); //$NON-NLS-1$
		registerImage(registry, IMG_STEP_4_DONE, "done.png"); //$NON-NLS-1$
		registerImage(registry, IMG_DEMO_APPS, "DemoApps.png"); //$NON-NLS-1$
		registerImage(registry, IMG_CREATE_NEW_APP, "NewApp.png"); //$NON-NLS-1$
		registerImage(registry, IMG_NO_BOARD, "NoBoard_100px.png"); //$NON-NLS-1$
	}

	private void registerImage(ImageRegistry registry, String key, String fileName) {
		try {
			// FileLocator.find returns null when the file is absent, and the key is then skipped.
			// Exceptions are logged, not thrown, so one bad image does not stop the remaining
			// registrations.
			IPath path = new Path("images/" + fileName); //$NON-NLS-1$
			URL url = FileLocator.find(getBundle(), path, null);
			if (url != null) {
				ImageDescriptor desc = ImageDescriptor.createFromURL(url);
				registry.put(key, desc);
			}
		} catch (Exception e) {
			LogManager.getLogger().logError(e);
		}
	}

	private void registerIcon(ImageRegistry registry, String key, String fileName) {
		try {
			// Same steps as registerImage, but resolves the name under icons/ instead of images/.
			IPath path = new Path("icons/" + fileName); //$NON-NLS-1$
			URL url = FileLocator.find(getBundle(), path, null);
			if (url != null) {
				ImageDescriptor desc = ImageDescriptor.createFromURL(url);
				registry.put(key, desc);
			}
		} catch (Exception e) {
			LogManager.getLogger().logError(e);
		}
	}

	public Image getImage(String key) {
		return getImageRegistry().get(key);
	}

	public Image getImageResized(String key, int width, int height) {
		// The key must have a registered image, or get returns null and this line throws. The
		// result is a new Image on the current thread's Display, so call it on the UI thread; the
		// caller owns it and must dispose it, unlike images from getImage.
		ImageData resImageData = getImageRegistry().get(key).getImageData().scaledTo(width, height);
		return new Image(Display.getCurrent(), resImageData);
	}

	public ImageDescriptor getImageDescriptor(String key) {
		return getImageRegistry().getDescriptor(key);
	}

	private void initializeApplicationRegistry() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();

		// A missing extension point leaves the list empty instead of failing start.
		IExtensionPoint point = registry.getExtensionPoint("com.st.stellar.appbundle"); //$NON-NLS-1$
		if (point != null) {
			IExtension[] extensions = point.getExtensions();
			// For each extension ...
			for (IExtension extension : extensions) {
				// Invalid extensions are skipped; each valid one may add zero or more
				// applications, appended in the order the registry returns them.
				if (extension.isValid()) {
					applicationsRegistry.addAll(ExtensionParser.getApplications(extension));
				}
			}
		}
	}

	public ArrayList<ApplicationType> getApplicationsRegistry() {
		return applicationsRegistry;
	}

}

package com.st.stellar.app.wizard.resources;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.resources.types.DeviceType;
import com.st.stellar.utils.LogManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * The families, lines, devices and boards that the wizard offers, read once from products.txt
 * beside this class.
 */
public class StellarSupportedProducts {

	public static final String LINE_ALL = "All lines"; //$NON-NLS-1$
	public static final String DEVICE_ALL = "All devices"; //$NON-NLS-1$

	private static final String DATA_FILE = "products.txt"; //$NON-NLS-1$

	private static StellarSupportedProducts instance;

	private final ArrayList<String> familiesIDs = new ArrayList<String>();
	private final ArrayList<String> families = new ArrayList<String>();
	/**
	 * line names by line id, in file order
	 */
	private final Map<String, String> lines = new LinkedHashMap<String, String>();
	/**
	 * image paths by family or line id
	 */
	private final Map<String, String> images = new HashMap<String, String>();
	/**
	 * every device, the DEVICE_ALL entry first
	 */
	private final ArrayList<DeviceType> devices = new ArrayList<DeviceType>();
	private final ArrayList<BoardType> boards = new ArrayList<BoardType>();

	public static synchronized StellarSupportedProducts getInstance() {
		if (instance == null) {
			instance = new StellarSupportedProducts();
			instance.load();
		}
		return instance;
	}

	/**
	 * Reads the rows "family;id;name;image", "line;id;name;image", "device;id;name;line id" and
	 * "board;id;cpn;family id;line id;device ids;image;link;description". Devices come before the
	 * boards that carry them.
	 */
	private void load() {
		devices.add(new DeviceType(DEVICE_ALL, DEVICE_ALL, null));
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				StellarSupportedProducts.class.getResourceAsStream(DATA_FILE), StandardCharsets.UTF_8))) {
			String row;
			while ((row = reader.readLine()) != null) {
				String[] field = row.split(";", -1); //$NON-NLS-1$
				switch (field[0]) {
				case "family": //$NON-NLS-1$
					familiesIDs.add(field[1]);
					families.add(field[2]);
					images.put(field[1], field[3]);
					break;
				case "line": //$NON-NLS-1$
					lines.put(field[1], field[2]);
					images.put(field[1], field[3]);
					break;
				case "device": //$NON-NLS-1$
					devices.add(new DeviceType(field[1], field[2], field[3]));
					break;
				case "board": //$NON-NLS-1$
					ArrayList<DeviceType> boardDevices = new ArrayList<DeviceType>();
					for (String deviceId : field[5].split(",")) { //$NON-NLS-1$
						for (DeviceType device : devices) {
							if (device.getId().equals(deviceId)) {
								boardDevices.add(device);
							}
						}
					}
					boards.add(new BoardType(field[1], field[2], field[3], field[4], boardDevices, field[6], field[7],
							field[8]));
					break;
				default:
					// comments and blank rows
				}
			}
		} catch (IOException e) {
			LogManager.getLogger().logError(e);
		}
	}

	/**
	 * family names, in the order of getFamiliesIDs()
	 */
	public ArrayList<String> getFamilies() {
		return families;
	}

	public ArrayList<String> getFamiliesIDs() {
		return familiesIDs;
	}

	/**
	 * every line name, LINE_ALL first
	 */
	public String[] getLines() {
		ArrayList<String> names = new ArrayList<String>();
		names.add(LINE_ALL);
		names.addAll(lines.values());
		return names.toArray(new String[names.size()]);
	}

	public String getLineID(String lineName) {
		if (LINE_ALL.equals(lineName)) {
			return LINE_ALL;
		}
		for (Map.Entry<String, String> line : lines.entrySet()) {
			if (line.getValue().equals(lineName)) {
				return line.getKey();
			}
		}
		return null;
	}

	public String getLine(String lineID) {
		return LINE_ALL.equals(lineID) ? LINE_ALL : lines.get(lineID);
	}

	public ArrayList<DeviceType> getDevices() {
		return new ArrayList<DeviceType>(devices);
	}

	public static BoardType getBoard(String id) {
		for (BoardType board : getInstance().boards) {
			if (board.getId().equals(id)) {
				return board;
			}
		}
		return null;
	}

	/**
	 * the devices of every board with this CPN, each once
	 */
	public static ArrayList<DeviceType> getDevicesBoard(String cpn) {
		ArrayList<DeviceType> result = new ArrayList<DeviceType>();
		for (BoardType board : getInstance().boards) {
			if (board.getCpn().equals(cpn)) {
				for (DeviceType device : board.getDevices()) {
					if (!result.contains(device)) {
						result.add(device);
					}
				}
			}
		}
		return result;
	}

	/**
	 * the devices of the line, or every device for LINE_ALL; the DEVICE_ALL entry first
	 */
	public static ArrayList<DeviceType> getDevicesLine(String lineID) {
		ArrayList<DeviceType> result = new ArrayList<DeviceType>();
		for (DeviceType device : getInstance().devices) {
			if (device.getLine() == null || LINE_ALL.equals(lineID) || device.getLine().equals(lineID)) {
				result.add(device);
			}
		}
		return result;
	}

	public static ArrayList<BoardType> getBoardsFamily(String familyID) {
		return getBoardsFamilyLineDevice(familyID, LINE_ALL, DEVICE_ALL);
	}

	public static ArrayList<BoardType> getBoardsLine(String lineID) {
		return getBoardsFamilyLineDevice(null, lineID, DEVICE_ALL);
	}

	/**
	 * The boards of the family (any family for null), narrowed to the line unless LINE_ALL and to
	 * the boards carrying a device of that name unless DEVICE_ALL.
	 */
	public static ArrayList<BoardType> getBoardsFamilyLineDevice(String familyID, String lineID, String deviceName) {
		ArrayList<BoardType> result = new ArrayList<BoardType>();
		for (BoardType board : getInstance().boards) {
			if ((familyID == null || familyID.equals(board.getFamily()))
					&& (LINE_ALL.equals(lineID) || board.getLine().equals(lineID))
					&& (DEVICE_ALL.equals(deviceName)
							|| board.getDevices().stream().anyMatch(device -> device.getName().equals(deviceName)))) {
				result.add(board);
			}
		}
		return result;
	}

	/**
	 * the image of a family or a line, or null
	 */
	public static Image getImage(String familyOrLineID) {
		return loadImage(getInstance().images.get(familyOrLineID));
	}

	/**
	 * Gives the image at this path of the plug-in, or null. The plug-in's image registry creates
	 * it when first asked for and owns it, so this must run on the UI thread.
	 */
	public static Image loadImage(String path) {
		if (path == null || path.isEmpty()) {
			return null;
		}
		ImageRegistry registry = Activator.getDefault().getImageRegistry();
		if (registry.getDescriptor(path) == null) {
			URL url = FileLocator.find(Activator.getDefault().getBundle(), new Path(path), null);
			if (url == null) {
				return null;
			}
			registry.put(path, ImageDescriptor.createFromURL(url));
		}
		return registry.get(path);
	}
}

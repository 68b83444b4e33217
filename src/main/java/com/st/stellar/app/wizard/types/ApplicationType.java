package com.st.stellar.app.wizard.types;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.models.Category;
import com.st.stellar.app.wizard.resources.StellarSupportedProducts;
import com.st.stellar.app.wizard.resources.types.BoardType;

import java.util.ArrayList;

import org.osgi.framework.Bundle;

/**
 * An application known to the wizard. Board and device support are decided only by the tag names
 * inside the categories named Category.BOARD and Category.DEVICE.
 */
public class ApplicationType {

	/**
	 * name of application
	 */
	private String name;

	/**
	 * description of application
	 */
	private String description;

	/**
	 * filter categories
	 */
	private ArrayList<FilterTagCategory> categories = new ArrayList<FilterTagCategory>();

	/**
	 * {@link Bundle} 
	 */
	private Bundle bundle;

	/**
	 * constructor
	 * 
	 * @param name
	 * @param description
	 * @param categories
	 */
	public ApplicationType(String name, String description, ArrayList<FilterTagCategory> categories) {
		this.name = name;
		this.description = description;
		this.categories = categories;
	}

	/**
	 * get name
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * set name
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * get description
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * set description
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * get categories
	 * @return
	 */
	public ArrayList<FilterTagCategory> getCategories() {
		return categories;
	}
	
	/**
	 * set categories
	 * @param categories
	 */
	public void setCategories(ArrayList<FilterTagCategory> categories) {
		this.categories = categories;
	}

	/**
	 * get Bundle
	 * @return
	 */
	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * set Bundle
	 * @param bundle
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * check if the application support one of the specified Boards
	 * 
	 * @param boards
	 *            list of boards
	 * @return true if the application is supported, false otherwise
	 */
	public boolean supportBoard(ArrayList<BoardType> boards) {
		boolean supported = false;

		// A null or empty board list means no board restriction, so every application passes. The
		// break only leaves the tag loop. Later board categories are still scanned, but supported
		// stays true.
		if (boards != null && boards.size() != 0) {
			for (FilterTagCategory category : this.categories) {
				if (category.getName().equals(Category.BOARD)) {
					for (FilterTagType tag : category.getTags()) {
						if (checkBoard(tag.getName(), boards)) {
							supported = true;
							break;
						}
					}
				}
			}
		} else {
			supported = true;
		}

		return supported;
	}

	/**
	 * check if the application support the specified Device Line
	 * 
	 * @param line
	 *            of device
	 * @return true if the application is supported, false otherwise
	 */
	public boolean supportLine(String line) {
		boolean supported = false;
		
		// A null line or LINE_ALL accepts every application. Matching is by substring: tag "AB"
		// matches line "AB12", so a short tag can match several lines.
		if(line != null && !line.equals(StellarSupportedProducts.LINE_ALL)) {
			for (FilterTagCategory category : this.categories) {
				if(category.getName().equals(Category.DEVICE)) {
					for(FilterTagType tag : category.getTags()) {
						if(line.contains(tag.getName())) {
							supported = true;
							break;
						}
					}
				}
			}
		} else {
			supported = true;
		}
		
		return supported;
	}
	
	/**
	 * check if the application support the specified Device
	 * 
	 * @param device
	 *            name of device
	 * @return true if the application is supported, false otherwise
	 */
	public boolean supportDevice(String device) {
		boolean supported = false;
		
		// Same substring rule as supportLine. A null device or DEVICE_ALL accepts every
		// application.
		if(device != null && !device.equals(StellarSupportedProducts.DEVICE_ALL)) {
			for (FilterTagCategory category : this.categories) {
				if(category.getName().equals(Category.DEVICE)) {
					for(FilterTagType tag : category.getTags()) {
						if(device.contains(tag.getName())) {
							supported = true;
							break;
						}
					}
				}
			}
		} else {
			supported = true;
		}
		
		return supported;
	}

	/**
	 * check if at leas one application support the specified Board
	 * 
	 * @param board
	 * @return
	 */
	public static boolean checkApplications(BoardType board) {

		// Scans the whole registry. Unlike line and device matching, the board id must equal a tag
		// name exactly. board must be non-null.
		ArrayList<ApplicationType> applications = Activator.getDefault().getApplicationsRegistry();

		for (ApplicationType app : applications) {
			for (FilterTagCategory cat : app.getCategories()) {
				if (cat.getName().equals(Category.BOARD)) {
					for (FilterTagType tag : cat.getTags()) {
						if (tag.getName().equals(board.getId())) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * check if board is contained in boards list and return true if it is the
	 * case, false otherwise
	 * 
	 * @param id
	 *            of {@Link BoardType}
	 * @param boards
	 *            list of {@Link BoardType}
	 * @return
	 */
	public static boolean checkBoard(String id, ArrayList<BoardType> boards) {

		// id and boards must both be non-null. Ids are compared exactly.
		for (BoardType board : boards) {
			if (id.equals(board.getId())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * extract name of device supported by this application
	 * 
	 * @return
	 */
	public String getDeviceApp() {
		// Returns only the first tag of the first device category, or null when there is none.
		for (FilterTagCategory category : this.categories) {
			if (category.getName().equals(Category.DEVICE)) {
				for (FilterTagType tag : category.getTags()) {
					return tag.getName();
				}
			}
		}
		return null;
	}

	/**
	 * extract name of board supported by this application
	 * 
	 * @return
	 */
	public String getBoardApp() {
		// Returns only the first tag of the first board category, or null when there is none.
		for (FilterTagCategory category : this.categories) {
			if (category.getName().equals(Category.BOARD)) {
				for (FilterTagType tag : category.getTags()) {
					return tag.getName();
				}
			}
		}

		return null;
	}

}

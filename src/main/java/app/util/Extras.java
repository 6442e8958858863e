/*
 * Shared string keys for bundles and intent extras, grouped by purpose into nested holder classes,
 * plus one helper that packs strings into a Bundle. The fields are plain public static strings, so
 * a sender and a receiver agree on a key only by reading the same field.
 */
package app.util;

import android.os.Bundle;

/**
 * Keys and values shared across the app.
 */
public abstract class Extras {
	// CONTENT KEY
	public static String userIdKey = "UserId";
	// Every non-null value goes under the same "content" key, so the last one wins
	public static Bundle buildContentBundle(String... values) {
		Bundle b = new Bundle();
		// A null varargs array, as from buildContentBundle((String[]) null), gives an empty Bundle
		// rather than an exception.
		if (values != null)
			for (String value : values) {
				// Null entries are skipped, so ("a", null) stores "a", and with no non-null value
				// at all the Bundle has no "content" key.
				if (value != null)
					b.putString("content", value);
			}
		return b;
	}


	/**
	 * Holder for navigation keys; it is abstract with only static members, so it is never
	 * instantiated.
	 */
	public abstract static class NavigationActions {
		public static String navigateTo = "navigate_to";
		public static String shelfIssue = "shelf_issue";
	}

	public abstract static class Shortcuts {
		public static String shortcuts = "shortcuts";
		public static String addBottle = "add_bottle";
		public static String removeBottle = "remove_bottle";
		public static String consultBottle = "consult_bottle";
		public static String addCellar = "add_cellar";
		public static String removeCellar = "remove_cellar";
		public static String myCellars = "my_cellars";
		public static String charts = "charts";
		public static String search = "search";
		public static String searchArchive = "search_archive";
		public static String dropboxBackup = "dropbox_backup";
		public static String settings = "settings";
		public static String manageDatabase = "manage_database";
		public static String about = "about";
	}

	public abstract static class BottleCounters {
		public static String nbBottles = "nb_bottles";
		public static String nbBottlesCount = "nb_bottles";
	}

	/**
	 * Names of data-changing actions on bottles, cellars, pictures, backups and reference lists;
	 * removeBottle and removeCellar carry the same strings as their Shortcuts counterparts.
	 */
	public abstract static class BottleActions {
		public static String saveBottle = "save_bottle";
		public static String updateBottle = "update_bottle";
		public static String removeBottle = "remove_bottle";
		public static String restoreBottle = "restore_bottle";
		public static String archiveBottle = "archive_bottle";
		public static String saveCellar = "save_cellar";
		public static String removeCellar = "remove_cellar";
		public static String updateCellar = "update_cellar";
		public static String pickPicture = "pick_picture";
		public static String takePicture = "take_picture";
		public static String rotatePicture = "rotate_picture";
		public static String dropboxSave = "dropbox_save";
		public static String dropboxRestore = "dropbox_restore";
		public static String addAppellation = "add_appellation";
		public static String addRegion = "add_region";
		public static String addCountry = "add_country";
		public static String addColor = "add_color";
	}
}

package app.model;

/** An entry of the navigation drawer: its icon and its label. */
public class NavItem {
	/**
	 * A drawable resource id, as MainActivity passes it.
	 */
	public int icon;
	public String label;

	public NavItem(int icon, String label) {
		this.icon = icon;
		this.label = label;
	}
}

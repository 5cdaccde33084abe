package groupbuy.dywl.com.myapplication.ui.controls.citySelector;

/**
 * Told when an item of an {@link AddressSelector}'s list is chosen.
 */
public interface OnItemClickListener {
    /**
     * @param item        the chosen item of the list given to setCities
     * @param tabPosition the level (tab) the list belongs to
     * @param position    the item's position in that list
     */
    void itemClick(AddressSelector selector, Object item, int tabPosition, int position);
}

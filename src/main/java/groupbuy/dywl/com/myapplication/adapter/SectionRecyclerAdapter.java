/*
 * Flattens sections into one RecyclerView list where each section is a header, its items and an
 * optional footer, and maps each flat position back to its section and index. refreshIndex
 * rebuilds four parallel arrays indexed by flat position. It runs on attach, on
 * notifyDataSetChanged through the registered observer, and lazily when the arrays are still null.
 * getItemViewType and onBindViewHolder read these arrays and dispatch to the subclass's header,
 * item or footer create and bind methods. SectionSpanSizeLookup uses the same flags so headers and
 * footers fill a full grid row.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionRecyclerAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three default view types are negative; a subclass returning other values from
     * getHeaderViewType or getFooterViewType must also override isHeaderType or isFooterType, or
     * onCreateViewHolder will route them to onCreateItemViewHolder.
     */
    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    private int[] sectionIndexes = null;
    private int[] positionsInSection = null;
    private boolean[] headerFlags = null;
    private boolean[] footerFlags = null;
    /**
     * Cached total that stays 0 until refreshIndex first runs; getItemCount returns it without
     * recomputing.
     */
    private int itemCount = 0;

    public SectionRecyclerAdapter() {
        // Only onChanged is overridden, so the tables are rebuilt in response to
        // notifyDataSetChanged.
        registerAdapterDataObserver(new SectionDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        refreshIndex();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    // Rebuilds the lookup tables mapping each flat position to its section and entry kind.
    private void refreshIndex() {
        itemCount = computeItemCount();
        allocateArrays(itemCount);
        fillIndex();
    }

    private int computeItemCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            // Every section counts one header plus its items, and one more if it has a footer;
            // e.g. a section with 2 items and a footer plus an empty section without one gives
            // (1+2+1)+(1+0)=5.
            int itemCountInSection = 1 + getItemCountInSection(i);
            count += itemCountInSection;
            if (hasFooter(i)) {
                count += 1;
            }
        }
        return count;
    }

    private void fillIndex() {
        int position = 0;
        int sections = getSectionCount();
        // Must walk the sections in the same order and with the same counts as computeItemCount,
        // since the arrays were sized from that total; in the example above positions 0 to 4
        // become header 0, items 0 and 1, footer 0, header 1.
        for (int i = 0; i < sections; i++) {
            // Header and footer entries store 0 as their position in section.
            setEntry(position, true, false, i, 0);
            position += 1;
            for (int j = 0; j < getItemCountInSection(i); j++) {
                setEntry(position, false, false, i, j);
                position += 1;
            }
            if (hasFooter(i)) {
                setEntry(position, false, true, i, 0);
                position += 1;
            }
        }
    }

    private void allocateArrays(int count) {
        sectionIndexes = new int[count];
        positionsInSection = new int[count];
        headerFlags = new boolean[count];
        footerFlags = new boolean[count];
    }

    private void setEntry(int position, boolean header, boolean footer, int section, int positionInSection) {
        headerFlags[position] = header;
        footerFlags[position] = footer;
        sectionIndexes[position] = section;
        positionsInSection[position] = positionInSection;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (isHeaderType(viewType)) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (isFooterType(viewType)) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the tables without the null check used elsewhere; RecyclerView asks
        // getItemViewType for a position before binding it, and that call builds the tables if
        // needed.
        int section = sectionIndexes[position];
        int positionInSection = positionsInSection[position];

        if (isHeader(position)) {
            // These casts are unchecked and hold only when the subclass's create methods return H
            // for header types, F for footer types and VH for the rest.
            onBindHeaderViewHolder((H) holder, section);
        } else if (isFooter(position)) {
            onBindFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, positionInSection);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Builds the tables lazily if a view type is requested before attach or any data change.
        if (sectionIndexes == null) {
            refreshIndex();
        }

        int section = sectionIndexes[position];
        int positionInSection = positionsInSection[position];

        if (isHeader(position)) {
            return getHeaderViewType(section);
        } else if (isFooter(position)) {
            return getFooterViewType(section);
        }
        return getItemTypeForItem(section, positionInSection);
    }

    protected int getHeaderViewType(int section) {
        return TYPE_HEADER;
    }

    protected int getFooterViewType(int section) {
        return TYPE_FOOTER;
    }

    protected int getItemTypeForItem(int section, int positionInSection) {
        return TYPE_ITEM;
    }

    public boolean isHeader(int position) {
        if (headerFlags == null) {
            refreshIndex();
        }

        return headerFlags[position];
    }

    public boolean isFooter(int position) {
        if (footerFlags == null) {
            refreshIndex();
        }
        return footerFlags[position];
    }

    protected boolean isHeaderType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    protected boolean isFooterType(int viewType) {
        return viewType == TYPE_FOOTER;
    }

    public int getPositionInSection(int position) {
        // Precondition: the tables must already be built, for example on attach; header and footer
        // positions return 0.
        return positionsInSection[position];
    }

    protected abstract void onBindFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int positionInSection);

    protected abstract F onCreateFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(H holder, int section);

    protected abstract boolean hasFooter(int section);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract H onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract int getSectionCount();

    protected abstract int getItemCountInSection(int section);


    class SectionDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            refreshIndex();
        }
    }

    public static class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        protected SectionRecyclerAdapter<?, ?, ?> adapter = null;
        protected GridLayoutManager layoutManager = null;

        public SectionSpanSizeLookup(SectionRecyclerAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            if (adapter.isHeader(position) || adapter.isFooter(position)) {
                // Headers and footers take the full span; e.g. with 3 columns a header spans 3 and
                // each item spans 1.
                return layoutManager.getSpanCount();
            }
            return 1;
        }
    }
}

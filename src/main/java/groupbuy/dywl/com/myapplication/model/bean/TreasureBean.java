package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

/**
 * A section of the treasure list: its title and its treasures.
 */
public class TreasureBean {
    private String title;
    /**
     * Null when the section has no list.
     */
    private List<Treasure> list;

    public String getTitle() {
        return title;
    }

    public List<Treasure> getList() {
        return list;
    }

    /**
     * A treasure; type 0, 1 or 2 picks the layout of its row.
     */
    public static class Treasure {
        /**
         * Defaults to 0 when absent. Values outside 0 to 2 have no row layout.
         */
        private int type;
        private String name;
        private String location;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getLocation() {
            return location;
        }
    }
}

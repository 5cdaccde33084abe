package groupbuy.dywl.com.myapplication.model.entiy;

/**
 * A search term a user entered (tb_search_history); id is the SHA-1 of the term and the user id.
 */
public class SearchHistoryEntity {
    /**
     * The same term from the same user always gives the same id, so repeating a search maps to one
     * id.
     */
    private String id;
    private String userid;
    private String tag;    //搜索词

    /**
     * Arguments follow the field order: id, user, term.
     */
    public SearchHistoryEntity(String id, String userid, String tag) {
        this.id = id;
        this.userid = userid;
        this.tag = tag;
    }

    public SearchHistoryEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

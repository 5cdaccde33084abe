package groupbuy.dywl.com.myapplication.model.bean;

/**
 * A phone contact matched on the server (tb_contact): the name from the phone book, and the
 * number, avatar, relation type (1 can be added, 2 can be invited, 3 already a friend) and user id
 * the server returned.
 */
public class ContactEntity {
    /**
     * Boxed so it can be null. The five-argument constructor leaves it null.
     */
    private Long id;
    private String name;
    private String phone;
    private String img;
    private int type;
    private String userid;

    public ContactEntity(Long id, String name, String phone, String img, int type, String userid) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.img = img;
        this.type = type;
        this.userid = userid;
    }

    /**
     * For a contact not yet stored, so the id stays null.
     */
    public ContactEntity(String name, String phone, String img, int type, String userid) {
        this(null, name, phone, img, type, userid);
    }

    /**
     * Every object field stays null and type is 0.
     */
    public ContactEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

/*
 * Tile model holding an int image, a title, an optional image URL and a category id, built either
 * empty or from the three-argument constructor.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class FirstQuickTileBean {

    private int img;
    private String title;
    private String img_url;
    //分类ID
    private String cate_id ;


    public FirstQuickTileBean() {
    }

    /**
     * Arguments come in the order title, cate_id, img, not field order; img_url is left null until
     * setImg_url is called.
     */
    public FirstQuickTileBean(String title, String cate_id ,int img )  {
        this.img = img;
        this.title = title;
        this.cate_id = cate_id ;
    }


    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints only img and title; cate_id and img_url are left out.
     */
    @Override
    public String toString() {
        return "FirstQuickTileBean{" +
                "img=" + img +
                ", title='" + title + '\'' +
                '}';
    }
}

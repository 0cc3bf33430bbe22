package galvinex.com.news.entity;

/**
 * One image of an article, by its URL.
 */
public class NewsDetailImgBean {
    private String imgUrl;

    public NewsDetailImgBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

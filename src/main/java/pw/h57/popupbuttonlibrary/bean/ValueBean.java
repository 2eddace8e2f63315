package pw.h57.popupbuttonlibrary.bean;

/**
 * One choice of a popup list. Gson reads a numeric id into the String field, so {"id":0} gives "0".
 * subTitle is set only on the "全部" header rows the adapters insert.
 */
public class ValueBean {
    String id;
    String title;
    String subTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}

/*
 * Mutable holder for a flat list of ValueBean and a nested list of ValueBean lists, exposed
 * through plain getters and setters.
 */
package pw.h57.popupbuttonlibrary.bean;

import java.util.List;

public class PopBean {
    /**
     * Both fields are null until set, and setters keep the caller's list reference, so later
     * changes to that list show through the getters.
     */
    List<ValueBean> pList;
    List<List<ValueBean>> cList;

    public List<ValueBean> getpList() {
        return pList;
    }

    public void setpList(List<ValueBean> pList) {
        this.pList = pList;
    }

    public List<List<ValueBean>> getcList() {
        return cList;
    }

    public void setcList(List<List<ValueBean>> cList) {
        this.cList = cList;
    }
}

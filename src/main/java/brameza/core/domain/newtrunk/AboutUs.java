/*
 * Extends BasicBean with an obj field holding a list of SignTypeSub entries.
 */
package brameza.core.domain.newtrunk;

import java.util.List;

public class AboutUs extends BasicBean {


    private List<SignTypeSub> obj;

    public List<SignTypeSub> getObj() {
        return obj;
    }

    public void setObj(List<SignTypeSub> obj) {
        this.obj = obj;
    }
}

/*
 * Extends BasicBean with an obj field holding a list of NfxiCardSub records.
 */
package brameza.core.domain.newtrunk;

import java.util.List;

public class NfxiCard extends BasicBean {


    private List<NfxiCardSub> obj;

    public List<NfxiCardSub> getObj() {
        return obj;
    }

    public void setObj(List<NfxiCardSub> obj) {
        this.obj = obj;
    }
}

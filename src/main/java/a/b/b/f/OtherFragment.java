/*
 * The other-bills tab, which sends type 3 with the shared bill query.
 */
package a.b.b.f;

/** The bill screen's tab of 其它账单. */
public class OtherFragment extends BillFragment {
    @Override
    public int billType() {
        return 3;
    }
}

/*
 * The all-bills tab, which sends type 0 with the shared bill query.
 */
package a.b.b.f;

/** The bill screen's tab of 全部账单. */
public class AllFragment extends BillFragment {
    @Override
    public int billType() {
        return 0;
    }
}

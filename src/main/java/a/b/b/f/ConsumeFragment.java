/*
 * The consumption tab, which sends type 1 with the shared bill query.
 */
package a.b.b.f;

/** The bill screen's tab of 消费账单. */
public class ConsumeFragment extends BillFragment {
    @Override
    public int billType() {
        return 1;
    }
}

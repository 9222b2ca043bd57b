/*
 * Base for the portal's tab fragments. It initialises preferences when attached and starts screens
 * through the host activity. Hosts are reached through FragmentCallback, and tabs reload their
 * content through reload, which does nothing unless overridden.
 */
package brameza.commerce.views;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import brameza.commerce.utils.PreferenceUtils;

/** Base of the portal's tabs; the host hears them through FragmentCallback. */
public class BaseFragment extends Fragment {

    /** from = the asking page, to = the page to show. */
    public interface FragmentCallback {
        void onAction(int from, int to, String arg);

        void switchPage(int from, int to, String arg);
    }

    /**
     * Never assigned in this class; a subclass or its creator must set it before a tab can call
     * its host.
     */
    protected FragmentCallback fragmentCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PreferenceUtils.init(context);
    }

    public void navigateTo(Class<?> cls) {
        // Uses getActivity(), so it needs the fragment to be attached.
        startActivity(new Intent(getActivity(), cls));
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        // The fragment's own startActivityForResult is used, so the answer is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }

    /** Loads the tab's content again. */
    public void reload() {
    }
}

/*
 * Hosts the message screen: four tab labels above a container that shows one child fragment at a
 * time. When the view is created, the tabs are wired up and the message categories are requested.
 * The callback stores the list in messages and posts to messageHandler, which fills in the titles
 * of the last three tabs and opens the second one. Clicking a tab records a type code in the
 * static selectedTabType and calls selectTab. selectTab builds each tab's fragment once, caches it
 * by view id, and hides the old fragment while adding or showing the new one.
 */
package brameza.commerce.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.core.ApiService;
import brameza.commerce.core.ResultCallback;
import brameza.commerce.model.MessageItem;
import brameza.commerce.utils.LocaleManager;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.ToastUtils;
import brameza.commerce.views.message.ActivityFragmentActivity;
import brameza.commerce.views.message.FriendsFragmentActivity;

/**
 * 消息主界面
 */
public class MessageFragmentActivity extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout tabLayout;
    private BaseFragment currentFragment;
    private ArrayList<TextView> tabViews;
    private int currentTabId;
    private SparseArray<BaseFragment> fragmentCache;
    List<MessageItem> messages;

    // 当前选择的消息类型
    public static int selectedTabType;

    /**
     * Shared by all four tab labels. It maps the clicked view to a type code: friend 0, school 1,
     * recharge 2, activity 3. selectTab runs before the code is set.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tabs do nothing until a non-empty category list has arrived, because selectTab reads
            // messages to build the category fragments.
            if (messages == null || messages.size() == 0)
                return;

            // Without a network connection only the friend tab can be opened; the other three show
            // an error toast and leave the current selection unchanged.
            if (!NetworkUtils.isNetworkAvailable(getActivity()) && v.getId() != R.id.tv_friend) {
                ToastUtils.show(getActivity(), R.string.err_network_unaviliable);
                return;
            }

            selectTab(v.getId());
            switch (v.getId()) {
                case R.id.tv_activity:
                    selectedTabType = 3;
                    break;
                case R.id.tv_school:
                    selectedTabType = 1;
                    break;
                case R.id.tv_recharge:
                    selectedTabType = 2;
                    break;

                case R.id.tv_friend:
                    selectedTabType = 0;
                    break;
            }
        }
    };

    /**
     * Moves the outcome of the network callback onto the thread that created this fragment, so
     * views can be touched. what 0 means the list was stored; what 1 means the request failed.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // a reply after the fragment is gone is dropped; a new view loads again
            if (!isAdded())
                return;
            switch (msg.what) {
                case 0:
                    fillTabTitles();
                    // Opens the second label, the school tab, which is built from messages.get(0).
                    selectTab(tabViews.get(1).getId());
                    break;
                case 1:
                    ToastUtils.show(getActivity(), R.string.err_load_data);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_message, container, false);
        tabLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_tab);
        // A new cache is made for each created view, so fragments held for an earlier view are not
        // reused.
        fragmentCache = new SparseArray<>();

        initTabs();
        loadMessages();

        return rootView;
    }

    /**
     * The order matters: index 0 is the friend tab, and indexes 1 to 3 line up with messages 0 to
     * 2 in fillTabTitles and selectTab.
     */
    private void initTabs() {

        tabViews = new ArrayList<>();

        tabViews.add((TextView) rootView.findViewById(R.id.tv_friend));
        tabViews.add((TextView) rootView.findViewById(R.id.tv_school));
        tabViews.add((TextView) rootView.findViewById(R.id.tv_recharge));
        tabViews.add((TextView) rootView.findViewById(R.id.tv_activity));

        for (TextView tv : tabViews) {
            tv.setOnClickListener(tabClickListener);
        }

        // Only the friend label is set here; the other three get their text from the loaded
        // categories.
        if (!LocaleManager.getInstance().isChinese())
            tabViews.get(0).setText(R.string.message_title_newMessage_e);
    }

    /**
     * Does nothing when tabId is already the current tab. currentTabId starts at 0, so the first
     * call goes ahead for any non-zero id.
     */
    protected void selectTab(int tabId) {
        if (currentTabId != tabId) {
            for (TextView tv : tabViews) {
                tv.setSelected(tv.getId() == tabId);
            }

            // indexOfKey tells a stored entry apart from a missing one; a cached fragment is only
            // shown, never added again.
            boolean isCached = fragmentCache.indexOfKey(tabId) >= 0;
            BaseFragment fragment = null;
            if (isCached) {
                fragment = fragmentCache.get(tabId);
            } else {

                // Each category tab gets a fragment built from its message's type: school uses
                // item 0, recharge item 1, activity item 2. An unknown id leaves fragment null and
                // nothing changes.
                switch (tabId) {
                    case R.id.tv_school:
                        fragment = new ActivityFragmentActivity((messages.get(0).type));
                        break;
                    case R.id.tv_recharge:
                        fragment = new ActivityFragmentActivity((messages.get(1).type));
                        break;
                    case R.id.tv_activity:
                        fragment = new ActivityFragmentActivity((messages.get(2).type));
                        break;
                    case R.id.tv_friend:
                        //好友fragment
                        fragment = new FriendsFragmentActivity();
                        break;
                }
            }

            if (fragment != null) {
                FragmentTransaction transaction =
                        getChildFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, R.anim.fade_out);
                if (currentFragment != null) {
                    // The old fragment is hidden rather than removed, so its state survives until
                    // its tab is chosen again. A new fragment is added to the container; a cached
                    // one is already there and is only shown.
                    if (!isCached) {
                        transaction.hide(currentFragment).add(R.id.fl_main_container, fragment).commitAllowingStateLoss();
                    } else {
                        transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
                    }
                } else {
                    // No fragment is showing yet, so there is nothing to hide.
                    transaction.add(R.id.fl_main_container, fragment).commitAllowingStateLoss();
                }
                currentFragment = fragment;
                currentTabId = tabId;

                fragmentCache.put(currentTabId, currentFragment);
            }
        }
    }

    /**
     * Requests the categories again only while none are stored; once loaded, a reload leaves the
     * tabs as they are.
     */
    @Override
    public void reload() {
        if (messages == null || messages.size() == 0)
            loadMessages();
    }

    /**
     * 加载消息模块类目
     */
    private void loadMessages() {
        //判断网络状态可用
        if (!NetworkUtils.isNetworkAvailable(getActivity()))
            ToastUtils.show(getActivity(), R.string.err_network_unaviliable);
        else
            ApiService.getInstance().loadMessageCategories(new ResultCallback() {
                @Override
                public void onResult(int requestID, int resultCode, Object responseObj) {

                    // Result code 0 means success, and the response is taken as the category list.
                    // Views are updated only through the handler, not here.
                    if (resultCode == 0) {
                        messages = (List<MessageItem>) responseObj;
                        messageHandler.sendEmptyMessage(0);
                    } else {
                        messageHandler.sendEmptyMessage(1);
                    }
                }
            });
    }

    /**
     * 填充模块类目
     */
    private void fillTabTitles() {
        // Fills at most three labels, the ones after the friend tab. With five categories only the
        // first three are used; with two, the last tab keeps its layout text and visibility.
        for (int i = 0; i < messages.size() && i < tabViews.size() - 1; ++i) {
            if (LocaleManager.getInstance().isChinese())
                tabViews.get(i + 1).setText(messages.get(i).nameCn);
            else
                tabViews.get(i + 1).setText(messages.get(i).nameEn);

            tabViews.get(i + 1).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
